package eu.w4.bpm.search;

/**
 * Possible modes to sort search results.
 *
 */
public enum BPMSortMode
{
	/** ascending sort */
	ASC,
	/** descending sort */
	DESC
}
