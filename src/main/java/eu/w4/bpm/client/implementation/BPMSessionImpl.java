/*
 * Client-side session handle that ties one server session id to a BPMService facade. Each method
 * picks a sub-service (session, server, actor, role, domain, event, process, task, workcase,
 * activity or document), passes _sessionId as its first argument, and wraps any returned snapshots
 * in client objects built with this session and the same service. Two values are cached lazily:
 * the current actor on the first getActor call, and the document-management session on the first
 * getDMSession call. close shuts the cached document session before closing the server session.
 * Transaction calls (commit, rollback, auto-commit) hold no local state and go to the server by
 * session id.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMActivity;
import eu.w4.bpm.client.BPMActor;
import eu.w4.bpm.client.BPMDomain;
import eu.w4.bpm.client.BPMEvent;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMRole;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMStep;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.service.BPMActivitySnapshot;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMEventSnapshot;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMRoleSnapshot;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.bpm.service.BPMStepSnapshot;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.common.dataset.DataTable;
import eu.w4.data.DMException;
import eu.w4.data.client.DMSession;
import eu.w4.data.client.implementation.DMSessionImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BPMSessionImpl implements BPMSession
{
	/**
	 * Sent with every service call to identify the session, and also the source of the map
	 * returned by getParameters.
	 */
	private final BPMSessionId _sessionId;
	private final BPMService _service;
	/**
	 * Not final because getActor fills it on first use when the constructor was given null.
	 */
	private BPMActor _actor;

	/**
	 * Transient, so Java serialization skips it. It stays null until getDMSession builds it, and
	 * close(boolean) closes it when present.
	 */
	private transient DMSession _relatedDMSession = null;

	/**
	 * Create a BPMSessionImpl only with data
	 * 
	 * @param sessionId
	 * @param service
	 */
	BPMSessionImpl(BPMSessionId sessionId, BPMService service)
	{
		// Passes a null actor, so the first getActor call loads the actor from the session
		// service.
		this(sessionId, service, null);
	}

	/**
	 * Create a BPMSessionImpl with current actor
	 * 
	 * @param sessionId
	 * @param service
	 * @param actor
	 */
	BPMSessionImpl(BPMSessionId sessionId, BPMService service, BPMActor actor)
	{
		_sessionId = sessionId;
		_service = service;
		_actor = actor;
	}

	public final void check() throws BPMException
	{
		// Validation is left entirely to the session service; nothing is cached or changed here.
		_service.getSessionService().checkSession(_sessionId);
	}

	public final void close() throws BPMException
	{
		// Closes with isActorLoggedOut set to false.
		close(false);
	}

	public final void close(boolean isActorLoggedOut) throws BPMException
	{

		// A DMException from the document session is caught here, so it does not stop the server
		// session from being closed below.
		try
		{
			// Null when getDMSession was never called, in which case there is no document session
			// to close.
			if (_relatedDMSession != null)
				_relatedDMSession.close();
		}
		catch (DMException e1)
		{
			// TODO Put some logs here
		}

		// The field _relatedDMSession is not reset, so getDMSession after close returns the same
		// object it built earlier.
		_service.getSessionService().closeSession(_sessionId, isActorLoggedOut);
	}

	public final BPMService getService()
	{
		return _service;
	}

	public final Map<BPMSessionKey, String> getParameters()
	{
		return _sessionId.getParameters();
	}

	public final BPMSessionId getId()
	{
		return _sessionId;
	}

	public final String getServerVersion() throws BPMException
	{
		return _service.getServerService().getServerVersion(_sessionId);
	}

	public final BPMConfigurationParameters getServerConfigurationParameters() throws BPMException
	{
		return _service.getServerService().getServerConfigurationParameters(_sessionId);
	}

	public final BPMActor getActor() throws BPMException
	{
		// Only the first call reaches the server; later calls return the cached BPMActorImpl.
		if (_actor == null)
		{
			BPMActorSnapshot actorSnapshot = _service.getSessionService().getSessionActor(_sessionId);
			_actor = new BPMActorImpl(this, _service, actorSnapshot);
		}

		return _actor;
	}

	/**
	 * Builds a new BPMActorImpl with its constructor. The created actor is returned to the caller
	 * and is not stored as this session's actor.
	 */
	public final BPMActor createActor(String authenticationName, String password) throws BPMException
	{
		BPMActorSnapshot actorSnapshot = _service.getActorService()
				.createActor(_sessionId, authenticationName, password);

		BPMActor newActor = new BPMActorImpl(this, _service, actorSnapshot);

		return newActor;
	}

	public final BPMActor createActor(String authenticationName, String password, String firstName,
			String lastName, String emailAddress, Locale locale) throws BPMException
	{
		// Same as the two-argument overload, but also sends the profile fields and locale to the
		// actor service.
		BPMActorSnapshot actorSnapshot = _service.getActorService().createActor(_sessionId, authenticationName,
				password, firstName, lastName, emailAddress, locale);

		BPMActor newActor = new BPMActorImpl(this, _service, actorSnapshot);

		return newActor;
	}

	public final BPMId createCustomEvent(String name, String topic) throws BPMException
	{
		// Returns only the new event's id; getEvent loads it as a BPMEvent.
		return _service.getEventService().createCustomEvent(_sessionId, name, topic);
	}

	public final BPMRole createRole(String roleName) throws BPMException
	{
		BPMRoleSnapshot roleSnapshot = _service.getRoleService().createRole(_sessionId, roleName);

		BPMRole newRole = new BPMRoleImpl(this, _service, roleSnapshot);

		return newRole;
	}

	public final BPMRole createRole(String roleName, BPMId upperRoleId) throws BPMException
	{
		// upperRoleId is passed to the role service alongside the name; the one-argument overload
		// sends no such id.
		BPMRoleSnapshot roleSnapshot = _service.getRoleService().createRole(_sessionId, roleName,
				upperRoleId);

		BPMRole newRole = new BPMRoleImpl(this, _service, roleSnapshot);

		return newRole;
	}

	public final BPMDomain createDomain(String domainName) throws BPMException
	{
		BPMDomainSnapshot domainSnapshot = _service.getDomainService().createDomain(_sessionId,
				domainName);

		BPMDomain newDomain = new BPMDomainImpl(this, _service, domainSnapshot);

		return newDomain;
	}

	public final BPMDomain createDomain(String domainName, BPMId upperDomainId) throws BPMException
	{
		// upperDomainId is sent along with the name, mirroring the role overload.
		BPMDomainSnapshot domainSnapshot = _service.getDomainService().createDomain(_sessionId,
				domainName, upperDomainId);

		BPMDomain newDomain = new BPMDomainImpl(this, _service, domainSnapshot);

		return newDomain;
	}

	public List<BPMId> getStartableProcessIds() throws BPMException
	{
		// The id list from the actor service is returned as it is, without loading any process.
		return _service.getActorService().getStartableProcessIds(_sessionId);

	}

	public final List<BPMProcess> searchProcesses(BPMProcessFilter filter, List<BPMProcessSort> sortList)
			throws BPMException
	{
		// Makes one service call, then wraps each snapshot in the service's order. The result list
		// is sized to the snapshot count, so an empty search yields an empty list.
		List<BPMProcessSnapshot> processSnapshotList = _service.getProcessService().searchProcesses(
				_sessionId, filter, sortList);

		List<BPMProcess> processList = new ArrayList<BPMProcess>(processSnapshotList.size());
		for (BPMProcessSnapshot processSnapshot : processSnapshotList)
		{
			processList.add(new BPMProcessImpl(this, _service, processSnapshot));
		}

		return processList;
	}

	public final List<BPMStep> searchSteps(BPMStepFilter filter, List<BPMStepSort> sortList)
			throws BPMException
	{
		// Steps are fetched through the process service, not a separate step service, then wrapped
		// one by one in the same order.
		List<BPMStepSnapshot> stepSnapshotList = _service.getProcessService().searchSteps(_sessionId,
				filter, sortList);

		List<BPMStep> stepList = new ArrayList<BPMStep>(stepSnapshotList.size());
		for (BPMStepSnapshot stepSnapshot : stepSnapshotList)
		{
			stepList.add(new BPMStepImpl(this, _service, stepSnapshot));
		}

		return stepList;
	}

	public final List<BPMWorkcase> searchWorkcases(BPMWorkcaseFilter workcaseFilter,
			List<BPMWorkcaseSort> sortList) throws BPMException
	{
		// Each workcase snapshot is wrapped with the constructor, in the order the service returns
		// them.
		List<BPMWorkcaseSnapshot> workcaseSnapshotList = _service.getWorkcaseService()
				.searchWorkcases(_sessionId, workcaseFilter, sortList);

		List<BPMWorkcase> workcaseList = new ArrayList<BPMWorkcase>(workcaseSnapshotList.size());
		for (BPMWorkcaseSnapshot workcaseSnapshot : workcaseSnapshotList)
		{
			workcaseList.add(new BPMWorkcaseImpl(this, _service, workcaseSnapshot));
		}

		return workcaseList;
	}

	/**
	 * These private helpers delegate to the static toBPM*Impl factories with this session and
	 * service. The role, domain, actor and event searches and the single-object getters use them;
	 * the process, step and workcase searches call constructors instead.
	 */
	private final BPMActorImpl toBPMActorImpl(BPMActorSnapshot actorSnapshot)
	{
		return BPMActorImpl.toBPMActorImpl(this, _service, actorSnapshot);
	}

	private final BPMEventImpl toBPMEventImpl(BPMEventSnapshot eventSnapshot)
	{
		return BPMEventImpl.toBPMEventImpl(this, _service, eventSnapshot);
	}

	private final BPMActivityImpl toBPMActivityImpl(BPMActivitySnapshot activitySnapshot)
	{
		return BPMActivityImpl.toBPMActivityImpl(this, _service, activitySnapshot);
	}

	private final BPMProcessImpl toBPMProcessImpl(BPMProcessSnapshot processSnapshot)
	{
		return BPMProcessImpl.toBPMProcessImpl(this, _service, processSnapshot);
	}

	private final BPMRoleImpl toBPMRoleImpl(BPMRoleSnapshot roleSnapshot)
	{
		return BPMRoleImpl.toBPMRoleImpl(this, _service, roleSnapshot);
	}

	private final BPMDomainImpl toBPMDomainImpl(BPMDomainSnapshot domainSnapshot)
	{
		return BPMDomainImpl.toBPMDomainImpl(this, _service, domainSnapshot);
	}

	private final BPMTaskImpl toBPMTaskImpl(BPMTaskSnapshot taskSnapshot)
	{
		return BPMTaskImpl.toBPMTaskImpl(this, _service, taskSnapshot);
	}

	public final List<BPMTask> searchTasks(BPMTaskFilter taskFilter, List<BPMTaskSort> sortList)
			throws BPMException
	{
		List<BPMTaskSnapshot> taskSnapshotList = _service.getTaskService().searchTasks(_sessionId,
				taskFilter, sortList);

		// List conversion is delegated to BPMTaskImpl.toBPMTaskList rather than a loop here.
		return BPMTaskImpl.toBPMTaskList(this, _service, taskSnapshotList);
	}

	public final DataTable countTasks(BPMTaskFilter taskFilter, List<BPMTaskGroupField> groupList)
			throws BPMException
	{
		// Returns the service's DataTable directly, grouped by the fields in groupList; no client
		// objects are built.
		return _service.getTaskService().countTasks(_sessionId, taskFilter, groupList);
	}

	public final List<BPMRole> searchRoles(BPMRoleFilter roleFilter, List<BPMRoleSort> sortList)
			throws BPMException
	{
		List<BPMRoleSnapshot> roleSnapshotList = _service.getRoleService().searchRoles(_sessionId,
				roleFilter, sortList);

		List<BPMRole> roleList = new ArrayList<BPMRole>(roleSnapshotList.size());
		for (BPMRoleSnapshot roleSnapshot : roleSnapshotList)
		{
			// Each role snapshot goes through the toBPMRoleImpl factory, keeping the service's
			// order.
			roleList.add(toBPMRoleImpl(roleSnapshot));
		}

		return roleList;
	}

	public final List<BPMDomain> searchDomains(BPMDomainFilter domainFilter,
			List<BPMDomainSort> sortList) throws BPMException
	{
		List<BPMDomainSnapshot> domainSnapshotList = _service.getDomainService().searchDomains(
				_sessionId, domainFilter, sortList);

		List<BPMDomain> domainList = new ArrayList<BPMDomain>(domainSnapshotList.size());
		for (BPMDomainSnapshot domainSnapshot : domainSnapshotList)
		{
			// Each domain snapshot goes through the toBPMDomainImpl factory, keeping the service's
			// order.
			domainList.add(toBPMDomainImpl(domainSnapshot));
		}

		return domainList;
	}

	public final List<BPMActor> searchActors(BPMActorFilter actorFilter, List<BPMActorSort> sortList)
			throws BPMException
	{
		List<BPMActorSnapshot> actorSnapshotList = _service.getActorService().searchActors(_sessionId,
				actorFilter, sortList);

		List<BPMActor> actorList = new ArrayList<BPMActor>(actorSnapshotList.size());
		for (BPMActorSnapshot actorSnapshot : actorSnapshotList)
		{
			// Each actor snapshot goes through the toBPMActorImpl factory, keeping the service's
			// order.
			actorList.add(toBPMActorImpl(actorSnapshot));
		}

		return actorList;
	}

	public final List<BPMEvent> searchEvents(BPMEventFilter eventFilter, List<BPMEventSort> sortList)
			throws BPMException
	{
		List<BPMEventSnapshot> eventSnapshotList = _service.getEventService().searchEvents(_sessionId,
				eventFilter, sortList);

		List<BPMEvent> eventList = new ArrayList<BPMEvent>(eventSnapshotList.size());
		for (BPMEventSnapshot eventSnapshot : eventSnapshotList)
		{
			// Each event snapshot goes through the toBPMEventImpl factory, keeping the service's
			// order.
			eventList.add(toBPMEventImpl(eventSnapshot));
		}

		return eventList;
	}

	public final BPMEvent getEvent(BPMId eventId) throws BPMException
	{
		BPMEventSnapshot eventSnapshot = _service.getEventService().getEvent(_sessionId, eventId);

		return toBPMEventImpl(eventSnapshot);
	}

	public final BPMTask getTask(BPMId taskId) throws BPMException
	{
		// Passes BPMTaskFilter.NO_FILTER as the attachment argument of the two-argument overload.
		return getTask(taskId, BPMTaskFilter.NO_FILTER);
	}

	public final BPMTask getTask(BPMId taskId, BPMTaskAttachment taskAttachment) throws BPMException
	{
		// taskAttachment is sent to the task service with the id, and the snapshot it returns is
		// wrapped by toBPMTaskImpl.
		BPMTaskSnapshot taskSnapshot = _service.getTaskService().getTask(_sessionId, taskId,
				taskAttachment);

		return toBPMTaskImpl(taskSnapshot);
	}

	public final BPMRole getRole(BPMId roleId) throws BPMException
	{
		BPMRoleSnapshot roleSnapshot = _service.getRoleService().getRole(_sessionId, roleId);

		return toBPMRoleImpl(roleSnapshot);
	}

	public final BPMDomain getDomain(BPMId domainId) throws BPMException
	{
		BPMDomainSnapshot domainSnapshot = _service.getDomainService().getDomain(_sessionId, domainId);

		return toBPMDomainImpl(domainSnapshot);
	}

	public final BPMActivity getActivity(BPMId activityId) throws BPMException
	{
		BPMActivitySnapshot activitySnapshot = _service.getActivityService().getActivity(_sessionId,
				activityId);

		return toBPMActivityImpl(activitySnapshot);
	}

	public final BPMProcess getProcess(BPMId processId) throws BPMException
	{
		BPMProcessSnapshot processSnapshot = _service.getProcessService().getProcess(_sessionId,
				processId);

		return toBPMProcessImpl(processSnapshot);
	}

	public final BPMWorkcase getWorkcase(BPMId workcaseId) throws BPMException
	{
		// Passes BPMWorkcaseFilter.NO_FILTER as the attachment argument, like getTask.
		return getWorkcase(workcaseId, BPMWorkcaseFilter.NO_FILTER);
	}

	public final BPMWorkcase getWorkcase(BPMId workcaseId, BPMWorkcaseAttachment workcaseAttachment)
			throws BPMException
	{
		BPMWorkcaseSnapshot workcaseSnapshot = _service.getWorkcaseService().getWorkcase(_sessionId,
				workcaseId, workcaseAttachment);

		// Wraps with the constructor directly, unlike the other getters, which use the toBPM*Impl
		// factories.
		return new BPMWorkcaseImpl(this, _service, workcaseSnapshot);
	}

	/**
	 * Builds a client session without a preset actor; the actor is fetched lazily.
	 * 
	 * @param sessionId
	 * @param service
	 * @return a client BPMSession
	 */
	public static final BPMSession buildSession(BPMSessionId sessionId, BPMService service)
	{
		// Uses the two-argument constructor, so the actor is fetched on the first getActor call.
		return new BPMSessionImpl(sessionId, service);
	}

	public final DMSession getDMSession() throws BPMException
	{
		if (_relatedDMSession == null)
		{
			// Built once from the same session id and the service's document service; every later
			// call returns this instance.
			_relatedDMSession = DMSessionImpl.buildSession(_sessionId, _service.getDocumentService());
		}

		return _relatedDMSession;
	}

	public final void commit() throws BPMException
	{
		// Commit and rollback act on the server by session id; this object keeps no transaction
		// state.
		_service.getSessionService().commit(_sessionId);
	}

	public final void rollback() throws BPMException
	{
		_service.getSessionService().rollback(_sessionId);
	}

	public final boolean isAutoCommit() throws BPMException
	{
		// Read from the server on each call rather than cached.
		return _service.getSessionService().isAutoCommit(_sessionId);
	}

	public final void setAutoCommit(boolean autoCommitStatus) throws BPMException
	{
		_service.getSessionService().setAutoCommit(_sessionId, autoCommitStatus);
	}

	@Override
	public final void synchronizeActors() throws BPMException
	{
		// This overload sends no flag, so the choice of which actors to synchronize is left to the
		// actor service.
		_service.getActorService().synchronize(_sessionId);
	}

	@Override
	public final void synchronizeActors(boolean existingActorsOnly)
			throws BPMException
	{
		// existingActorsOnly is passed to the actor service unchanged.
		_service.getActorService().synchronize(_sessionId, existingActorsOnly);
	}
	
	@Override
	public final void synchronizeRoles() throws BPMException
	{
		// Same as synchronizeActors, but through the role service.
		_service.getRoleService().synchronize(_sessionId);
	}

	@Override
	public final void synchronizeRoles(boolean existingRolesOnly)
			throws BPMException
	{
		// existingRolesOnly is passed to the role service unchanged.
		_service.getRoleService().synchronize(_sessionId, existingRolesOnly);
	}
}
