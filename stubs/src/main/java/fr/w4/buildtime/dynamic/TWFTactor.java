// Stand-in of the workflow engine's Java library (fr.w4): list of actors
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTactorSelection;
import fr.w4.search.TWFactorSortBy;

/**
 * List of actors.
 */
public class TWFTactor extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFactor actorAt(final int p_index)
  {
    return (TWFactor) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTactor wfSearchActor(final TWFTactorSelection p_selection, final TWFactorSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTactor l_result = new TWFTactor();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
