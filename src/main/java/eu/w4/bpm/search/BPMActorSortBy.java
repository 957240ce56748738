package eu.w4.bpm.search;

/**
 * Possible values to sort results by actor-related fields.
 *
 */
public enum BPMActorSortBy
{
	/** sort by name */
	@Deprecated BY_NAME,

	/** sort by first name */
	@Deprecated BY_FIRST_NAME,

	/** sort by last name */
	@Deprecated BY_LAST_NAME,
	
	/**
	 * Current replacements for the deprecated BY_ values above; new code should use these.
	 */
	AUTHENTICATION_NAME,
	FIRST_NAME,
	LAST_NAME,
}
