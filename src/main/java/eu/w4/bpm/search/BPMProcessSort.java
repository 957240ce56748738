package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for processes.
 *
 */
public interface BPMProcessSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMProcessSort> NO_SORT = null;
	/**
	 * Gets the field used to sort the result of the search.
	 * @return field used to sort. 
	 */
	public BPMProcessSortBy getSortBy();
}
