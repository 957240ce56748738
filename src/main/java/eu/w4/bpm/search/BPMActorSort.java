package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for actors.
 *
 */
public interface BPMActorSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMActorSort> NO_SORT = null;
	
	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort. 
	 */
	public BPMActorSortBy getSortBy();
}
