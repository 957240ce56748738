/*
 * Wraps one workcase snapshot and exposes it as a BPMWorkcase for a session. Static properties are
 * read from the snapshot, while actions, variable reads and lazy lookups go to the workcase, actor
 * and process services, always with the session id and the workcase id. The initiator, process,
 * comments, documents and metrics first try the data attached to the snapshot and fall back to a
 * service call when the snapshot was loaded without it. Each result is cached in a field for the
 * life of the instance, and no action clears these caches. Tasks created by startGetNew are turned
 * into task objects through BPMTaskImpl.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.client.BPMActor;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMWorkcaseMetrics;
import eu.w4.bpm.service.BPMWorkcaseService;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.data.DMLocator;
import eu.w4.util.calendar.Duration;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BPMWorkcaseImpl extends BPMObjectImpl implements BPMWorkcase {

	/**
	 * Never replaced. The setters and actions change only the server, so the getters that read
	 * this snapshot return the values it was created with.
	 */
	private final BPMWorkcaseSnapshot _workcaseSnapshot;
	/**
	 * Lazily filled by getProcess; null means not loaded yet.
	 */
	private BPMProcess _process;
	private BPMActor _initiator;
	/**
	 * Cached by getVariables. save and start do not clear it, so a later getVariables can return
	 * the map read before those calls.
	 */
	private BPMVariableMap _variableMap;
	/**
	 * Cached list of comments. attach(BPMComment) does not add to it or clear it.
	 */
	private List<BPMComment> _comments;
	/**
	 * Cached list of documents. attach(DMLocator) does not add to it or clear it.
	 */
	private List<DMLocator> _documents;
	/**
	 * Shared by the four duration getters; whichever is called first loads it and the others reuse
	 * it.
	 */
	private BPMWorkcaseMetrics _workcaseMetrics;
	/**
	 * Holds the XML for _graphicalFollowUpVersion only; the two fields are always written
	 * together.
	 */
	private String _graphicalFollowUpXml;
	private int _graphicalFollowUpVersion;

	/**
	 * Package-private, so instances are created from this package, for example by
	 * BPMTaskImpl.getWorkcase.
	 */
	BPMWorkcaseImpl(final BPMSession session, final BPMService service, final BPMWorkcaseSnapshot workcaseSnapshot) {
		super(session, service);
		// Rejects a missing snapshot at once, so every getter can dereference _workcaseSnapshot
		// without a check.
		if (workcaseSnapshot == null) {
			throw new NullPointerException("workcaseSnapshot is null");
		}
		_workcaseSnapshot = workcaseSnapshot;
	}

	/**
	 * Renvoie le service de gestion des affaires
	 * @return le service de gestion des affaires
	 * @throws BPMException
	 */
	private final BPMWorkcaseService getWorkcaseService() throws BPMException {
		return getService().getWorkcaseService();
	}

	/**
	 * Renvoie l'identifiant de la session de l'affaire
	 * @return l'identifiant de la session
	 */
	private final BPMSessionId getSessionId() {
		return getSession().getId();
	}

	@Override
	public final BPMId getId() {
		return _workcaseSnapshot.getId();
	}

	@Override
	public final String getLabel() {
		return _workcaseSnapshot.getLabel();
	}

	@Override
	public final String getLabel(final Locale locale) {
		return _workcaseSnapshot.getLabel(locale);
	}

	@Override
	public final BPMActor getInitiator() throws BPMException {
		// Loaded once. The fallback looks up the actor by the initiator id stored in the snapshot.
		if (_initiator == null) {
			BPMActorSnapshot initiatorSnapshot;
			try {
				initiatorSnapshot = getAttachedInitiatorSnapshot();
			} catch (final BPMIncompleteSnapshotException ise) {
				initiatorSnapshot = getService().getActorService().getActor(getSessionId(), _workcaseSnapshot.getInitiatorId());
			}
			_initiator = new BPMActorImpl(getSession(), getService(), initiatorSnapshot);
		}
		return _initiator;
	}

	@Override
	public final BPMProcess getProcess() throws BPMException {
		// Loaded once. The fallback fetches the process by the process id stored in the snapshot.
		if (_process == null) {
			BPMProcessSnapshot processSnapshot;
			try {
				processSnapshot = getAttachedProcessSnapshot();
			} catch (final BPMIncompleteSnapshotException ise) {
				processSnapshot = getService().getProcessService().getProcess(getSessionId(), _workcaseSnapshot.getProcessId());
			}
			_process = new BPMProcessImpl(getSession(), getService(), processSnapshot);
		}
		return _process;
	}

	@Override
	public final Date getCreationDate() {
		return _workcaseSnapshot.getCreationDate();
	}

	@Override
	public final Date getAlarmDate() {
		return _workcaseSnapshot.getAlarmDate();
	}

	@Override
	public final Date getOverdueDate() {
		return _workcaseSnapshot.getOverdueDate();
	}

	@Override
	public final Date getEndDate() {
		return _workcaseSnapshot.getEndDate();
	}

	@Override
	public final BPMId getProcessId() {
		return _workcaseSnapshot.getProcessId();
	}

	@Override
	public final BPMId getParentTaskId() {
		return _workcaseSnapshot.getParentTaskId();
	}

	@Override
	public final BPMId getInitiatorId() {
		return _workcaseSnapshot.getInitiatorId();
	}

	@Override
	public final BPMId getResponsibleId() {
		return _workcaseSnapshot.getResponsibleId();
	}
	
	@Override
	public final BPMId getResponsibleRoleId() {
		return _workcaseSnapshot.getResponsibleRoleId();
	}

	@Override
	public final BPMId getDomainId() {
		return _workcaseSnapshot.getDomainId();
	}

	@Override
	public final BPMActorSnapshot getAttachedInitiatorSnapshot() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedInitiatorSnapshot();
	}

	@Override
	public final BPMProcessSnapshot getAttachedProcessSnapshot() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedProcessSnapshot();
	}

	@Override
	public final BPMVariableMap getAttachedWorkcaseVariables() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedWorkcaseVariables();
	}

	@Override
	public final BPMWorkcaseMetrics getAttachedWorkcaseMetrics() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedWorkcaseMetrics();
	}

	@Override
	public final List<BPMComment> getAttachedWorkcaseComments() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedWorkcaseComments();
	}

	@Override
	public final List<DMLocator> getAttachedWorkcaseDocuments() throws BPMIncompleteSnapshotException {
		return _workcaseSnapshot.getAttachedWorkcaseDocuments();
	}

	@Override
	public final BPMVariableMap getVariables() throws BPMException {
		if (_variableMap == null) {
			// The first call fetches from the service and every later call returns the same map,
			// whereas getVariable queries the service every time.
			_variableMap = getWorkcaseService().getVariables(getSessionId(), getId());
		}
		return _variableMap;
	}

	@Override
	public final BPMVariable getVariable(final String variableName) throws BPMException {
		return getWorkcaseService().getVariable(getSessionId(), getId(), variableName);
	}

	@Override
	public final void start(final BPMVariableMap workcaseVariables) throws BPMException {
		getWorkcaseService().start(getSessionId(), getId(), workcaseVariables);
	}

	@Override
	public final List<BPMTask> startGetNew(final BPMVariableMap workcaseVariables) throws BPMException {
		final BPMSession session = getSession();
		// The new tasks are bound to the session's service, and a null snapshot in the reply
		// becomes a null entry.
		return BPMTaskImpl.toBPMTaskList(session, session.getService(), getWorkcaseService().startGetNew(session.getId(), getId(),
				workcaseVariables));
	}

	@Override
	public final void cancel() throws BPMException {
		// The cached fields and the snapshot are left as they are, so getState still returns the
		// state from before the cancel.
		getWorkcaseService().cancel(getSessionId(), getId());
	}

	@Override
	public final void delete() throws BPMException {
		getWorkcaseService().delete(getSessionId(), getId());
	}

	@Override
	public final void setAlarmDate(final Date alarmDate) throws BPMException {
		getWorkcaseService().setAlarmDate(getSessionId(), _workcaseSnapshot.getId(), alarmDate);
	}

	@Override
	public final void setOverdueDate(final Date overdueDate) throws BPMException {
		getWorkcaseService().setOverdueDate(getSessionId(), _workcaseSnapshot.getId(), overdueDate);
	}

	@Override
	public final List<BPMComment> getComments() throws BPMException {
		// The attached comments are used when the snapshot carries them; otherwise one service
		// call is made. Either way the list is kept and returned on every later call.
		if (_comments == null) {
			List<BPMComment> comments;
			try {
				comments = _workcaseSnapshot.getAttachedWorkcaseComments();
			} catch (final BPMIncompleteSnapshotException ise) {
				comments = getWorkcaseService().getComments(getSessionId(), getId());
			}
			_comments = comments;
		}
		return _comments;
	}

	@Override
	public final List<DMLocator> getDocuments() throws BPMException {
		// Same pattern as getComments: attached documents first, then one service fetch, and the
		// result is kept.
		if (_documents == null) {
			try {
				_documents = _workcaseSnapshot.getAttachedWorkcaseDocuments();
			} catch (final BPMIncompleteSnapshotException ise) {
				_documents = getWorkcaseService().getDocuments(getSessionId(), getId());
			}
		}
		return _documents;
	}

	@Override
	public void attach(final BPMComment comment) throws BPMException {
		getWorkcaseService().attach(getSessionId(), getId(), comment);
	}

	@Override
	public void attach(final DMLocator locator) throws BPMException {
		getWorkcaseService().attach(getSessionId(), getId(), locator);
	}

	@Override
	public final BPMState getState() {
		return _workcaseSnapshot.getState();
	}

	@Override
	public final boolean isArchived() {
		return _workcaseSnapshot.isArchived();
	}

	@Override
	public final int getPriority() {
		return _workcaseSnapshot.getPriority();
	}

	@Override
	public final BPMId getWorkcaseId() {
		return _workcaseSnapshot.getId();
	}

	@Override
	public final void save(final BPMVariableMap workcaseVariables) throws BPMException {
		getWorkcaseService().save(getSessionId(), getId(), workcaseVariables);
	}

	@Override
	public final BPMId createTask(final BPMId stepId) throws BPMException {
		// A null actor id is passed on, so the service decides how the task is assigned.
		return createTask(stepId, null);
	}

	@Override
	public final BPMId createTask(final BPMId stepId, final BPMId actorId) throws BPMException {
		return getWorkcaseService().createTask(getSessionId(), getId(), stepId, actorId);
	}

	@Override
	public final void setName(final String workcaseName) throws BPMException {
		getWorkcaseService().setName(getSessionId(), _workcaseSnapshot.getId(), workcaseName);
	}

	@Override
	public final void setPriority(final int priority) throws BPMException {
		getWorkcaseService().setPriority(getSessionId(), _workcaseSnapshot.getId(), priority);
	}

	@Override
	public final void setResponsibleId(final BPMId responsibleId) throws BPMException {
		getWorkcaseService().setResponsibleId(getSessionId(), _workcaseSnapshot.getId(), responsibleId);
	}
	
	@Override
	public final void setResponsibleRoleId(final BPMId responsibleRoleId) throws BPMException {
		getWorkcaseService().setResponsibleRoleId(getSessionId(), _workcaseSnapshot.getId(), responsibleRoleId);
	}

	@Override
	public final void setDomainId(final BPMId domainId) throws BPMException {
		getWorkcaseService().setDomainId(getSessionId(), _workcaseSnapshot.getId(), domainId);
	}

	@Override
	public final Duration getInactiveDuration() throws BPMException {
		// If the snapshot has metrics attached, no service call is made at all; otherwise the
		// first duration getter makes one call and the result serves all four.
		if (_workcaseMetrics == null) {
			try {
				_workcaseMetrics = _workcaseSnapshot.getAttachedWorkcaseMetrics();
			} catch (BPMIncompleteSnapshotException ise) {
				_workcaseMetrics = getWorkcaseService().getWorkcaseMetrics(getSessionId(), getWorkcaseId());
			}
		}
		return _workcaseMetrics.getInactiveDuration();
	}

	@Override
	public final Duration getActiveDuration() throws BPMException {
		if (_workcaseMetrics == null) {
			try {
				_workcaseMetrics = _workcaseSnapshot.getAttachedWorkcaseMetrics();
			} catch (BPMIncompleteSnapshotException ise) {
				_workcaseMetrics = getWorkcaseService().getWorkcaseMetrics(getSessionId(), getWorkcaseId());
			}
		}
		return _workcaseMetrics.getActiveDuration();
	}

	@Override
	@Deprecated
	public final Duration getOnHoldDuration() throws BPMException {
		if (_workcaseMetrics == null) {
			try {
				_workcaseMetrics = _workcaseSnapshot.getAttachedWorkcaseMetrics();
			} catch (BPMIncompleteSnapshotException ise) {
				_workcaseMetrics = getWorkcaseService().getWorkcaseMetrics(getSessionId(), getWorkcaseId());
			}
		}
		// getSavedDuration returns this same value, so both read the on-hold duration from the
		// shared metrics.
		final Duration duration = _workcaseMetrics.getOnHoldDuration();
		return duration;
	}
	
	@Override
	public final Duration getSavedDuration() throws BPMException {
		// Goes through getOnHoldDuration, which also loads the metrics when needed.
		return getOnHoldDuration();
	}
	
	@Override
	public final Duration getSuspendedDuration() throws BPMException {
		// Same lazy load as the other duration getters, so calling this after getActiveDuration
		// makes no further request.
		if (_workcaseMetrics == null) {
			try {
				_workcaseMetrics = _workcaseSnapshot.getAttachedWorkcaseMetrics();
			} catch (BPMIncompleteSnapshotException ise) {
				_workcaseMetrics = getWorkcaseService().getWorkcaseMetrics(getSessionId(), getWorkcaseId());
			}
		}
		return _workcaseMetrics.getSuspendedDuration();
	}

	@Override
	public final String getGraphicalFollowUpXml(int wishedVersion) throws BPMException {
		// The XML is cached together with the version it was fetched for. A call with a
		// different version fetches it again from the service.
		if (_graphicalFollowUpXml == null || _graphicalFollowUpVersion != wishedVersion) {
			// The service is called before the version is recorded, so a failing call leaves the
			// previous XML and version pair unchanged. For example, calls with 2 and then 2 again
			// make one request; a following call with 3 makes a second one. Because the null test
			// comes first, the first call always fetches, even for version 0, and a null reply is
			// fetched again on the next call.
			_graphicalFollowUpXml = getWorkcaseService().getGraphicalFollowUpXml(getSessionId(), getId(), wishedVersion);
			_graphicalFollowUpVersion = wishedVersion;
		}
		return _graphicalFollowUpXml;
	}
	
	@Override
	public final void archive() throws BPMException {
		// The snapshot is not updated, so isArchived keeps returning its old value after a
		// successful archive.
		getWorkcaseService().archive(getSessionId(), getId());
	}

	@Override
	public void reopen() throws BPMException {
		getWorkcaseService().reopen(getSessionId(), getId());
	}


}
