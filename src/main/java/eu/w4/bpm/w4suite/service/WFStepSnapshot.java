package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.service.BPMStepSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.calendar.Duration;

import java.io.Serializable;
import java.util.Locale;

/**
 * Read-only snapshot of a step, identified by the id held in WFGeneratedIdEntity.
 */
public class WFStepSnapshot extends WFGeneratedIdEntity implements BPMStepSnapshot, Serializable
{
	private static final long serialVersionUID = -19730596576307268L;
	private String _label;
	private BPMId _processId;
	private BPMId _activityId;
	private Duration _alarmDuration;
	private Duration _overdueDuration;
	
	private BPMStepType _stepType;

	@SuppressWarnings("unused")
	private WFStepSnapshot()
	{
		super();
	}
	
	/**
	 * Creates a new Step with the specified Id.
	 * 
	 * @param label
	 * 		The name of this Step
	 * @param processId
	 * 		The Id of the Process to which this Step belongs	
	 * @param activityId
	 * 		The Id of the Activity this Step is based on
	 * @param alarmDuration
	 * 		The alarm duration of this Step
	 * @param overdueDuration
	 * 		The overdue duration of this Step
	 * 
	 */
	WFStepSnapshot(
			BPMId bpmId, 
			String label, 
			BPMId processId,
			BPMId activityId,
			final Duration alarmDuration,
			final Duration overdueDuration,
			final BPMStepType stepType)
	{
		// The id goes to the superclass, which owns equality and hashing on it.
		super(bpmId);
		
		_label = label;
		_processId = processId;
		_activityId = activityId;
		_alarmDuration = alarmDuration;
		_overdueDuration = overdueDuration;
		_stepType = stepType;
	}
	
	
	public final BPMId getStepId() {
		return getId();
	}
	
	public final BPMId getProcessId() {
		return _processId;
	}
	
	public final BPMId getActivityId() {
		return _activityId;
	}
	
	public final String getLabel() {
		return _label;
	}
	
	/**
	 * The locale is ignored; every locale gets the same label.
	 */
	public final String getLabel(Locale locale) {
		return _label;
	}

	public Duration getAlarmDuration()
	{
		return _alarmDuration;
	}
	
	public Duration getOverdueDuration()
	{
		return _overdueDuration;
	}
	
	public BPMStepType getType()
	{
		return _stepType;
	}

	/**
	 * Equality needs the superclass check to pass and then compares label, process, activity and
	 * both durations. The step type is not compared.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(!(object instanceof WFStepSnapshot))
			return false;
		if(!super.evaluateEquals(object))
			return false;

		WFStepSnapshot wfStep = (WFStepSnapshot) object;
		boolean isEqual = BasicHelper.areEqual(_label, wfStep._label);
		isEqual = isEqual && BasicHelper.areEqual(_processId, wfStep._processId);
		isEqual = isEqual && BasicHelper.areEqual(_activityId, wfStep._activityId);
		isEqual = isEqual && BasicHelper.areEqual(_alarmDuration, wfStep._alarmDuration);
		isEqual = isEqual && BasicHelper.areEqual(_overdueDuration, wfStep._overdueDuration);
		
		return isEqual;
	}
	
	/**
	 * The hash uses only the superclass state, so it stays consistent with equals, which compares
	 * that state and more.
	 */
	@Override
	public int hashCode() 
	{
		return super.evaluateHashCode();
	}
}
