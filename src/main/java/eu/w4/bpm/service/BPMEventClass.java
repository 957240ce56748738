package eu.w4.bpm.service;

/**
 * The kind of an event.
 */
public enum BPMEventClass
{
	/**
	 * Reserved for compatibility with older versions.
	 * Please use {@link #WORKCASE_TERMINATION} instead.
	 */
	@Deprecated
	CASE_TERMINATION,	
	/**
	 * Use this constant in place of the deprecated CASE_TERMINATION.
	 */
	WORKCASE_TERMINATION,	
	DOCUMENT,			
	CUSTOM,				
	TASK_TERMINATION,
	TIME
}
