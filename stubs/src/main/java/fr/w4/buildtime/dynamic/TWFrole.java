// Stand-in of the workflow engine's Java library (fr.w4): a role
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.engine.Engine;

/**
 * A role; setters change this object only.
 */
public class TWFrole extends TWFroleRef
{
  private TWFroleRef _upperRoleRef;
  private String _description;

  /**
   * Creates the role; sets the id of this object.
   */
  public void wfCreateRole() throws TWFexception
  {
    Engine.current().createRole(this);
  }

  /**
   * Stores the changes of this object.
   */
  public void wfModifyRole() throws TWFexception
  {
    Engine.current().modifyRole(this);
  }

  public TWFroleRef getUpperRoleRef()
  {
    return _upperRoleRef;
  }

  public void setUpperRoleRef(final TWFroleRef p_upperRoleRef)
  {
    _upperRoleRef = p_upperRoleRef;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }
}
