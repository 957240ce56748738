package eu.w4.bpm.w4suite.service;

/**
 * Enumerator to define search criteria used in WFProcessSelection.
 * 
 * @see WFProcessSelection
 * 
 */
public enum WFProcessCriterion
{
	/** selected on process name */
	NAME
	;
	
}
