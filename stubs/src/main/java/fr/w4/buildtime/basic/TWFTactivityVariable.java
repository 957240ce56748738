// Stand-in of the workflow engine's Java library (fr.w4): variable definitions of an activity
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * Variable definitions of an activity.
 */
public class TWFTactivityVariable extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFvariable variableAt(final int p_index)
  {
    return (TWFvariable) get(p_index);
  }
}
