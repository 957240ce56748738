// Stand-in of the workflow engine's Java library (fr.w4): reference to a task, read with extra fields
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.search.TWFTfullTaskFieldName;

/**
 * Reference to a task, read with extra fields.
 */
public class TWFfullTaskRef extends TWFtaskRef
{
  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFfullTaskRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the task with its variables (all when the name list is null), workcase variables and metrics
   */
  public TWFfullTask wfGetFullTask(final TWFTfullTaskFieldName p_fields, final TWFTname p_taskVariableNames, final TWFTname p_caseVariableNames) throws TWFexception
  {
    return Engine.current().getFullTask(this, p_taskVariableNames, p_caseVariableNames);
  }
}
