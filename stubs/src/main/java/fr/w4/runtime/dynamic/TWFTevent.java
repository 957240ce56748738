// Stand-in of the workflow engine's Java library (fr.w4): list of events
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTeventSelection;
import fr.w4.search.TWFeventSortBy;

/**
 * List of events.
 */
public class TWFTevent extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFevent eventAt(final int p_index)
  {
    return (TWFevent) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTevent wfSearchEvent(final TWFTeventSelection p_selection, final TWFeventSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTevent l_result = new TWFTevent();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
