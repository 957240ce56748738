// Stand-in of the workflow engine's Java library (fr.w4): reference to a task
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;

/**
 * Reference to a task (work item).
 */
public class TWFtaskRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFtaskRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFtaskRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the task
   */
  public TWFtask wfGetTask() throws TWFexception
  {
    return Engine.current().getTask(this);
  }

  /**
   * @return the metrics of the task
   */
  public TWFtaskMetrics wfGetTaskMetrics() throws TWFexception
  {
    return Engine.current().getTaskMetrics(this);
  }

  /**
   * @return the state of the task
   */
  public short wfGetTaskState() throws TWFexception
  {
    return Engine.current().getTask(this).getState();
  }

  /**
   * @return the variables of the task
   */
  public TWFTrawVariable wfGetTaskVariables(final boolean p_values) throws TWFexception
  {
    return Engine.current().getTaskVariables(this, null);
  }

  /**
   * @return one variable of the task (no values when unknown)
   */
  public TWFrawVariable wfGetTaskVariable(final String p_name, final boolean p_values) throws TWFexception
  {
    return Engine.current().getTaskVariables(this, null).getVariable(p_name);
  }

  /**
   * Locks the task for the session actor (RUNNING).
   */
  public void wfProcessTask() throws TWFexception
  {
    Engine.current().processTask(this);
  }

  /**
   * Unlocks the task (back to OFFERED, or CREATED when assigned to an actor).
   */
  public void wfPushTaskBack() throws TWFexception
  {
    Engine.current().pushTaskBack(this);
  }

  /**
   * Saves the variables and puts the task on hold (SAVED).
   */
  public void wfOnHoldTask(final TWFTrawVariable p_variables, final boolean p_save) throws TWFexception
  {
    Engine.current().holdTask(this, p_variables, (short) 5);
  }

  /**
   * Saves the variables and suspends the task (SUSPENDED).
   */
  public void wfSuspendTask(final TWFTrawVariable p_variables, final boolean p_save) throws TWFexception
  {
    Engine.current().holdTask(this, p_variables, (short) 7);
  }

  /**
   * Submits the task: saves the variables, marks it DONE and follows the arcs (the out value picks the arc of that label).
   * @return the tasks created by the routing when requested, else an empty list
   */
  public TWFTtask wfEndTaskSelective(final TWFname p_outValue, final TWFTrawVariable p_variables, final boolean p_newTasksRequested) throws TWFexception
  {
    return Engine.current().endTask(this, p_outValue, p_variables, p_newTasksRequested);
  }

  /**
   * Reassigns the task to an actor or a role (REASSIGNED plus a new task).
   */
  public void wfReassignTask(final TWFname p_actor, final TWFname p_role, final boolean p_transmitVariables) throws TWFexception
  {
    Engine.current().reassignTask(this, p_actor, p_role, p_transmitVariables);
  }

  /**
   * Reassigns the task.
   * @return the new task
   */
  public TWFTtask wfReassignTaskGetNewTasks(final TWFname p_actor, final TWFname p_role, final boolean p_transmitVariables) throws TWFexception
  {
    return Engine.current().reassignTask(this, p_actor, p_role, p_transmitVariables);
  }

  /**
   * Sets one variable of the task.
   */
  public void wfSetTaskVariable(final String p_name, final TWFdata p_value) throws TWFexception
  {
    Engine.current().setTaskVariable(this, p_name, p_value);
  }
}
