// Stand-in of the workflow engine's Java library (fr.w4): list of full tasks
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTfullTaskFieldName;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTtaskSelection;

/**
 * List of full tasks.
 */
public class TWFTfullTask extends TWFTtask
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFfullTask fullTaskAt(final int p_index)
  {
    return (TWFfullTask) get(p_index);
  }

  /**
   * Searches full tasks: selection and where clause (criteria in parentheses joined by AND/OR), sort keys, variables to read (all when null), at most maxSize (0 = all).
   */
  public static TWFTfullTask wfSearchFullTask(final TWFTfullTaskSort p_sort, final TWFTfullTaskFieldName p_fields, final TWFTname p_taskVariableNames, final TWFTname p_caseVariableNames, final TWFname p_whereClause, final TWFTtaskSelection p_selection, final short p_maxSize) throws TWFexception
  {
    final TWFTfullTask l_result = new TWFTfullTask();
    Engine.current().searchFull(l_result, p_sort, p_taskVariableNames, p_caseVariableNames, p_whereClause, p_selection, p_maxSize);
    return l_result;
  }
}
