package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for steps.
 *
 */
public interface BPMStepSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMStepSort> NO_SORT = null;
	
	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort.
	 */
	public BPMStepSortBy getSortBy();
}
