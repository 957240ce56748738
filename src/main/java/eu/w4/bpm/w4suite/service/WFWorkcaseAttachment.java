package eu.w4.bpm.w4suite.service;

/**
 * Parts that can be fetched along with a workcase snapshot.
 */
public enum WFWorkcaseAttachment {
	/** 
	 * Fetches the workcase variables 
	 */
	VARIABLES,
	/**
	 * Fetches the workcase comments
	 */
	COMMENTS,
	/**
	 * Fetches the workcase documents
	 */
	DOCUMENTS, 
	/**
	 * Fetches the workcase initiator(s)
	 */
	INITIATOR,
	/**
	 * Fetches the workcase metrics
	 */
	METRICS,
	/**
	 * Fetches the process definition which structures this workcase
	 */
	PROCESS
}
