/*
 * Exposes role lookup, search, membership checks, creation, deletion, modification and LDAP
 * synchronization on top of the native W4 role API. Each session-bound operation asks the shared
 * WFSessionService to resolve the caller's BPMSessionId to a WFNativeSession. It then opens that
 * session's connection, makes the native call, and closes the connection in a finally block, so it
 * is released on success and on failure. Native TWFexception errors are turned into BPMException
 * by WFConverter and logged before being rethrown. Native role objects become WFRoleSnapshot
 * values through toWFRoleSnapshot, which searchRoles, getRole and both createRole overloads share.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.implementation.BPMRoleSortImpl;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMRoleService;
import eu.w4.bpm.service.BPMRoleSnapshot;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTrole;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.search.TWFTroleSelection;
import fr.w4.search.TWFroleSortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BPM Role service for <b>W4Suite</b> BPM.<br/>
 * <br/>
 * Instances of this class are still on charge of the service's 
 * lifecycles. It is built regarding instructions given into
 * the interface Javadoc.
 */
public class WFRoleService implements BPMRoleService {

	/**
	 * Log for this class.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Not yet implemented method error message.
	 */
	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";
	
	/**
	 * Service Session Service.
	 */
	private final WFSessionService _sessionService;
	
	/**
	 * constructs service.
	 * @param sessionService for this service
	 */
	private WFRoleService(WFSessionService sessionService) {
		// The check runs before the field is set, so every instance holds a session service that
		// has passed checkService.
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
	}

	/**
	 * This method instantiates a {@link WFRoleService} instance
	 * with given service {@link WFSessionService}.
	 * 
	 * @param sessionService service sessionService
	 * @return the {@link WFRoleService} instance
	 */
	public static WFRoleService getService(WFSessionService sessionService) {
		// A new instance is built on every call; nothing is cached or shared between callers.
		return new WFRoleService(sessionService);
	}
	
