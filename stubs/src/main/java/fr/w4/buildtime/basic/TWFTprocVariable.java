// Stand-in of the workflow engine's Java library (fr.w4): variable definitions of a procedure
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * Variable definitions of a procedure.
 */
public class TWFTprocVariable extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFvariable variableAt(final int p_index)
  {
    return (TWFvariable) get(p_index);
  }
}
