// Stand-in of the workflow engine's Java library (fr.w4): reference to an event
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFevent;

/**
 * Reference to an event.
 */
public class TWFeventRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFeventRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFeventRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * @return the event
   */
  public TWFevent wfGetEvent() throws TWFexception
  {
    return Engine.current().getEvent(this);
  }

  /**
   * Fires the event: the tasks waiting for it are released.
   */
  public void wfEventOccurred() throws TWFexception
  {
    Engine.current().eventOccurred(this);
  }

  /**
   * Suspends the task until the event occurs, saving the variables first when asked.
   */
  public void wfWaitForEvent(final TWFtaskRef p_task, final TWFTrawVariable p_variables, final boolean p_save) throws TWFexception
  {
    Engine.current().waitForEvent(this, p_task, p_variables, p_save);
  }
}
