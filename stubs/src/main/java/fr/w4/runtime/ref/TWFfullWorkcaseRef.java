// Stand-in of the workflow engine's Java library (fr.w4): reference to a workcase, read with extra fields
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.search.TWFTfullWorkcaseFieldName;

/**
 * Reference to a workcase, read with extra fields.
 */
public class TWFfullWorkcaseRef extends TWFworkcaseRef
{
  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFfullWorkcaseRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the workcase with its variables (all when the name list is null), comments, documents and metrics
   */
  public TWFfullWorkcase wfGetFullCase(final TWFTfullWorkcaseFieldName p_fields, final TWFTname p_variableNames) throws TWFexception
  {
    return Engine.current().getFullCase(this, p_variableNames);
  }
}
