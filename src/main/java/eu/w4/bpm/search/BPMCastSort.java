package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for cast links.
 *
 */
public interface BPMCastSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMCastSort> NO_SORT = null;
	
	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort.
	 */
	public BPMCastSortBy getSortBy();
}
