/*
 * Event wrapper that reads state, topic, class, creator, dates and related object from the held
 * snapshot. It forwards occur and setDeadlineDate to the event service with the session id and
 * this event's id. The constructor is private, so instances come only from toBPMEventImpl. Neither
 * service call refreshes the snapshot, so getDeadlineDate and getState still report the snapshot
 * values afterwards.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.client.BPMEvent;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.service.BPMEventService;
import eu.w4.bpm.service.BPMEventSnapshot;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;

import java.util.Date;
import java.util.Locale;

public class BPMEventImpl extends BPMObjectImpl implements BPMEvent
{
	private final BPMEventSnapshot _eventSnapshot;

	private BPMEventImpl(final BPMSession session, final BPMService service, final BPMEventSnapshot eventSnapshot)
	{
		super(session, service);
		_eventSnapshot = eventSnapshot;
	}

	public final BPMId getId()
	{
		return _eventSnapshot.getId();
	}

	public final String getLabel()
	{
		return _eventSnapshot.getLabel();
	}

	public final String getLabel(Locale forLocale)
	{
		return _eventSnapshot.getLabel(forLocale);
	}

	public final BPMState getState()
	{
		return _eventSnapshot.getState();
	}

	public final String getTopic()
	{
		return _eventSnapshot.getTopic();
	}

	public final BPMEventClass getEventClass()
	{
		return _eventSnapshot.getEventClass();
	}

	public final BPMId getCreatorId()
	{
		return _eventSnapshot.getCreatorId();
	}

	public final Date getCreationDate()
	{
		return _eventSnapshot.getCreationDate();
	}

	public final Date getDeadlineDate()
	{
		return _eventSnapshot.getDeadlineDate();
	}

	public final Date getLastChangeDate()
	{
		return _eventSnapshot.getLastChangeDate();
	}

	public final BPMId getRelatedObjectId()
	{
		return _eventSnapshot.getRelatedObjectId();
	}

	/**
	 * A null snapshot gives null instead of a wrapper.
	 */
	static final BPMEventImpl toBPMEventImpl(final BPMSession session, final BPMService service,
			final BPMEventSnapshot eventSnapshot)
	{
		final BPMEventImpl eventImpl;

		if (eventSnapshot == null)
		{
			eventImpl = null;
		}
		else
		{
			eventImpl = new BPMEventImpl(session, service, eventSnapshot);
		}

		return eventImpl;
	}

	/**
	 * Resolved from the shared BPMService each time.
	 */
	private final BPMEventService getEventService() throws BPMException
	{
		return getService().getEventService();
	}

	/**
	 * Shortcut for the inherited session's id, used by both service calls.
	 */
	private final BPMSessionId getSessionId()
	{
		return getSession().getId();
	}

	/**
	 * Only the ids are sent, and getId names the event from the snapshot.
	 */
	public final void occur() throws BPMException
	{
		getEventService().occur(getSessionId(), getId());
	}

	/**
	 * A null deadline is passed to the service unchanged.
	 */
	public final void setDeadlineDate(Date deadline) throws BPMException
	{
		getEventService().setDeadlineDate(getSessionId(), getId(), deadline);
	}
}
