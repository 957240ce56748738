package eu.w4.bpm.search;

/**
 * Possible values to sort event step items results by event step items fields.
 *
 */
public enum BPMEventSortBy
{
	/** sort by state */
	@Deprecated BY_STATE,
	/**
	 * Current values replacing the deprecated BY_STATE; sort on these fields instead.
	 */
	STATE,
	NAME,
	CLASS,
	CREATOR,
	CREATION_DATE,
	LAST_CHANGE_DATE,
	OVERDUE_DATE
}
