/*
 * Wraps an activity snapshot together with a session and service, and answers every public getter
 * from the snapshot without calling the service.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMParameter;
import eu.w4.bpm.client.BPMActivity;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMActivityService;
import eu.w4.bpm.service.BPMActivitySnapshot;
import eu.w4.bpm.service.BPMService;
import eu.w4.util.calendar.Duration;

import java.util.Locale;
import java.util.Map;

public class BPMActivityImpl extends BPMObjectImpl implements BPMActivity
{
	/**
	 * Never reassigned, so every getter keeps returning this object's values.
	 */
	private final BPMActivitySnapshot _activitySnapshot;

	/**
	 * A null snapshot gives null instead of a wrapper, so callers can pass a lookup result
	 * straight through.
	 */
	static final BPMActivityImpl toBPMActivityImpl(final BPMSession session, final BPMService service,
			final BPMActivitySnapshot activitySnapshot)
	{
		final BPMActivityImpl activityImpl;

		if (activitySnapshot == null)
		{
			activityImpl = null;
		}
		else
		{
			activityImpl = new BPMActivityImpl(session, service, activitySnapshot);
		}

		return activityImpl;
	}

	/**
	 * The snapshot must be non-null, because each getter dereferences it.
	 */
	BPMActivityImpl(final BPMSession session, final BPMService service, final BPMActivitySnapshot activitySnapshot)
	{
		super(session, service);
		_activitySnapshot = activitySnapshot;
	}

	/**
	 * Resolves the activity service from the shared BPMService on every call, and the lookup may
	 * throw BPMException.
	 */
	private final BPMActivityService getActivityService() throws BPMException
	{
		return getService().getActivityService();
	}

	public final BPMId getId()
	{
		return _activitySnapshot.getId();
	}

	public final String getLabel()
	{
		return _activitySnapshot.getLabel();
	}

	public final String getLabel(Locale forLocale)
	{
		return _activitySnapshot.getLabel(forLocale);
	}

	public final String getDescription()
	{
		return _activitySnapshot.getDescription();
	}

	public final Duration getStandardDuration()
	{
		return _activitySnapshot.getStandardDuration();
	}

	public final Map<String, BPMParameter> getParameters()
	{
		return _activitySnapshot.getParameters();
	}
}
