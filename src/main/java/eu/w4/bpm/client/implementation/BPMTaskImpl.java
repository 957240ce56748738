/*
 * Wraps one task snapshot received from the service layer and exposes it as a BPMTask. Static
 * properties are read directly from that snapshot, so they show the task as it was when the
 * snapshot was built and are not refreshed by the actions this class sends. Every action and every
 * variable read is forwarded to the task service, always with the session id and the task id. The
 * workcase, actor and metrics are resolved lazily: the data attached to the snapshot is tried
 * first, a dedicated service call is made when the snapshot was loaded without it, and the result
 * is kept in a field. The static factories turn snapshots, or lists of them, returned by the
 * services into instances bound to a session and service.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.client.BPMActor;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMTaskMetrics;
import eu.w4.bpm.service.BPMTaskService;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implémentation de la tâche permettant d'accéder à ses propriétés et à ses méthodes.
 * Voir {@link BPMTaskSnapshot} pour retrouver la totalité des propriétés statiques de la tâche.
 *
 */
public class BPMTaskImpl extends BPMObjectImpl implements BPMTask {

	/**
	 * Only source of the static properties; it is never replaced, so after lock, submit,
	 * setPriority and so on, the getters still return the values from before the call.
	 */
	private final BPMTaskSnapshot _taskSnapshot;
	/**
	 * Filled on the first getWorkcase call and then reused; null only means "not loaded yet".
	 * Nothing resets it.
	 */
	private BPMWorkcase _workcase;
	/**
	 * Loaded lazily by getEndDate and kept for the life of this instance.
	 */
	private BPMTaskMetrics _taskMetrics;
	/**
	 * Stays null for an unassigned task, because getActor returns before loading when the actor id
	 * is null.
	 */
	private BPMActor _actor;
	
	/**
	 * Constructeur
	 * @param session la session
	 * @param service l'implémentation de BPMService
	 * @param taskSnapshot l'objet serialisable
	 */
	private BPMTaskImpl(final BPMSession session, final BPMService service, final BPMTaskSnapshot taskSnapshot) {
		super(session, service);
		_taskSnapshot = taskSnapshot;
	}

	/**
	 * Renvoie une implémentation de la tâche pour l'objet serialisable passé en paramètre
	 * @param session la session
	 * @param service l'implémentation de BPMService
	 * @param taskSnapshot la tâche serialisable
	 * @return une implémentation de la tâche
	 */
	final static BPMTaskImpl toBPMTaskImpl(final BPMSession session, final BPMService service, final BPMTaskSnapshot taskSnapshot) {
		// A null snapshot yields null instead of an instance, which lets submitGetNext return null
		// when the service gives back no next task.
		final BPMTaskImpl taskImpl;
		if (taskSnapshot == null) {
			taskImpl = null;
		} else {
			taskImpl = new BPMTaskImpl(session, service, taskSnapshot);
		}
		return taskImpl;
	}

	/**
	 * Renvoie une liste d'implémentation de la tâche pour la liste des tâches serialisables passé en paramètre
	 * @param session la session
	 * @param service l'implémentation de BPMService
	 * @param taskSnapshotList la liste des tâches serialisables
	 * @return la liste des implémentations de la tâche
	 */
	final static List<BPMTask> toBPMTaskList(final BPMSession session, final BPMService service, final List<BPMTaskSnapshot> taskSnapshotList) {
		// The result keeps the size and order of the input, and a null snapshot in the list
		// becomes a null entry. A null list fails here with NullPointerException.
		final List<BPMTask> taskList = new ArrayList<BPMTask>(taskSnapshotList.size());
		for (final BPMTaskSnapshot taskSnapshot: taskSnapshotList) {
			taskList.add(toBPMTaskImpl(session, service, taskSnapshot));
		}
		return taskList;
	}

	/**
	 * Renvoie le service de gestion des tâches
	 * @return le service de gestion des tâches
	 * @throws BPMException
	 */
	private final BPMTaskService getTaskService() throws BPMException {
		// Looked up again on every call rather than kept in a field, so each action goes through
		// whatever service getService returns at that moment.
		return getService().getTaskService();
	}

