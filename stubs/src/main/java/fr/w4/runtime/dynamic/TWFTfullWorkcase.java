// Stand-in of the workflow engine's Java library (fr.w4): list of full workcases
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTfullWorkcaseFieldName;
import fr.w4.search.TWFTfullWorkcaseSort;
import fr.w4.search.TWFTworkcaseSelection;

/**
 * List of full workcases.
 */
public class TWFTfullWorkcase extends TWFTworkcase
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFfullWorkcase fullWorkcaseAt(final int p_index)
  {
    return (TWFfullWorkcase) get(p_index);
  }

  /**
   * Searches full workcases: selection and where clause, sort keys (TWFsort on a key or a variable), variables to read (all when null), at most maxSize (0 = all).
   */
  public static TWFTfullWorkcase wfSearchFullCase(final TWFTfullWorkcaseSort p_sort, final TWFTfullWorkcaseFieldName p_fields, final TWFTname p_variableNames, final TWFname p_whereClause, final TWFTworkcaseSelection p_selection, final short p_maxSize) throws TWFexception
  {
    final TWFTfullWorkcase l_result = new TWFTfullWorkcase();
    Engine.current().searchFull(l_result, p_sort, p_variableNames, null, p_whereClause, p_selection, p_maxSize);
    return l_result;
  }
}
