/*
 * Business type wrapper whose getters all read the held snapshot. Within this class, only the
 * private service lookup uses the session and service inherited from BPMObjectImpl.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMBusinessType;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMBusinessTypeService;
import eu.w4.bpm.service.BPMBusinessTypeSnapshot;
import eu.w4.bpm.service.BPMService;

import java.util.Locale;
import java.util.Map;

public class BPMBusinessTypeImpl extends BPMObjectImpl implements BPMBusinessType
{
	private final BPMBusinessTypeSnapshot _businessTypeSnapshot;

	BPMBusinessTypeImpl(final BPMSession session, final BPMService service,
			final BPMBusinessTypeSnapshot businessTypeSnapshot)
	{
		super(session, service);
		_businessTypeSnapshot = businessTypeSnapshot;
	}

	public final BPMId getId()
	{
		return _businessTypeSnapshot.getId();
	}

	public final String getLabel()
	{
		return _businessTypeSnapshot.getLabel();
	}

	public final String getLabel(Locale forLocal)
	{
		return _businessTypeSnapshot.getLabel(forLocal);
	}

	/**
	 * Returns whatever map the snapshot returns, with no copy made here.
	 */
	public final Map<String, String> getTypeInfos()
	{
		return _businessTypeSnapshot.getTypeInfos();
	}

	/**
	 * Resolves the business type service from the shared BPMService each time it is called.
	 */
	private final BPMBusinessTypeService getBusinessTypeService() throws BPMException
	{
		return getService().getBusinessTypeService();
	}

	/**
	 * Gives null for a null snapshot, otherwise a wrapper bound to the given session and service.
	 */
	static final BPMBusinessTypeImpl toBPMBusinessTypeImpl(BPMSession session, BPMService service,
			BPMBusinessTypeSnapshot businessTypeSnapshot)
	{
		final BPMBusinessTypeImpl businessTypeImpl;

		if (businessTypeSnapshot == null)
		{
			businessTypeImpl = null;
		}
		else
		{
			businessTypeImpl = new BPMBusinessTypeImpl(session, service, businessTypeSnapshot);
		}

		return businessTypeImpl;
	}
}