	/**
	 * Renvoie l'identifiant de la session de la tâche
	 * @return l'identifiant de la session de la tâche
	 */
	private final BPMSessionId getSessionId() {
		return getSession().getId();
	}

	@Override
	public final BPMId getId() {
		return _taskSnapshot.getId();
	}

	@Override
	public final String getLabel() {
		return _taskSnapshot.getLabel();
	}

	@Override
	public final String getLabel(final Locale locale) {
		return _taskSnapshot.getLabel(locale);
	}

	@Override
	public final BPMState getState() {
		return _taskSnapshot.getState();
	}

	@Override
	public final boolean isArchived() {
		return _taskSnapshot.isArchived();
	}
	
	@Override
	public final boolean isUnderTest() {
		return _taskSnapshot.isUnderTest();
	}

	@Override
	public final BPMId getActorId() {
		return _taskSnapshot.getActorId();
	}

	@Override
	public final BPMId getRoleId() {
		return _taskSnapshot.getRoleId();
	}

	@Override
	public final BPMId getStepId() {
		return _taskSnapshot.getStepId();
	}
	
	@Override
	public final boolean isSubProcessStep() {
		return _taskSnapshot.isSubProcessStep();
	}
	
	@Override
	public final BPMId getActivityId() {
		return _taskSnapshot.getActivityId();
	}

	@Override
	public final BPMId getSubProcessId() {
		return _taskSnapshot.getSubProcessId();
	}

	@Override
	public final BPMId getSubWorkcaseId() {
		return _taskSnapshot.getSubWorkcaseId();
	}
	
	@Override
	public final BPMId getProcessId() {
		return _taskSnapshot.getProcessId();
	}

	@Override
	public final BPMId getDomainId() {
		return _taskSnapshot.getDomainId();
	}

	@Override
	public final BPMId getWorkcaseId() {
		return _taskSnapshot.getWorkcaseId();
	}

	@Override
	public final BPMId getTaskId() {
		// Same value as getId, both taken from the snapshot.
		return _taskSnapshot.getId();
	}

	@Override
	public final Date getCreationDate() {
		return _taskSnapshot.getCreationDate();
	}

	@Override
	public final Date getAlarmDate() {
		return _taskSnapshot.getAlarmDate();
	}

	@Override
	public final Date getOverdueDate() {
		return _taskSnapshot.getOverdueDate();
	}

	@Override
	public final int getPriority() {
		return _taskSnapshot.getPriority();
	}

	@Override
	public final <T> T getOutValue() {
		// The type argument is not checked, so a wrong one only fails at the caller's assignment,
		// not here.
		return _taskSnapshot.getOutValue();
	}

	@Override
	public final BPMWorkcaseSnapshot getAttachedWorkcaseSnapshot() throws BPMIncompleteSnapshotException {
		return _taskSnapshot.getAttachedWorkcaseSnapshot();
	}

	@Override
	public final BPMActorSnapshot getAttachedActorSnapshot() throws BPMIncompleteSnapshotException {
		return _taskSnapshot.getAttachedActorSnapshot();
	}

	@Override
	public final BPMTaskMetrics getAttachedMetrics() throws BPMIncompleteSnapshotException {
		return _taskSnapshot.getAttachedMetrics();
	}
	
	@Override
	public final BPMVariableMap getAttachedTaskVariables() throws BPMIncompleteSnapshotException {
		return _taskSnapshot.getAttachedTaskVariables();
	}
	
	@Override
	public final BPMVariableMap getAttachedWorkcaseVariables() throws BPMIncompleteSnapshotException {
		return _taskSnapshot.getAttachedWorkcaseVariables();
	}

	@Override
	public final BPMVariableMap getVariables() throws BPMException {
		// Not cached: each call goes to the task service, so it reflects the variables saved on
		// the server, unlike the attached variables held in the snapshot.
		return getTaskService().getVariables(getSessionId(), getId());
	}

