/*
 * Declares the client-side operations on one task, on top of the read-only data inherited from
 * BPMTaskSnapshot and the session access from BPMObject. The calls fall into groups: reading
 * variables, workcase, actor and end date; lock and unlock; save, suspend and error events;
 * delegating or reassigning to an actor or role; submitting; cancelling; and setting dates,
 * priority and domain. Every method except getTaskId declares BPMException.
 */
package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMTaskSnapshot;

import java.util.Date;
import java.util.List;

/** represents a business task to be run
 *  @see BPMTaskSnapshot
 */

public interface BPMTask extends BPMTaskSnapshot, BPMObject
{
	public BPMVariableMap getVariables() throws BPMException;

	/**
	 * Looks up one variable by its label, while getVariables returns the whole map.
	 */
	public BPMVariable getVariable(String variableLabel) throws BPMException;

	public BPMWorkcase getWorkcase() throws BPMException;

	public BPMActor getActor() throws BPMException;

	public Date getEndDate() throws BPMException;

	public void lock() throws BPMException;

	public void unlock() throws BPMException;

	public void save(BPMVariableMap parameters) throws BPMException;

	public void suspend(BPMVariableMap parameters) throws BPMException;

	/**
	 * Suspends the task and links a BPMEvent to it.
	 * @param eventId the id of the BPMEvent to be linked
	 */
	public void suspend(BPMVariableMap parameters, BPMId eventId) throws BPMException;
	
	public void throwErrorEvent(String errorCode, String message, BPMVariableMap parameters) throws BPMException;

	public void delegateToActor(BPMId successorId, boolean keepTasks) throws BPMException;

	public void delegateToRole(BPMId successorId, boolean keepTasks) throws BPMException;

	public void reassignToActor(BPMId successorId, boolean keepTasks) throws BPMException;

	public void reassignToRole(BPMId successorId, boolean keepTasks) throws BPMException;

	/**
	 * Takes the same arguments as reassignToActor, but returns a list of BPMTask instead of
	 * nothing.
	 */
	public List<BPMTask> reassignToActorGetNew(BPMId successorId, boolean keepTasks) throws BPMException;

	public List<BPMTask> reassignToRoleGetNew(BPMId successorId, boolean keepTasks) throws BPMException;

	/**
	 * The two-argument overloads take an extra Object result next to the parameters; the
	 * one-argument forms leave it out.
	 */
	public void submit(BPMVariableMap parameters, Object result) throws BPMException;

	public void submit(BPMVariableMap parameters) throws BPMException;

	public List<BPMTask> submitGetNew(BPMVariableMap parameters, Object result) throws BPMException;

	public List<BPMTask> submitGetNew(BPMVariableMap parameters) throws BPMException;

	/**
	 * The GetNext overloads return a single BPMTask, while the GetNew ones return a list.
	 */
	public BPMTask submitGetNext(BPMVariableMap parameters, Object result) throws BPMException;

	public BPMTask submitGetNext(BPMVariableMap parameters) throws BPMException;

	public void cancel() throws BPMException;

	public void setAlarmDate(Date alarmDate) throws BPMException;

	public void setOverdueDate(Date overdueDate) throws BPMException;

	public void setPriority(int priority) throws BPMException;

	public void setDomainId(BPMId domainId) throws BPMException;

	/**
	 * @return The id of this task, the same value as getId().
	 */
	public BPMId getTaskId();
}
