package eu.w4.bpm.search;

/**
 * Possible values to sort role-related results by role-related fields.
 *
 */
public enum BPMRoleSortBy
{
	/** sort by name */
	@Deprecated BY_NAME,

	/** sort by rate */
	@Deprecated BY_RATE,
	
	/**
	 * Current replacements for the deprecated BY_NAME and BY_RATE values.
	 */
	NAME,
	
	RATE
}
