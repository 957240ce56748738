/*
 * Turns native business type objects into BPM business type snapshots for a given session.
 * getBusinessType first resolves the session through the shared WFSessionService and opens a
 * native connection. It then converts the BPMId into a native reference, obtains the full native
 * business type and wraps its id, string and blob map into a WFBusinessTypeSnapshot. The
 * connection is closed in a finally block. Native TWFexceptions become BPMException, while runtime
 * exceptions and errors are logged and rethrown unchanged.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMDataLocator;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.implementation.BPMDataLocatorImpl;
import eu.w4.bpm.service.BPMBusinessTypeService;
import eu.w4.bpm.service.BPMBusinessTypeSnapshot;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.dynamic.TWFTbusinessType;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;

import java.util.ArrayList;
import java.util.List;

public class WFBusinessTypeService implements BPMBusinessTypeService
{
	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.BPMAPI);

	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";
	private final WFSessionService _sessionService;

	/**
	 * Constructs a <code>WFBusinessTypeService</code>.
	 * 
	 * @param sessionService
	 *            the session service adapter
	 */
	private WFBusinessTypeService(WFSessionService sessionService)
	{
		// The adapter is checked before it is kept, because every session lookup made by this
		// service goes through it.
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;

	}

	/**
	 * @param sessionService
	 *            sessionService
	 * @return BPMService WFBusinessTypeService
	 */
	public static WFBusinessTypeService getService(
			WFSessionService sessionService)
	{
		// Each call builds a new instance around the given session service.
		return new WFBusinessTypeService(sessionService);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public BPMDataLocator buildBPMDataLocator(BPMSessionId sessionId,
			String repository, String externalNativeObjectId,
			BPMId businessTypeId) throws BPMException
	{
		// The locator is built from the other arguments alone; sessionId plays no part in it.
		return new BPMDataLocatorImpl(repository, externalNativeObjectId,
				businessTypeId);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see BPMBusinessTypeService#getBusinessType(BPMSessionId ,
	 *      BPMId).
	 */
	public final BPMBusinessTypeSnapshot getBusinessType(BPMSessionId sessionId,
			BPMId businessTypeId) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling getDomain(sessionId=" + sessionId + ", businessTypeId="
					+ businessTypeId + ")");
		}

		// The session is resolved before the try, so an invalid session throws before any
		// connection is opened and before the finally block's closeConnection.
		WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			// The finally block closes this connection on every exit path, including failures
			// raised while converting.
			WFConverter.openConnection(nativeSession);
			// A null businessTypeId maps to a null reference, which makes toWFBusinessTypeSnapshot
			// throw NullPointerException; the RuntimeException branch then logs and rethrows it.
			return toWFBusinessTypeSnapshot(toTWFbusinessTypeRef(businessTypeId));
		}
		catch (TWFexception e)
		{
			// The converted exception is logged and thrown in place of the native one.
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param businessTypeId
	 *            businessTypeId
	 * @return TWFbusinessTypeRef
	 */
	public static TWFbusinessTypeRef toTWFbusinessTypeRef(BPMId businessTypeId)
	{
		// A null id yields a null reference rather than failing here.
		if (businessTypeId == null)
			return null;

		WFId nativeBusinessTypeId = WFId.toWFId(businessTypeId);

		// The native reference carries both the numeric object id and the logical id taken from
		// WFId.
		TWFbusinessTypeRef businessTypeRef = new TWFbusinessTypeRef(
				nativeBusinessTypeId.getObjectId(), nativeBusinessTypeId
						.getLogicalId());
		return businessTypeRef;
	}

	/**
	 * @param tBusinessTypes
	 *            tBusinessTypes
	 * @return List<BPMBusinessTypeSnapshot>
	 * @throws BPMException
	 *             BPMException
	 * @throws TWFexception
	 *             TWFexception
	 */
	private static final List<BPMBusinessTypeSnapshot> toBPMBusinesTypeSnapshotList(
			TWFTbusinessType tBusinessTypes) throws BPMException, TWFexception
	{
		// The list is presized to the native item count and filled in index order; the first
		// failing conversion aborts the whole list.
		int listSize = tBusinessTypes.getNbItems();
		List<BPMBusinessTypeSnapshot> businessTypeList = new ArrayList<BPMBusinessTypeSnapshot>(
				listSize);
		for (int ii = 0; ii < listSize; ii++)
		{

			businessTypeList.add(toWFBusinessTypeSnapshot(tBusinessTypes.businessTypeAt(ii)));
		}
		return businessTypeList;
	}

	/**
	 * Builds the Business Type snapshot.
	 * 
	 * @param businessTypeRef
	 *            the native business type or reference.
	 * @return the W4 Business Type snapshot.
	 * @throws BPMException
	 *             BPMException
	 */
	private static WFBusinessTypeSnapshot toWFBusinessTypeSnapshot(
			TWFbusinessTypeRef businessTypeRef) throws BPMException
	{
		if (businessTypeRef == null)
			throw new NullPointerException("businessTypeRef is null");

		try
		{
			TWFbusinessType businessType;
			// A reference that already is a full business type is used as is; any other reference
			// is resolved through wfGetBusinessType.
			if (businessTypeRef instanceof TWFbusinessType)
			{
				businessType = (TWFbusinessType) businessTypeRef;
			}
			else
			{
				businessType = businessTypeRef.wfGetBusinessType();
			}

			// The native id, getStr as the label and the blob converted to a map make up the
			// snapshot.
			return new WFBusinessTypeSnapshot(WFConverter.toBPMId(businessType),
					businessType.getStr(), WFConverter.toMap(businessType.getBlob()));
		}
		catch (TWFexception exception)
		{
			// Native failures here become BPMException, so the TWFexception catch in
			// getBusinessType only sees those raised by openConnection.
			throw WFConverter.toBPMException(exception);
		}
	}

	/**
	 * @param sessionId
	 *            sessionId
	 * @return WFNativeSession
	 * @throws BPMInvalidSessionException
	 *             BPMInvalidSessionException
	 */
	private WFNativeSession toNativeSession(BPMSessionId sessionId)
			throws BPMInvalidSessionException
	{
		// Session resolution is delegated to the session service given at construction.
		return this._sessionService.toNativeSession(sessionId);
	}
}
