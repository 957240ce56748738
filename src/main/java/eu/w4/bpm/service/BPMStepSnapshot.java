package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMStepType;
import eu.w4.util.calendar.Duration;

/**
 * Description of a step.
 *
 */
public interface BPMStepSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity 
{
	/**
	 * The process id for this step.
	 * 
	 * @return return the Id of the process that this step is part of
	 */
	public BPMId getProcessId();
	
	/**
	 * The activity id for this step.
	 * 
	 * @return the Id of the activity that this step is part of
	 */
	public BPMId getActivityId();
	
	/**
	 * Gets the alarm duration.
	 * @return alarm duration that represents the delay to consider
	 * for launching the alarm. This delay corresponds to the 
	 * difference between the starting task creation date and
	 * the alarm date.
	 */
	public Duration getAlarmDuration();

	/**
	 * Gets the overdue duration.
	 * @return overdue duration that represents the delay to consider
	 * for launching the overdue. This delay corresponds to the 
	 * difference between the starting task creation date and
	 * the overdue date.
	 */
	public Duration getOverdueDuration();
	
	/**
	 * The type for this step.
	 * 
	 * @return return the type this step
	 */
	public BPMStepType getType();
}
