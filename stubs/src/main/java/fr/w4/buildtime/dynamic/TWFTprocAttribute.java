// Stand-in of the workflow engine's Java library (fr.w4): list of procedure attributes
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTprocattributeSelection;
import fr.w4.search.TWFprocattributeSortBy;

/**
 * List of procedure attributes.
 */
public class TWFTprocAttribute extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFprocAttribute procAttributeAt(final int p_index)
  {
    return (TWFprocAttribute) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTprocAttribute wfSearchProcAttribute(final TWFTprocattributeSelection p_selection, final TWFprocattributeSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTprocAttribute l_result = new TWFTprocAttribute();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
