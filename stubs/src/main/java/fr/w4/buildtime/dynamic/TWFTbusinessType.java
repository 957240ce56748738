// Stand-in of the workflow engine's Java library (fr.w4): list of business types
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFvector;

/**
 * List of business types.
 */
public class TWFTbusinessType extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFbusinessType businessTypeAt(final int p_index)
  {
    return (TWFbusinessType) get(p_index);
  }
}
