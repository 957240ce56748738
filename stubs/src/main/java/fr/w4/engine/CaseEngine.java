// Stand-in of the workflow engine's Java library (fr.w4): workcases, tasks and events
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFarc;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFvariable;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFicnRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFcomment;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.runtime.ref.TWFTtaskRef;
import fr.w4.runtime.ref.TWFTworkcaseRef;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The runtime operations: workcases run their procedure graph; a node with an activity gets a
 * task, offered to a role (pool) or assigned to an actor; the other nodes are passed through; the
 * finish node ends the workcase. Archived objects have their state + 30.
 */
abstract class CaseEngine extends ProcessEngine
{
  static final short CREATED = 1;
  static final short OFFERED = 3;
  static final short RUNNING = 4;
  static final short SAVED = 5;
  static final short SUSPENDED = 7;
  static final short DONE = 501;
  static final short CANCELLED = 502;
  static final short REASSIGNED = 506;
  static final short DELEGATED = 507;
  static final short ARCHIVAL_OFFSET = 30;
  static final short DEFAULT_PRIORITY = 50;

  // ------------------------------------------------------------------ workcases

  public synchronized TWFworkcaseRef createCase(final TWFname p_prefix, final boolean p_generated, final TWFname p_procedure, final TWFname p_initiator,
      final TWFname p_responsible, final int p_priority, final TWFdate p_alarm, final TWFdate p_overdue, final TWFname p_parentTask,
      final TWFdomainRef p_domain) throws TWFexception
  {
    final TWFprocedure l_procedure = procedure(p_procedure);
    if (l_procedure.getPublicationStatus() == 2)
    {
      throw error(WRONG_STATE, "The procedure revision is not active: " + l_procedure.getStr());
    }
    if (isSet(l_procedure.getRoleInitiatorRef()) && !isAdministrator()
        && !holdsRole(currentActorId(), l_procedure.getRoleInitiatorRef().getId(), 0, false))
    {
      throw error(PRIVILEGE, "The actor may not start the procedure " + l_procedure.getStr());
    }
    final TWFfullWorkcase l_workcase = new TWFfullWorkcase();
    l_workcase.setId(_store.nextId());
    final String l_prefix = isSet(p_prefix) && p_prefix.getStr() != null ? p_prefix.getStr() : l_procedure.getStr();
    l_workcase.setStr(caseName(l_prefix, p_generated, l_workcase.getId()));
    l_workcase.setState(CREATED);
    l_workcase.setProcedureRef(procedureRef(l_procedure));
    l_workcase.setIcnRef(new TWFicnRef(l_procedure.getId(), l_procedure.getStr()));
    l_workcase.setParentTaskRef(isSet(p_parentTask) ? taskRef(task(p_parentTask)) : null);
    l_workcase.setInitiatorRef(isSet(p_initiator) ? actorRef(actor(p_initiator)) : currentActorRef());
    l_workcase.setResponsibleRef(isSet(p_responsible) ? actorRef(actor(p_responsible)) : null);
    l_workcase.setRespRoleRef(l_procedure.getRoleResponsibleRef());
    l_workcase.setDomainRef(domainOrGlobal(p_domain));
    l_workcase.setPriority((short) (p_priority < 0 ? DEFAULT_PRIORITY : p_priority));
    final TWFdate l_now = now();
    l_workcase.setCreationDate(l_now);
    l_workcase.setAlarmDate(isSet(p_alarm) ? p_alarm : after(l_now, l_procedure.getAlarmDuration()));
    l_workcase.setOverdueDate(isSet(p_overdue) ? p_overdue : after(l_now, l_procedure.getOverdueDuration()));
    final TWFTrawVariable l_variables = new TWFTrawVariable();
    final TWFTprocVariable l_definitions = _store._procVariables.get(l_procedure.getId());
    for (int l_index = 0; l_index < l_definitions.size(); l_index++)
    {
      l_variables.setValues(l_definitions.variableAt(l_index).getName(), new TWFvector());
    }
    _store._workcases.put(l_workcase.getId(), l_workcase);
    _store._caseVariables.put(l_workcase.getId(), l_variables);
    _store._comments.put(l_workcase.getId(), new TWFTcomment());
    _store._caseDocuments.put(l_workcase.getId(), new ArrayList<Integer>());
    return workcaseRef(l_workcase);
  }

  public synchronized TWFworkcase getCase(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    return Store.copy(workcase(p_workcase));
  }

  /**
   * @return the workcase with its variables (the named ones, all when null), comments, documents and metrics
   */
  public synchronized TWFfullWorkcase getFullCase(final TWFworkcaseRef p_workcase, final TWFTname p_names) throws TWFexception
  {
    return fullCase(workcase(p_workcase), p_names);
  }

  TWFfullWorkcase fullCase(final TWFworkcase p_workcase, final TWFTname p_names) throws TWFexception
  {
    final TWFfullWorkcase l_workcase = (TWFfullWorkcase) Store.copy(p_workcase);
    l_workcase.setCaseVariables(getCaseVariables(p_workcase, p_names));
    l_workcase.setComments(getComments(p_workcase));
    l_workcase.setDocuments(getDocuments(p_workcase));
    l_workcase.setCaseMetrics(getCaseMetrics(p_workcase));
    return l_workcase;
  }

