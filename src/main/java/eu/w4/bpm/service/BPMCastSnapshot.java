/*
 * Groups the actor, role and domain snapshots of one result of searchCasts.
 */
package eu.w4.bpm.service;

public interface BPMCastSnapshot
{
	BPMActorSnapshot  getActor();
	BPMRoleSnapshot   getRole();
	BPMDomainSnapshot getDomain();
}
