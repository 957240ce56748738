// Stand-in of the workflow engine's Java library (fr.w4): reference to a procedure
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.engine.Engine;

/**
 * Reference to a procedure (one revision of a process).
 */
public class TWFprocedureRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFprocedureRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFprocedureRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * Creates a reference by id.
   */
  public TWFprocedureRef(final int p_id)
  {
    super(p_id);
  }

  /**
   * @return the procedure
   */
  public TWFprocedure wfGetProcedure() throws TWFexception
  {
    return Engine.current().getProcedure(this);
  }

  /**
   * @return the variable definitions of the procedure
   */
  public TWFTprocVariable wfGetProcVariables() throws TWFexception
  {
    return Engine.current().getProcVariables(this);
  }
}