  public synchronized TWFTrawVariable getCaseVariables(final TWFname p_workcase, final TWFTname p_names) throws TWFexception
  {
    return select(_store._caseVariables.get(workcase(p_workcase).getId()), p_names);
  }

  public synchronized void setCaseVariables(final TWFworkcaseRef p_workcase, final TWFTrawVariable p_variables) throws TWFexception
  {
    store(_store._caseVariables.get(workcase(p_workcase).getId()), p_variables);
  }

  /**
   * Starts the workcase from the start node of its procedure.
   *
   * @return the first tasks
   */
  public synchronized TWFTtask startCase(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    final TWFworkcase l_workcase = workcase(p_workcase);
    if (l_workcase.getState() != CREATED)
    {
      throw error(WRONG_STATE, "The workcase is already started: " + l_workcase.getStr());
    }
    l_workcase.setState(RUNNING);
    final int l_procedureId = l_workcase.getProcedureRef().getId();
    TWFnode l_start = nodeAt(l_procedureId, 0);
    for (final Object l_node : _store._procNodes.get(l_procedureId))
    {
      if (_store._nodes.get(((TWFname) l_node).getId()).getType() == 85)
      {
        l_start = _store._nodes.get(((TWFname) l_node).getId());
      }
    }
    final List<TWFtask> l_created = new ArrayList<TWFtask>();
    enter(l_workcase, l_start, null, l_created, 0);
    return copies(l_created);
  }

  public synchronized void modifyCase(final TWFworkcase p_workcase) throws TWFexception
  {
    final TWFworkcase l_workcase = workcase(p_workcase);
    l_workcase.setAlarmDate(isSet(p_workcase.getAlarmDate()) ? p_workcase.getAlarmDate() : null);
    l_workcase.setOverdueDate(isSet(p_workcase.getOverdueDate()) ? p_workcase.getOverdueDate() : null);
    l_workcase.setPriority(p_workcase.getPriority());
    l_workcase.setRespRoleRef(isSet(p_workcase.getRespRoleRef()) ? roleRef(role(p_workcase.getRespRoleRef())) : null);
    l_workcase.setDomainRef(domainOrGlobal(p_workcase.getDomainRef()));
  }

  public synchronized void renameCase(final TWFworkcase p_workcase, final TWFname p_name, final boolean p_generateUnique) throws TWFexception
  {
    final TWFworkcase l_workcase = workcase(p_workcase);
    final String l_name = caseName(p_name.getStr(), p_generateUnique, l_workcase.getId());
    if (!l_name.equals(l_workcase.getStr()))
    {
      checkFreeCaseName(l_name);
    }
    l_workcase.setStr(l_name);
    p_workcase.setStr(l_name);
    for (final TWFtask l_task : _store._tasks.values())
    {
      if (l_task.getWorkcaseRef().getId() == l_workcase.getId())
      {
        l_task.getWorkcaseRef().setStr(l_name);
      }
    }
  }

  public synchronized void setCaseResponsible(final TWFworkcaseRef p_workcase, final TWFactorRef p_actor) throws TWFexception
  {
    workcase(p_workcase).setResponsibleRef(isSet(p_actor) ? actorRef(actor(p_actor)) : null);
  }

  public synchronized void pushCaseBack(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    final TWFworkcase l_workcase = workcase(p_workcase);
    if (l_workcase.getState() != DONE)
    {
      throw error(WRONG_STATE, "The workcase is not finished: " + l_workcase.getStr());
    }
    l_workcase.setState(RUNNING);
    l_workcase.setEndDate(null);
  }

  public synchronized void cancelCases(final TWFTworkcaseRef p_workcases, final boolean p_force) throws TWFexception
  {
    for (final Object l_ref : p_workcases)
    {
      final TWFworkcase l_workcase = workcase((TWFname) l_ref);
      if (l_workcase.getState() != CREATED && l_workcase.getState() != RUNNING)
      {
        throw error(WRONG_STATE, "The workcase is finished: " + l_workcase.getStr());
      }
      for (final TWFtask l_task : tasksOf(l_workcase))
      {
        if (l_task.getState() == RUNNING && !p_force)
        {
          throw error(IN_USE, "A task of the workcase is running: " + l_workcase.getStr());
        }
      }
      finishCase(l_workcase, CANCELLED);
    }
  }

  public synchronized void deleteCases(final TWFTworkcaseRef p_workcases) throws TWFexception
  {
    for (final Object l_ref : p_workcases)
    {
      final int l_id = workcase((TWFname) l_ref).getId();
      for (final TWFtask l_task : tasksOf(_store._workcases.get(l_id)))
      {
        _store._tasks.remove(l_task.getId());
        _store._taskVariables.remove(l_task.getId());
        _store._taskMetrics.remove(l_task.getId());
        _store._taskDurations.remove(l_task.getId());
      }
      _store._workcases.remove(l_id);
      _store._caseVariables.remove(l_id);
      _store._comments.remove(l_id);
      _store._caseDocuments.remove(l_id);
    }
  }

