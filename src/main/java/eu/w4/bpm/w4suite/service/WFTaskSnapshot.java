package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Read-only snapshot of a task. Optional parts such as the workcase, variables, metrics and actor
 * throw BPMIncompleteSnapshotException when they were not fetched, so callers can tell "not
 * fetched" apart from "empty".
 */
public class WFTaskSnapshot extends WFGeneratedIdEntity implements BPMTaskSnapshot, Serializable
{
	private static final long serialVersionUID = -4844079052696997016L;
	private String _label;
	private BPMState _state;
	private boolean _isArchived;
	private boolean _isUnderTest;
	private BPMId _actorId;
	private BPMId _roleId;
	private BPMId _workcaseId;
	private BPMId _stepId;
	private boolean _isSubProcess;
	private BPMId _activityId;
	private BPMId _subProcessId;
	private BPMId _subWorkcaseId;
	private BPMId _processId;
	private BPMId _domainId;
	private Date _creationDate;
	private Date _alarmDate;
	private Date _overdueDate;
	private int _priority;
	private Object _outValue;
	private WFWorkcaseSnapshot _workcaseSnapshot;
	private boolean _isTaskVariableAttachmentRequested;
	private BPMVariableMap _attachedTaskVariables;
	private boolean _isWorkcaseVariableAttachmentRequested;
	private BPMVariableMap _attachedWorkcaseVariables;
	private WFTaskMetrics _attachedTaskMetrics;

	private boolean _isActorSnapshotAttached;
	private WFActorSnapshot _actorSnapshot;


	/**
	 * The incomplete-snapshot exception names the missing part and this snapshot.
	 */
	protected BPMIncompleteSnapshotException createIncompleteSnapshotException(final String missingPart)
	{
		return WFClientSideHelper.createIncompleteSnapshotException(missingPart, "task", this);
	}

	/**
	 * No-argument constructor for serialization and subclasses; it leaves all fields at their
	 * defaults.
	 */
	protected WFTaskSnapshot()
	{
	}

