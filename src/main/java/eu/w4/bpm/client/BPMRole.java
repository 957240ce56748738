package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMRoleSnapshot;

/**
 * Role operations that act on the server; each may throw BPMException. The assignment checks take
 * an actor id, and the three-argument form also takes a domain id and whether inherited domains
 * count.
 */
public interface BPMRole extends BPMRoleSnapshot
{
  /**
   * Is the specified actor id assigned to the role.<br>
   *
   * @param p_actorId Id of the actor to look for.
   * @throws BPMException
   * @return boolean
   */
  public boolean isAssignedTo(BPMId p_actorId) throws BPMException;

  /**
   * Is the role assigned to the specified actor in this domain.<br>
   *
   * @param p_actorId Identifier of the actor to look for.
   * @param p_domainId Identifier of the domain to look for.
   * @param p_inherited Result must take into account inherited domain ?
   * @throws BPMException
   * @return boolean
   */
  public boolean isAssignedTo(BPMId p_actorId, BPMId p_domainId, boolean p_inherited) throws BPMException;

  /**
   * Delete this role
   *
   * @throws BPMException
   */
  public void delete() throws BPMException;

  /**
   * Delete role
   * <p>Note: actors assigned to this role will be detached from professional 
   * role and reattached to professional roles having the role as inferior 
   * (if any)
   *
   * @param isAdministrative
   * @throws BPMException
   */
  public void delete(boolean isAdministrative) throws BPMException;

  /**
   * Define the new role description
   *
   * @param p_description description to set
   * @throws BPMException
   */
  public void setDescription(String p_description) throws BPMException;

  /**
   * Define the upper role id
   *
   * @param p_upperRoleId the new upper role id
   * @throws BPMException
   */
  public void setUpperRoleId(BPMId p_upperRoleId) throws BPMException;

  /**
   * Synchronize current role with actor's professional roles 
   *
   * @throws BPMException
   */
  public void synchronize() throws BPMException;
}