  public synchronized void archiveCases(final TWFTworkcaseRef p_workcases) throws TWFexception
  {
    for (final Object l_ref : p_workcases)
    {
      final TWFworkcase l_workcase = workcase((TWFname) l_ref);
      if (l_workcase.getState() != DONE && l_workcase.getState() != CANCELLED)
      {
        throw error(WRONG_STATE, "Only finished workcases are archived: " + l_workcase.getStr());
      }
      l_workcase.setState((short) (l_workcase.getState() + ARCHIVAL_OFFSET));
      for (final TWFtask l_task : tasksOf(l_workcase))
      {
        l_task.setState((short) (l_task.getState() + ARCHIVAL_OFFSET));
      }
    }
  }

  /**
   * @return the durations of the workcase: the sums over its tasks of the time spent waiting, running, on hold and suspended
   */
  public synchronized TWFcaseMetrics getCaseMetrics(final TWFname p_workcase) throws TWFexception
  {
    final long[] l_sums = new long[4];
    for (final TWFtask l_task : tasksOf(workcase(p_workcase)))
    {
      final long[] l_durations = durations(l_task);
      for (int l_index = 0; l_index < l_sums.length; l_index++)
      {
        l_sums[l_index] += l_durations[l_index];
      }
    }
    final TWFcaseMetrics l_metrics = new TWFcaseMetrics();
    l_metrics.setDormantDuration(new TWFdate(l_sums[0]));
    l_metrics.setActiveDuration(new TWFdate(l_sums[1]));
    l_metrics.setOnholdDuration(new TWFdate(l_sums[2]));
    l_metrics.setSuspendedDuration(new TWFdate(l_sums[3]));
    return l_metrics;
  }

  public synchronized TWFTcomment getComments(final TWFname p_workcase) throws TWFexception
  {
    return Store.copy(_store._comments.get(workcase(p_workcase).getId()));
  }

  public synchronized void attachComment(final TWFcomment p_comment, final TWFname p_workcase) throws TWFexception
  {
    final TWFcomment l_comment = Store.copy(p_comment);
    l_comment.setCreatorRef(isSet(p_comment.getCreatorRef()) ? actorRef(actor(p_comment.getCreatorRef())) : currentActorRef());
    l_comment.setCreationDate(now());
    _store._comments.get(workcase(p_workcase).getId()).add(l_comment);
  }

  public synchronized TWFTdocument getDocuments(final TWFname p_workcase) throws TWFexception
  {
    final TWFTdocument l_documents = new TWFTdocument();
    for (final Integer l_id : _store._caseDocuments.get(workcase(p_workcase).getId()))
    {
      l_documents.add(Store.copy(_store._documents.get(l_id)));
    }
    return l_documents;
  }

  public synchronized TWFdocument getDocument(final TWFdocumentRef p_document) throws TWFexception
  {
    return Store.copy(resolve(_store._documents, p_document, "document"));
  }

  /**
   * Attaches a document to a workcase; a document given for the first time is registered.
   */
  public synchronized void attachDocument(final TWFdocumentRef p_ref, final TWFdocument p_document, final TWFworkcaseRef p_workcase) throws TWFexception
  {
    final List<Integer> l_documents = _store._caseDocuments.get(workcase(p_workcase).getId());
    TWFdocument l_document = find(_store._documents, p_ref);
    if (l_document == null && p_document != null)
    {
      l_document = Store.copy(p_document);
      l_document.setId(_store.nextId());
      l_document.setCreatorRef(currentActorRef());
      l_document.setRegistrationDate(now());
      _store._documents.put(l_document.getId(), l_document);
    }
    if (l_document == null)
    {
      throw error(UNKNOWN_OBJECT, "Unknown document: " + p_ref);
    }
    if (!l_documents.contains(l_document.getId()))
    {
      l_documents.add(l_document.getId());
    }
    p_ref.setId(l_document.getId());
  }

  public synchronized void detachDocument(final TWFdocumentRef p_document, final TWFworkcaseRef p_workcase) throws TWFexception
  {
    if (!_store._caseDocuments.get(workcase(p_workcase).getId()).remove(Integer.valueOf(p_document.getId())))
    {
      throw error(UNKNOWN_OBJECT, "The document is not attached to the workcase: " + p_document);
    }
  }

  // ------------------------------------------------------------------ tasks

  public synchronized TWFtask getTask(final TWFtaskRef p_task) throws TWFexception
  {
    return Store.copy(task(p_task));
  }

  /**
   * @return the task with its variables and the variables of its workcase (the named ones, all when null) and its metrics
   */
  public synchronized TWFfullTask getFullTask(final TWFtaskRef p_task, final TWFTname p_taskNames, final TWFTname p_caseNames) throws TWFexception
  {
    return fullTask(task(p_task), p_taskNames, p_caseNames);
  }

