/*
 * Offers domain read, search, create, delete and update operations over a native workflow session.
 * Each operation turns the session id into a native session, opens a connection, calls the native
 * domain API and closes the connection in a finally block. Native exceptions become BPMException;
 * these, runtime exceptions and errors are logged and rethrown. Searches take a WFDomainFilter
 * from createDomainFilter and at most one sort element. Each domain returned is turned into a
 * WFDomainSnapshot holding its id, name, upper domain id and description.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.implementation.BPMDomainSortImpl;
import eu.w4.bpm.service.BPMDomainService;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTdomain;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.search.TWFTdomainSelection;
import fr.w4.search.TWFdomainSortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * WF implementation of the BPM DomainService
 *
 */
public class WFDomainService implements BPMDomainService {
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";

	private final WFSessionService _sessionService;

	/**
	 * Private, so instances come only from getService, which builds a new one on every call around
	 * the checked session service.
	 */
	private WFDomainService(WFSessionService sessionService) {
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
	}

	public static WFDomainService getService(WFSessionService sessionService) {
		return new WFDomainService(sessionService);
	}

	public final BPMDomainSnapshot getDomain(BPMSessionId sessionId, BPMId domainId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getDomain(sessionId=" + sessionId + ", domainId=" + domainId + ")");
		}

