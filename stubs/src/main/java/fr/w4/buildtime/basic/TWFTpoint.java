// Stand-in of the workflow engine's Java library (fr.w4): list of points
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * List of points.
 */
public class TWFTpoint extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFpoint pointAt(final int p_index)
  {
    return (TWFpoint) get(p_index);
  }
}
