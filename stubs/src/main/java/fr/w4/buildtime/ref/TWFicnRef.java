// Stand-in of the workflow engine's Java library (fr.w4): reference to the graph
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.engine.Engine;

/**
 * Reference to the graph (ICN) of a procedure.
 */
public class TWFicnRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFicnRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFicnRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the graph
   */
  public TWFicn wfGetIcn() throws TWFexception
  {
    return Engine.current().getIcn(this);
  }
}