  TWFfullTask fullTask(final TWFtask p_task, final TWFTname p_taskNames, final TWFTname p_caseNames) throws TWFexception
  {
    final TWFfullTask l_task = (TWFfullTask) Store.copy(p_task);
    l_task.setTaskVariables(select(_store._taskVariables.get(p_task.getId()), p_taskNames));
    l_task.setCaseVariables(getCaseVariables(p_task.getWorkcaseRef(), p_caseNames));
    l_task.setTaskMetrics(Store.copy(_store._taskMetrics.get(p_task.getId())));
    return l_task;
  }

  public synchronized TWFtaskMetrics getTaskMetrics(final TWFtaskRef p_task) throws TWFexception
  {
    return Store.copy(_store._taskMetrics.get(task(p_task).getId()));
  }

  public synchronized TWFTrawVariable getTaskVariables(final TWFtaskRef p_task, final TWFTname p_names) throws TWFexception
  {
    return select(_store._taskVariables.get(task(p_task).getId()), p_names);
  }

  public synchronized void setTaskVariable(final TWFtaskRef p_task, final String p_name, final TWFdata p_value) throws TWFexception
  {
    final TWFtask l_task = openTask(p_task);
    final TWFvector l_values = new TWFvector();
    l_values.add(Store.copy(p_value));
    _store._taskVariables.get(l_task.getId()).setValues(p_name, l_values);
  }

  /**
   * Locks the task for the current actor.
   */
  public synchronized void processTask(final TWFtaskRef p_task) throws TWFexception
  {
    final TWFtask l_task = workableTask(p_task);
    if (l_task.getState() == RUNNING && l_task.getActorRef().getId() != currentActorId())
    {
      throw error(WRONG_STATE, "The task is locked by " + l_task.getActorRef().getStr());
    }
    l_task.setActorRef(currentActorRef());
    setState(l_task, RUNNING);
    _store._taskMetrics.get(l_task.getId()).setLockDate(now());
  }

  /**
   * Unlocks the task: a task of a pool goes back to the pool.
   */
  public synchronized void pushTaskBack(final TWFtaskRef p_task) throws TWFexception
  {
    final TWFtask l_task = workableTask(p_task);
    if (l_task.getRoleRef() != null)
    {
      l_task.setActorRef(null);
      setState(l_task, OFFERED);
    }
    else
    {
      setState(l_task, CREATED);
    }
  }

  /**
   * Saves the variables and puts the task on hold or suspends it.
   */
  public synchronized void holdTask(final TWFtaskRef p_task, final TWFTrawVariable p_variables, final short p_state) throws TWFexception
  {
    final TWFtask l_task = workableTask(p_task);
    store(_store._taskVariables.get(l_task.getId()), p_variables);
    l_task.setActorRef(currentActorRef());
    setState(l_task, p_state);
  }

  /**
   * Submits the task: saves its variables, copies them to the workcase (but the input-only ones),
   * marks it done and routes the workcase from its node.
   *
   * @return the tasks created by the routing when requested, else an empty list
   */
  public synchronized TWFTtask endTask(final TWFtaskRef p_task, final TWFname p_outValue, final TWFTrawVariable p_variables, final boolean p_requested) throws TWFexception
  {
    final TWFtask l_task = workableTask(p_task);
    final TWFTrawVariable l_variables = _store._taskVariables.get(l_task.getId());
    store(l_variables, p_variables);
    final TWFworkcase l_workcase = workcase(l_task.getWorkcaseRef());
    final TWFTrawVariable l_caseVariables = _store._caseVariables.get(l_workcase.getId());
    final TWFTactivityVariable l_activityVariables = activityVariables(l_task);
    for (final String l_name : Collections.list(l_variables.getRawNames()))
    {
      final TWFvariable l_definition = definition(l_activityVariables, l_name);
      if (l_caseVariables.getValues(l_name) != null && (l_definition == null || l_definition.getMode() != 1))
      {
        l_caseVariables.setValues(l_name, Store.copy(l_variables.getValues(l_name)));
      }
    }
    l_task.setActorRef(currentActorRef());
    l_task.setOutValue(isSet(p_outValue) ? new TWFname(p_outValue.getStr()) : null);
    close(l_task, DONE);
    final List<TWFtask> l_created = new ArrayList<TWFtask>();
    route(l_workcase, node(l_task.getNodeRef()), isSet(p_outValue) ? p_outValue.getStr() : null, l_created, 0);
    return p_requested ? copies(l_created) : new TWFTtask();
  }

  /**
   * Reassigns the task to an actor or a role: the task is REASSIGNED and a new task is made.
   *
   * @return the new task
   */
  public synchronized TWFTtask reassignTask(final TWFtaskRef p_task, final TWFname p_actor, final TWFname p_role, final boolean p_transmit) throws TWFexception
  {
    final TWFtask l_task = managedTask(p_task);
    final List<TWFtask> l_created = new ArrayList<TWFtask>();
    l_created.add(copyTask(l_task, isSet(p_actor) ? actorRef(actor(p_actor)) : null, isSet(p_role) ? roleRef(role(p_role)) : null, p_transmit));
    close(l_task, REASSIGNED);
    return copies(l_created);
  }

