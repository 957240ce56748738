// Stand-in of the workflow engine's Java library (fr.w4): list of comments
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFvector;

/**
 * List of comments.
 */
public class TWFTcomment extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFcomment commentAt(final int p_index)
  {
    return (TWFcomment) get(p_index);
  }
}
