// Stand-in of the workflow engine's Java library (fr.w4): reference to a node
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.engine.Engine;

/**
 * Reference to a node (step) of a procedure.
 */
public class TWFnodeRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFnodeRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFnodeRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the node
   */
  public TWFnode wfGetNode() throws TWFexception
  {
    return Engine.current().getNode(this);
  }
}
