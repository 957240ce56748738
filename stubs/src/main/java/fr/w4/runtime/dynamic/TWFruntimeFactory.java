// Stand-in of the workflow engine's Java library (fr.w4): entry point of the runtime operations, on the session bound to the current thread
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
 * Entry point of the runtime operations, on the session bound to the current thread.
 */
public class TWFruntimeFactory
{
  private TWFruntimeFactory()
  {
  }

  /**
   * @return a factory working on the session bound to the current thread
   */
  public static TWFruntimeFactory newInstance()
  {
    return new TWFruntimeFactory();
  }

  /**
   * Reloads the LDAP configuration: the stand-in has no directory, nothing to do.
   */
  public void wfUpdateLdapConfAdmin() throws TWFexception
  {
    Engine.current();
  }

  /**
   * Reloads the LDAP schedule: nothing to do.
   */
  public void wfUpdateLdapConfSched() throws TWFexception
  {
    Engine.current();
  }

  /**
   * Reloads the LDAP information: nothing to do.
   */
  public void wfUpdateLdapConfInfo() throws TWFexception
  {
    Engine.current();
  }

  /**
   * Recomputes calendar deadlines: the stand-in has no calendar, nothing to do.
   */
  public void wfUpdateCalendar(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    Engine.current();
  }

  /**
   * Imports actors from LDAP: nothing to do.
   */
  public void wfLdapToW4Actor(final String p_server, final String p_base, final String p_filter, final boolean p_existingOnly, final TWFactorRef p_actor) throws TWFexception
  {
    Engine.current();
  }

  /**
   * Imports roles from LDAP: nothing to do.
   */
  public void wfLdapToW4Role(final String p_server, final String p_base, final String p_filter, final boolean p_existingOnly, final TWFroleRef p_role) throws TWFexception
  {
    Engine.current();
  }

  /**
   * Creates an event.
   * @return the new event
   */
  public TWFeventRef wfCreateEvent(final String p_name, final short p_eventClass, final String p_topic, final TWFdate p_deadline, final TWFname p_relatedObject) throws TWFexception
  {
    return Engine.current().createEvent(p_name, p_eventClass, p_topic, p_deadline, p_relatedObject);
  }

  /**
   * Creates an event and makes the task wait for it.
   */
  public void wfCreateEventWaitFor(final String p_name, final short p_eventClass, final String p_topic, final TWFdate p_deadline, final TWFname p_relatedObject, final TWFtaskRef p_task, final TWFTrawVariable p_variables, final boolean p_save) throws TWFexception
  {
    final TWFeventRef l_event = Engine.current().createEvent(p_name, p_eventClass, p_topic, p_deadline, p_relatedObject);
    l_event.wfWaitForEvent(p_task, p_variables, p_save);
  }

  /**
   * Creates a workcase on the global domain (priority -1 and unset dates: defaults of the procedure).
   * @return the new workcase
   */
  public TWFworkcaseRef wfCreateCase(final TWFname p_prefix, final boolean p_generated, final TWFprocedureRef p_procedure, final TWFname p_initiator, final TWFname p_responsible, final int p_priority, final TWFdate p_alarm, final TWFdate p_overdue, final TWFname p_parentTask, final TWFname p_serverParentTask) throws TWFexception
  {
    return Engine.current().createCase(p_prefix, p_generated, p_procedure, p_initiator, p_responsible, p_priority, p_alarm, p_overdue, p_parentTask, null);
  }

  /**
   * Creates a workcase on a domain.
   * @return the new workcase
   */
  public TWFworkcaseRef wfCreateCaseOnDomain(final TWFname p_prefix, final boolean p_generated, final TWFprocedureRef p_procedure, final TWFname p_initiator, final TWFname p_responsible, final int p_priority, final TWFdate p_alarm, final TWFdate p_overdue, final TWFname p_parentTask, final TWFname p_serverParentTask, final TWFdomainRef p_domain) throws TWFexception
  {
    return Engine.current().createCase(p_prefix, p_generated, p_procedure, p_initiator, p_responsible, p_priority, p_alarm, p_overdue, p_parentTask, p_domain);
  }

  /**
   * Creates an ad-hoc task on a node of a running workcase.
   * @return the new task
   */
  public TWFtaskRef wfCreateTask(final TWFworkcaseRef p_workcase, final TWFnodeRef p_node, final TWFactorRef p_actor, final TWFroleRef p_role, final short p_priority, final TWFdate p_alarm, final TWFdate p_overdue, final TWFTrawVariable p_variables, final TWFdomainRef p_domain) throws TWFexception
  {
    return Engine.current().createTask(p_workcase, p_node, p_actor, p_role, p_priority, p_alarm, p_overdue, p_variables, p_domain);
  }

  /**
   * @return a new comment, to attach to a workcase
   */
  public TWFcomment createComment()
  {
    return new TWFcomment();
  }
}