		// Resolved before the try, so a failure here is neither logged nor followed by
		// closeConnection.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// The reference is converted and, unless it already is a full domain, read through
			// wfGetDomain inside toWFDomainSnapshot while the connection is open.
			return toWFDomainSnapshot(WFConverter.toTWFdomainRef(domainId));
		}
		catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public final List<BPMDomainSnapshot> searchDomains(BPMSessionId sessionId, BPMDomainFilter filter, List<BPMDomainSort> sortList) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling searchDomains(sessionId=" + sessionId + ", filter=" + filter + ", sortList=" + sortList + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			final TWFTdomainSelection domainSelections;
			final short maxSize;

			// A null filter means no selection and a max size of 0. Any other filter must be a
			// WFDomainFilter; otherwise the cast throws ClassCastException, which is logged and
			// rethrown.
			if (filter == null) {
				maxSize = 0;
				domainSelections = TWFTdomainSelection.NO_DOMAIN_SELECTION;
			} else {
				final WFDomainFilter wfFilter = (WFDomainFilter) filter;
				domainSelections = WFConverter.toTWFTdomainSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
			}

			final TWFdomainSortBy sortBy;
			final TWFsortMode sortMode;

			// With zero sort elements, both order and mode are WF_NOSORT. Exactly one element is
			// converted field by field, and two or more are refused before any connection is
			// opened.
			final int sortNb = CollectionHelper.size(sortList);
			if( sortNb > 1 ) {
				throw new BPMNotYetImplementedException("Multi sort elements " + NOT_YET_SUPPORTED_MSG);
			}
			else if (sortNb == 0) {
				sortBy = TWFdomainSortBy.WF_NOSORT;
				sortMode = TWFsortMode.WF_NOSORT;
			}
			else {
				final BPMDomainSort domainSort = sortList.get(0);
				sortBy = WFConverter.toTWFsortBy(domainSort.getSortBy());
				sortMode = WFConverter.toTWFsortMode(domainSort.getMode());
			}

			// Filter and sort conversion are done before this point, so only the native search
			// runs with the connection open.
			WFConverter.openConnection(nativeSession);
			final TWFTdomain tDomains = TWFTdomain.wfSearchDomain(domainSelections, sortBy, sortMode, maxSize);
			return toBPMDomainSnapshotList(tDomains);
			
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Sizes the list from getNbItems and converts items by index, so the result keeps the native
	 * order; an empty result gives an empty list.
	 */
	private static final List<BPMDomainSnapshot> toBPMDomainSnapshotList(TWFTdomain tDomains) throws BPMException, TWFexception {
		final int listSize = tDomains.getNbItems();
		final List<BPMDomainSnapshot> domainList = new ArrayList<BPMDomainSnapshot>(listSize);
		for (int ii = 0; ii < listSize; ii++) {
			domainList.add(toWFDomainSnapshot(tDomains.domainAt(ii)));
		}

		return domainList;
	}

	private static WFDomainSnapshot toWFDomainSnapshot(final TWFdomainRef domainRef) throws BPMException {
		if (domainRef == null) {
			throw new NullPointerException("domainRef is null");
		}

		try {
			final TWFdomain domain;
			// A full TWFdomain, such as one just created, is used as is; a bare reference is first
			// read with wfGetDomain.
			if (domainRef instanceof TWFdomain) {
				domain = (TWFdomain) domainRef;
			} else {
				domain = domainRef.wfGetDomain();
			}

			// The label comes from getStr, the same field createDomain fills with the domain name.
			return new WFDomainSnapshot(WFConverter.toBPMId(domain), domain.getStr(), WFConverter.toBPMId(domain.getUpperDomainRef()), domain.getDescription());
		}
		catch(TWFexception exception) {
			throw WFConverter.toBPMException(exception);
		}
	}

	private WFNativeSession toNativeSession(BPMSessionId sessionId) throws BPMInvalidSessionException {
		return _sessionService.toNativeSession(sessionId);
	}

	public final BPMDomainFilter createDomainFilter() {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createDomainFilter()");
		}
		return new WFDomainFilter();
	}

	public final BPMDomainSort createDomainSort(BPMDomainSortBy sortBy, BPMSortMode sortMode) {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createDomainSort()");
		}
		return new BPMDomainSortImpl(sortBy, sortMode);
	}

	public BPMDomainSnapshot createDomain(BPMSessionId sessionId, String domainName) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createDomain(sessionId=" + sessionId + ", domainName=" + domainName + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// This new object is handed to toWFDomainSnapshot, which uses it directly, so no extra
			// read follows wfCreateDomain.
			final TWFdomain domainToCreate = new TWFdomain();
			domainToCreate.setStr(domainName);
			domainToCreate.wfCreateDomain();
			return toWFDomainSnapshot(domainToCreate);
		}
		catch(TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
            _log.error(this, bpme);
            throw bpme;
		}
		catch(BPMException be) {
			// Needed because toWFDomainSnapshot throws BPMException; unlike getDomain, this method
			// logs such failures before rethrowing them.
			_log.error(this, be);
			throw be;
		}
		catch(RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch(Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void deleteDomain(BPMSessionId sessionId, BPMId domainId) throws BPMException {
		// Defaults to a deletion that is not forced.
		deleteDomain(sessionId, domainId, false);
	}

	public void deleteDomain(BPMSessionId sessionId, BPMId domainId, boolean isDeletionForced) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling deleteDomain(sessionId=" + sessionId + ", domainId=" + domainId + ", isDeletionForced=" + isDeletionForced + ")");
		}

		// Runs before the session lookup and outside the try, so its failure is neither logged nor
		// followed by closeConnection.
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// The boolean is converted to the native built-in value before the delete call.
			WFConverter.toTWFdomainRef(domainId).wfDeleteDomain(WFConverter.toBuiltInValue(isDeletionForced));
		}
		catch(TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
            _log.error(this, bpme);
            throw bpme;
		}
		catch(RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch(Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public BPMDomainSnapshot createDomain(BPMSessionId sessionId, String domainName, BPMId upperDomainId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createDomain(sessionId=" + sessionId + ", domainName=" + domainName + ", upperDomainId=" + upperDomainId + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFdomain domainToCreate = new TWFdomain();
			domainToCreate.setStr(domainName);
			// Same steps as the name-only createDomain, plus the upper domain reference set before
			// creation.
			domainToCreate.setUpperDomainRef(WFConverter.toTWFdomainRef(upperDomainId));
			domainToCreate.wfCreateDomain();
			return toWFDomainSnapshot(domainToCreate);
		}
		catch(TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
            _log.error(this, bpme);
            throw bpme;
		}
		catch(BPMException be) {
			_log.error(this, be);
			throw be;
		}
		catch(RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch(Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void setDescription(BPMSessionId sessionId, BPMId domainId, String description) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setDescription(sessionId=" + sessionId + ", domainId=" + domainId + ", description=" + description + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// Read-modify-write: the full domain is fetched, one field is changed, and
			// wfModifyDomain writes it back, so the other fields keep the values just read.
			final TWFdomain domain = WFConverter.toTWFdomainRef(domainId).wfGetDomain();
			domain.setDescription(description);
			domain.wfModifyDomain();
		}
		catch(TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
            _log.error(this, bpme);
            throw bpme;
		}
		catch(RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch(Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void setUpperDomainId(BPMSessionId sessionId, BPMId domainId, BPMId upperDomainId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setUpperDomainId(sessionId=" + sessionId + ", domainId=" + domainId + ", upperDomainId=" + upperDomainId + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFdomain domain = WFConverter.toTWFdomainRef(domainId).wfGetDomain();
			// Same read-modify-write as setDescription, changing only the upper domain reference.
			domain.setUpperDomainRef(WFConverter.toTWFdomainRef(upperDomainId));
			domain.wfModifyDomain();
		}
		catch(TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
            _log.error(this, bpme);
            throw bpme;
		}
		catch(RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch(Error err) {
			_log.error(this, err);
			throw err;
		}
		finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
}
