package eu.w4.bpm.search;

/**
 * BPMTask attachments. <br> 
 * Specifies attachments for a workflow BPMTask. Must be specified when using attachments only.<br>
 * <br>
 * Sample :<br>
 * <code>
 * BPMTaskAttachment attachments = ...;<br>
 * attachments.attachAllTaskVariables();<br>
 * </code>
 */
public interface BPMTaskAttachment 
{
	
	/**
	 * Attaches Workcase snapshot. Includes workcase, responsible, and process info.
	 */
	public void attachWorkcaseSnapshot();
	
	/**
	 * Attaches all task variables.
	 */
	public void attachAllTaskVariables();
	
	/**
	 * Attaches a specific task variable.
	 * @param variableName specific variable
	 */
	public void attachTaskVariable( final String variableName );
	
	/**
	 * Attaches all variables of the workcase of the tasks. 
	 */
	public void attachAllWorkcaseVariables();
	
	/**
	 * Attaches the metrics related to this task.
	 */
	public void attachMetrics();
	
	/**
	 * Attaches a specific workcase variable.
	 * @param variableName specific variable
	 */
	public void attachWorkcaseVariable( final String variableName );
	
	/**	 
	 * Attaches the actor snapshot.
	 */
	public void attachActorSnapshot();

}
