// Stand-in of the workflow engine's Java library (fr.w4): a task
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.engine.Engine;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

/**
 * A task. States: 1 created, 3 offered, 4 running, 5 saved, 7 suspended, 501 done, 502 cancelled, 506 reassigned, 507 delegated; archived + 30. Setters change this object only.
 */
public class TWFtask extends TWFtaskRef
{
  private short _state;
  private TWFactorRef _actorRef;
  private TWFroleRef _roleRef;
  private TWFworkcaseRef _workcaseRef;
  private TWFnodeRef _nodeRef;
  private short _type;
  private TWFname _activitySubProcedure;
  private TWFprocedureRef _procedureRef;
  private TWFdomainRef _domainRef;
  private TWFdate _creationDate;
  private TWFdate _alarmDate;
  private TWFdate _overdueDate;
  private short _priority;
  private TWFname _outValue;
  private TWFeventRef _waitedEventRef;

  /**
   * Stores the changes of this object (dates, priority, domain).
   */
  public void wfModifyTask() throws TWFexception
  {
    Engine.current().modifyTask(this);
  }

  public short getState()
  {
    return _state;
  }

  public void setState(final short p_state)
  {
    _state = p_state;
  }

  public TWFactorRef getActorRef()
  {
    return _actorRef;
  }

  public void setActorRef(final TWFactorRef p_actorRef)
  {
    _actorRef = p_actorRef;
  }

  public TWFroleRef getRoleRef()
  {
    return _roleRef;
  }

  public void setRoleRef(final TWFroleRef p_roleRef)
  {
    _roleRef = p_roleRef;
  }

  public TWFworkcaseRef getWorkcaseRef()
  {
    return _workcaseRef;
  }

  public void setWorkcaseRef(final TWFworkcaseRef p_workcaseRef)
  {
    _workcaseRef = p_workcaseRef;
  }

  public TWFnodeRef getNodeRef()
  {
    return _nodeRef;
  }

  public void setNodeRef(final TWFnodeRef p_nodeRef)
  {
    _nodeRef = p_nodeRef;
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

  public TWFprocedureRef getProcedureRef()
  {
    return _procedureRef;
  }

  public void setProcedureRef(final TWFprocedureRef p_procedureRef)
  {
    _procedureRef = p_procedureRef;
  }

  public TWFdomainRef getDomainRef()
  {
    return _domainRef;
  }

  public void setDomainRef(final TWFdomainRef p_domainRef)
  {
    _domainRef = p_domainRef;
  }

  public TWFdate getCreationDate()
  {
    return _creationDate;
  }

  public void setCreationDate(final TWFdate p_creationDate)
  {
    _creationDate = p_creationDate;
  }

  public TWFdate getAlarmDate()
  {
    return _alarmDate;
  }

  public void setAlarmDate(final TWFdate p_alarmDate)
  {
    _alarmDate = p_alarmDate;
  }

  public TWFdate getOverdueDate()
  {
    return _overdueDate;
  }

  public void setOverdueDate(final TWFdate p_overdueDate)
  {
    _overdueDate = p_overdueDate;
  }

  public short getPriority()
  {
    return _priority;
  }

  public void setPriority(final short p_priority)
  {
    _priority = p_priority;
  }

  public TWFname getOutValue()
  {
    return _outValue;
  }

  public void setOutValue(final TWFname p_outValue)
  {
    _outValue = p_outValue;
  }

  public TWFeventRef getWaitedEventRef()
  {
    return _waitedEventRef;
  }

  public void setWaitedEventRef(final TWFeventRef p_waitedEventRef)
  {
    _waitedEventRef = p_waitedEventRef;
  }
}
