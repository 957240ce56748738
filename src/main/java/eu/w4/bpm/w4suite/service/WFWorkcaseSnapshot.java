package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.data.DMLocator;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  The Class WFWorkcaseSnapshot wraps a server side WorkcaseSnapshot.
 */
public class WFWorkcaseSnapshot
extends WFGeneratedIdEntity
implements BPMWorkcaseSnapshot, Serializable {
    private static final long serialVersionUID = 7409219982774197245L;

    private String _label;

    private BPMState _state;

    private boolean _isArchived;

    private BPMId _parentTaskId;
    private BPMId _processId;
    private BPMId _initiatorId;

    private BPMId _responsibleId;
    private BPMId _responsibleRoleId;

    private BPMId _domainId;
    private int _priority;

    private Date _creationDate;
    private Date _alarmDate;
    private Date _overdueDate;
    private Date _endDate;

    private WFActorSnapshot _initiator;
    private WFProcessSnapshot _process;

    /**
     * The requested flags, not null checks, decide whether variables and comments count as
     * attached; documents use null and metrics use a sentinel instead.
     */
    private boolean _isWorkcaseVariableAttachmentRequested;
    private BPMVariableMap _attachedWorkcaseVariables;
    private List<BPMComment> _attachedWorkcaseComments;
    private boolean _isWorkcaseCommentsAttachmentRequested;
    private List<DMLocator> _attachedWorkcaseDocuments;

    private WFWorkcaseMetrics _attachedWorkcaseMetrics;

    protected WFWorkcaseSnapshot() {
    }

    protected WFWorkcaseSnapshot(BPMId id, String label, BPMState state,
            boolean archived,
            BPMId parentTaskId, BPMId processId, BPMId initiatorId,
            BPMId responsibleId, BPMId responsibleRoleId,
            BPMId domainId, int priority,
            Date creationDate, Date alarmDate, Date overdueDate, Date endDate,
            boolean requestedAttachVar, BPMVariableMap attachedVars,
            boolean requestedAttachComments, List<BPMComment> attachedComments,
            List<DMLocator> attachedDocuments,
            WFActorSnapshot initiator, WFWorkcaseMetrics attachedMetrics,
            WFProcessSnapshot attachedProcess) {
        // The attachment checks run after super(id) and before any field is set, so a failing
        // check stops construction with no fields assigned.
        super(id);
        // anormal service errors handling
        WFSessionService.checkVariableAttachment(requestedAttachVar,
                attachedVars);
        WFSessionService.checkCommentsAttachment(requestedAttachComments,
                attachedComments);

        _label = label;

        _state = state;
        _isArchived = archived;

        _parentTaskId = parentTaskId;
        _processId = processId;
        _initiatorId = initiatorId;

        _responsibleId = responsibleId;
        _responsibleRoleId = responsibleRoleId;

        _domainId = domainId;
        _priority = priority;

        _creationDate = creationDate;
        _alarmDate = alarmDate;
        _overdueDate = overdueDate;
        _endDate = endDate;

        // The flag and the attached map are stored together; getAttachedWorkcaseVariables tests
        // only the flag, so a requested but null map is returned as null.
        _isWorkcaseVariableAttachmentRequested = requestedAttachVar;
        _attachedWorkcaseVariables = attachedVars;

        _initiator = initiator;

        _isWorkcaseCommentsAttachmentRequested = requestedAttachComments;
        _attachedWorkcaseComments = attachedComments;
        _attachedWorkcaseDocuments = attachedDocuments;

        _attachedWorkcaseMetrics = attachedMetrics;

        _process = attachedProcess;
    }

    /**
     *  Creates a new BPMIncompleteSnapshotException.
     *
     *  @see eu.w4.bpm.service.BPMIncompleteSnapshotException
     *
     *  @param missingPart	Human-readable description of the missing part.
     *  @return The new BPMIncompleteSnapshotException
     */
    protected BPMIncompleteSnapshotException createIncompleteSnapshotException(
            String missingPart) {
        return WFClientSideHelper.createIncompleteSnapshotException(
                missingPart, "workcase", this);
    }

    /**
     *  The unique label of this workcase.
     *
     *  @see BPMWorkcase#getLabel()
     *
     *  @return	A label that uniquely identifies the workcase.
     */
    public final String getLabel() {
        return _label;
    }

    /**
     *  The unique label of this workcase for the given Locale.
     *
     *  @see BPMWorkcase#getLabel(Locale)
     *
     *  @param locale	The desired locale
     *  @return	A label that uniquely identifies the workcase for the given Locale.
     */
    public final String getLabel(Locale locale) {
        // The locale is ignored; every locale gets the same stored label.
        return _label;
    }

    /**
     *  Retrieves the WorkcaseState of this workcase.
     *
     *  @see BPMWorkcase#getState()
     *
     *  @return The workcase state.
     */
    public final BPMState getState() {
        return _state;
    }

    /**
     *  Tells if this workcase was archived.
     *
     *  @see BPMArchivedDatabase
     *
     *  @return	<code>TRUE</code> if the workcase was archived,
     *          <code>FALSE</code> if it was destroyed.
     */
    public final boolean isArchived() {
        return _isArchived;
    }

    /**
     *  Retrieves the <code>BPMId</code> of the parent task.
     *
     *  @see BPMWorkcase#getParentTaskId()
     *
     *  @return The <code>BPMId</code> of the parent task if the workcase
     *          was created by a parent workflow, <code>NULL_BPM_ID</code> otherwise.
     */
    public final BPMId getParentTaskId() {
        return _parentTaskId;
    }

    /**
     *  Retrieves the <code>BPMId</code> of the workflow.
     *
     *  @see BPMWorkcase#getProcessId()
     *
     *  @return The <code>BPMId</code> of the workflow.
     */
    public final BPMId getProcessId() {
        return _processId;
    }

    /**
     *  Retrieves the <code>BPMId</code> of the initiator.
     *
     *  @see BPMWorkcase#getInitiatorId()
     *
     *  @return The <code>BPMId</code> of the initiator.
     */
    public final BPMId getInitiatorId() {
        return _initiatorId;
    }

    /**
     *  Retrieves the <code>BPMId</code> of the responsible (if any).
     *
     *  @see BPMWorkcase#getResponsibleId()
     *
     *  @return The <code>BPMId</code> of the responsible, <code>NULL_BPM_ID</code> if there is no responsible.
     */
    public final BPMId getResponsibleId() {
        return _responsibleId;
    }

    /**
     *  Retrieves the <code>BPMId</code> of the responsible role (if any).
     *
     *  @see BPMWorkcase#getResponsibleRoleId()
     *
     *  @return The <code>BPMId</code> of the responsible role, <code>NULL_BPM_ID</code> if there is no responsible role.
     */
    public final BPMId getResponsibleRoleId() {
        return _responsibleRoleId;
    }

    /**
     *  Returns the domain the workcase belongs to.
     *
     *  @see BPMWorkcase#getDomainId()
     *
     *  @return The domain id of the workcase.
     */
    public final BPMId getDomainId() {
        return _domainId;
    }

    /**
     *  Retrieves the priority of this workcase.
     *
     *  @see eu.w4.bpm.BPMWorkcase#getPriority()
     *
     *  @return The priority of this workcase.
     */
    public final int getPriority() {
        return _priority;
    }

    public final BPMActorSnapshot getAttachedInitiatorSnapshot()
    throws BPMIncompleteSnapshotException {
        // A null initiator means it was not attached, and the caller gets an incomplete-snapshot
        // exception instead of null.
        if (_initiator == null) {
            throw createIncompleteSnapshotException("Initiator snapshot");
        }
        return _initiator;
    }

    public final BPMProcessSnapshot getAttachedProcessSnapshot()
    throws BPMIncompleteSnapshotException {
        // Same rule as the initiator: a null process snapshot is reported as missing, never
        // returned.
        if (_process == null) {
            throw createIncompleteSnapshotException("Process snapshot");
        }
        return _process;
    }

    /**
     *  Retrieves the creation date.
     *
     *  @see BPMWorkcase#getCreationDate()
     *
     *  @return The creation date.
     */
    public final Date getCreationDate() {
        // Each date getter returns a copy made through cloneDate, keeping the snapshot unchanged
        // by callers.
        return WFClientSideHelper.cloneDate(_creationDate);
    }

    /**
     *  Retrieves the alarm date.
     *
     *  @see BPMWorkcase#getAlarmDate()
     *
     *  @return The alarm date, <code>NULL</code> if there is no alarm date.
     */
    public final Date getAlarmDate() {
        return WFClientSideHelper.cloneDate(_alarmDate);
    }

    /**
     *  Retrieves the overdue date.
     *
     *  @see BPMWorkcase#getOverdueDate()
     *
     *  @return The overdue date, <code>NULL</code> if there is no overdue date.
     */
    public final Date getOverdueDate() {
        return WFClientSideHelper.cloneDate(_overdueDate);
    }

    /**
     *  Retrieves the workcase end date.
     *
     *  @see BPMWorkcase#getEndDate()
     *
     *  @return The workcase end date, <code>NULL</code> if the workcase has not yet been completed.
     */
    public final Date getEndDate() {
        return WFClientSideHelper.cloneDate(_endDate);
    }

    /**
     *  Retrieves the attached workcase variable map.
     *
     *  @see BPMWorkcase#getVariables()
     *
     *  @return An always non-null map of all workcase variables.
     *
     *  @throws BPMIncompleteSnapshotException	Thrown if attached workcase variables have not been requested when fetching this snapshot.
     */
    public final BPMVariableMap getAttachedWorkcaseVariables()
    throws BPMIncompleteSnapshotException {
        // Only the request flag is tested here, so the stored map is returned whenever variables
        // were requested.
        if (!_isWorkcaseVariableAttachmentRequested) {
            throw createIncompleteSnapshotException("Workcase variables");
        }
        return _attachedWorkcaseVariables;
    }

    /**
     *  Retrieves the list of attached workcase comments.
     *
     *  @see BPMWorkcase#getWorkcaseComments()
     *
     *  @return The always non-null list of comments.
     *
     *  @throws BPMIncompleteSnapshotException	Thrown if attached workcase comments have not been requested when fetching this snapshot.
     */
    public final List<BPMComment> getAttachedWorkcaseComments()
    throws BPMIncompleteSnapshotException {
        // Only the request flag is tested here, mirroring the variables check.
        if (!_isWorkcaseCommentsAttachmentRequested) {
            throw createIncompleteSnapshotException("Workcase comments");
        }
        return _attachedWorkcaseComments;
    }

    /**
     *  Retrieves the list of attached workcase documents.
     *
     *  @see BPMWorkcase#getWorkcaseDocuments()
     *
     *  @return The list of document locators.
     *
     *  @throws BPMIncompleteSnapshotException	Thrown if attached workcase documents have not been requested when fetching this snapshot.
     */
    public final List<DMLocator> getAttachedWorkcaseDocuments()
    throws BPMIncompleteSnapshotException {
        // Documents have no request flag; null alone marks them as not attached, so an empty list
        // is a valid attached value.
        if (_attachedWorkcaseDocuments == null) {
            throw createIncompleteSnapshotException("Workcase documents");
        }
        return _attachedWorkcaseDocuments;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof WFWorkcaseSnapshot)) {
            return false;
        }

        // Ids and other base-class state are compared first; a mismatch there ends the check
        // before any field below is compared.
        if (!super.evaluateEquals(o)) {
            return false;
        }

        WFWorkcaseSnapshot wfw = (WFWorkcaseSnapshot) o;

        // Every field takes part, including the attachment flags and the attached parts, so two
        // snapshots of one workcase fetched with different attachments are unequal.
        boolean b = (
                BasicHelper.areEqual(_label, wfw._label)
                && BasicHelper.areEqual(_state, wfw._state)
                && BasicHelper.areEqual(_isArchived, wfw._isArchived)
                && BasicHelper.areEqual(_parentTaskId, wfw._parentTaskId)
                && BasicHelper.areEqual(_processId, wfw._processId)
                && BasicHelper.areEqual(_initiatorId, wfw._initiatorId)
                && BasicHelper.areEqual(_responsibleId, wfw._responsibleId)
                && BasicHelper.areEqual(_responsibleRoleId,
                        wfw._responsibleRoleId)
                && BasicHelper.areEqual(_domainId, wfw._domainId)
                && BasicHelper.areEqual(_creationDate, wfw._creationDate)
                && BasicHelper.areEqual(_alarmDate, wfw._alarmDate)
                && BasicHelper.areEqual(_overdueDate, wfw._overdueDate)
                && BasicHelper.areEqual(_endDate, wfw._endDate)
                && BasicHelper.areEqual(_priority, wfw._priority)
                && BasicHelper.areEqual(_initiator, wfw._initiator)
                && BasicHelper.areEqual(_process, wfw._process)
                && BasicHelper
                        .areEqual(_isWorkcaseVariableAttachmentRequested,
                                wfw._isWorkcaseVariableAttachmentRequested)
                && BasicHelper.areEqual(_attachedWorkcaseVariables,
                        wfw._attachedWorkcaseVariables)
                && BasicHelper
                        .areEqual(_isWorkcaseCommentsAttachmentRequested,
                                wfw._isWorkcaseCommentsAttachmentRequested)
                && BasicHelper.areEqual(_attachedWorkcaseComments,
                        wfw._attachedWorkcaseComments)
                && BasicHelper.areEqual(_attachedWorkcaseDocuments,
                                wfw._attachedWorkcaseDocuments)
                && BasicHelper.areEqual(_attachedWorkcaseMetrics,
                                wfw._attachedWorkcaseMetrics)
                );

        return b;
    }

    @Override
    public final int hashCode() {
        // The hash comes from the base class only, which is consistent with equals because equal
        // objects must also pass evaluateEquals.
        return super.evaluateHashCode();
    }

    public final WFWorkcaseMetrics getAttachedWorkcaseMetrics()
    throws BPMIncompleteSnapshotException {
        // An identity comparison against the NO_WORKCASE_METRICS sentinel marks missing metrics;
        // an equal but distinct instance, or null, does not throw.
        if (_attachedWorkcaseMetrics == WFConstants.NO_WORKCASE_METRICS) {
            throw createIncompleteSnapshotException("Workcase metrics");
        }
        return _attachedWorkcaseMetrics;
    }
}
