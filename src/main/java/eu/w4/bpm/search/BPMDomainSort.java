package eu.w4.bpm.search;

import java.util.List;

/**
 * Sort for domains.
 *
 */
public interface BPMDomainSort extends BPMSort
{
	/**
	 * No sort.
	 */
	@SuppressWarnings("unchecked")
	static final List<BPMDomainSort> NO_SORT = null;

	/**
	 * Returns the field used to sort the result of the search.
	 * @return field used to sort.
	 */
	public BPMDomainSortBy getSortBy();
}