  /**
   * Delegates each task to each assignee (an actor or a role reference; a plain name is an actor, else a role).
   *
   * @return the new tasks
   */
  public synchronized TWFTtask delegateTasks(final TWFTtaskRef p_tasks, final TWFvector p_assignees, final boolean p_transmit) throws TWFexception
  {
    final List<TWFtask> l_created = new ArrayList<TWFtask>();
    for (final Object l_ref : p_tasks)
    {
      final TWFtask l_task = managedTask((TWFname) l_ref);
      for (final Object l_assignee : p_assignees)
      {
        final TWFname l_name = (TWFname) l_assignee;
        final boolean l_isRole = l_name instanceof TWFroleRef || !(l_name instanceof TWFactorRef) && find(_store._actors, l_name) == null;
        l_created.add(copyTask(l_task, l_isRole ? null : actorRef(actor(l_name)), l_isRole ? roleRef(role(l_name)) : null, p_transmit));
      }
      close(l_task, DELEGATED);
    }
    return copies(l_created);
  }

  public synchronized void cancelTasks(final TWFTtaskRef p_tasks) throws TWFexception
  {
    for (final Object l_ref : p_tasks)
    {
      close(managedTask((TWFname) l_ref), CANCELLED);
    }
  }

  public synchronized void modifyTask(final TWFtask p_task) throws TWFexception
  {
    final TWFtask l_task = task(p_task);
    l_task.setAlarmDate(isSet(p_task.getAlarmDate()) ? p_task.getAlarmDate() : null);
    l_task.setOverdueDate(isSet(p_task.getOverdueDate()) ? p_task.getOverdueDate() : null);
    l_task.setPriority(p_task.getPriority());
    l_task.setDomainRef(domainOrGlobal(p_task.getDomainRef()));
  }

  /**
   * Creates an ad-hoc task on a node of a running workcase, for the actor, the role, or as the node assigns.
   */
  public synchronized TWFtaskRef createTask(final TWFworkcaseRef p_workcase, final TWFnodeRef p_node, final TWFactorRef p_actor, final TWFroleRef p_role,
      final short p_priority, final TWFdate p_alarm, final TWFdate p_overdue, final TWFTrawVariable p_variables, final TWFdomainRef p_domain) throws TWFexception
  {
    final TWFworkcase l_workcase = workcase(p_workcase);
    if (l_workcase.getState() != RUNNING)
    {
      throw error(WRONG_STATE, "The workcase is not running: " + l_workcase.getStr());
    }
    final TWFnode l_node = node(l_workcase.getProcedureRef().getId(), p_node);
    final TWFtask l_task;
    if (isSet(p_actor) || isSet(p_role))
    {
      l_task = newTask(l_workcase, l_node, isSet(p_actor) ? actorRef(actor(p_actor)) : null, isSet(p_actor) ? null : roleRef(role(p_role)));
    }
    else
    {
      l_task = newTask(l_workcase, l_node);
    }
    if (p_priority >= 0)
    {
      l_task.setPriority(p_priority);
    }
    l_task.setAlarmDate(isSet(p_alarm) ? p_alarm : l_task.getAlarmDate());
    l_task.setOverdueDate(isSet(p_overdue) ? p_overdue : l_task.getOverdueDate());
    l_task.setDomainRef(isSet(p_domain) ? domainRef(domain(p_domain)) : l_task.getDomainRef());
    store(_store._taskVariables.get(l_task.getId()), p_variables);
    return taskRef(l_task);
  }

  // ------------------------------------------------------------------ events

  public synchronized TWFeventRef createEvent(final String p_name, final short p_class, final String p_topic, final TWFdate p_deadline, final TWFname p_related) throws TWFexception
  {
    final TWFevent l_event = new TWFevent();
    l_event.setId(_store.nextId());
    l_event.setStr(p_name);
    l_event.setTopic(p_topic);
    l_event.setState(CREATED);
    l_event.setEventClass(p_class);
    l_event.setCreatorRef(currentActorRef());
    l_event.setCreationDate(now());
    l_event.setLastChangeDate(l_event.getCreationDate());
    l_event.setDeadline(isSet(p_deadline) ? p_deadline : null);
    l_event.setRelatedObject(p_related);
    _store._events.put(l_event.getId(), l_event);
    return eventRef(l_event);
  }

  public synchronized TWFevent getEvent(final TWFeventRef p_event) throws TWFexception
  {
    return Store.copy(event(p_event));
  }

  public synchronized void modifyEvent(final TWFevent p_event) throws TWFexception
  {
    final TWFevent l_event = event(p_event);
    l_event.setDeadline(isSet(p_event.getDeadline()) ? p_event.getDeadline() : null);
    l_event.setLastChangeDate(now());
  }

  /**
   * Fires the event: the tasks waiting for it run again.
   */
  public synchronized void eventOccurred(final TWFeventRef p_event) throws TWFexception
  {
    final TWFevent l_event = event(p_event);
    if (l_event.getState() != CREATED)
    {
      throw error(WRONG_STATE, "The event has already occurred: " + l_event.getStr());
    }
    occur(l_event);
  }

