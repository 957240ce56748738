// Stand-in of the workflow engine's Java library (fr.w4): dates of a task
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;

import java.io.Serializable;

/**
 * Dates of a task.
 */
public class TWFtaskMetrics implements Serializable
{
  private TWFdate _lockDate;
  private TWFdate _endDate;

  public TWFdate getLockDate()
  {
    return _lockDate;
  }

  public void setLockDate(final TWFdate p_lockDate)
  {
    _lockDate = p_lockDate;
  }

  public TWFdate getEndDate()
  {
    return _endDate;
  }

  public void setEndDate(final TWFdate p_endDate)
  {
    _endDate = p_endDate;
  }
}
