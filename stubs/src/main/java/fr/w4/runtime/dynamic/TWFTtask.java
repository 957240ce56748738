// Stand-in of the workflow engine's Java library (fr.w4): list of tasks
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFtaskSortBy;

/**
 * List of tasks.
 */
public class TWFTtask extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFtask taskAt(final int p_index)
  {
    return (TWFtask) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTtask wfSearchTask(final TWFTtaskSelection p_selection, final TWFtaskSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTtask l_result = new TWFTtask();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
