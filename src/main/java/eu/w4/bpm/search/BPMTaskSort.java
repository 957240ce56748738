package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for tasks.
 *
 */
public interface BPMTaskSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMTaskSort> NO_SORT = null;

    /**
	 * Returns the field used to sort the result of the search.
     * @return field used to sort.
	 */
	public BPMTaskSortBy getSortBy();

	/**
	 * Returns the variable name used to sort when BPMTaskSortBy.TASK_VARIABLE or
	 * BPMTaskSortBy.WORKCASE_VARIABLE is used, null if not.
	 * @return variable name used to sort when a variable is used, null if not.
	 */
	public String getSortElement();
}
