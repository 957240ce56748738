package eu.w4.bpm.search;

/**
 * Possible values to sort step-related results by step-related fields.
 *
 */
public enum BPMStepSortBy
{
	/** sort by name */
	@Deprecated BY_NAME,
	/**
	 * Current replacements for the deprecated BY_ values follow.
	 */
	@Deprecated BY_PROCEDURE,

	NAME,
	PROCESS,
}
