/*
 * Read-only client view of a process step. Each getter returns the matching value from the
 * snapshot given at construction without calling the server, while the session and service are
 * handed to BPMObjectImpl.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMStep;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMStepSnapshot;
import eu.w4.util.calendar.Duration;

import java.util.Locale;

public class BPMStepImpl extends BPMObjectImpl implements BPMStep
{
	/**
	 * Set once in the constructor, so values reflect the step as it was when the snapshot was
	 * taken.
	 */
	private final BPMStepSnapshot _stepSnapshot;

	/**
	 * Create a BPMStepImpl only with data
	 * 
	 * @param session
	 * @param service
	 * @param stepSnapshot
	 */
	BPMStepImpl(BPMSession session, BPMService service, BPMStepSnapshot stepSnapshot)
	{
		super(session, service);

		_stepSnapshot = stepSnapshot;
	}

	public final BPMId getProcessId()
	{
		return _stepSnapshot.getProcessId();
	}

	public final BPMId getActivityId()
	{
		return _stepSnapshot.getActivityId();
	}

	public final String getLabel()
	{
		return _stepSnapshot.getLabel();
	}

	public final String getLabel(Locale locale)
	{
		// The label lookup for the given locale is done by the snapshot itself.
		return _stepSnapshot.getLabel(locale);
	}

	public final BPMId getId()
	{
		return _stepSnapshot.getId();
	}

	public final Duration getAlarmDuration()
	{
		return _stepSnapshot.getAlarmDuration();
	}

	public final Duration getOverdueDuration()
	{
		return _stepSnapshot.getOverdueDuration();
	}

	@Override
	public BPMStepType getType()
	{
		return _stepSnapshot.getType();
	}
}
