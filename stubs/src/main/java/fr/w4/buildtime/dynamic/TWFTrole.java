// Stand-in of the workflow engine's Java library (fr.w4): list of roles
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTroleSelection;
import fr.w4.search.TWFroleSortBy;

/**
 * List of roles.
 */
public class TWFTrole extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFrole roleAt(final int p_index)
  {
    return (TWFrole) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTrole wfSearchRole(final TWFTroleSelection p_selection, final TWFroleSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTrole l_result = new TWFTrole();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
