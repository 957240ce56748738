package eu.w4.bpm.search;

/**
 * Possible values to sort task-related results by task-related fields.
 * 
 *
 */
public enum BPMTaskSortBy
{

	/** sort by state */
	@Deprecated BY_STATE,

	/** sort by actor */
	@Deprecated BY_ACTOR,

	/** sort by role */
	@Deprecated BY_ROLE,

	/** sort by workcase */
	@Deprecated BY_CASE,

	/** sort by activity */
	@Deprecated BY_NODE,

	/** sort by process */
	@Deprecated BY_PROCEDURE,

	/** sort by creation date */
	@Deprecated BY_CREATION_DATE,

	/** sort by alarm date */
	@Deprecated BY_ALARM_DATE,

	/** sort by over due date */
	@Deprecated BY_OVERDUE_DATE,

	/** sort by priority */
	@Deprecated BY_PRIORITY,
	
	/**
	 * Current replacements for the deprecated BY_ values; BY_CASE maps to WORKCASE and BY_NODE to
	 * STEP.
	 */
	STATE,
	ACTOR,
	ROLE,

	WORKCASE,
	STEP,
	PROCESS,
	
	CREATION_DATE,
	ALARM_DATE,
	OVERDUE_DATE,
	PRIORITY,
	
	DOMAIN,
	/**
	 * TASK_VARIABLE and WORKCASE_VARIABLE need a variable name, passed through the three-argument
	 * createTaskSort and returned by getSortElement.
	 */
	TASK_VARIABLE,
	WORKCASE_VARIABLE
	
}