  public synchronized void waitForEvent(final TWFeventRef p_event, final TWFtaskRef p_task, final TWFTrawVariable p_variables, final boolean p_save) throws TWFexception
  {
    final TWFevent l_event = event(p_event);
    final TWFtask l_task = workableTask(p_task);
    if (p_save)
    {
      store(_store._taskVariables.get(l_task.getId()), p_variables);
    }
    l_task.setActorRef(currentActorRef());
    l_task.setWaitedEventRef(eventRef(l_event));
    setState(l_task, SUSPENDED);
  }

  /**
   * Fires the waiting events whose deadline has passed.
   */
  synchronized void fireDueEvents()
  {
    final long l_now = System.currentTimeMillis();
    for (final TWFevent l_event : _store._events.values())
    {
      if (l_event.getState() == CREATED && isSet(l_event.getDeadline()) && l_event.getDeadline().getTime() <= l_now)
      {
        occur(l_event);
      }
    }
  }

  // ------------------------------------------------------------------ helpers

  List<TWFtask> tasksOf(final TWFworkcase p_workcase)
  {
    final List<TWFtask> l_tasks = new ArrayList<TWFtask>();
    for (final TWFtask l_task : _store._tasks.values())
    {
      if (l_task.getWorkcaseRef().getId() == p_workcase.getId())
      {
        l_tasks.add(l_task);
      }
    }
    return l_tasks;
  }

  static boolean isOpen(final short p_state)
  {
    return p_state == CREATED || p_state == OFFERED || p_state == RUNNING || p_state == SAVED || p_state == SUSPENDED;
  }

  /**
   * @return the milliseconds the task spent waiting, running, on hold and suspended, up to now
   */
  long[] durations(final TWFtask p_task)
  {
    final long[] l_durations = _store._taskDurations.get(p_task.getId()).clone();
    final int l_slot = slot(p_task.getState());
    if (l_slot >= 0)
    {
      l_durations[l_slot] += System.currentTimeMillis() - l_durations[4];
    }
    return l_durations;
  }

  private static int slot(final short p_state)
  {
    switch (p_state)
    {
      case CREATED:
      case OFFERED:
        return 0;
      case RUNNING:
        return 1;
      case SAVED:
        return 2;
      case SUSPENDED:
        return 3;
      default:
        return -1;
    }
  }

  private void setState(final TWFtask p_task, final short p_state)
  {
    _store._taskDurations.put(p_task.getId(), durations(p_task));
    _store._taskDurations.get(p_task.getId())[4] = System.currentTimeMillis();
    p_task.setState(p_state);
  }

  private void close(final TWFtask p_task, final short p_state)
  {
    setState(p_task, p_state);
    p_task.setWaitedEventRef(null);
    _store._taskMetrics.get(p_task.getId()).setEndDate(now());
  }

  private TWFtask openTask(final TWFname p_task) throws TWFexception
  {
    final TWFtask l_task = task(p_task);
    if (!isOpen(l_task.getState()))
    {
      throw error(WRONG_STATE, "The task is finished: " + l_task.getId());
    }
    return l_task;
  }

  /**
   * @return the open task, not waiting for an event, that the current actor may work on (assigned
   *         to him, or in the pool of a role he holds on the domain of the task)
   */
  private TWFtask workableTask(final TWFname p_task) throws TWFexception
  {
    final TWFtask l_task = openTask(p_task);
    if (l_task.getWaitedEventRef() != null)
    {
      throw error(WRONG_STATE, "The task waits for the event " + l_task.getWaitedEventRef().getStr());
    }
    if (!isAdministrator() && !isWorker(l_task, currentActorId()))
    {
      throw error(PRIVILEGE, "The task is not offered to the actor");
    }
    return l_task;
  }

  boolean isWorker(final TWFtask p_task, final int p_actorId)
  {
    return p_task.getActorRef() != null ? p_task.getActorRef().getId() == p_actorId
        : p_task.getRoleRef() != null && holdsRole(p_actorId, p_task.getRoleRef().getId(), p_task.getDomainRef().getId(), false);
  }

  /**
   * @return the open task the current actor may reassign, delegate or cancel: his task, or any task for an administrator or the workcase responsible
   */
  private TWFtask managedTask(final TWFname p_task) throws TWFexception
  {
    final TWFtask l_task = openTask(p_task);
    final TWFworkcase l_workcase = workcase(l_task.getWorkcaseRef());
    if (!isAdministrator() && !isWorker(l_task, currentActorId())
        && (l_workcase.getResponsibleRef() == null || l_workcase.getResponsibleRef().getId() != currentActorId()))
    {
      throw error(PRIVILEGE, "The actor may not manage the task");
    }
    return l_task;
  }

