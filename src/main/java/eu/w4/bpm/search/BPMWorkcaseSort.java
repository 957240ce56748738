package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for process instances.
 *
 */
public interface BPMWorkcaseSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMWorkcaseSort> NO_SORT = null;

    /**
	 * Returns the field used to sort the result of the search.
     * @return field used to sort.
	 */
	public BPMWorkcaseSortBy getSortBy();

	/**
	 * Returns the variable name used to sort when BPMWorkcaseSortBy.WORKCASE_VARIABLE
	 * is used, null if not.
	 * @return the variable name used to sort when BPMWorkcaseSortBy.WORKCASE_VARIABLE
	 * is used, null if not.
	 */
	public String getSortElement();
}