	/**
	 * Attempts to create a Task with the specified Id.
	 * 
	 * @param label
	 * 		The name of this Task
	 * @param state
	 * 		The state of this Task
	 * @param isUnderTest
	 * 		The test state of this Task
	 * @param actorId
	 * 		The id of the Actor who this Task is allocated to.
	 * @param roleId
	 * 		The id of the Role of this Task.
	 * @param workcaseId
	 * 		The workcase to which this Task belongs.
	 * @param stepId
	 * 		The Step to which this Task belongs.
	 * @param isSubProcess 
	 * 		Whether this Task is a sub process pseudo task.
	 * @param activityId
	 * 		Id of the activity associated with this Task. May be <code>null</code>.
	 * @param subProcessId
	 * 		Id of the procedure the sub process is based on. May be <code>null</code>.
	 * @param subWorkcaseId
	 * 		Id of the sub workcase. May be <code>null</code>.
	 * @param domainId
	 * 		Id of the domain this Task belongs to.
	 * @param creationDate
	 * 		The Date and Time at which this Task was created.
	 * @param alarmDate
	 * 		The Date and Time at which this Task will/has alarm. May be <code>null</code>.
	 * @param overdueDate
	 * 		The Date and Time at which this Task will/has overdued. May be <code>null</code>.
	 * @param priority
	 * 		The priority of this Task
	 * @param outValue
	 * 		The reference to the value this task is based on. May be <code>null</code>.
	 * @param workcaseSnapshot
	 * 		A workcase snapshot to attach to this task snapshot. May be <code>null</code>.
	 * @param isTaskVariableAttachmentRequested
	 * 		<code>true</code> if the variables attached to this task were requested explicitly; <code>false</code> otherwise.
	 * @param taskVariables
	 * 		The task variables to attach to this task snapshot. May be <code>null</code>.
	 * @param workcaseVariables
	 * 		The workcase variables to attach to this task snapshot. May be <code>null</code>.
	 */
	protected WFTaskSnapshot(
			final BPMId bpmId, 
			final String label, 
			final BPMState state, 
			final boolean isArchived,
			final boolean isUnderTest, 
			final BPMId actorId, 
			final BPMId roleId, 
			final BPMId workcaseId, 
			final BPMId stepId, 
			final boolean isSubProcess, 
			final BPMId activityId, 
			final BPMId subProcessId, 
			final BPMId subWorkcaseId, 
			final BPMId processId, 
			final BPMId domainId, 
			final Date creationDate, 
			final Date alarmDate, 
			final Date overdueDate, 
			final int priority, 
			final Object outValue, 
			final WFWorkcaseSnapshot workcaseSnapshot, 
			final boolean isTaskVariableAttachmentRequested, 
			final BPMVariableMap taskVariables, 
			final boolean isWorkcaseVariableAttachmentRequested, 
			final BPMVariableMap workcaseVariables,
			final WFTaskMetrics taskMetrics,
			final boolean isActorSnapshotAttached,
			final WFActorSnapshot actorSnapshot)
	{
		super(bpmId);
		
		// Each requested flag is checked against its variable map before any field is set, so a
		// rejected combination leaves no partly built snapshot.
		WFSessionService.checkVariableAttachment(isTaskVariableAttachmentRequested, taskVariables);
		WFSessionService.checkVariableAttachment(isWorkcaseVariableAttachmentRequested, workcaseVariables);
		_label = label;
		_state = state;
		_isArchived = isArchived;
		_isUnderTest = isUnderTest;
		_actorId = actorId;
		_roleId = roleId;
		_workcaseId = workcaseId;
		_stepId = stepId;
		_isSubProcess = isSubProcess;
		_activityId = activityId;
		_subProcessId = subProcessId;
		_subWorkcaseId = subWorkcaseId;
		_processId = processId;
		_domainId = domainId;
		_creationDate = creationDate;
		_alarmDate = alarmDate;
		_overdueDate = overdueDate;
		_priority = priority;
		_outValue = outValue;
		_workcaseSnapshot = workcaseSnapshot;
		// The "requested" flags, not whether the maps are null, decide whether the variable
		// getters throw. A requested but null map is returned as null.
		_isTaskVariableAttachmentRequested = isTaskVariableAttachmentRequested;
		_attachedTaskVariables = taskVariables;
		_isWorkcaseVariableAttachmentRequested = isWorkcaseVariableAttachmentRequested;
		_attachedWorkcaseVariables = workcaseVariables;
		_attachedTaskMetrics = taskMetrics;
		_isActorSnapshotAttached = isActorSnapshotAttached;
		_actorSnapshot = actorSnapshot;
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getLabel() {
		return _label;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final String getLabel(final Locale locale) {
		return _label;
	}
	
	/**
	 * Equality compares the superclass state and then almost every field. The actor snapshot and
	 * its attached flag are left out. Both equals and hashCode are final, so subclasses cannot
	 * change them.
	 */
	@Override
	public final boolean equals(final Object object) 
	{
		if(object == null)
		{
			return false;
		}
		else if(object instanceof WFTaskSnapshot == false)
		{
			return false;
		}
		else if(super.evaluateEquals(object) == false)
		{
			return false;
		}
		
		final WFTaskSnapshot wfTask = (WFTaskSnapshot) object;
		
		boolean isEqual = BasicHelper.areEqual(_label, wfTask._label);
		isEqual = isEqual && BasicHelper.areEqual(_state, wfTask._state); 
		isEqual = isEqual && BasicHelper.areEqual(_isArchived, wfTask._isArchived);
		isEqual = isEqual && BasicHelper.areEqual(_isUnderTest, wfTask._isUnderTest);
		isEqual = isEqual && BasicHelper.areEqual(_actorId, wfTask._actorId);
		isEqual = isEqual && BasicHelper.areEqual(_roleId, wfTask._roleId);
		isEqual = isEqual && BasicHelper.areEqual(_workcaseId, wfTask._workcaseId);
		isEqual = isEqual && BasicHelper.areEqual(_stepId, wfTask._stepId);
		isEqual = isEqual && BasicHelper.areEqual(_isSubProcess, wfTask._isSubProcess);
		isEqual = isEqual && BasicHelper.areEqual(_activityId, wfTask._activityId);
		isEqual = isEqual && BasicHelper.areEqual(_subProcessId, wfTask._subProcessId);
		isEqual = isEqual && BasicHelper.areEqual(_subWorkcaseId, wfTask._subWorkcaseId);
		isEqual = isEqual && BasicHelper.areEqual(_processId, wfTask._processId);
		isEqual = isEqual && BasicHelper.areEqual(_domainId, wfTask._domainId);
		isEqual = isEqual && BasicHelper.areEqual(_creationDate, wfTask._creationDate);
		isEqual = isEqual && BasicHelper.areEqual(_attachedTaskMetrics, wfTask._attachedTaskMetrics);
		isEqual = isEqual && BasicHelper.areEqual(_alarmDate, wfTask._alarmDate);
		isEqual = isEqual && BasicHelper.areEqual(_overdueDate, wfTask._overdueDate);
		isEqual = isEqual && BasicHelper.areEqual(_priority, wfTask._priority);
		isEqual = isEqual && BasicHelper.areEqual(_outValue, wfTask._outValue);
		isEqual = isEqual && BasicHelper.areEqual(_workcaseSnapshot, wfTask._workcaseSnapshot);
		isEqual = isEqual && BasicHelper.areEqual(_isTaskVariableAttachmentRequested, wfTask._isTaskVariableAttachmentRequested);
		isEqual = isEqual && BasicHelper.areEqual(_attachedTaskVariables, wfTask._attachedTaskVariables);
		isEqual = isEqual && BasicHelper.areEqual(_isWorkcaseVariableAttachmentRequested, wfTask._isWorkcaseVariableAttachmentRequested);
		isEqual = isEqual && BasicHelper.areEqual(_attachedWorkcaseVariables, wfTask._attachedWorkcaseVariables);

		return isEqual;
	}
	
	/**
	 * The hash uses only the superclass state, so it stays consistent with equals.
	 */
	@Override
	public final int hashCode() 
	{
		return super.evaluateHashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMState getState() {
		return _state;
	}
	
	
	/**
	 * Indicates if this Task is archived
	 * @return
	 * 		<code>true</code> if this Task is archived; <code>false otherwise</code>
	 */
	public final boolean isArchived()
	{
		return _isArchived;
	}

	/**
	 * Indicates if this Task is under test
	 * @return
	 * 		<code>true</code> if this Task is under test; <code>false otherwise</code>
	 */
	public final boolean isUnderTest()
	{
		return _isUnderTest;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getActorId() {
		return _actorId;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMId getRoleId() {
		return _roleId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getWorkcaseId() {
		return _workcaseId;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMId getStepId() {
		return _stepId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isSubProcessStep() {
		return _isSubProcess;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getActivityId() {
		// The activity id is only defined for ordinary tasks; on a sub-process pseudo task this
		// throws an unchecked exception.
		if(isSubProcessStep())
		{
			throw new IllegalArgumentException("The task is a sub process pseudo task: " + getId());
		}
		return _activityId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getSubProcessId() {
		// The sub-process id is only defined for sub-process pseudo tasks; on any other task this
		// throws an unchecked exception.
		if(!isSubProcessStep())
		{
			throw new IllegalArgumentException("The task is not a sub process pseudo task: " + getId());
		}
		return _subProcessId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getSubWorkcaseId() {
		// The sub-workcase id has the same rule as the sub-process id.
		if(!isSubProcessStep())
		{
			throw new IllegalArgumentException("The task is not a sub process pseudo task: " + getId());
		}
		return _subWorkcaseId;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMId getProcessId() {
		return _processId;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMId getDomainId() {
		return _domainId;
	}
	
    /**
     * {@inheritDoc}
     */
	public final Date getCreationDate() {
		// The date getters return copies, so the snapshot's stored dates cannot be changed through
		// them.
		return WFClientSideHelper.cloneDate(_creationDate);
	}
	
	/**
	 * Gets the date and time at which this Task will/has alarmed.
	 * 
	 * @return
	 * 		The Date and Time at which this Task will/has alarmed.
	 */
	public final Date getAlarmDate()
	{
		return WFClientSideHelper.cloneDate(_alarmDate);
	}
	
	/**
	 * Gets the date and time at which this Task will/has overdued.
	 * 
	 * @return
	 * 		The Date and Time at which this Task will/has overdued.
	 */
	public final Date getOverdueDate()
	{
		return WFClientSideHelper.cloneDate(_overdueDate);
	}

	
	/**
	 * {@inheritDoc}
	 */
	public final int getPriority() {
		return _priority;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getOutValue() {
		// The cast is unchecked. A wrong type argument fails with a ClassCastException at the
		// caller's assignment, not here.
		return (T) _outValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMWorkcaseSnapshot getAttachedWorkcaseSnapshot() throws BPMIncompleteSnapshotException {
		// A null workcase snapshot is treated as not fetched.
		if(_workcaseSnapshot == null)
		{
			throw createIncompleteSnapshotException("Workcase snapshot");
		}
		return _workcaseSnapshot;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final WFTaskMetrics getAttachedMetrics() throws BPMIncompleteSnapshotException
	{
		// This compares by reference against the NO_TASK_METRICS sentinel. Any other metrics
		// object is returned as it is.
		if(_attachedTaskMetrics == WFConstants.NO_TASK_METRICS)
		{
			throw createIncompleteSnapshotException("Task metrics");
		}
		return _attachedTaskMetrics;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMVariableMap getAttachedTaskVariables() throws BPMIncompleteSnapshotException
	{
		if(!_isTaskVariableAttachmentRequested)
		{
			throw createIncompleteSnapshotException("Task variables");
		}
			
		return _attachedTaskVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	public final BPMVariableMap getAttachedWorkcaseVariables() throws BPMIncompleteSnapshotException
	{
		if(!_isWorkcaseVariableAttachmentRequested)
		{
			throw createIncompleteSnapshotException("Workcase variables");
		}
	
		return _attachedWorkcaseVariables;
	}

	/**
	 * {@inheritDoc}
	 */
	public final WFActorSnapshot getAttachedActorSnapshot() throws BPMIncompleteSnapshotException
	{
		// When the actor was attached, a null actor snapshot is returned rather than treated as
		// missing.
		if(!_isActorSnapshotAttached)
		{
			throw createIncompleteSnapshotException("Actor snapshot");
		}
		
		return _actorSnapshot;
	}
}
