// Stand-in of the workflow engine's Java library (fr.w4): list of procedures
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTprocedureSelection;
import fr.w4.search.TWFprocedureSortBy;

/**
 * List of procedures.
 */
public class TWFTprocedure extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFprocedure procedureAt(final int p_index)
  {
    return (TWFprocedure) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTprocedure wfSearchProcedure(final TWFTprocedureSelection p_selection, final TWFprocedureSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTprocedure l_result = new TWFTprocedure();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