  private TWFtask copyTask(final TWFtask p_task, final TWFactorRef p_actor, final TWFroleRef p_role, final boolean p_transmit) throws TWFexception
  {
    final TWFtask l_task = newTask(workcase(p_task.getWorkcaseRef()), node(p_task.getNodeRef()), p_actor, p_role);
    l_task.setPriority(p_task.getPriority());
    l_task.setAlarmDate(p_task.getAlarmDate());
    l_task.setOverdueDate(p_task.getOverdueDate());
    l_task.setDomainRef(p_task.getDomainRef());
    if (p_transmit)
    {
      _store._taskVariables.put(l_task.getId(), Store.copy(_store._taskVariables.get(p_task.getId())));
    }
    return l_task;
  }

  /**
   * Follows the arcs leaving a node: labelled arcs whose label is the out value, else the unlabelled ones.
   */
  private void route(final TWFworkcase p_workcase, final TWFnode p_from, final String p_outValue, final List<TWFtask> p_created, final int p_depth) throws TWFexception
  {
    final int l_procedureId = p_workcase.getProcedureRef().getId();
    final TWFTarc l_arcs = arcs(l_procedureId);
    final int l_from = indexOf(p_from);
    final List<TWFarc> l_labelled = new ArrayList<TWFarc>();
    final List<TWFarc> l_others = new ArrayList<TWFarc>();
    for (int l_index = 0; l_index < l_arcs.size(); l_index++)
    {
      final TWFarc l_arc = l_arcs.arcAt(l_index);
      if (l_arc.getPreviousIndice() == l_from)
      {
        if (l_arc.getName() == null || l_arc.getName().getStr() == null)
        {
          l_others.add(l_arc);
        }
        else if (l_arc.getName().getStr().equals(p_outValue))
        {
          l_labelled.add(l_arc);
        }
      }
    }
    final List<TWFarc> l_followed = l_labelled.isEmpty() ? l_others : l_labelled;
    if (l_followed.isEmpty() && p_from.getType() != 86)
    {
      throw error(WRONG_STATE, "No arc leaves the node " + p_from.getStr() + " for the out value " + p_outValue);
    }
    for (final TWFarc l_arc : l_followed)
    {
      enter(p_workcase, nodeAt(l_procedureId, l_arc.getNextIndice()), p_outValue, p_created, p_depth + 1);
    }
  }

  /**
   * Enters a node: a finish node ends the workcase, a node with an activity gets a task, the others are passed through.
   */
  private void enter(final TWFworkcase p_workcase, final TWFnode p_node, final String p_outValue, final List<TWFtask> p_created, final int p_depth) throws TWFexception
  {
    if (p_depth > 100 || p_workcase.getState() != RUNNING)
    {
      return;
    }
    if (p_node.getType() == 86)
    {
      finishCase(p_workcase, DONE);
    }
    else if (p_node.getType() == 80 || p_node.getType() == 87)
    {
      finishCase(p_workcase, CANCELLED);
    }
    else if (p_node.getActivitySubProcedure() != null)
    {
      p_created.add(newTask(p_workcase, p_node));
    }
    else
    {
      route(p_workcase, p_node, p_outValue, p_created, p_depth);
    }
  }

  private void finishCase(final TWFworkcase p_workcase, final short p_state)
  {
    for (final TWFtask l_task : tasksOf(p_workcase))
    {
      if (isOpen(l_task.getState()))
      {
        close(l_task, CANCELLED);
      }
    }
    p_workcase.setState(p_state);
    p_workcase.setEndDate(now());
  }

  /**
   * @return a new task of the node, assigned as the node says
   */
  private TWFtask newTask(final TWFworkcase p_workcase, final TWFnode p_node) throws TWFexception
  {
    TWFname l_actor = null;
    switch (p_node.getAlgo())
    {
      case TWFnode.WF_ALGO_INITIATOR:
        l_actor = p_workcase.getInitiatorRef();
        break;
      case TWFnode.WF_ALGO_RESPONSIBLE:
        l_actor = p_workcase.getResponsibleRef();
        break;
      case TWFnode.WF_ALGO_VARIABLE:
        final TWFdata l_value = _store._caseVariables.get(p_workcase.getId()).getValue(p_node.getDynAssign().getStr());
        l_actor = l_value == null ? null : find(_store._actors, new TWFname((String) l_value.getValue()));
        break;
      case TWFnode.WF_ALGO_SAME_ACTOR:
        for (final TWFtask l_task : tasksOf(p_workcase))
        {
          if (l_task.getNodeRef().getId() == p_node.getSameAs().getId() && l_task.getActorRef() != null)
          {
            l_actor = l_task.getActorRef();
          }
        }
        break;
      default:
        break;
    }
    if (l_actor == null && p_node.getRoleRef() != null)
    {
      return newTask(p_workcase, p_node, null, p_node.getRoleRef());
    }
    if (l_actor == null && p_node.getAlgo() == TWFnode.WF_ALGO_RESPONSIBLE && p_workcase.getRespRoleRef() != null)
    {
      return newTask(p_workcase, p_node, null, p_workcase.getRespRoleRef());
    }
    return newTask(p_workcase, p_node, actorRef(l_actor == null ? p_workcase.getInitiatorRef() : l_actor), null);
  }

