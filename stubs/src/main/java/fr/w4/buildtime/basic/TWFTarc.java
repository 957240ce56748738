// Stand-in of the workflow engine's Java library (fr.w4): list of arcs
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * List of arcs.
 */
public class TWFTarc extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFarc arcAt(final int p_index)
  {
    return (TWFarc) get(p_index);
  }
}