	/** {@inheritDoc} */
	public final BPMRoleSnapshot getRole(BPMSessionId sessionId, BPMId roleId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getRole(sessionId=" + sessionId + ", roleId=" + roleId + ")");
		}
		// The session is resolved outside the try, so a BPMInvalidSessionException from an unknown
		// session reaches the caller without going through the logging handlers or the finally
		// block.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// The connection must be open before the conversion, because toWFRoleSnapshot may
			// fetch the full role from the server with wfGetRole when the reference is not already
			// a TWFrole.
			WFConverter.openConnection(nativeSession);
			return toWFRoleSnapshot(WFConverter
					.toTWFroleRef(roleId));
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			// Runs after the return value is built or after any handler rethrows, so each path
			// releases the connection.
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public final List<BPMRoleSnapshot> searchRoles(BPMSessionId sessionId,
			BPMRoleFilter filter, List<BPMRoleSort> sortList) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchRoles(sessionId=" + sessionId + ", filter="
					+ filter + ", sortList=" + sortList + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// maxSize is a short because wfSearchRole takes a short; a null filter searches with
			// NO_ROLE_SELECTION and a max size of 0.
			final short maxSize;
			final TWFTroleSelection roleSelections;
			if (filter == null) {
				maxSize = 0;
				roleSelections = TWFTroleSelection.NO_ROLE_SELECTION;
			} else {
				// The cast only succeeds for filters built by createRoleFilter or other
				// WFRoleFilter instances; any other BPMRoleFilter implementation fails with
				// ClassCastException, which the RuntimeException handler logs and rethrows.
				final WFRoleFilter wfFilter = (WFRoleFilter)filter;
				roleSelections = WFConverter.toTWFTroleSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
			}
	
			final TWFroleSortBy sortBy;
			final TWFsortMode sortMode;
			// At most one sort element is supported: two or more raise
			// BPMNotYetImplementedException before openConnection is called.
			final int sortNb = CollectionHelper.size(sortList);
			if (sortNb > 1) {
				throw new BPMNotYetImplementedException("Multi sort elements "
						+ NOT_YET_SUPPORTED_MSG);
			}
			// An empty sort list maps to WF_NOSORT for both field and mode; a single element, for
			// example sort by name descending, has its field and its mode converted separately by
			// WFConverter.
			if (sortNb == 0) {
				sortBy = TWFroleSortBy.WF_NOSORT;
				sortMode = TWFsortMode.WF_NOSORT;
			} else {
				final BPMRoleSort roleSort = sortList.get(0);
				sortBy = WFConverter.toTWFsortBy(roleSort.getSortBy());
				sortMode = WFConverter.toTWFsortMode(roleSort.getMode());
			}
			
			// Opening is delayed until every argument has been converted, so a bad filter or sort
			// never opens a connection.
			WFConverter.openConnection(nativeSession);
			TWFTrole tRoles = TWFTrole.wfSearchRole(
					roleSelections, sortBy, sortMode, maxSize);
			
			// Conversion happens before finally closes the connection, because resolving each
			// returned reference may need another server call.
			return toBPMRoleSnapshotList(tRoles);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * converts a {@link TWFTrole} instance to a List of {@link BPMRoleSnapshot} instances.
	 * @param tRoles TWFTrole instance
	 * @return the List of {@link BPMRoleSnapshot} instances
	 * @throws BPMException thrown if WFConverter was unable to create a {@link BPMRoleSnapshot}
	 * instance properly.
	 * @throws TWFexception thrown if {@link TWFTrole} fails getting nb items.
	 */
	private static final List<BPMRoleSnapshot> toBPMRoleSnapshotList(final TWFTrole tRoles)
		throws BPMException, TWFexception {
		// getNbItems is both the list capacity and the loop bound; with 3 items, indices 0 to 2
		// are read, keeping the order returned by wfSearchRole.
		final int listSize =  tRoles.getNbItems();
		final List<BPMRoleSnapshot> roleList = new ArrayList<BPMRoleSnapshot>(listSize);
		for(int ii = 0;ii<listSize;ii++){
			roleList.add(toWFRoleSnapshot(tRoles.roleAt(ii)));
		}
		return roleList;
	}

	/**
	 * converts a {@link TWFroleRef} instance to a {@link WFRoleSnapshot} instance.
	 * @param roleRef TWFroleRef instance
	 * @return the {@link WFRoleSnapshot} instance
	 * @throws BPMException thrown if WFConverter was unable to create a 
	 * {@link WFRoleSnapshot} instance properly.
	 */
	private static WFRoleSnapshot toWFRoleSnapshot(final TWFroleRef roleRef) throws BPMException {
		// A null reference raises NullPointerException, not BPMException.
		if (roleRef == null) {
			throw new NullPointerException("roleRef is null");
		}
		try {
			final TWFrole role;
			// A TWFrole already carries its data and is used as is; a bare reference is resolved
			// with wfGetRole, a native call that needs an open connection.
			if(roleRef instanceof TWFrole){
				role = (TWFrole) roleRef;
			}else{
				role = roleRef.wfGetRole();
			}
			// The label comes from getStr, and the upper role reference is converted to a BPMId
			// just like the role itself.
			return new WFRoleSnapshot(
					WFConverter.toBPMId(role), 
					role.getStr(), 
					WFConverter.toBPMId(role.getUpperRoleRef()),
					role.getDescription());
		} catch (final TWFexception exception) {
			// Native failures are converted here, so callers of this helper only see BPMException
			// from the role resolution.
			throw WFConverter.toBPMException(exception);
		}
	}
	
	/**
	 * checks on {@link BPMSessionId} instance convertibility and converts it to 
	 * {@link WFNativeSession}.
	 * 
	 * @param sessionId to check and convert
	 * @return converted native session
	 * @throws BPMInvalidSessionException if sessionId cannot be converted to 
	 * {@link WFNativeSession}
	 */
	private WFNativeSession toNativeSession(BPMSessionId sessionId)
			throws BPMInvalidSessionException {
		// Delegates so that the session check and conversion rules live only in the shared session
		// service.
		return _sessionService.toNativeSession(sessionId);
	}

	/** {@inheritDoc} */
	public final BPMRoleFilter createRoleFilter() {
		if(_log.isDebugEnabled()){
			_log.debug("Calling createRoleFilter()");
		}
		// The returned type is the one searchRoles casts its filter to.
		return new WFRoleFilter();
	}

	/** {@inheritDoc} */
	public final BPMRoleSort createRoleSort(BPMRoleSortBy sortBy, BPMSortMode sortMode) {
		if(_log.isDebugEnabled()){
			_log.debug("Calling createRoleSort()");
		}
		// No session or connection is needed to build a sort description.
		return new BPMRoleSortImpl(sortBy, sortMode);
	}

	/** {@inheritDoc} */
	public final boolean isAssignedTo(BPMSessionId sessionId, 
			BPMId actorId, BPMId roleId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling isAssignedTo(" +
					"sessionId="+sessionId+", actorId="+actorId+", roleId="+roleId+")");
		}

		// The session and both ids are validated and converted before the try, so their failures
		// skip the connection handling and the error logging.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		final TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		final TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);
		try {
			WFConverter.openConnection(nativeSession);
			// The call's outcome is signalled only by whether it throws; reaching the next line
			// means the check passed.
			actorRef.wfCheckRoleOfActor(roleRef);
			return true;
		} catch (final TWFexception e) {
			// Any native error code other than 4007 is converted to BPMException, logged and
			// thrown.
			if(e.getErrorCode() == 4007){
				//If you are not assigned, no exception is to be considered.
				//no exception is thrown and false is returned.
				return false;
			}else{
				final BPMException exp = WFConverter.toBPMException(e);
				_log.error(exp);
				throw exp;
			}
		} catch (final RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (final Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public boolean isAssignedTo(BPMSessionId sessionId, BPMId roleId,
			BPMId domainId, BPMId actorId, boolean strict) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling isAssignedTo(" 
					+ "sessionId=" + sessionId 
					+ ", roleId=" + roleId 
					+ ", domainId=" + domainId
					+ ", actorId=" + actorId 
					+ ")");
		}
		
		// As in the other overload, the session and all three ids, now including the domain, are
		// checked and converted before any connection is opened.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);
		final TWFactorRef actorRef = WFConverter.toTWFactorRef(actorId);
		final TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);
		final TWFdomainRef domainRef = WFConverter.toTWFdomainRef(domainId);
		try {
			WFConverter.openConnection(nativeSession);
			// strict is passed through unchanged, and the native boolean is returned directly;
			// unlike the two-argument overload, no error code is mapped to false.
			return actorRef.wfHasRole(roleRef, domainRef, strict);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (final Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
		
	public BPMRoleSnapshot createRole(BPMSessionId sessionId, String roleName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createRole(" + "sessionId=" + sessionId
					+ ", roleName=" + roleName + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFrole roleToCreate =  new TWFrole();
			roleToCreate.setStr(roleName);
			roleToCreate.wfCreateRole();
			// The snapshot is built from the same TWFrole object that wfCreateRole used, so
			// toWFRoleSnapshot reads it directly without a second fetch.
			return toWFRoleSnapshot(roleToCreate);
		} catch (final TWFexception e) {
			final BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (final BPMException be) {
			// A BPMException here comes from toWFRoleSnapshot, which has already converted the
			// native error; it is only logged and rethrown.
			_log.error(this, be);
			throw be;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void deleteRole(BPMSessionId sessionId, BPMId roleId)
			throws BPMException {
		// Delegates with forced deletion turned off.
		deleteRole(sessionId, roleId, false);
	}

	public void deleteRole(BPMSessionId sessionId, BPMId roleId, boolean isDeletionForced) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling deleteRole(" + "sessionId=" + sessionId
					+ ", roleId=" + roleId + ", isDeletionForced="
					+ isDeletionForced + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// The boolean is converted by WFConverter.toBuiltInValue into the native value that
			// wfDeleteRole expects.
			WFConverter.toTWFroleRef(roleId).wfDeleteRole(
					WFConverter.toBuiltInValue(isDeletionForced));
		} catch (final TWFexception e) {
			final BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}

	}
	public BPMRoleSnapshot createRole(BPMSessionId sessionId, String roleName,
			BPMId upperRoleId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createRole(" + "sessionId=" + sessionId
					+ ", roleName=" + roleName + ", upperRoleId="
					+ upperRoleId + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFrole roleToCreate =  new TWFrole();
			roleToCreate.setStr(roleName);
			// The parent is set before wfCreateRole so the role is created already attached to it.
			// The conversion runs inside the try, so a failure still closes the connection.
			roleToCreate.setUpperRoleRef(WFConverter.toTWFroleRef(upperRoleId));
			roleToCreate.wfCreateRole();
			return toWFRoleSnapshot(roleToCreate);
		} catch (final TWFexception e) {
			final BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (final BPMException be) {
			_log.error(this, be);
			throw be;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
	
	public void setDescription(BPMSessionId sessionId, BPMId roleId,
			String description) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setDescription(" + "sessionId=" + sessionId
					+ ", roleId=" + roleId + ", description=" + description
					+ ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// Read, modify and write: the full role is fetched, one field is changed, and
			// wfModifyRole sends it back with the other fields as fetched.
			TWFrole role = WFConverter.toTWFroleRef(roleId).wfGetRole();
			role.setDescription(description);
			role.wfModifyRole();
		} catch (final TWFexception e) {
			final BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void setUpperRoleId(BPMSessionId sessionId, BPMId roleId,
			BPMId upperRoleId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setUpperRoleId(" + "sessionId=" + sessionId
					+ ", roleId=" + roleId + ", upperRoleId=" + upperRoleId
					+ ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// Same read, modify and write pattern as setDescription, changing only the upper role
			// reference.
			TWFrole role = WFConverter.toTWFroleRef(roleId).wfGetRole();
			role.setUpperRoleRef(WFConverter.toTWFroleRef(upperRoleId));
			role.wfModifyRole();
		} catch (final TWFexception e) {
			final BPMException bpme = WFConverter.toBPMException(e);
			_log.error(this, bpme);
			throw bpme;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}

	}

	public void synchronize(BPMSessionId sessionId, BPMId roleId)
			throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling synchronize("+"sessionId="+sessionId+", roleId="+roleId+")");
		}
		// The role id is checked before the session is resolved, so a null id fails first here.
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		final TWFroleRef roleRef = WFConverter.toTWFroleRef(roleId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			// Same native call as the session-wide overload, but with existingRolesOnly fixed to
			// false and this role's reference given in place of null.
			runtimeFactory.wfLdapToW4Role(
					"", 
					"", 
					"",
					false, 
					roleRef);
		} catch (final TWFexception exception) {
			// Only native errors are converted and logged in this method; other exceptions pass
			// through unlogged, with the connection still closed by finally.
			final BPMException exp = WFConverter.toBPMException(exception);
			_log.error(exp);
			throw exp;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void synchronize(BPMSessionId sessionId, boolean existingRolesOnly)
			throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling synchronize("+"sessionId="+sessionId
					+", existingRolesOnly="+existingRolesOnly+")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			// A null role reference is passed here, with the caller's existingRolesOnly flag
			// forwarded unchanged.
			runtimeFactory.wfLdapToW4Role(
					"", 
					"", 
					"",
					existingRolesOnly, 
					null);
		} catch (final TWFexception exception) {
			final BPMException exp = WFConverter.toBPMException(exception);
			_log.error(exp);
			throw exp;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void synchronize(BPMSessionId sessionId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling synchronize("+"sessionId="+sessionId+")");
		}
		// Delegates with existingRolesOnly set to false, so at debug level both this message and
		// the overload's message are logged.
		synchronize(sessionId, false);
	}
}
