package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMEventSnapshot;

import java.util.Date;

/**
 * This interface allows to work on an BPMEventSnapshot: to make it occur and to change its deadline date.<br/>
 *
 * @see BPMEventSnapshot
 */
public interface BPMEvent extends BPMEventSnapshot, BPMObject
{
  /**
   * Occur an event
   *
   * @throws BPMException
   */
  public void occur() throws BPMException;

  /**
   * Define the deadline date of current occurence of the event
   *
   * @param deadlineDate new deadline date (use null to remove deadline date)
   * @throws BPMException
   */
  public void setDeadlineDate(Date deadlineDate) throws BPMException;
}
