package eu.w4.bpm.w4suite.service;

/**
 * Parts that can be fetched along with a task snapshot.
 */
public enum WFTaskAttachment {
	/**
	 * Fetches the workcase
	 */
	WORKCASE,
	/**
	 * Fetches the task's variables
	 */
	TASK_VARIABLES,
	/**
	 * Fetches the workcase's variables
	 */
	WORKCASE_VARIABLES,
	/**
	 * Fetches the task metrics
	 */
	TASK_METRICS,
	/**
	 * Fetches the actor in charge of this task
	 */
	ACTOR
}