	@Override
	public final BPMVariable getVariable(final String variableName) throws BPMException {
		return getTaskService().getVariable(getSessionId(), getId(), variableName);
	}

	@Override
	public final BPMWorkcase getWorkcase() throws BPMException {
		// The null test makes the lookup happen once. For example, a snapshot loaded without its
		// workcase triggers one workcase-service call on the first getWorkcase, and later calls
		// return the same instance. If that call returns null, the BPMWorkcaseImpl constructor
		// throws NullPointerException.
		if (_workcase == null) {
			BPMWorkcaseSnapshot workcaseSnapshot;
			try {
				workcaseSnapshot = _taskSnapshot.getAttachedWorkcaseSnapshot();
			} catch (final BPMIncompleteSnapshotException ise) {
				// On recharge le workcaseSnapshot spécifiquement pour l'objet
				workcaseSnapshot = getService().getWorkcaseService().getWorkcase(getSessionId(), getWorkcaseId());
			}
			_workcase = new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
		}
		return _workcase;
	}

	/*
	 * (non-Javadoc)
	 * @see eu.w4.bpm.client.BPMTask#getActor()
	 */
	@Override
	public final BPMActor getActor() throws BPMException {
		// Si l'acteurId est null alors c'est que la tâche n'est pas affectée et
		// du coup on retourne null
		if (getActorId() == null) {
			return null;
		}
		// Sinon on sait qu'il y a un acteur, si ce n'est pas encore chargé
		// alors on le charge
		if (_actor == null) {
			// getActorId is known to be non-null here, so the fallback fetch always receives an
			// id.
			BPMActorSnapshot actorSnapshot;
			try {
				actorSnapshot = _taskSnapshot.getAttachedActorSnapshot();
			} catch (final BPMIncompleteSnapshotException ise) {
				actorSnapshot = getService().getActorService().getActor(getSessionId(), getActorId());
			}
			_actor = new BPMActorImpl(getSession(), getService(), actorSnapshot);
		}
		return _actor;
	}
	

	@Override
	public final Date getEndDate() throws BPMException {
		// If both the attached metrics and the service fetch succeed, the metrics object is kept,
		// and a later call returns the same end date even after the task has changed on the
		// server.
		if (_taskMetrics == null) {
			try {
				_taskMetrics = _taskSnapshot.getAttachedMetrics();
			} catch (final BPMIncompleteSnapshotException ise) {
				_taskMetrics = getTaskService().getTaskMetrics(getSessionId(), getTaskId());
			}
		}
		return _taskMetrics.getEndDate();
	}

	@Override
	public final void lock() throws BPMException {
		// Only the server-side lock changes; this instance's snapshot and cached fields are left
		// as they are.
		getTaskService().lock(getSessionId(), getId());
	}

	@Override
	public final void unlock() throws BPMException {
		getTaskService().unlock(getSessionId(), getId());
	}

	@Override
	public final void save(final BPMVariableMap taskVariables) throws BPMException {
		getTaskService().save(getSessionId(), getId(), taskVariables);
	}
	
	@Override
	public final void suspend(final BPMVariableMap taskVariables) throws BPMException {
		getTaskService().suspend(getSessionId(), getId(), taskVariables);
	}
	
	@Override
	public final void suspend(final BPMVariableMap taskVariables, final BPMId eventId) throws BPMException {
		getTaskService().suspend(getSessionId(), getId(), taskVariables, eventId);
	}
	
	@Override
	public final void throwErrorEvent(final String eventLabel, final String eventTopic, final BPMVariableMap taskVariables) throws BPMException {
		getTaskService().throwErrorEvent(getSessionId(), getId(), eventLabel, eventTopic, taskVariables);
	}

	@Override
	public void delegateToActor(final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		// The boolean is passed through unchanged; this class does not interpret it.
		getTaskService().delegateToActor(getSessionId(), getId(), actorId, areVariablesTransmitted);
	}

	@Override
	public void delegateToRole(final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		getTaskService().delegateToRole(getSessionId(), getId(), roleId, areVariablesTransmitted);
	}

