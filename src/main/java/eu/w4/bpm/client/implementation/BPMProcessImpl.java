/*
 * Wraps a process snapshot as a client-side process object tied to a session and a service.
 * Attribute getters (id, labels, description, durations, role ids, revision number) read straight
 * from the snapshot given at construction and make no server call. Startability checks, workcase
 * creation and loading the process definition go through the process service taken from the
 * inherited service, passing the session's id and then this process's id. Each workcase-creation
 * overload wraps the returned workcase snapshot in a new BPMWorkcaseImpl that shares this object's
 * session and service, and the process definition is loaded once and then cached.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.model.BPMProcessDef;
import eu.w4.bpm.service.BPMProcessService;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.util.calendar.Duration;

import java.util.Date;
import java.util.Locale;

/**
 * Implementation of {@link BPMProcess}.
 */
public class BPMProcessImpl extends BPMObjectImpl implements BPMProcess {

	/**
	 * No name given for a workcase.
	 */
	private static final String NO_NAME = null;

	/**
	 * Converts a given BPMProcessSnapshot into a BPMProcess.
	 * 
	 * @param session
	 *            the session.
	 * @param service
	 *            the current service.
	 * @param processSnapshot
	 *            the process snapshot to be converted.
	 * @return null if the given parameter is null, a new BPMProcessImpl object
	 *         otherwise.
	 */
	static final BPMProcessImpl toBPMProcessImpl(BPMSession session, BPMService service,
			BPMProcessSnapshot processSnapshot) {
		// A null snapshot gives a null result instead of a wrapper, because every getter below
		// dereferences the snapshot without a check.
		final BPMProcessImpl processImpl;
		if (processSnapshot == null) {
			processImpl = null;
		} else {
			// A new wrapper is built on every call, so converting the same snapshot twice gives
			// two distinct objects, each with its own process definition cache.
			processImpl = new BPMProcessImpl(session, service, processSnapshot);
		}
		return processImpl;
	}

	/** The snapshot of this process. */
	private final BPMProcessSnapshot _processSnapshot;

	/** The process definition of this process. */
	private BPMProcessDef _processDef;

	/**
	 * Creates a new BPMProcess object.
	 * 
	 * @param session
	 *            the session associated with this process.
	 * @param service
	 *            the current service.
	 * @param processSnapshot
	 *            the snapshot from which this process obtains all of its
	 *            information.
	 */
	BPMProcessImpl(BPMSession session, BPMService service, BPMProcessSnapshot processSnapshot) {
		super(session, service);
		// The snapshot is held in a final field and never replaced, so the attribute getters keep
		// returning what it held when this object was created.
		_processSnapshot = processSnapshot;
	}

	/**
	 * Returns the process service.
	 * 
	 * @return this BPM process service.
	 * @throws BPMException
	 *             if the process service is not accessible.
	 */
	private final BPMProcessService getProcessService() throws BPMException {
		return getService().getProcessService();
	}

	public final BPMId getId() {
		return _processSnapshot.getId();
	}

	public final String getLabel() {
		return _processSnapshot.getLabel();
	}

	public final String getLabel(Locale locale) {
		return _processSnapshot.getLabel(locale);
	}

	public final boolean isStartable() throws BPMException {
		// This is not cached, so each call asks the service again for the current session.
		return getProcessService().isStartable(getSession().getId(), getId());
	}

	public final BPMWorkcase createWorkcase() throws BPMException {
		// NO_NAME is null, so this is the single-name overload called with a null workcase name.
		return createWorkcase(NO_NAME);
	}

	public final BPMWorkcase createWorkcase(String workcaseName) throws BPMException {
		// The process id comes from the snapshot, which is the same value getId() returns.
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), workcaseName);
		// The new workcase shares this process's session and service, so calls made on it run as
		// the same session.
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final BPMWorkcase createWorkcase(boolean isSuffixGenerated, String workcaseName) throws BPMException {
		// The suffix flag goes to the service unchanged, together with the requested name.
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), isSuffixGenerated, workcaseName);
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final BPMWorkcase createWorkcase(BPMId domainId) throws BPMException {
		// This overload and the ones below insert the domain id right after the process id and
		// pass the rest of the arguments through in the same order.
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), domainId);
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final BPMWorkcase createWorkcase(BPMId domainId, String workcaseName) throws BPMException {
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), domainId, workcaseName);
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final BPMWorkcase createWorkcase(BPMId domainId, boolean isSuffixGenerated, String workcaseName)
			throws BPMException {
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), domainId, isSuffixGenerated, workcaseName);
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final BPMWorkcase createWorkcase(BPMId domainId, boolean isSuffixGenerated, String workcaseName,
			BPMId initiatorId, BPMId responsibleId, int priority, Date alarmDate, Date overdueDate)
			throws BPMException {
		// All eight caller arguments are forwarded in the order declared, after the session id and
		// the process id, so a change to either signature has to keep the two orders matching.
		final BPMWorkcaseSnapshot workcaseSnapshot = getProcessService().createWorkcase(getSession().getId(),
				_processSnapshot.getId(), domainId, isSuffixGenerated, workcaseName, initiatorId, responsibleId,
				priority, alarmDate, overdueDate);
		return new BPMWorkcaseImpl(getSession(), getService(), workcaseSnapshot);
	}

	public final String getDescription() {
		return _processSnapshot.getDescription();
	}

	public final Duration getStandardDuration() {
		return _processSnapshot.getStandardDuration();
	}

	public final Duration getAlarmDuration() {
		return _processSnapshot.getAlarmDuration();
	}

	public final Duration getOverdueDuration() {
		return _processSnapshot.getOverdueDuration();
	}

	public final BPMId getInitiatorRoleId() {
		return _processSnapshot.getInitiatorRoleId();
	}

	public final BPMId getResponsibleRoleId() {
		return _processSnapshot.getResponsibleRoleId();
	}

	public final int getRevisionNumber() {
		return _processSnapshot.getRevisionNumber();
	}

	public final BPMProcessDef getProcessDef() throws BPMException {
		// The definition is fetched on the first call and then reused. If the service returns
		// null, the field stays null and the next call queries again. There is no locking, so two
		// threads calling at the same moment may each query the service.
		if (_processDef == null) {
			_processDef = getProcessService().getProcessDef(getSession().getId(), getId());
		}
		return _processDef;
	}

}
