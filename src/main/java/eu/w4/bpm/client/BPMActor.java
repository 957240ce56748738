package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMActorSnapshot;

import java.util.Map;

/**
 * This interface allows to work on an BPMActorSnapshot: to change its password, to delete it, to change its attributes,
 * to assign a role or to revoke it, etc.<br/>
 *
 * @see BPMActorSnapshot
 */
public interface BPMActor extends BPMActorSnapshot
{
  /**
   * Change actor's password
   *
   * @param p_originalPassword the original password of actor
   * @param p_newPassword
   * @throws BPMException
   */
  public void changePassword(String p_originalPassword, String p_newPassword) throws BPMException;

  /**
   * Changes actor's password
   *
   * @param p_password
   * @throws BPMException if the actor's role has not got right access
   */
  public void changePassword(String p_password) throws BPMException;

  /**
   * Delete this actor
   */
  public void delete() throws BPMException;

  /**
   * Delete this actor
   *
   * @param p_force
   * @throws BPMException
   */
  public void delete(boolean p_force) throws BPMException;

  /**
   * Checks if actor's professional role is in role domain
   *
   * @param p_roleId request role id
   * @return true if actor has this role
   * @throws BPMException
   */
  public boolean hasRole(BPMId p_roleId) throws BPMException;

  /**
   * Checks if actor's professional role is in role and domain
   *
   * @param p_roleId request role id of the actor's role
   * @param p_domainId request domain id of the actor's role
   * @param p_inherited tells if search is inherited on domain
   * @return true if actor has this role
   * @throws BPMException
   */
  public boolean hasRole(BPMId p_roleId, BPMId p_domainId, boolean p_inherited) throws BPMException;

  /**
   * Assigns a role to this actor.
   *
   * @param p_roleId requested role id to assign to this actor
   */
  public void assignRole(BPMId p_roleId) throws BPMException;

  /**
   * Assigns a role to this actor in the specified domain
   *
   * @param p_roleId role id to assign to actor
   * @param p_domainId the domain id
   */
  public void assignRole(BPMId p_roleId, BPMId p_domainId) throws BPMException;

  /**
   * Revokes a role (if it was assigned) on the actor be default domain
   *
   * @param p_roleId requested role id to unassign to this actor
   */
  public void unassignRole(BPMId p_roleId) throws BPMException;

  /**
   * Revoke a role of the actor
   *
   * @param p_roleId requested role id to unassign to this actor
   * @param p_domainId domain id of this actor
   */
  public void unassignRole(BPMId p_roleId, BPMId p_domainId) throws BPMException;

  /**
   * Defines the manager actor id of this actor.
   *
   * @param p_managerId
   * @throws BPMException
   */
  public void setManagerId(BPMId p_managerId) throws BPMException;

  /**
   * Change actor 'presence'. An actor who is not present will not be taken into
   * account when calculating the substitution via the substitute-manager pair.
   *
   * @param p_present true if actor is present
   * @throws BPMException if current professional has not got rights
   */
  public void setPresent(boolean p_present) throws BPMException;

  /**
   * Change actor 'suspension'. An actor who is not enable cannot be logged on.
   *
   * @param p_disable true to disable the actor
   * @throws BPMException if current professional has not got rights
   */
  public void setDisable(boolean p_disable) throws BPMException;

  /**
   * Defines the substitute actor id of this actor.
   *
   * @param p_substituteActorId
   * @throws BPMException
   */
  public void setSubstituteId(BPMId p_substituteActorId) throws BPMException;

  /**
   * Set personal or professional attributes
   *
   * @param p_attributes &lt;String attributeName, Object value&gt;
   * @throws BPMException
   */
  public void setAttributes(Map<String, Object> p_attributes) throws BPMException;

  /**
   * Synchronize current actor with their professional roles
   *
   * @throws BPMException
   */
  public void synchronize() throws BPMException;
}
