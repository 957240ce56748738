// Stand-in of the workflow engine's Java library (fr.w4): reference to an actor
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.engine.Engine;

/**
 * Reference to an actor.
 */
public class TWFactorRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFactorRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFactorRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * Deletes the actor; forced (1) also removes its role assignments.
   */
  public void wfDeleteActor(final short p_forced) throws TWFexception
  {
    Engine.current().deleteActor(this, p_forced);
  }

  /**
   * Changes the password: the old one is checked unless flags is 1 (reset by an administrator).
   */
  public void wfChangePassword(final TWFname p_oldPassword, final TWFname p_newPassword, final short p_flags) throws TWFexception
  {
    Engine.current().changePassword(this, p_oldPassword, p_newPassword, p_flags);
  }

  /**
   * Assigns a role on the global domain.
   */
  public void wfAssignRoleToActor(final TWFroleRef p_role) throws TWFexception
  {
    Engine.current().assignRole(this, p_role, null);
  }

  /**
   * Assigns a role on a domain.
   */
  public void wfAssignRoleToActorOnDomain(final TWFroleRef p_role, final TWFdomainRef p_domain) throws TWFexception
  {
    Engine.current().assignRole(this, p_role, p_domain);
  }

  /**
   * Removes a role on the global domain.
   */
  public void wfDeleteRoleOfActor(final TWFroleRef p_role) throws TWFexception
  {
    Engine.current().unassignRole(this, p_role, null);
  }

  /**
   * Removes a role on a domain.
   */
  public void wfDeleteRoleOfActorOnDomain(final TWFroleRef p_role, final TWFdomainRef p_domain) throws TWFexception
  {
    Engine.current().unassignRole(this, p_role, p_domain);
  }

  /**
   * @return the actor
   */
  public TWFactor wfGetActor() throws TWFexception
  {
    return Engine.current().getActor(this);
  }

  /**
   * @return the procedures the actor may start (holds their initiator role)
   */
  public TWFTname wfListProcForNewCase() throws TWFexception
  {
    return Engine.current().listProcForNewCase(this);
  }

  /**
   * Returns when the actor holds the role, else throws code 4007.
   */
  public void wfCheckRoleOfActor(final TWFroleRef p_role) throws TWFexception
  {
    Engine.current().checkRoleOfActor(this, p_role);
  }

  /**
   * @return true when the actor holds the role on the domain (strict) or on it or an upper domain
   */
  public boolean wfHasRole(final TWFroleRef p_role, final TWFdomainRef p_domain, final boolean p_strict) throws TWFexception
  {
    return Engine.current().hasRole(this, p_role, p_domain, p_strict);
  }
}
