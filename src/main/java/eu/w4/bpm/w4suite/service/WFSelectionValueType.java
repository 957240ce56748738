package eu.w4.bpm.w4suite.service;

/**
 * Enum for selection value list types 
 */
public enum WFSelectionValueType {

	/**
	 * An Integer list 
	 */
	INTEGER,
	
	/**
	 * A String list 
	 */
	STRING,
	
	/**
	 * A Date list 
	 */
	DATE,
	
	/**
	 * A BPMId list 
	 */
	ID,
	
	/**
	 * A state list 
	 */
	STATE,
	
	/**
	 * An event class list 
	 */
	EVENT_CLASS,
	
	/**
	 * A step type list 
	 */
	STEP_TYPE;
}
