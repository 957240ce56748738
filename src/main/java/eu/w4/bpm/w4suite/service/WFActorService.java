/*
 * Exposes actor management from the BPM service API on top of the native workflow engine. Most
 * operations follow the same steps: turn the BPM session id into a native session through the
 * shared WFSessionService, open the native connection, convert BPM ids to native references with
 * WFConverter, call the engine, and close the connection in a finally block once the try has been
 * entered. A native TWFexception is converted to a BPMException, logged and thrown; runtime
 * exceptions and errors are logged and rethrown unchanged, except in the synchronize methods,
 * which only handle TWFexception. The single-attribute setters all go through setAttributes, which
 * loads the actor once, applies values in a fixed key order and saves once. Cast search is the
 * exception: it only validates the session and delegates to the SQL search, with no native
 * connection.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMCastFilter;
import eu.w4.bpm.search.BPMCastSort;
import eu.w4.bpm.search.BPMCastSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.implementation.BPMActorSortImpl;
import eu.w4.bpm.search.implementation.BPMCastSortImpl;
import eu.w4.bpm.service.BPMActorService;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMCastSnapshot;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.WFActorAttributeKey;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTactor;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.search.TWFTactorSelection;
import fr.w4.search.TWFactorSortBy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Instances are only made through getService and hold no state besides the session service, so
 * every call carries its own session id.
 */
public class WFActorService implements BPMActorService {

	/**
	 * Shared by all instances; each debug message is built inside an isDebugEnabled check so the
	 * string concatenation only runs when debug output is on.
	 */
	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Starts with a space because it is appended to a feature name, e.g. in the multi-sort
	 * rejection in searchActors.
	 */
	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";

	/**
	 * Used for three things: checking session ids, turning them into native sessions, and reaching
	 * the SQL search used by searchCasts.
	 */
	private final WFSessionService _sessionService;

	/**
	 * checkService runs before the field is assigned, so if it throws no instance is created.
	 */
	private WFActorService(WFSessionService sessionService) {
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
	}

	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public static WFActorService getService(WFSessionService sessionService) {
		return new WFActorService(sessionService);
	}

