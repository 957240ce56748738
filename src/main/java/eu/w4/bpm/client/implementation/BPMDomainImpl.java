/*
 * Domain wrapper. Identity, label, description and upper domain id come from the held snapshot,
 * while delete, setDescription and setUpperDomainId send the session id and this domain's id to
 * the domain service. The setters leave the snapshot untouched, so getDescription keeps returning
 * the old text after setDescription.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMDomain;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMDomainService;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMService;

import java.util.Locale;

public class BPMDomainImpl extends BPMObjectImpl implements BPMDomain
{
	private final BPMDomainSnapshot _domainSnapshot;

	BPMDomainImpl(final BPMSession session, final BPMService service, final BPMDomainSnapshot domainSnapshot)
	{
		super(session, service);
		_domainSnapshot = domainSnapshot;
	}

	public final BPMId getId()
	{
		return _domainSnapshot.getId();
	}

	public final BPMId getUpperDomainId()
	{
		return _domainSnapshot.getUpperDomainId();
	}

	public final String getDescription()
	{
		return _domainSnapshot.getDescription();
	}

	public final String getLabel()
	{
		return _domainSnapshot.getLabel();
	}

	public final String getLabel(Locale withLocal)
	{
		return _domainSnapshot.getLabel(withLocal);
	}

	/**
	 * Looked up from the shared BPMService on each call.
	 */
	private final BPMDomainService getDomainService() throws BPMException
	{
		return getService().getDomainService();
	}

	/**
	 * Maps a null snapshot to null, otherwise builds a new wrapper.
	 */
	static final BPMDomainImpl toBPMDomainImpl(BPMSession session, BPMService service, BPMDomainSnapshot domainSnapshot)
	{
		final BPMDomainImpl domainImpl;

		if (domainSnapshot == null)
		{
			domainImpl = null;
		}
		else
		{
			domainImpl = new BPMDomainImpl(session, service, domainSnapshot);
		}

		return domainImpl;
	}

	public final void delete() throws BPMException
	{
		getDomainService().deleteDomain(getSession().getId(), getId());
	}

	/**
	 * The plain delete above uses a separate deleteDomain overload without the flag.
	 */
	public final void delete(boolean forceDeletion) throws BPMException
	{
		getDomainService().deleteDomain(getSession().getId(), getId(), forceDeletion);
	}

	public final void setDescription(String description) throws BPMException
	{
		getDomainService().setDescription(getSession().getId(), getId(), description);
	}

	/**
	 * Passes the new parent's id, while getUpperDomainId still reads the current value from the
	 * snapshot.
	 */
	public final void setUpperDomainId(BPMId domainId) throws BPMException
	{
		getDomainService().setUpperDomainId(getSession().getId(), getId(), domainId);
	}
}
