// Stand-in of the workflow engine's Java library (fr.w4): reference to a domain
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.engine.Engine;

/**
 * Reference to a domain.
 */
public class TWFdomainRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFdomainRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFdomainRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the domain
   */
  public TWFdomain wfGetDomain() throws TWFexception
  {
    return Engine.current().getDomain(this);
  }

  /**
   * Deletes the domain.
   */
  public void wfDeleteDomain(final short p_forced) throws TWFexception
  {
    Engine.current().deleteDomain(this, p_forced);
  }
}
