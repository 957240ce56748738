// Stand-in of the workflow engine's Java library (fr.w4): list of graphic nodes
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * List of graphic nodes.
 */
public class TWFTgraphicNode extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFgraphicNode graphicNodeAt(final int p_index)
  {
    return (TWFgraphicNode) get(p_index);
  }
}
