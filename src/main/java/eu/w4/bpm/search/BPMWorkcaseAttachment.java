package eu.w4.bpm.search;

/**
 * 
 * This class defines what will be attached to next results set. 
 * <br> 
 * Sample :<br>
 * <code>
 * BPMWorkcaseAttachment	attachment = ...
 * <br>
 * attachment.attachWorkcaseComments();
 * attachment.attachWorkcaseDocuments();
 * </code>
 *
 */

public interface BPMWorkcaseAttachment 
{
	
	/**
	 * Attaches all process variables.
	 */
	public void attachAllWorkcaseVariables();

	/**
	 * Attaches process comments in result set elements.
	 */
	public void attachWorkcaseComments();

	/**
	 * Attaches process documents in result set elements.
	 */
	public void attachWorkcaseDocuments();

	/**
	 * Attaches a process variable with specified name in result set elements.
	 * @param variableName Name of the variable
	 */
	public void attachWorkcaseVariable( String variableName );
	
	/**
	 * Attaches initiator info in result set elements.
	 */
	public void attachInitiatorSnapshot();
	
	/**
	 * Attaches the metrics info for the process in the result set elements
	 */
	public void attachWorkcaseMetrics();
	
	/**
	 * Attaches the process snapshot in the result set elements   
	 */
	public void attachProcessSnapshot();
}
