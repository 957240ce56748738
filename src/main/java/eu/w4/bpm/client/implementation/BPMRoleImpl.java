package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMRole;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMRoleService;
import eu.w4.bpm.service.BPMRoleSnapshot;
import eu.w4.bpm.service.BPMService;

import java.util.Locale;

/**
 * Implementation of {@link BPMRole}.
 */
public class BPMRoleImpl extends BPMObjectImpl implements BPMRole {

	/** The snapshot of this role. */
	private final BPMRoleSnapshot _roleSnapshot;

	/**
	 * Creates a new BPMRole object.
	 * 
	 * @param session
	 *            the session associated with this role.
	 * @param service
	 *            the current service.
	 * @param roleSnapshot
	 *            the snapshot from which this role obtains all of its
	 *            information.
	 */
	BPMRoleImpl(BPMSession session, BPMService service, BPMRoleSnapshot roleSnapshot) {
		super(session, service);
		_roleSnapshot = roleSnapshot;
	}

	/**
	 * Returns the role service.
	 * 
	 * @return this BPM role service.
	 * @throws BPMException
	 *             if the role service is not accessible.
	 */
	private final BPMRoleService getRoleService() throws BPMException {
		return getService().getRoleService();
	}

	/**
	 * Converts a given BPMRoleSnapshot into a BPMRole.
	 * 
	 * @param session
	 *            the session.
	 * @param service
	 *            the current service.
	 * @param roleSnapshot
	 *            the role snapshot to be converted.
	 * @return null if the given parameter is null, a new BPMRoleImpl object
	 *         otherwise.
	 */
	static final BPMRoleImpl toBPMRoleImpl(BPMSession session, BPMService service, BPMRoleSnapshot roleSnapshot) {
		final BPMRoleImpl roleImpl;
		// Null in, null out, so callers must check the result.
		if (roleSnapshot == null) {
			roleImpl = null;
		} else {
			roleImpl = new BPMRoleImpl(session, service, roleSnapshot);
		}
		return roleImpl;
	}

	public final boolean isAssignedTo(BPMId actorId) throws BPMException {
		// The service takes the actor id before the role id here. The four-argument overload below
		// takes the role id first.
		return getRoleService().isAssignedTo(getSession().getId(), actorId, getId());
	}

	public final boolean isAssignedTo(BPMId actorId, BPMId domainId, boolean inherited) throws BPMException {
		// The service takes the role id, the domain id, then the actor id, and a strict flag that
		// is the opposite of inherited.
		return getRoleService().isAssignedTo(getSession().getId(), getId(), domainId, actorId, !inherited);
	}

	public final void delete() throws BPMException {
		// The snapshot is unchanged after deletion, so getters on this object still return the old
		// values.
		getRoleService().deleteRole(getSession().getId(), getId());
	}

	public final void delete(boolean isDeletionForced) throws BPMException {
		getRoleService().deleteRole(getSession().getId(), getId(), isDeletionForced);
	}

	public final void setDescription(String description) throws BPMException {
		// This updates the server only. getDescription keeps returning the snapshot value until a
		// new role object is obtained.
		getRoleService().setDescription(getSession().getId(), getId(), description);
	}

	public final void setUpperRoleId(BPMId upperRoleId) throws BPMException {
		// As with setDescription, getUpperRoleId still reads the stale snapshot after this call.
		getRoleService().setUpperRoleId(getSession().getId(), getId(), upperRoleId);
	}

	public final BPMId getId() {
		// If the snapshot was null this throws NullPointerException; toBPMRoleImpl returns null
		// instead of building such an object.
		return _roleSnapshot.getId();
	}

	public final BPMId getUpperRoleId() {
		return _roleSnapshot.getUpperRoleId();
	}

	public final String getDescription() {
		return _roleSnapshot.getDescription();
	}

	public final String getLabel() {
		return _roleSnapshot.getLabel();
	}

	public final String getLabel(Locale locale) {
		return _roleSnapshot.getLabel(locale);
	}

	public final void synchronize() throws BPMException {
		getRoleService().synchronize(getSession().getId(), getId());
	}

}