	@Override
	public void reassignToActor(final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		getTaskService().reassignToActor(getSessionId(), getId(), actorId, areVariablesTransmitted);
	}

	@Override
	public void reassignToRole(final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		getTaskService().reassignToRole(getSessionId(), getId(), roleId, areVariablesTransmitted);
	}

	@Override
	public List<BPMTask> reassignToActorGetNew(final BPMId actorId, final boolean areVariablesTransmitted)
			throws BPMException {
		// The new tasks are built with the session's own service, not with the service held by
		// this instance.
		final BPMSession session = getSession();
		final List<BPMTaskSnapshot> reassignedTasks = getTaskService().reassignToActorGetNew(getSessionId(),
				getId(), actorId, areVariablesTransmitted);
		// Each snapshot returned by the reassignment becomes a new instance; this task object is
		// not updated.
		return BPMTaskImpl.toBPMTaskList(session, session.getService(), reassignedTasks);
	}

	@Override
	public List<BPMTask> reassignToRoleGetNew(final BPMId roleId, final boolean areVariablesTransmitted)
			throws BPMException {
		final BPMSession session = getSession();
		final List<BPMTaskSnapshot> reassignedTasks = getTaskService().reassignToRoleGetNew(getSessionId(),
				getId(), roleId, areVariablesTransmitted);
		return BPMTaskImpl.toBPMTaskList(session, session.getService(), reassignedTasks);
	}

	@Override
	public final void submit(final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		getTaskService().submit(getSessionId(), getId(), taskVariables, outValue);
	}

	@Override
	public final void submit(final BPMVariableMap taskVariables) throws BPMException {
		// Delegates with a null out value, so both overloads go through the same service call.
		submit(taskVariables, null);
	}

	@Override
	public final List<BPMTask> submitGetNew(final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		final BPMSession session = getSession();
		// session.getId() is the same id that getSessionId would return. The new tasks come only
		// from the service's reply.
		return BPMTaskImpl.toBPMTaskList(session, session.getService(), getTaskService().submitGetNew(session.getId(), getId(), taskVariables, outValue));
	}

	@Override
	public final List<BPMTask> submitGetNew(final BPMVariableMap taskVariables) throws BPMException {
		// Same as the two-argument form with a null out value.
		return submitGetNew(taskVariables, null);
	}

	@Override
	public final BPMTask submitGetNext(final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		final BPMSession session = getSession();
		// A null snapshot from the service gives a null task, through toBPMTaskImpl.
		return BPMTaskImpl.toBPMTaskImpl(session, session.getService(), getTaskService().submitGetNext(session.getId(), getId(), taskVariables, outValue));
	}

	@Override
	public final BPMTask submitGetNext(final BPMVariableMap taskVariables) throws BPMException {
		// Same as the two-argument form with a null out value.
		return submitGetNext(taskVariables, null);
	}

	@Override
	public final void cancel() throws BPMException {
		// The snapshot is not updated, so getState keeps its old value after a successful cancel.
		getTaskService().cancel(getSessionId(), getId());
	}

	@Override
	public final void setAlarmDate(final Date alarmDate) throws BPMException {
		// The new date is only sent to the server; getAlarmDate keeps returning the snapshot
		// value.
		getTaskService().setAlarmDate(getSessionId(), getId(), alarmDate);
	}

	@Override
	public final void setOverdueDate(final Date overdueDate) throws BPMException {
		getTaskService().setOverdueDate(getSessionId(), getId(), overdueDate);
	}

	@Override
	public final void setPriority(final int priority) throws BPMException {
		// _taskSnapshot.getId() is the value getId returns; getPriority still reads the old value
		// from the snapshot.
		getTaskService().setPriority(getSessionId(), _taskSnapshot.getId(), priority);
	}	

	@Override
	public final void setDomainId(final BPMId domainId) throws BPMException {
		// Like the other setters, this only changes the server side; getDomainId still returns the
		// snapshot's value.
		getTaskService().setDomainId(getSessionId(), _taskSnapshot.getId(), domainId);
	} 

}
