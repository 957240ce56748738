package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for event step items.
 *
 */
public interface BPMEventSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMEventSort> NO_SORT = null;
	
	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort
	 */
	public BPMEventSortBy getSortBy();
}
