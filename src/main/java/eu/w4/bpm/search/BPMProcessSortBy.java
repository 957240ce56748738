package eu.w4.bpm.search;

/**
 * Possible values to sort process-related results by process-related fields.
 *
 */
public enum BPMProcessSortBy
{
	/** sort by name */
	@Deprecated BY_NAME,
	
	/**
	 * Current replacement for the deprecated BY_NAME value.
	 */
	NAME,
}