  private TWFtask newTask(final TWFworkcase p_workcase, final TWFnode p_node, final TWFactorRef p_actor, final TWFroleRef p_role) throws TWFexception
  {
    final TWFfullTask l_task = new TWFfullTask();
    l_task.setId(_store.nextId());
    l_task.setWorkcaseRef(workcaseRef(p_workcase));
    l_task.setNodeRef(nodeRef(p_node));
    l_task.setType(p_node.getType());
    l_task.setActivitySubProcedure(p_node.getActivitySubProcedure());
    l_task.setProcedureRef(p_workcase.getProcedureRef());
    l_task.setDomainRef(p_workcase.getDomainRef());
    l_task.setPriority(p_workcase.getPriority());
    l_task.setCreationDate(now());
    l_task.setAlarmDate(after(l_task.getCreationDate(), p_node.getAlarmDuration()));
    l_task.setOverdueDate(after(l_task.getCreationDate(), p_node.getOverdueDuration()));
    l_task.setActorRef(p_actor);
    l_task.setRoleRef(p_role);
    l_task.setState(p_actor != null ? CREATED : OFFERED);
    final TWFTrawVariable l_variables = new TWFTrawVariable();
    final TWFTrawVariable l_caseVariables = _store._caseVariables.get(p_workcase.getId());
    final TWFTactivityVariable l_definitions = activityVariables(l_task);
    for (int l_index = 0; l_definitions != null && l_index < l_definitions.size(); l_index++)
    {
      final TWFvariable l_definition = l_definitions.variableAt(l_index);
      final TWFvector l_values = l_caseVariables.getValues(l_definition.getName());
      l_variables.setValues(l_definition.getName(), l_definition.getMode() == 2 || l_values == null ? new TWFvector() : Store.copy(l_values));
    }
    _store._tasks.put(l_task.getId(), l_task);
    _store._taskVariables.put(l_task.getId(), l_variables);
    _store._taskMetrics.put(l_task.getId(), new TWFtaskMetrics());
    _store._taskDurations.put(l_task.getId(), new long[] {0, 0, 0, 0, System.currentTimeMillis()});
    return l_task;
  }

  private TWFTactivityVariable activityVariables(final TWFtask p_task)
  {
    return p_task.getType() == 10 || p_task.getActivitySubProcedure() == null ? null : _store._actVariables.get(p_task.getActivitySubProcedure().getId());
  }

  private static TWFvariable definition(final TWFTactivityVariable p_definitions, final String p_name)
  {
    for (int l_index = 0; p_definitions != null && l_index < p_definitions.size(); l_index++)
    {
      if (p_definitions.variableAt(l_index).getName().equals(p_name))
      {
        return p_definitions.variableAt(l_index);
      }
    }
    return null;
  }

  private void occur(final TWFevent p_event)
  {
    p_event.setState(DONE);
    p_event.setLastChangeDate(now());
    for (final TWFtask l_task : _store._tasks.values())
    {
      if (l_task.getWaitedEventRef() != null && l_task.getWaitedEventRef().getId() == p_event.getId())
      {
        l_task.setWaitedEventRef(null);
        setState(l_task, RUNNING);
      }
    }
  }

  private String caseName(final String p_prefix, final boolean p_generated, final int p_id) throws TWFexception
  {
    final String l_name = p_generated ? p_prefix + "_" + p_id : p_prefix;
    if (!p_generated)
    {
      checkFreeCaseName(l_name);
    }
    return l_name;
  }

  private void checkFreeCaseName(final String p_name) throws TWFexception
  {
    if (find(_store._workcases, new TWFname(p_name)) != null)
    {
      throw error(NAME_EXISTS, "A workcase of this name exists: " + p_name);
    }
  }

  private static TWFdate after(final TWFdate p_date, final TWFdate p_duration)
  {
    return isSet(p_duration) && p_duration.getTime() > 0 ? new TWFdate(p_date.getTime() + p_duration.getTime()) : null;
  }

  /**
   * @return a copy of the variables, only the named ones when names are given
   */
  static TWFTrawVariable select(final TWFTrawVariable p_variables, final TWFTname p_names)
  {
    final TWFTrawVariable l_variables = Store.copy(p_variables);
    if (p_names != null)
    {
      for (final String l_name : Collections.list(p_variables.getRawNames()))
      {
        if (p_names.stream().noneMatch(l_item -> l_name.equals(l_item instanceof TWFname ? ((TWFname) l_item).getStr() : l_item)))
        {
          l_variables.remove(l_name);
        }
      }
    }
    return l_variables;
  }

  private static void store(final TWFTrawVariable p_target, final TWFTrawVariable p_values)
  {
    if (p_values != null)
    {
      for (final String l_name : Collections.list(p_values.getRawNames()))
      {
        p_target.setValues(l_name, Store.copy(p_values.getValues(l_name)));
      }
    }
  }

  private static TWFTtask copies(final List<TWFtask> p_tasks)
  {
    final TWFTtask l_tasks = new TWFTtask();
    for (final TWFtask l_task : p_tasks)
    {
      l_tasks.add(Store.copy(l_task));
    }
    return l_tasks;
  }
}
