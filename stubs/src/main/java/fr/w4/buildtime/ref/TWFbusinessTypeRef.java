// Stand-in of the workflow engine's Java library (fr.w4): reference to a business type
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.engine.Engine;

/**
 * Reference to a business type.
 */
public class TWFbusinessTypeRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFbusinessTypeRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFbusinessTypeRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the business type
   */
  public TWFbusinessType wfGetBusinessType() throws TWFexception
  {
    return Engine.current().getBusinessType(this);
  }
}
