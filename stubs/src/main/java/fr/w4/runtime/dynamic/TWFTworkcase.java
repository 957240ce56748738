// Stand-in of the workflow engine's Java library (fr.w4): list of workcases
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTworkcaseSelection;
import fr.w4.search.TWFworkcaseSortBy;

/**
 * List of workcases.
 */
public class TWFTworkcase extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFworkcase workcaseAt(final int p_index)
  {
    return (TWFworkcase) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTworkcase wfSearchCase(final TWFTworkcaseSelection p_selection, final TWFworkcaseSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTworkcase l_result = new TWFTworkcase();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
