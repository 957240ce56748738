// Stand-in of the workflow engine's Java library (fr.w4): list of workcase references, with the operations on several workcases
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.engine.Engine;

/**
 * List of workcase references, with the operations on several workcases.
 */
public class TWFTworkcaseRef extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFworkcaseRef workcaseRefAt(final int p_index)
  {
    return (TWFworkcaseRef) get(p_index);
  }

  /**
   * Cancels the workcases and their open tasks.
   */
  public void wfCancelTcase(final boolean p_force) throws TWFexception
  {
    Engine.current().cancelCases(this, p_force);
  }

  /**
   * Deletes the workcases and their tasks.
   */
  public void wfDeleteTcase() throws TWFexception
  {
    Engine.current().deleteCases(this);
  }

  /**
   * Archives the finished workcases and their tasks (state + 30).
   */
  public void wfArchiveTcase() throws TWFexception
  {
    Engine.current().archiveCases(this);
  }
}
