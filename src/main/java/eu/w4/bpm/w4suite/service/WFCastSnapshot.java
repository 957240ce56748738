package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMCastSnapshot;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMRoleSnapshot;

import java.io.Serializable;

/**
 * Implementation of {@link BPMCastSnapshot}.
 * 
 */
public class WFCastSnapshot implements BPMCastSnapshot, Serializable
{

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -6329310056226955454L;

	/** Represents the actor snapshot. */
	BPMActorSnapshot _actor;

	/** Represents the role snapshot. */
	BPMRoleSnapshot _role;

	/** Represents the domain snapshot. */
	BPMDomainSnapshot _domain;

	/**
	 * Default Constructor.
	 */
	public WFCastSnapshot()
	{
		// Leaves actor, role and domain null until they are assigned directly within the package.
		super();
	}

	/**
	 * Constructs a cast snapshot from its actor, role and domain.
	 * 
	 * @param actor
	 *            The actor snapshot.
	 * @param role
	 *            The role snapshot.
	 * @param domain
	 *            The domain snapshot.
	 */
	public WFCastSnapshot(BPMActorSnapshot actor, BPMRoleSnapshot role,
			BPMDomainSnapshot domain)
	{
		// The snapshots are stored by reference and any of them may be null; the getters return
		// them as given.
		super();
		_actor = actor;
		_role = role;
		_domain = domain;

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.bpm.service.BPMCastSnapshot#getActor()
	 */
	public BPMActorSnapshot getActor()
	{
		// May return null when the cast was built with the default constructor or without an
		// actor.
		return _actor;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.bpm.service.BPMCastSnapshot#getRole()
	 */
	public BPMRoleSnapshot getRole()
	{
		return _role;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.service.BPMCastSnapshot#getDomain()
	 */
	public BPMDomainSnapshot getDomain()
	{
		// May return null when no domain snapshot was given.
		return _domain;
	}
}
