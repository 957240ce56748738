/*
 * Names the field a WFTaskSelection condition tests; the selection pairs it with an operator and a
 * value.
 */
package eu.w4.bpm.w4suite.service;

public enum WFTaskCriterion {
	ACTOR_POOL, 
	ACTOR, 
	POOL, 
	ROLE, 
	WORKCASE, 
	PROCEDURE, 
	STATE,
	VARIABLE_NAME,
	VARIABLE_VALUE,
	STEP,
	CREATION_DATE,
	ALARM_DATE,
	OVERDUE_DATE,
	DOMAIN,
	ACTIVITY,
	END_DATE,
	COORDINATOR,
	STEP_TYPE
}
