package eu.w4.bpm.search;

/**
 * Possible values to sort domain-related results by domain-related fields.
 *
 */
public enum BPMDomainSortBy
{
	/** sort by name */
	NAME
}
