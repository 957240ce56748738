/*
 * Lists thirteen event criterion constants, with no fields or behaviour.
 */
package eu.w4.bpm.w4suite.service;

public enum WFEventCriterion {
	TOPIC,
	EVENT,
	ACTOR,
	STATE,
	CLASS,
	CREATION_DATE,
	END_DATE,
	OVERDUE_DATE,
	TASK,
	WORKCASE,
	TASK_TERMINATION,
	WORKCASE_TERMINATION,
	DOCUMENT
}
