// Stand-in of the workflow engine's Java library (fr.w4): list of nodes
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTnodeSelection;
import fr.w4.search.TWFnodeSortBy;

/**
 * List of nodes.
 */
public class TWFTnode extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFnode nodeAt(final int p_index)
  {
    return (TWFnode) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTnode wfSearchNode(final TWFTnodeSelection p_selection, final TWFnodeSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTnode l_result = new TWFTnode();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