	/**
	 * @see eu.w4.bpm.service.BPMActorService#getActor(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final WFActorSnapshot getActor(BPMSessionId sessionId, BPMId actorId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling getActor(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ")");
		}

		// Resolved before the try, so an invalid session throws BPMInvalidSessionException without
		// opening a connection and without reaching the finally block.
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFactorRef wfActorRef = WFConverter.toTWFactorRef(actorId);

			// The snapshot is built inside the try, so the connection is still open while it is
			// converted; the finally block closes it after the return value has been computed.
			return WFConverter.toWFActorSnapshot(wfActorRef);

		} catch (TWFexception e) {
			// The native exception is logged together with this service instance and then thrown
			// as a BPMException.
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
			// Runs whether the lookup succeeded or threw.
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @see eu.w4.bpm.service.BPMActorService#searchCasts(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.search.BPMCastFilter, java.util.List)
	 */
	public final List<BPMCastSnapshot> searchCasts(BPMSessionId sessionId,
													BPMCastFilter filter,
													List<BPMCastSort> sortList)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchCasts(" + "sessionId=" + sessionId
						+ ", filter=" + filter + ", sortList=" + sortList + ")");
		}

		// Only the session check runs here; no native session is resolved and no connection is
		// opened, because the cast search runs through the SQL search layer.
		_sessionService.checkSessionId(sessionId);

		// The filter and sort list are passed unchanged, so how null or multiple sorts are handled
		// depends on the cast search, not on the rules used in searchActors.
		return _sessionService.getSqlSearch().getCastSearch().searchCasts(
				filter, sortList);
	}

	/**
	 * @see eu.w4.bpm.service.BPMActorService#searchActors(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.search.BPMActorFilter, java.util.List)
	 */
	public final List<BPMActorSnapshot> searchActors(BPMSessionId sessionId,
													BPMActorFilter filter,
													List<BPMActorSort> sortList)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchActors(" + "sessionId=" + sessionId
						+ ", filter=" + filter + ", sortList=" + sortList + ")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {

			short maxSize;
			TWFTactorSelection actorSelections;

			// A null filter means no actor selection, and a maximum size of 0 is passed to the
			// engine as is.
			if (filter == null) {
				maxSize = 0;
				actorSelections = TWFTactorSelection.NO_ACTOR_SELECTION;
			} else {
				// The cast requires a filter made by createActorFilter. Any other BPMActorFilter
				// implementation raises ClassCastException, which the runtime branch logs and
				// rethrows.
				WFActorFilter wfFilter = (WFActorFilter) filter;
				actorSelections = WFConverter
						.toTWFTactorSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
			}

			// The count decides the sort path: more than one element is rejected, zero means no
			// sort, and exactly one is converted. For example, two sorts give
			// BPMNotYetImplementedException with the message "Multi sort elements  not yet
			// supported", with a doubled space because the constant starts with one.
			int sortNb = CollectionHelper.size(sortList);

			if (sortNb > 1) {
				throw new BPMNotYetImplementedException(
						"Multi sort elements " + NOT_YET_SUPPORTED_MSG);
			}

			TWFactorSortBy sortBy;
			TWFsortMode sortMode;
			if (sortNb == 0) {
				sortBy = TWFactorSortBy.WF_NOSORT;
				sortMode = TWFsortMode.WF_NOSORT;
			} else {
				// Only the first and only element is read; its sort field and mode are converted
				// separately into the native types.
				BPMActorSort actorSort = sortList.get(0);
				sortBy = WFConverter
						.toTWFsortBy(actorSort.getSortBy());
				sortMode = WFConverter.toTWFsortMode(actorSort
						.getMode());
			}

			// Opened only after the filter and sort have been converted, so a rejected argument
			// never reaches the engine.
			WFConverter.openConnection(nativeSession);

			// A single native search call takes the selection, the sort field, the sort mode and
			// the size limit together.
			TWFTactor tActors = TWFTactor.wfSearchActor(
					actorSelections,
					sortBy,
					sortMode,
					maxSize);

			// Conversion happens inside the try because toBPMActorSnapshotList reads the native
			// result while the connection is still open.
			return toBPMActorSnapshotList(tActors);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			// Unlike getActor, these log calls do not pass the service instance.
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * The actor is built locally with only its authentication name (set through setStr), then
	 * created on the engine with the password wrapped in a TWFname; the password is left out of
	 * the debug message.
	 */
	@Override
	public BPMActorSnapshot createActor(BPMSessionId sessionId,
										String authenticationName,
										String password) throws BPMException {
		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createActor(sessionId=" + sessionId +
						", authenticationName=" + authenticationName + ")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		try {
			WFConverter.openConnection(nativeSession);
			
			TWFactor actorToCreate = new TWFactor();
			actorToCreate.setStr(authenticationName);
			actorToCreate.wfCreateActor(new TWFname(password));
			
			// The snapshot is built from the local object after wfCreateActor has returned.
			return WFConverter.toWFActorSnapshot(actorToCreate);
			
		} catch (TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (BPMException be) {
			// A BPMException thrown by the snapshot conversion is logged here before it
			// propagates, since the TWFexception branch does not catch it.
			_log.error(this, be);
			throw be;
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
	 * Same flow as the short createActor, but names, email and language are set on the local actor
	 * before creation.
	 */
	@Override
	public BPMActorSnapshot createActor(BPMSessionId sessionId, 
			String authenticationName, String password, String firstName,
			String lastName, String emailAddress, Locale locale) throws BPMException {
		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createActor(sessionId=" + sessionId + ", authenticateName="
						+ authenticationName + ", firstName=" + firstName + ", lastName=" + lastName 
						+ ", emailAddress=" + emailAddress + ", locale=" + locale + ")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		try {
			WFConverter.openConnection(nativeSession);
			
			TWFactor actorToCreate = new TWFactor();
			actorToCreate.setStr(authenticationName);
			// Names
			actorToCreate.setFirstName(firstName);
			actorToCreate.setLastName(lastName);
			//Email
			actorToCreate.setEmail(emailAddress);
			//Language
			actorToCreate.setLanguage(locale.getLanguage());
			
			// Every attribute is set before the single create call. Only the language of the
			// locale is kept, e.g. Locale.FRANCE is stored as "fr" and its country is dropped. A
			// null locale throws NullPointerException before creation, which the runtime branch
			// logs and rethrows.
			actorToCreate.wfCreateActor(new TWFname(password));
			
			return WFConverter.toWFActorSnapshot(actorToCreate);
			
		} catch (TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (BPMException be) {
			_log.error(this, be);
			throw be;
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

	@Override
	public void deleteActor(BPMSessionId sessionId, BPMId actorId)
			throws BPMException {

		// The two-argument form is a non-forced delete.
		deleteActor(sessionId, actorId, false);
	}

	@Override
	public void deleteActor(BPMSessionId sessionId, BPMId actorId,
			boolean isDeletionForced) throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling deleteActor(sessionId=" + sessionId
					+ ", actorId=" + actorId + ", isDeletionForced="
					+ isDeletionForced + ")");
		}
		
		//checks
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		
		// The actor id check above runs before the session is resolved, so a null id fails without
		// touching the session or the connection.
		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		try {
			WFConverter.openConnection(nativeSession);
			
			TWFactorRef actorToDeleteRef = WFConverter.toTWFactorRef(actorId);
			
			// The boolean is converted to the engine's built-in value type before it is passed to
			// the native delete.
			actorToDeleteRef.wfDeleteActor(WFConverter.toBuiltInValue(isDeletionForced));

		} catch (TWFexception e) {
			BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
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
	
	private WFNativeSession toNativeSession(BPMSessionId sessionId)
			throws BPMInvalidSessionException {
		// Wraps the session service so every operation resolves sessions the same way; an unknown
		// session throws BPMInvalidSessionException.
		return _sessionService.toNativeSession(sessionId);
	}

	/**
	 * Copies the native result into a list presized to the item count, reading items by index from
	 * 0 to getNbItems minus one; an empty native result gives an empty list. Its only caller is
	 * inside searchActors' try, while the connection is open.
	 */
	private static final List<BPMActorSnapshot> toBPMActorSnapshotList(
																TWFTactor tActors)
			throws BPMException, TWFexception {

		int listSize = tActors.getNbItems();

		List<BPMActorSnapshot> actorList = new ArrayList<BPMActorSnapshot>(
				listSize);

		for (int ii = 0; ii < listSize; ii++) {

			TWFactor actorItem = tActors.actorAt(ii);

			actorList.add(WFConverter.toWFActorSnapshot(actorItem));
		}

		return actorList;
	}

	public final BPMActorFilter createActorFilter() {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling createActorFilter()");
		}

		// Returns the WFActorFilter subtype that searchActors casts to, so filters for that method
		// should come from here.
		return new WFActorFilter();
	}

	public final BPMActorSort createActorSort(BPMActorSortBy sortBy,
													BPMSortMode sortMode) {
		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createActorSort()");
		}

		// No check is made here; searchActors reads the sort field and mode from this object and
		// converts them.
		return new BPMActorSortImpl(sortBy, sortMode);
	}

	public final BPMCastFilter createCastFilter() {
		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createCastFilter()");
		}

		// The returned filter is handed unchanged to the SQL cast search by searchCasts.
		return new WFCastFilter();
	}

	public final BPMCastSort createCastSort(	BPMCastSortBy sortBy,
												BPMSortMode sortMode) {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling createActorSort()");
		}

		// Builds a plain sort holder from the given field and mode.
		return new BPMCastSortImpl(sortBy, sortMode);
	}

	/**
	 * Both passwords are left out of the debug message. The id check, session resolution and
	 * reference conversion all run before the try, so a failure there is neither logged by this
	 * method nor followed by a close.
	 */
	public final void changePassword(	BPMSessionId sessionId,
										BPMId actorId,
										String oldPassword,
										String newPassword)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling changePassword(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);

		try {
			WFConverter.openConnection(nativeSession);
			// The old and new passwords are each wrapped in a TWFname; this variant passes 0 as
			// the last argument.
			actorRef.wfChangePassword(	new TWFname(oldPassword),
										new TWFname(newPassword),
										(short) 0x0);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Differs from the four-argument form only in the native call: it passes no old password and a
	 * different final argument.
	 */
	public final void changePassword(	BPMSessionId sessionId,
										BPMId actorId,
										String newPassword)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling changePassword(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);

		try {
			WFConverter.openConnection(nativeSession);
			// The old password is passed as null and the last argument is 1.
			actorRef.wfChangePassword(	null, 
										new TWFname(newPassword),
										(short) 0x1);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * The actor and role ids are checked before the session is resolved; both references are built
	 * before the connection opens.
	 */
	public final void assignRole(	BPMSessionId sessionId,
									BPMId actorId,
									BPMId roleId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling assignRole(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", roleId=" + roleId
						+ ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);

		try {
			WFConverter.openConnection(nativeSession);
			actorRef.wfAssignRoleToActor(roleRef);

		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Like assignRole, with a domain id that is also checked and converted, and a native call that
	 * scopes the assignment to that domain.
	 */
	public final void assignRole(	BPMSessionId sessionId,
									BPMId actorId,
									BPMId roleId,
									BPMId domainId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling assignRole(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", roleId=" + roleId
						+ ", domainId" + domainId + ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);
		TWFdomainRef domainRef = WFConverter.toTWFdomainRef(domainId);

		try {
			WFConverter.openConnection(nativeSession);
			actorRef.wfAssignRoleToActorOnDomain(roleRef, domainRef);

		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Removes a role from an actor through wfDeleteRoleOfActor, using the same validation and
	 * conversion order as assignRole.
	 */
	public final void unassignRole(	BPMSessionId sessionId,
									BPMId actorId,
									BPMId roleId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling unassignRole(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", roleId=" + roleId
						+ ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);

		try {
			WFConverter.openConnection(nativeSession);
			actorRef.wfDeleteRoleOfActor(roleRef);

		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Removes a role from an actor on one domain; all three ids must be non-null.
	 */
	public final void unassignRole(	BPMSessionId sessionId,
									BPMId actorId,
									BPMId roleId,
									BPMId domainId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling unassignRole(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", roleId=" + roleId
						+ ", domainId=" + domainId + ")");
		}

		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		WFNativeSession nativeSession = toNativeSession(sessionId);

		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);
		TWFdomainRef domainRef = WFConverter.toTWFdomainRef(domainId);

		try {
			WFConverter.openConnection(nativeSession);
			actorRef.wfDeleteRoleOfActorOnDomain(roleRef, domainRef);

		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * 
	 * @see eu.w4.bpm.service.BPMActorService#setManager(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public void setManager(BPMSessionId sessionId,
							BPMId actorId,
							BPMId managerId)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling setManager(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", managerId=" + managerId
						+ ")");
		}

		// The key string must match an entry of WFActorAttributeKey.ALL_KEYS and a branch in
		// setAttributes, otherwise the value is silently ignored.
		setSingleAttribute(sessionId, actorId, "managerId", managerId);

		if (_log.isDebugEnabled()) {
			_log.debug("setManager return");
		}
	}

	@Override
	public void setPresent(BPMSessionId sessionId, 
							BPMId actorId, 
							boolean isPresent)
			throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling setPresent(" + "sessionId="
						+ sessionId + ", actorId=" + actorId + ", isPresent="
						+ isPresent + ")");
		}

		// The primitive is autoboxed to a non-null Boolean, so the null check in setAttributes
		// never fires when called from here.
		setSingleAttribute(sessionId, actorId, "present", isPresent);

		if (_log.isDebugEnabled()) {
			_log.debug("setPresent return");
		}
	}

	@Override
	public void setDisable(BPMSessionId sessionId, BPMId actorId,
			boolean isDisable) throws BPMException {

		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setDisable(sessionId="
					+ sessionId + ", actorId=" + actorId + ", isDisable="
					+ isDisable + ")");
		}

		// Passed through the same single-attribute path under the key "disable".
		setSingleAttribute(sessionId, actorId, "disable", isDisable);

		if (_log.isDebugEnabled()) {
			_log.debug("setDisable return");
		}
	}

	/**
	 * 
	 * @see eu.w4.bpm.service.BPMActorService#setSubstitute(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public void setSubstitute(BPMSessionId sessionId,
								BPMId actorId,
								BPMId substituteId)
			throws BPMException {

		
		if (_log.isDebugEnabled()) {
			_log.debug(	"Calling setSubstitute(" + "sessionId=" + sessionId
						+ ", actorId=" + actorId + ", substituteId="
						+ substituteId + ")");
		}

		// The substitute id is stored under "substituteId" and converted to an actor reference in
		// setAttributes.
		setSingleAttribute(sessionId, actorId, "substituteId",
							substituteId);

		if (_log.isDebugEnabled()) {
			_log.debug("setSubstitute return");
		}
		
	}
	
	/**
	 * Set one single attribute for an actor
	 * @param sessionId
	 * @param actorId
	 * @param attributeName
	 * @param attributeValue
	 * @throws BPMException
	 */
	private void setSingleAttribute(BPMSessionId sessionId,
									BPMId actorId,
									String attributeName,
									Object attributeValue)
			throws BPMException {



		if (_log.isDebugEnabled()) {
			_log.debug("Calling setSingleAttribute(sessionId="
					+ sessionId + ", actorId=" + actorId + ", attributeName="
					+ attributeName + ", attributeValue=" + attributeValue + ")");
		}

		// A one-entry map lets single setters reuse the batch path in setAttributes, with its
		// load, apply and save steps.
		Map<String, Object> attributes = new HashMap<String, Object>(1);
		attributes.put(attributeName, attributeValue);

		setAttributes(sessionId, actorId, attributes);

		if (_log.isDebugEnabled()) {
			_log.debug("setSingleAttribute return");
		}
	}

	/**
	 * The actor id check and session resolution run first; a null map then makes the call return
	 * without opening a connection. Keys not found in WFActorAttributeKey.ALL_KEYS are ignored.
	 * For example, {"email", "unknown"} loads the actor once, sets the email, skips "unknown" and
	 * saves once.
	 */
	public void setAttributes(BPMSessionId sessionId, BPMId actorId,
			Map<String, Object> attributes) throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling setAttributes(sessionId="
					+ sessionId + ", actorId=" + actorId + ", attributes="
					+ attributes + ")");
		}
		
		//check
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		
		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		if (attributes != null) {
			
			// Built outside the try, so a conversion failure here is not logged by this method and
			// the connection is not opened.
			TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
			
			try {
				
				TWFactor actor = null;
			
				WFConverter.openConnection(nativeSession);
				
				//the loop is done on all known keys for ensuring the same order of assignation any time
				for (String key : WFActorAttributeKey.ALL_KEYS) {
					// The actor is fetched only when the first known key is found, so a map with
					// no known keys causes no load and no modify.
					if (attributes.containsKey(key)) {
					
						if (actor == null) { //now the object is instantiate
							actor = actorRef.wfGetActor();
						} 
						
						// The value is cast to the type its key expects: String for the text
						// fields, BPMId for the manager and substitute, and Boolean for the two
						// flags. A wrong type throws ClassCastException before wfModifyActor, so
						// nothing is saved.
						Object value = attributes.get(key);
						
						if (key.equals("addressLine1")) {
							
							actor.setAddressLine1((String) value);
							
						} else if (key.equals("addressLine2")) {
							
							actor.setAddressLine2((String) value);
							
						} else if (key.equals("addressLine3")) {
							
							actor.setAddressLine3((String) value);
							
						} else if (key.equals("addressLine4")) {
							
							actor.setAddressLine4((String) value);
							
						} else if (key.equals("authenticationName")) {
							
							// As in createActor, the authentication name is stored through setStr.
							actor.setStr((String) value);
							
						} else if (key.equals("building")) {
							
							actor.setBuilding((String) value);
							
						} else if (key.equals("country")) {
							
							actor.setCountry((String) value);
							
						} else if (key.equals("description")) {
							
							actor.setDescription((String) value);
							
						} else if (key.equals("email")) {
							
							actor.setEmail((String) value);
							
						} else if (key.equals("faxNumber")) {
							
							actor.setFaxNumber((String) value);
							
						} else if (key.equals("firstName")) {
							
							actor.setFirstName((String) value);
							
						} else if (key.equals("language")) {
							
							actor.setLanguage((String) value);
							
						} else if (key.equals("lastName")) {
							
							actor.setLastName((String) value);
							
						} else if (key.equals("managerId")) {
							
							// Manager and substitute ids are turned into native actor references
							// instead of being stored as raw ids.
							actor.setManagerRef(WFConverter.toTWFactorRef((BPMId) value));
							
						} else if (key.equals("phoneNumber")) {
							
							actor.setPhoneNumber((String) value);
							
						} else if (key.equals("postalCode")) {
							
							actor.setPostalCode((String) value);
							
						} else if (key.equals("room")) {
							
							actor.setRoom((String) value);

						} else if (key.equals("present")) {
							// Null is rejected for the boolean flags only; text keys accept null
							// and pass it to the setter. The exception is logged and rethrown by
							// the runtime branch, so the actor is not modified.
							if (value == null) {
								throw new NullPointerException(
										"Attribute " + key + " is explicitely set to null");
							}

							actor.setPresence(WFConverter.toPresence((Boolean) value));
						} else if (key.equals("disable")) {
							// The same null rule applies as for "present", before the Boolean
							// cast.
							if (value == null) {
								throw new NullPointerException(
										"Attribute " + key + " is explicitely set to null");
							}

							actor.setPresence(WFConverter.toDisable((Boolean) value));
						} else if (key.equals("substituteId")) {
							actor.setSubstituteRef(WFConverter.toTWFactorRef((BPMId) value));
							
						} else if (key.equals("telexNumber")) {
							actor.setTelexNumber((String) value);
						}
					}
				}
				
				if (actor != null) {
					// A single modify call saves every change collected in the loop; it is skipped
					// when no known key was present.
					actor.wfModifyActor();  
				}
				
			} catch (TWFexception e) {
				BPMException exp = WFConverter.toBPMException(e);
				_log.error(exp);
				throw exp;
			} catch (RuntimeException re) {
				_log.error(re);
				throw re;
			} catch (Error err) {
				_log.error(err);
				throw err;
			} finally {
				WFConverter.closeConnection(nativeSession);
			}
			
		}
	}

	@Override
	public List<BPMId> getStartableProcessIds(BPMSessionId sessionId) throws BPMException {
		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getCreatableProcessLogicalIds(sessionId=" + sessionId + ")");
		}
		
		// Like the other operations, this one resolves the session before the try, so an invalid
		// session throws before any connection is opened.
		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		// Created before the try and returned after the finally block; it stays empty when the
		// engine lists no processes.
		List<BPMId> startableProcesses = new ArrayList<BPMId>();
		
		try {
			
			WFConverter.openConnection(nativeSession);
			
			// The reference is built from the session id itself; the method takes no actor id.
			TWFactorRef actorRef = WFConverter.toTWFactorRef(sessionId);
			TWFTname nativeIds = actorRef.wfListProcForNewCase();
			// Each native name is converted to a BPMId in index order, so the result keeps the
			// engine's order.
			for(int i = 0; i < nativeIds.getNbItems(); i++) {
				
				TWFname nativeId = nativeIds.nameAt(i);
				BPMId startableProcess = WFConverter.toBPMId(nativeId);
				startableProcesses.add(startableProcess);
				
			}
			
			
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		
		return startableProcesses;
		
	}
	
	@Override
	public void synchronize(BPMSessionId sessionId, BPMId actorId)
			throws BPMException {

		
		if (_log.isDebugEnabled()) {
			_log.debug("Calling synchronize(sessionId=" + sessionId
					+ ", actorId=" + actorId + ")");
		}
		
		//checks
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		
		// Unlike the other operations, synchronize catches only TWFexception; runtime exceptions
		// pass through without being logged here, though the finally block still closes the
		// connection.
		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		
		try {
			WFConverter.openConnection(nativeSession);
		
			TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			
			// Each call creates a new factory. The actor reference is the last argument; the
			// all-actors overload passes null there.
			runtimeFactory.wfLdapToW4Actor(	"",
											"",
											"",
											false,
											actorRef);
			
		} catch (TWFexception exception) {
			BPMException exp = WFConverter.toBPMException(exception);
			_log.error(exp);
			throw exp;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	@Override
	public void synchronize(BPMSessionId sessionId,
			boolean existingActorsOnly) throws BPMException {

		if (_log.isDebugEnabled()) {
			_log.debug("Calling synchronize(sessionId=" + sessionId
					+ ", existingActorsOnly=" + existingActorsOnly + ")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		try {
			WFConverter.openConnection(nativeSession);
		
			TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			
			// The caller's flag is passed unchanged, and the actor reference is null, unlike the
			// single-actor form.
			runtimeFactory.wfLdapToW4Actor(	"",
											"",
											"",
											existingActorsOnly,
											null);
			
		} catch (TWFexception exception) {
			BPMException exp = WFConverter.toBPMException(exception);
			_log.error(exp);
			throw exp;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		
		
	}

	@Override
	public void synchronize(BPMSessionId sessionId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling synchronize(sessionId=" + sessionId
					+ ")");
		}
		
		// Equivalent to the two-argument form with existingActorsOnly set to false.
		synchronize(sessionId, false);

	}

}
