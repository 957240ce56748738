package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.model.BPMProcessDef;
import eu.w4.bpm.service.BPMProcessSnapshot;

import java.util.Date;

/**
 * This interface allows to work on an BPMProcessSnapshot: to create a workcase
 * of a BPMProcessSnapshot or to get its process definition.<br/>
 *
 * @see BPMProcessSnapshot
 */
public interface BPMProcess extends BPMProcessSnapshot, BPMObject
{
  /**
   * Returns true if the process is startable on this session.
   *
   * @return process startability
   */
  public boolean isStartable() throws BPMException;

  /**
   * Create a new workcase from the given process.
   *
   * The workcase had to be created by this session.
   */
  public BPMWorkcase createWorkcase() throws BPMException;

  /**
   * Create a new workcase from the given process.
   *
   * The workcase had to be created by this session.
   *
   * @param label Label of created workcase (if different from the process'one).
   */
  public BPMWorkcase createWorkcase(String label) throws BPMException;

  /**
   * Create a new workcase from the given process.
   *
   * The workcase had to be created by this session.
   *
   * @param start Should this workcase be started ?
   * @param label Label of created workcase (if different from the process'one).
   */
  public BPMWorkcase createWorkcase(boolean start, String label) throws BPMException;

  /**
   * Create a new workcase from this process definition.
   *
   * The workcase had to be created by this session.
   *
   * @param startActivityId Id of the Activity where to start.
   */
  public BPMWorkcase createWorkcase(BPMId startActivityId) throws BPMException;

  /**
   * Create a new workcase from this process definition.
   *
   * The workcase had to be created by this session.
   *
   * @param startActivityId Id of the Activity where to start.
   * @param label Label of created workcase (if different from the process'one).
   */
  public BPMWorkcase createWorkcase(BPMId startActivityId, String label) throws BPMException;

  /**
   * Create a new workcase from this process definition.
   *
   * The workcase had to be created by this session.
   *
   * @param startActivityId Id of the Activity where to start.
   * @param start Should the workcase be started ?
   * @param label Label of created workcase (if different from the process'one).
   */
  public BPMWorkcase createWorkcase(BPMId startActivityId, boolean start, String label) throws BPMException;

  /**
   * Create a new workcase from this process definition.
   *
   * The workcase had to be created by this session.
   *
   * @param startActivityId Id of the Activity where to start.
   * @param start Should the workcase be started ?
   * @param label Label of created workcase (if different from the process'one).
   * @param actorId actor which is related to creation of workcase (the given actor will be saved in workcase)
   * @param domainId domain Id chosen for the actor creating the workcase (the given domain has to be assigned to actor)
   * @param priority Priority
   * @param startDate optional date at which the workcase will be automatically started
   * @param deadlineDate so-called theoretical activity deadline (actual activity deadline according to the designer)
   */
  public BPMWorkcase createWorkcase(BPMId startActivityId, boolean start, String label, BPMId actorId, BPMId domainId, int priority, Date startDate,
      Date deadlineDate) throws BPMException;

  /**
   * @return BPMProcessDef
   * @throws BPMException
   */
  public BPMProcessDef getProcessDef() throws BPMException;
}
