// Stand-in of the workflow engine's Java library (fr.w4): a workcase
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFicnRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.engine.Engine;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

/**
 * A workcase. States as tasks (1 created, 4 running, 501 done, 502 cancelled; archived + 30). Setters change this object only.
 */
public class TWFworkcase extends TWFworkcaseRef
{
  private short _state;
  private TWFprocedureRef _procedureRef;
  private TWFtaskRef _parentTaskRef;
  private TWFactorRef _initiatorRef;
  private TWFactorRef _responsibleRef;
  private TWFroleRef _respRoleRef;
  private TWFdomainRef _domainRef;
  private short _priority;
  private TWFdate _creationDate;
  private TWFdate _alarmDate;
  private TWFdate _overdueDate;
  private TWFdate _endDate;
  private TWFicnRef _icnRef;

  /**
   * Stores the changes of this object (dates, priority, responsible role, domain).
   */
  public void wfModifyCase() throws TWFexception
  {
    Engine.current().modifyCase(this);
  }

  /**
   * Renames the workcase, adding a unique suffix when asked.
   */
  public void wfModifyCaseName(final TWFname p_name, final boolean p_generateUnique) throws TWFexception
  {
    Engine.current().renameCase(this, p_name, p_generateUnique);
  }

  public short getState()
  {
    return _state;
  }

  public void setState(final short p_state)
  {
    _state = p_state;
  }

  public TWFprocedureRef getProcedureRef()
  {
    return _procedureRef;
  }

  public void setProcedureRef(final TWFprocedureRef p_procedureRef)
  {
    _procedureRef = p_procedureRef;
  }

  public TWFtaskRef getParentTaskRef()
  {
    return _parentTaskRef;
  }

  public void setParentTaskRef(final TWFtaskRef p_parentTaskRef)
  {
    _parentTaskRef = p_parentTaskRef;
  }

  public TWFactorRef getInitiatorRef()
  {
    return _initiatorRef;
  }

  public void setInitiatorRef(final TWFactorRef p_initiatorRef)
  {
    _initiatorRef = p_initiatorRef;
  }

  public TWFactorRef getResponsibleRef()
  {
    return _responsibleRef;
  }

  public void setResponsibleRef(final TWFactorRef p_responsibleRef)
  {
    _responsibleRef = p_responsibleRef;
  }

  public TWFroleRef getRespRoleRef()
  {
    return _respRoleRef;
  }

  public void setRespRoleRef(final TWFroleRef p_respRoleRef)
  {
    _respRoleRef = p_respRoleRef;
  }

  public TWFdomainRef getDomainRef()
  {
    return _domainRef;
  }

  public void setDomainRef(final TWFdomainRef p_domainRef)
  {
    _domainRef = p_domainRef;
  }

  public short getPriority()
  {
    return _priority;
  }

  public void setPriority(final short p_priority)
  {
    _priority = p_priority;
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

  public TWFdate getEndDate()
  {
    return _endDate;
  }

  public void setEndDate(final TWFdate p_endDate)
  {
    _endDate = p_endDate;
  }

  public TWFicnRef getIcnRef()
  {
    return _icnRef;
  }

  public void setIcnRef(final TWFicnRef p_icnRef)
  {
    _icnRef = p_icnRef;
  }
}
