// Stand-in of the workflow engine's Java library (fr.w4): reference to a workcase
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFworkcase;

/**
 * Reference to a workcase (process instance).
 */
public class TWFworkcaseRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFworkcaseRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFworkcaseRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the workcase
   */
  public TWFworkcase wfGetCase() throws TWFexception
  {
    return Engine.current().getCase(this);
  }

  /**
   * @return the metrics of the workcase
   */
  public TWFcaseMetrics wfGetCaseMetrics() throws TWFexception
  {
    return Engine.current().getCaseMetrics(this);
  }

  /**
   * @return the variables of the workcase
   */
  public TWFTrawVariable wfGetCaseVariables(final boolean p_values) throws TWFexception
  {
    return Engine.current().getCaseVariables(this, null);
  }

  /**
   * @return one variable of the workcase (no values when unknown)
   */
  public TWFrawVariable wfGetCaseVariable(final String p_name, final boolean p_values) throws TWFexception
  {
    return Engine.current().getCaseVariables(this, null).getVariable(p_name);
  }

  /**
   * Stores the given variables of the workcase.
   */
  public void wfSetCaseVariables(final TWFTrawVariable p_variables) throws TWFexception
  {
    Engine.current().setCaseVariables(this, p_variables);
  }

  /**
   * Starts the workcase: the node after the start node gets a task.
   */
  public void wfStartCase() throws TWFexception
  {
    Engine.current().startCase(this);
  }

  /**
   * Starts the workcase.
   * @return the first tasks
   */
  public TWFTtask wfStartCaseGetNewTasks() throws TWFexception
  {
    return Engine.current().startCase(this);
  }

  /**
   * @return the comments of the workcase
   */
  public TWFTcomment wfGetComments() throws TWFexception
  {
    return Engine.current().getComments(this);
  }

  /**
   * @return the documents attached to the workcase
   */
  public TWFTdocument wfGetAncillaryDocs() throws TWFexception
  {
    return Engine.current().getDocuments(this);
  }

  /**
   * Sets the responsible actor of the workcase.
   */
  public void wfSetCaseResponsible(final TWFactorRef p_actor) throws TWFexception
  {
    Engine.current().setCaseResponsible(this, p_actor);
  }

  /**
   * Reopens a finished workcase.
   */
  public void wfPushCaseBack() throws TWFexception
  {
    Engine.current().pushCaseBack(this);
  }
}
