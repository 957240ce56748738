// Stand-in of the workflow engine's Java library (fr.w4): reference to a role
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.engine.Engine;

/**
 * Reference to a role.
 */
public class TWFroleRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFroleRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFroleRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the role
   */
  public TWFrole wfGetRole() throws TWFexception
  {
    return Engine.current().getRole(this);
  }

  /**
   * Deletes the role; forced (1) also removes its assignments.
   */
  public void wfDeleteRole(final short p_forced) throws TWFexception
  {
    Engine.current().deleteRole(this, p_forced);
  }
}
