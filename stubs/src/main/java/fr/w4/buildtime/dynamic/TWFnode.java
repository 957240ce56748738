// Stand-in of the workflow engine's Java library (fr.w4): a node
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFpoint;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;

/**
 * A node (step) of a procedure. Types as in WFClientSideHelper (85 start, 86 finish, 31 manual, 83 or-split, 10 sub-process...). Assignment algorithms: see the WF_ALGO constants. Deadline types: 0 none, 1 workcase, 2 all steps, 3 given steps (watched nodes).
 */
public class TWFnode extends TWFnodeRef
{
  private TWFprocedureRef _procedure;
  private String _description;
  private short _type;
  private TWFname _activitySubProcedure;
  private TWFpoint _center;
  private TWFpoint _tagCenter;
  private short _algo;
  private TWFname _dynAssign;
  private TWFnodeRef _sameAs;
  private TWFroleRef _roleRef;
  private TWFTvariableMapping _tvariableMapping;
  private TWFdate _alarmDuration;
  private TWFdate _overdueDuration;
  private short _deadlineType;
  private TWFTname _watchedNodes;

  /** No assignment (nodes without a task). */
  public static final short WF_ALGO_NONE = 0;
  /** Actor named by a process variable (dynAssign). */
  public static final short WF_ALGO_VARIABLE = 1;
  /** Same actor as the last task of another node (sameAs). */
  public static final short WF_ALGO_SAME_ACTOR = 2;
  /** Initiator of the workcase. */
  public static final short WF_ALGO_INITIATOR = 3;
  /** Responsible actor of the workcase. */
  public static final short WF_ALGO_RESPONSIBLE = 4;
  /** Pool of the role (roleRef) on the domain of the workcase. */
  public static final short WF_ALGO_POOL = 8;

  public TWFprocedureRef getProcedure()
  {
    return _procedure;
  }

  public void setProcedure(final TWFprocedureRef p_procedure)
  {
    _procedure = p_procedure;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }

  public short getType()
  {
    return _type;
  }

  public void setType(final short p_type)
  {
    _type = p_type;
  }

  public TWFname getActivitySubProcedure()
  {
    return _activitySubProcedure;
  }

  public void setActivitySubProcedure(final TWFname p_activitySubProcedure)
  {
    _activitySubProcedure = p_activitySubProcedure;
  }

  public TWFpoint getCenter()
  {
    return _center;
  }

  public void setCenter(final TWFpoint p_center)
  {
    _center = p_center;
  }

  public TWFpoint getTagCenter()
  {
    return _tagCenter;
  }

  public void setTagCenter(final TWFpoint p_tagCenter)
  {
    _tagCenter = p_tagCenter;
  }

  public short getAlgo()
  {
    return _algo;
  }

  public void setAlgo(final short p_algo)
  {
    _algo = p_algo;
  }

  public TWFname getDynAssign()
  {
    return _dynAssign;
  }

  public void setDynAssign(final TWFname p_dynAssign)
  {
    _dynAssign = p_dynAssign;
  }

  public TWFnodeRef getSameAs()
  {
    return _sameAs;
  }

  public void setSameAs(final TWFnodeRef p_sameAs)
  {
    _sameAs = p_sameAs;
  }

  public TWFroleRef getRoleRef()
  {
    return _roleRef;
  }

  public void setRoleRef(final TWFroleRef p_roleRef)
  {
    _roleRef = p_roleRef;
  }

  public TWFTvariableMapping getTvariableMapping()
  {
    return _tvariableMapping;
  }

  public void setTvariableMapping(final TWFTvariableMapping p_tvariableMapping)
  {
    _tvariableMapping = p_tvariableMapping;
  }

  public TWFdate getAlarmDuration()
  {
    return _alarmDuration;
  }

  public void setAlarmDuration(final TWFdate p_alarmDuration)
  {
    _alarmDuration = p_alarmDuration;
  }

  public TWFdate getOverdueDuration()
  {
    return _overdueDuration;
  }

  public void setOverdueDuration(final TWFdate p_overdueDuration)
  {
    _overdueDuration = p_overdueDuration;
  }

  public short getDeadlineType()
  {
    return _deadlineType;
  }

  public void setDeadlineType(final short p_deadlineType)
  {
    _deadlineType = p_deadlineType;
  }

  public TWFTname getWatchedNodes()
  {
    return _watchedNodes;
  }

  public void setWatchedNodes(final TWFTname p_watchedNodes)
  {
    _watchedNodes = p_watchedNodes;
  }
}
