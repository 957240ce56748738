// Stand-in of the workflow engine's Java library (fr.w4): list of task references, with the operations on several tasks
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFTtask;

/**
 * List of task references, with the operations on several tasks.
 */
public class TWFTtaskRef extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFtaskRef taskRefAt(final int p_index)
  {
    return (TWFtaskRef) get(p_index);
  }

  /**
   * Delegates each task to the given actors or roles (DELEGATED plus one new task per assignee).
   */
  public void wfDelegateTtask(final TWFvector p_assignees, final boolean p_transmitVariables) throws TWFexception
  {
    Engine.current().delegateTasks(this, p_assignees, p_transmitVariables);
  }

  /**
   * Delegates the tasks.
   * @return the new tasks
   */
  public TWFTtask wfDelegateTtaskGetNewTasks(final TWFvector p_assignees, final boolean p_transmitVariables) throws TWFexception
  {
    return Engine.current().delegateTasks(this, p_assignees, p_transmitVariables);
  }

  /**
   * Cancels the tasks.
   */
  public void wfCancelTtask() throws TWFexception
  {
    Engine.current().cancelTasks(this);
  }
}
