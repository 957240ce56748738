package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariableMap;

import java.util.Date;

/**
 * Task snapshot.
 *
 */
public interface BPMTaskSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{	
	/**
	 * Gets the state of this task, see {@link BPMState} for further description.
	 * @return state of this task
	 */
	public BPMState getState();
	
	
	/**
	 * Gets the archived status corresponding to this task.
	 * 
	 * If this task is not archived, this method returns false, 
	 * otherwise it returns true. An archived task does not
	 * have its properties listed below set.
	 * 
	 * @return archived status
	 */
	public boolean isArchived();

	/**
	 * Gets the under test status corresponding to this task.
	 * @return under test status
	 */
	public boolean isUnderTest();
	
	/**
	 * The identifier of the actor executing this step. 
	 * @return {@link BPMId} identifier of the actor executing this step or {@link BPMId#NO_ID} if we cannot get the actual actor. 
	 */
	public BPMId getActorId();
	
	
	/** 
	 * Gets identifier of the role assigned to this task.
	 * @return {@link BPMId} identifier of the role assigned to this task
	 */
	public BPMId getRoleId();
	
	/**
	 * Reference the workcase's identifier associated with this task.
	 * @return {@link BPMId} that identifies the workcase associated with this task.
	 */
	public BPMId getWorkcaseId();


	/**
	 * Tells whether this task's step references a subprocess.
	 */
	public boolean isSubProcessStep();


	/**
	 * The activity id corresponding to the step of this task.
	 * @return {@link BPMId} referencing the process activity associated with this task.
	 */
	public BPMId getActivityId();


	/**
	 * Reference to the subprocess id we are in. 
	 * 
	 * @return {@link BPMId} the subprocess identifier we are in or 
	 * {@link BPMId#NO_ID} if we are not in a subprocess. "We are in a subprocess" 
	 * means that a step referencing a subprocess has been called to create this task,
	 * whatever it is a full subprocess call or a "horizontal" subprocess call. In 
	 * the later case, the subprocess id designates the subprocess previously created.
	 */
	public BPMId getSubProcessId();


	/**
	 * Reference to the subworkcase id we are in. 
	 * 
	 * @return {@link BPMId} the subworkcase identifier we are in or 
	 * {@link BPMId#NO_ID} if we are not in a subworkcase context. "We are in a 
	 * subworkcase" means that a step referencing a subprocess has been called to 
	 * create this task, whatever it is a full subprocess call or a "horizontal" 
	 * subprocess call. In the later case, the subworkcase id designates the 
	 * subworkcase previously created.
	 */
	public BPMId getSubWorkcaseId();

	/**
	 * Reference to the step id associated to this task.
	 * @return {@link BPMId} referencing the process step associated with this task.
	 */
	public BPMId getStepId();
	

	/**
	 * Reference to the process id associated to this task.
	 * @return {@link BPMId} referencing the process associated with this task.
	 */
	public BPMId getProcessId();
	
	/**
	 * Gets the domain id associated with this task.
	 * @return {@link BPMId} referencing the domain associated with this task.
	 */
	public BPMId getDomainId();

	/**
	 * The date at which this task was created.
	 * @return date at witch this task was created.
	 */
	public Date getCreationDate();
	
	/**
	 * Gets the alarm date of this task.
	 */
	public Date getAlarmDate();
	
	/**
	 * Gets the overdue date of this task.
	 * @return {@link Date} field that represents the overdue date of this 
	 * task or null if no real date has been set.
	 */
	public Date getOverdueDate();
	
	/**
	 * Gets the priority of the task
	 * @return priority
	 */
	public int getPriority();
	
	/**
	 * Returns out value of the task for general types (boolean, javabean, exception, string, long, ...).
	 * @return out value of the task for general types (boolean, javabean, exception, string, long, ...).
	 */
	public <T> T getOutValue();

	/**
	 * Get the snapshot of a workcase attached to this task snapshot.
	 * @return workcase snapshot attached to this task snapshot.
	 * @throws BPMIncompleteSnapshotException if no workcase snapshot is attached to this task.
	 */
	public BPMWorkcaseSnapshot getAttachedWorkcaseSnapshot() throws BPMIncompleteSnapshotException;
	
	/**
	 * Get the metrics attached to this task snapshot. This information is only available if
	 * the task has been created with metrics attachment mode.
	 * @return metrics attached to this task.
	 * @throws BPMIncompleteSnapshotException if no metrics is attached to this task.
	 */
	public BPMTaskMetrics getAttachedMetrics() throws BPMIncompleteSnapshotException;
	
	/**
	 * Get the task variables attached to this task snapshot. This information is only available if
	 * the task has been created with task variables attachment mode.
	 * @return variable map attached to this task.
	 * @throws BPMIncompleteSnapshotException if no variable map is attached to this task.
	 */
	public BPMVariableMap getAttachedTaskVariables() throws BPMIncompleteSnapshotException;
	
	/**
	 * Get the workcase variables attached to this task snapshot. This information is only available if
	 * the task has been created with workcase variables attachment mode.
	 * @return variable map attached to this task.
	 * @throws BPMIncompleteSnapshotException if no variable map is attached to this task.
	 */
	public BPMVariableMap getAttachedWorkcaseVariables() throws BPMIncompleteSnapshotException;
	
	/**
	 * Get the actor attached to this task snapshot. This information is only available if
	 * the task has been created with task actor attachment mode.
	 * @return actor attached to this task.
	 * @throws BPMIncompleteSnapshotException if no actor snapshot is attached to this task.
	 */
	public BPMActorSnapshot getAttachedActorSnapshot() throws BPMIncompleteSnapshotException;	
}
