package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.client.BPMObject;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMService;

/**
 * Base class for client wrappers that holds the owning session and the service every operation
 * goes through.
 */
public abstract class BPMObjectImpl implements BPMObject, BPMIdentifiedEntity
{
	private final BPMSession _session;

	private final BPMService _service;

	/**
	 * Neither argument is checked for null, so a null value shows up only when a subclass first
	 * uses it.
	 */
	protected BPMObjectImpl(BPMSession session, BPMService service)
	{
		_session = session;
		_service = service;
	}

	/**
	 * Interface method implementation:
	 * @see eu.w4.bpm.client.BPMObject#getSession()
	 */
	public final BPMSession getSession()
	{
		return _session;
	}

	/**
	 * Returns the BPMService this object resolves its calls to.
	 */
	protected final BPMService getService()
	{
		return _service;
	}
}
