package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for roles.
 *
 */
public interface BPMRoleSort extends BPMSort
{
	/**
	 * No sort.
	 */
    @SuppressWarnings("unchecked")
	static final List<BPMRoleSort> NO_SORT = null;
	
	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort.
	 */
	public BPMRoleSortBy getSortBy();
}
