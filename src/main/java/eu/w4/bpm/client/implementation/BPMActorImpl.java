/*
 * Client-side actor built around an actor snapshot. The plain getters read that snapshot. The
 * password, role, deletion, presence, substitute, manager, attribute and synchronize calls go to
 * the actor or role service, with the session id and this actor's id. Those service calls never
 * touch _actorSnapshot, so a getter such as isPresent still returns the snapshot value after
 * setPresent. Instances come from toBPMActorImpl or the package-private constructor.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.client.BPMActor;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.service.BPMActorService;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMRoleService;
import eu.w4.bpm.service.BPMService;

import java.util.Locale;
import java.util.Map;

public class BPMActorImpl extends BPMObjectImpl implements BPMActor
{
	private final BPMActorSnapshot _actorSnapshot;

	BPMActorImpl(final BPMSession session, final BPMService service, final BPMActorSnapshot actorSnapshot)
	{
		super(session, service);
		_actorSnapshot = actorSnapshot;
	}

	public final BPMId getId()
	{
		return _actorSnapshot.getId();
	}

	public final String getLabel(Locale forLocale)
	{
		return _actorSnapshot.getLabel(forLocale);
	}

	public final String getLabel()
	{
		return _actorSnapshot.getLabel();
	}

	public final String getAuthenticationName()
	{
		return _actorSnapshot.getAuthenticationName();
	}

	public final String getFirstName()
	{
		return _actorSnapshot.getFirstName();
	}

	public final String getLastName()
	{
		return _actorSnapshot.getLastName();
	}

	public final String getEmailAddress()
	{
		return _actorSnapshot.getEmailAddress();
	}

	public final Locale getLocale()
	{
		return _actorSnapshot.getLocale();
	}

	public BPMId getManagerId()
	{
		return _actorSnapshot.getManagerId();
	}

	public BPMId getSubstituteId()
	{
		return _actorSnapshot.getSubstituteId();
	}

	public boolean isPresent()
	{
		return _actorSnapshot.isPresent();
	}

	public boolean isDisable()
	{
		return _actorSnapshot.isDisable();
	}

	/**
	 * The caller's assignment chooses T, and nothing here checks the attribute's actual type.
	 */
	public final <T> T getAttributeValue(final String name)
	{
		return _actorSnapshot.getAttributeValue(name);
	}

	public Map<String, Object> getAllAttributes() 
	{
		return _actorSnapshot.getAllAttributes();
	}

	/**
	 * Returns null for a null snapshot, otherwise a new wrapper that shares the given session and
	 * service.
	 */
	static final BPMActorImpl toBPMActorImpl(BPMSession session, BPMService service, BPMActorSnapshot actorSnapshot)
	{
		final BPMActorImpl actorImpl;

		if (actorSnapshot == null)
		{
			actorImpl = null;
		}
		else
		{
			actorImpl = new BPMActorImpl(session, service, actorSnapshot);
		}

		return actorImpl;
	}

	/**
	 * Fetched from the shared BPMService each time it is used, not cached in a field.
	 */
	private final BPMActorService getActorService() throws BPMException
	{
		return getService().getActorService();
	}

	private final BPMRoleService getRoleService() throws BPMException
	{
		return getService().getRoleService();
	}

	/**
	 * This overload sends the old password with the new one, while the single-argument form below
	 * sends only the new password.
	 */
	public final void changePassword(String oldPassword, String newPassword) throws BPMException
	{
		getActorService().changePassword(getSession().getId(), getId(), oldPassword, newPassword);
	}

	public final void changePassword(String newPassword) throws BPMException
	{
		getActorService().changePassword(getSession().getId(), getId(), newPassword);
	}

	/**
	 * Answers from the role service, not from the snapshot, and may throw BPMException.
	 */
	public final boolean hasRole(BPMId roleId) throws BPMException
	{
		return getRoleService().isAssignedTo(getSession().getId(), getId(), roleId);
	}

	/**
	 * Unlike the single-argument overload, the service argument order here is role, domain, then
	 * actor, which matters if the call is changed; its strict flag is the opposite of inherited.
	 */
	public final boolean hasRole(BPMId roleId, BPMId domainId, boolean inherited) throws BPMException
	{
		// For example, hasRole(r, d, true) calls isAssignedTo(session, r, d, this actor, false).
		return getRoleService().isAssignedTo(getSession().getId(), roleId, domainId, getId(), !inherited);
	}

	public final void assignRole(BPMId roleId) throws BPMException
	{
		getActorService().assignRole(getSession().getId(), getId(), roleId);
	}

	/**
	 * The domain-scoped overloads add domainId as the last service argument, after the role id.
	 */
	public final void assignRole(BPMId roleId, BPMId domainId) throws BPMException
	{
		getActorService().assignRole(getSession().getId(), getId(), roleId, domainId);
	}

	public final void unassignRole(BPMId roleId) throws BPMException
	{
		getActorService().unassignRole(getSession().getId(), getId(), roleId);
	}

	public final void unassignRole(BPMId roleId, BPMId domainId) throws BPMException
	{
		getActorService().unassignRole(getSession().getId(), getId(), roleId, domainId);
	}

	public final void delete() throws BPMException
	{
		getActorService().deleteActor(getSession().getId(), getId());
	}

	/**
	 * The no-flag delete above calls a separate deleteActor overload, not this one with false.
	 */
	public final void delete(boolean forceDeletion) throws BPMException
	{
		getActorService().deleteActor(getSession().getId(), getId(), forceDeletion);
	}

	public final void setPresent(boolean present) throws BPMException
	{
		getActorService().setPresent(getSession().getId(), getId(), present);
	}

	public final void setDisable(boolean isDisable) throws BPMException
	{
		getActorService().setDisable(getSession().getId(), getId(), isDisable);
	}

	/**
	 * Forwards to setSubstitute, and getSubstituteId is not updated by this call.
	 */
	public final void setSubstituteId(BPMId substituteId) throws BPMException
	{
		getActorService().setSubstitute(getSession().getId(), getId(), substituteId);
	}

	public final void setManagerId(BPMId managerId) throws BPMException
	{
		getActorService().setManager(getSession().getId(), getId(), managerId);
	}

	/**
	 * The map goes to the service as given, with no copy or check made here.
	 */
	public final void setAttributes(Map<String, Object> attributes) throws BPMException
	{
		getActorService().setAttributes(getSession().getId(), getId(), attributes);
	}

	/**
	 * Sends only the session and actor ids, and no result of the synchronization is returned.
	 */
	public final void synchronize() throws BPMException
	{
		getActorService().synchronize(getSession().getId(), getId());
	}
}
