/*
 * Identifies which step attribute a filter selection targets: name, procedure or type.
 */
package eu.w4.bpm.w4suite.service;

public enum WFStepCriterion {
	NAME,
	PROCEDURE,
	TYPE;
}
