package eu.w4.bpm.search;

/**
 * Possible values to sort cast results by cast-related fields.
 *
 */
public enum BPMCastSortBy
{
	/** sort by actor */
	ACTOR_ID,
	/** sort by actor name */
	ACTOR_NAME,
	/** sort by role */
	ROLE_ID,
	/** sort by role name */
	ROLE_NAME,
	/** sort by domain */
	DOMAIN_ID,
	/** sort by domain name */
	DOMAIN_NAME,
}
