package eu.w4.bpm.search;

/**
 * Possible values to sort caserelated results by case-related fields.
 *
 */
public enum BPMWorkcaseSortBy
{
	/** sort by alarm date */
	@Deprecated BY_ALARM_DATE,

	/** sort by creation date */
	@Deprecated BY_CREATION_DATE,

	/** sort by ending date */
	@Deprecated BY_END_DATE,

	/** sort by initiator */
	@Deprecated BY_INITIATOR,

	/** sort by name */
	@Deprecated BY_NAME,

	/** sort by over due date */
	@Deprecated BY_OVERDUE_DATE,

	/** sort by priority */
	@Deprecated BY_PRIORITY,

	/** sort by process */
	@Deprecated BY_PROCEDURE,

	/** sort by responsible role */
	@Deprecated BY_RESP_ROLE,

	/** sort by responsible */
	@Deprecated BY_RESPONSIBLE,

	/** sort by state */
	@Deprecated BY_STATE,
	
	/**
	 * Current replacements for the deprecated BY_ values; RESPONSIBLE_ROLE and RESPONSIBLE_ACTOR
	 * replace BY_RESP_ROLE and BY_RESPONSIBLE.
	 */
	ALARM_DATE,
	CREATION_DATE,
	END_DATE,
	INITIATOR,
	NAME,
	OVERDUE_DATE,
	PRIORITY,
	PROCESS,
	RESPONSIBLE_ROLE,
	RESPONSIBLE_ACTOR,
	STATE,
	DOMAIN,
	/**
	 * Needs a variable name from the three-argument createWorkcaseSort, returned by
	 * getSortElement.
	 */
	WORKCASE_VARIABLE
}
