/*
 * Enumerates fourteen workcase criteria, parallel to the task criteria, with no behaviour of their
 * own.
 */
package eu.w4.bpm.w4suite.service;

public enum WFWorkcaseCriterion {
	CREATION_DATE,
	PROCEDURE,
	INITIATOR,
	PARTICIPANT,
	STATE,
	VARIABLE_NAME,
	VARIABLE_VALUE,
	ALARM_DATE,
	OVERDUE_DATE,
	NAME,
	DOMAIN,
	END_DATE,
	RESPONSIBLE,
	COORDINATOR
}
