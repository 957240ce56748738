// Stand-in of the workflow engine's Java library (fr.w4): the searches
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFenum;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTactor;
import fr.w4.buildtime.dynamic.TWFTdomain;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFTprocedure;
import fr.w4.buildtime.dynamic.TWFTrole;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.runtime.dynamic.TWFTevent;
import fr.w4.runtime.dynamic.TWFTfullTask;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFTworkcase;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.search.TWFTselection;
import fr.w4.search.TWFactorCrit;
import fr.w4.search.TWFselection;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFworkcaseCrit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The searches: the objects of the kind asked matching every criterion of the selection (and the
 * where clause of a full search), sorted, at most maxSize (0 = all). Archived tasks and workcases
 * are left out unless the ARCHIVED criterion asks for them.
 */
abstract class SearchEngine extends CaseEngine
{
  /** The DOMAIN items of the actor or role search running, which restrict the role assignments looked at. */
  private List<Object> _domainItems = new ArrayList<Object>();

  public synchronized void search(final TWFvector p_result, final TWFTselection<?> p_selection, final TWFenum p_sortBy, final TWFsortMode p_mode,
      final short p_maxSize) throws TWFexception
  {
    final List<Object> l_items = p_selection == null ? new ArrayList<Object>() : new ArrayList<Object>(p_selection);
    final List<? extends TWFname> l_found;
    if (p_result instanceof TWFTactor)
    {
      l_found = searchActorImpl(l_items);
    }
    else if (p_result instanceof TWFTrole)
    {
      l_found = searchRoleImpl(l_items);
    }
    else if (p_result instanceof TWFTdomain)
    {
      l_found = subDomains(filter(_store._domains.values(), l_items, this::testDomain), l_items);
    }
    else if (p_result instanceof TWFTprocedure)
    {
      l_found = filter(_store._procedures.values(), l_items, this::testProcedure);
    }
    else if (p_result instanceof TWFTnode)
    {
      l_found = filter(_store._nodes.values(), l_items, this::testNode);
    }
    else if (p_result instanceof TWFTevent)
    {
      l_found = filter(_store._events.values(), l_items, this::testEvent);
    }
    else if (p_result instanceof TWFTtask)
    {
      l_found = filter(archived(_store._tasks.values(), l_items), l_items, this::testTask);
    }
    else if (p_result instanceof TWFTworkcase)
    {
      l_found = filter(archived(_store._workcases.values(), l_items), l_items, this::testWorkcase);
    }
    else
    {
      l_found = new ArrayList<TWFname>();
    }
    final List<TWFsort> l_sorts = new ArrayList<TWFsort>();
    if (p_sortBy != null && p_sortBy.getCode() != 0 && p_mode != null && p_mode.getCode() != 0)
    {
      l_sorts.add(new TWFsort("", p_mode.getCritValue())
      {
        @Override
        public TWFenum getSortBy()
        {
          return p_sortBy;
        }
      });
    }
    for (final TWFname l_object : sort(l_found, l_sorts, p_maxSize))
    {
      p_result.add(Store.copy(l_object));
    }
  }

  /**
   * Full search of tasks (result TWFTfullTask) or workcases: also the where clause, sort keys on fields or variables, and the variables to read.
   */
  public synchronized void searchFull(final TWFvector p_result, final TWFvector p_sorts, final TWFTname p_names, final TWFTname p_caseNames,
      final TWFname p_where, final TWFTselection<?> p_selection, final short p_maxSize) throws TWFexception
  {
    final boolean l_tasks = p_result instanceof TWFTfullTask;
    final List<Object> l_items = p_selection == null ? new ArrayList<Object>() : new ArrayList<Object>(p_selection);
    l_items.addAll(Where.parse(p_where, l_tasks ? TWFtaskCrit.class : TWFworkcaseCrit.class));
    final List<? extends TWFname> l_found = l_tasks ? filter(archived(_store._tasks.values(), l_items), l_items, this::testTask)
        : filter(archived(_store._workcases.values(), l_items), l_items, this::testWorkcase);
    final List<TWFsort> l_sorts = new ArrayList<TWFsort>();
    for (final Object l_sort : p_sorts == null ? new TWFvector() : p_sorts)
    {
      l_sorts.add((TWFsort) l_sort);
    }
    for (final TWFname l_object : sort(l_found, l_sorts, p_maxSize))
    {
      p_result.add(l_tasks ? fullTask((TWFtask) l_object, p_names, p_caseNames) : fullCase((TWFworkcase) l_object, p_names));
    }
  }

  private List<TWFactor> searchActorImpl(final List<Object> p_items) throws TWFexception
  {
    if (has(p_items, "WF_CRIT_DOMAIN") && !has(p_items, "WF_CRIT_ROLE"))
    {
      throw new TWFexception(4052, "A domain criterion needs a role criterion");
    }
    _domainItems = domainItems(p_items);
    return filter(_store._actors.values(), p_items, this::testActor);
  }

  private List<TWFrole> searchRoleImpl(final List<Object> p_items) throws TWFexception
  {
    if (has(p_items, "WF_CRIT_DOMAIN") && !has(p_items, "WF_CRIT_ACTOR"))
    {
      throw new TWFexception(4052, "A domain criterion needs an actor criterion");
    }
    _domainItems = domainItems(p_items);
    return filter(_store._roles.values(), p_items, this::testRole);
  }

  private static <T> List<T> filter(final Iterable<T> p_objects, final List<Object> p_items, final Where.Tester p_tester) throws TWFexception
  {
    final List<T> l_found = new ArrayList<T>();
    for (final T l_object : p_objects)
    {
      if (Where.matches(l_object, p_items, p_tester))
      {
        l_found.add(l_object);
      }
    }
    return l_found;
  }

  /**
   * @return the online objects, or the archived ones, or both, as the ARCHIVED criterion (0, 1, 2) says
   */
  private static <T extends TWFname> List<T> archived(final Iterable<T> p_objects, final List<Object> p_items)
  {
    int l_mode = 0;
    for (final Object l_item : p_items)
    {
      if (l_item instanceof TWFselection && ((TWFselection) l_item).getCrit() != null && ((TWFselection) l_item).getCrit().getName().equals("WF_CRIT_ARCHIVED"))
      {
        l_mode = ((Number) ((TWFselection) l_item).getValue()).intValue();
      }
    }
    final List<T> l_objects = new ArrayList<T>();
    for (final T l_object : p_objects)
    {
      final boolean l_archived = (l_object instanceof TWFtask ? ((TWFtask) l_object).getState() : ((TWFworkcase) l_object).getState()) >= 530;
      if (l_mode == 2 || l_archived == (l_mode == 1))
      {
        l_objects.add(l_object);
      }
    }
    return l_objects;
  }

  private static List<Object> domainItems(final List<Object> p_items)
  {
    final List<Object> l_items = new ArrayList<Object>();
    for (final Object l_item : p_items)
    {
      if (l_item instanceof TWFselection && ((TWFselection) l_item).getCrit() != null && ((TWFselection) l_item).getCrit().getName().equals("WF_CRIT_DOMAIN"))
      {
        l_items.add(l_item);
      }
    }
    return l_items;
  }

  private static boolean has(final List<Object> p_items, final String p_crit)
  {
    return p_items.stream().anyMatch(l_item -> l_item instanceof TWFselection && ((TWFselection) l_item).getCrit() != null
        && ((TWFselection) l_item).getCrit().getName().equals(p_crit));
  }

  // ------------------------------------------------------------------ criteria

  private boolean testActor(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFactor l_actor = (TWFactor) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_ACTOR":
        return Where.ref(l_actor, p_item);
      case "WF_CRIT_NAME":
        return Where.text(l_actor.getStr(), p_item);
      case "WF_CRIT_ROLE":
        return _store._casts.stream().anyMatch(l_cast -> l_cast._actorId == l_actor.getId() && Where.ref(_store._roles.get(l_cast._roleId), p_item)
            && domainItemsMatch(l_cast._domainId));
      case "WF_CRIT_MANAGER":
        return Where.ref(l_actor.getManagerRef(), p_item);
      case "WF_CRIT_SUBSTITUTE":
        return Where.ref(l_actor.getSubstituteRef(), p_item);
      case "WF_CRIT_FIRST_NAME":
        return Where.text(l_actor.getFirstName(), p_item);
      case "WF_CRIT_LAST_NAME":
        return Where.text(l_actor.getLastName(), p_item);
      case "WF_CRIT_ABSENCE":
        return l_actor.getPresence() == TWFactor.WF_ABSENT;
      case "WF_CRIT_PRESENCE":
        return l_actor.getPresence() == TWFactor.WF_PRESENT;
      case "WF_CRIT_ADDRESS_L1":
        return Where.text(l_actor.getAddressLine1(), p_item);
      case "WF_CRIT_ADDRESS_L2":
        return Where.text(l_actor.getAddressLine2(), p_item);
      case "WF_CRIT_ADDRESS_L3":
        return Where.text(l_actor.getAddressLine3(), p_item);
      case "WF_CRIT_ADDRESS_L4":
        return Where.text(l_actor.getAddressLine4(), p_item);
      case "WF_CRIT_BUILDING":
        return Where.text(l_actor.getBuilding(), p_item);
      case "WF_CRIT_COUNTRY":
        return Where.text(l_actor.getCountry(), p_item);
      case "WF_CRIT_EMAIL":
        return Where.text(l_actor.getEmail(), p_item);
      case "WF_CRIT_POSTAL_CODE":
        return Where.text(l_actor.getPostalCode(), p_item);
      case "WF_CRIT_ROOM":
        return Where.text(l_actor.getRoom(), p_item);
      case "WF_CRIT_FAX_NUMBER":
        return Where.text(l_actor.getFaxNumber(), p_item);
      case "WF_CRIT_PHONE_NUMBER":
        return Where.text(l_actor.getPhoneNumber(), p_item);
      case "WF_CRIT_TELEX_NUMBER":
        return Where.text(l_actor.getTelexNumber(), p_item);
      case "WF_CRIT_DESCRIPTION":
        return Where.text(l_actor.getDescription(), p_item);
      case "WF_CRIT_LANGUAGE":
        return Where.text(l_actor.getLanguage(), p_item);
      case "WF_CRIT_NO_ROLE":
        return _store._casts.stream().noneMatch(l_cast -> l_cast._actorId == l_actor.getId());
      case "WF_CRIT_WORKCASE":
        return _store._tasks.values().stream().anyMatch(l_task -> l_task.getActorRef() != null && l_task.getActorRef().getId() == l_actor.getId()
            && Where.ref(l_task.getWorkcaseRef(), p_item));
      default:
        return true;
    }
  }

  private boolean testRole(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFrole l_role = (TWFrole) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_NAME":
        return Where.ref(l_role, p_item);
      case "WF_CRIT_ACTOR":
        return _store._casts.stream().anyMatch(l_cast -> l_cast._roleId == l_role.getId() && Where.ref(_store._actors.get(l_cast._actorId), p_item)
            && domainItemsMatch(l_cast._domainId));
      case "WF_CRIT_DESCRIPTION":
        return Where.text(l_role.getDescription(), p_item);
      case "WF_CRIT_NO_USER":
        return _store._casts.stream().noneMatch(l_cast -> l_cast._roleId == l_role.getId());
      default:
        return true;
    }
  }

  private boolean testDomain(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFdomain l_domain = (TWFdomain) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_NAME":
        return Where.ref(l_domain, p_item);
      case "WF_CRIT_ACTOR":
        return _store._casts.stream().anyMatch(l_cast -> l_cast._domainId == l_domain.getId() && Where.ref(_store._actors.get(l_cast._actorId), p_item));
      case "WF_CRIT_ROLE":
        return _store._casts.stream().anyMatch(l_cast -> l_cast._domainId == l_domain.getId() && Where.ref(_store._roles.get(l_cast._roleId), p_item));
      case "WF_CRIT_UPPER_DOMAIN":
        return Where.ref(l_domain.getUpperDomainRef(), p_item);
      default:
        return true;
    }
  }

  private boolean testProcedure(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFprocedure l_procedure = (TWFprocedure) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_NAME":
      case "WF_CRIT_PROCEDURE":
        return Where.ref(l_procedure, p_item);
      case "WF_CRIT_STATUS":
        return Where.number(l_procedure.getPublicationStatus(), p_item);
      default:
        return true;
    }
  }

  private boolean testNode(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFnode l_node = (TWFnode) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_NAME":
        return Where.ref(l_node, p_item);
      case "WF_CRIT_PROCEDURE":
        return Where.ref(l_node.getProcedure(), p_item);
      case "WF_CRIT_TYPE":
        return Where.number(l_node.getType(), p_item);
      default:
        return true;
    }
  }

  private boolean testEvent(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFevent l_event = (TWFevent) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_TOPIC":
        return Where.text(l_event.getTopic(), p_item);
      case "WF_CRIT_EVENT":
        return Where.ref(l_event, p_item);
      case "WF_CRIT_ACTOR":
        return Where.ref(l_event.getCreatorRef(), p_item);
      case "WF_CRIT_STATE":
        return Where.number(l_event.getState(), p_item);
      case "WF_CRIT_CLASS":
        return Where.number(l_event.getEventClass(), p_item);
      case "WF_CRIT_CREATION_DATE":
        return Where.date(l_event.getCreationDate(), p_item);
      case "WF_CRIT_END_DATE":
        return l_event.getState() == DONE && Where.date(l_event.getLastChangeDate(), p_item);
      case "WF_CRIT_OVERDUE_DATE":
        return Where.date(l_event.getDeadline(), p_item);
      case "WF_CRIT_TASK":
        return Where.ref(l_event.getRelatedObject(), p_item) || _store._tasks.values().stream()
            .anyMatch(l_task -> l_task.getWaitedEventRef() != null && l_task.getWaitedEventRef().getId() == l_event.getId() && Where.ref(l_task, p_item));
      case "WF_CRIT_WORKCASE":
        return Where.ref(l_event.getRelatedObject(), p_item) || _store._tasks.values().stream()
            .anyMatch(l_task -> l_task.getWaitedEventRef() != null && l_task.getWaitedEventRef().getId() == l_event.getId() && Where.ref(l_task.getWorkcaseRef(), p_item));
      case "WF_CRIT_TASK_TERMINATION":
        return l_event.getEventClass() == TWFevent.WF_TASK_TERMINATION && Where.ref(l_event.getRelatedObject(), p_item);
      case "WF_CRIT_WORKCASE_TERMINATION":
        return l_event.getEventClass() == TWFevent.WF_WORKCASE_TERMINATION && Where.ref(l_event.getRelatedObject(), p_item);
      case "WF_CRIT_DOCUMENT":
        return l_event.getEventClass() == TWFevent.WF_DOCUMENT && Where.ref(l_event.getRelatedObject(), p_item);
      default:
        return true;
    }
  }

  private boolean testTask(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFtask l_task = (TWFtask) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_ACTOR_POOL":
        return Where.ref(l_task.getActorRef(), p_item) || l_task.getActorRef() == null && inPool(l_task, p_item);
      case "WF_CRIT_ACTOR":
        return Where.ref(l_task.getActorRef(), p_item);
      case "WF_CRIT_POOL":
        return l_task.getActorRef() == null && inPool(l_task, p_item);
      case "WF_CRIT_ROLE":
        return Where.ref(l_task.getRoleRef(), p_item);
      case "WF_CRIT_CASE":
        return Where.ref(l_task.getWorkcaseRef(), p_item);
      case "WF_CRIT_PROCEDURE":
        return Where.ref(l_task.getProcedureRef(), p_item);
      case "WF_CRIT_STATE":
        return Where.number(l_task.getState(), p_item);
      case "WF_CRIT_VARIABLE_NAME":
        return _store._taskVariables.get(l_task.getId()).getValues(p_variable) != null;
      case "WF_CRIT_VARIABLE_VALUE":
        return value(_store._taskVariables.get(l_task.getId()), p_variable, p_item);
      case "WF_CRIT_NODE":
        return Where.ref(l_task.getNodeRef(), p_item);
      case "WF_CRIT_NODE_TYPE":
        return Where.number(l_task.getType(), p_item);
      case "WF_CRIT_CREATION_DATE":
        return Where.date(l_task.getCreationDate(), p_item);
      case "WF_CRIT_ALARM_DATE":
        return Where.date(l_task.getAlarmDate(), p_item);
      case "WF_CRIT_OVERDUE_DATE":
        return Where.date(l_task.getOverdueDate(), p_item);
      case "WF_CRIT_END_DATE":
        return Where.date(_store._taskMetrics.get(l_task.getId()).getEndDate(), p_item);
      case "WF_CRIT_DOMAIN":
        return Where.ref(l_task.getDomainRef(), p_item);
      case "WF_CRIT_ACTIVITY":
        return Where.ref(l_task.getActivitySubProcedure(), p_item);
      case "WF_CRIT_COORDINATOR":
        return Where.ref(_store._workcases.get(l_task.getWorkcaseRef().getId()).getResponsibleRef(), p_item);
      case "WF_CRIT_TASK":
        return Where.ref(l_task, p_item);
      default:
        return true;
    }
  }

  private boolean testWorkcase(final Object p_object, final TWFselection p_item, final String p_variable) throws TWFexception
  {
    final TWFworkcase l_workcase = (TWFworkcase) p_object;
    switch (p_item.getCrit().getName())
    {
      case "WF_CRIT_CASE":
      case "WF_CRIT_NAME":
        return Where.ref(l_workcase, p_item);
      case "WF_CRIT_CREATION_DATE":
        return Where.date(l_workcase.getCreationDate(), p_item);
      case "WF_CRIT_PROCEDURE":
        return Where.ref(l_workcase.getProcedureRef(), p_item);
      case "WF_CRIT_INITIATOR":
        return Where.ref(l_workcase.getInitiatorRef(), p_item);
      case "WF_CRIT_PARTICIPANT":
        return tasksOf(l_workcase).stream().anyMatch(l_task -> Where.ref(l_task.getActorRef(), p_item));
      case "WF_CRIT_STATE":
        return Where.number(l_workcase.getState(), p_item);
      case "WF_CRIT_VARIABLE_NAME":
        return _store._caseVariables.get(l_workcase.getId()).getValues(p_variable) != null;
      case "WF_CRIT_VARIABLE_VALUE":
        return value(_store._caseVariables.get(l_workcase.getId()), p_variable, p_item);
      case "WF_CRIT_ALARM_DATE":
        return Where.date(l_workcase.getAlarmDate(), p_item);
      case "WF_CRIT_OVERDUE_DATE":
        return Where.date(l_workcase.getOverdueDate(), p_item);
      case "WF_CRIT_END_DATE":
        return Where.date(l_workcase.getEndDate(), p_item);
      case "WF_CRIT_DOMAIN":
        return Where.ref(l_workcase.getDomainRef(), p_item);
      case "WF_CRIT_RESPONSIBLE":
        return Where.ref(l_workcase.getResponsibleRef(), p_item);
      case "WF_CRIT_COORDINATOR":
        return Where.ref(l_workcase.getRespRoleRef(), p_item);
      case "WF_CRIT_PARENT_TASK":
        return Where.ref(l_workcase.getParentTaskRef(), p_item);
      default:
        return true;
    }
  }

  /**
   * @return true when the task is in the pool of a role held, on its domain, by an actor the item designates
   */
  private boolean inPool(final TWFtask p_task, final TWFselection p_item)
  {
    return p_task.getRoleRef() != null && _store._actors.values().stream()
        .anyMatch(l_actor -> Where.ref(l_actor, p_item) && isWorker(p_task, l_actor.getId()));
  }

  /**
   * @return true when a value of the variable compares with the item as the operator says
   */
  private static boolean value(final TWFTrawVariable p_variables, final String p_name, final TWFselection p_item)
  {
    final TWFvector l_values = p_variables.getValues(p_name);
    for (final Object l_value : l_values == null ? new TWFvector() : l_values)
    {
      final Object l_data = ((TWFdata) l_value).getValue();
      if (l_data instanceof Number && Where.number(((Number) l_data).longValue(), p_item)
          || l_data instanceof TWFdate && Where.date((TWFdate) l_data, p_item)
          || l_data instanceof String && Where.text((String) l_data, p_item)
          || l_data instanceof TWFname && Where.ref((TWFname) l_data, p_item))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @return true when the domain matches the item: the domain itself for WF_EQUAL/WF_DIFFERENT, its sub-domains
   *         for WF_LOWER(_EQUAL), its upper domains for WF_GREATER(_EQUAL)
   */
  private boolean domainMatches(final int p_domainId, final TWFselection p_item)
  {
    for (final TWFdomain l_target : _store._domains.values())
    {
      if (Where.ref(l_target, new TWFselection(p_item.getCrit(), TWFoperator.WF_EQUAL, p_item.getValue())))
      {
        final boolean l_below = isSameOrUpper(l_target.getId(), p_domainId);
        final boolean l_above = isSameOrUpper(p_domainId, l_target.getId());
        final boolean l_same = l_target.getId() == p_domainId;
        switch (p_item.getOperator().getName())
        {
          case "WF_DIFFERENT":
            return !l_same;
          case "WF_LOWER":
            return l_below && !l_same;
          case "WF_LOWER_EQUAL":
            return l_below;
          case "WF_GREATER":
            return l_above && !l_same;
          case "WF_GREATER_EQUAL":
            return l_above;
          default:
            return l_same;
        }
      }
    }
    return false;
  }

  /**
   * @return the domains found, or with a DOMAIN_OPERATOR item the domains below them (WF_LOWER) or these and the
   *         domains below them (WF_LOWER_EQUAL)
   */
  private List<TWFdomain> subDomains(final List<TWFdomain> p_found, final List<Object> p_items)
  {
    for (final Object l_item : p_items)
    {
      if (l_item instanceof TWFselection && ((TWFselection) l_item).getCrit() != null && ((TWFselection) l_item).getCrit().getName().equals("WF_CRIT_DOMAIN_OPERATOR")
          && ((TWFselection) l_item).getOperator().getName().startsWith("WF_LOWER"))
      {
        final boolean l_same = ((TWFselection) l_item).getOperator().getName().equals("WF_LOWER_EQUAL");
        final List<TWFdomain> l_below = new ArrayList<TWFdomain>();
        for (final TWFdomain l_domain : _store._domains.values())
        {
          if (p_found.stream().anyMatch(l_upper -> isSameOrUpper(l_upper.getId(), l_domain.getId()) && (l_same || l_upper.getId() != l_domain.getId())))
          {
            l_below.add(l_domain);
          }
        }
        return l_below;
      }
    }
    return p_found;
  }

  /**
   * @return true when the domain matches every DOMAIN item of the actor or role search running
   */
  private boolean domainItemsMatch(final int p_domainId)
  {
    for (final Object l_item : _domainItems)
    {
      if (!domainMatches(p_domainId, (TWFselection) l_item))
      {
        return false;
      }
    }
    return true;
  }

  // ------------------------------------------------------------------ sort

  private <T extends TWFname> List<T> sort(final List<T> p_objects, final List<TWFsort> p_sorts, final short p_maxSize)
  {
    Comparator<T> l_comparator = (l_first, l_second) -> 0;
    for (final TWFsort l_sort : p_sorts)
    {
      if (l_sort.getCritValue() == 0)
      {
        continue;
      }
      final Comparator<T> l_key = Comparator.comparing(l_object -> key(l_object, l_sort), Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()));
      l_comparator = l_comparator.thenComparing(l_sort.getCritValue() == 2 ? l_key.reversed() : l_key);
    }
    final List<T> l_sorted = new ArrayList<T>(p_objects);
    l_sorted.sort(l_comparator);
    return p_maxSize > 0 && l_sorted.size() > p_maxSize ? l_sorted.subList(0, p_maxSize) : l_sorted;
  }

  @SuppressWarnings("unchecked")
  private Comparable<Object> key(final TWFname p_object, final TWFsort p_sort)
  {
    final Object l_key;
    if (p_sort.getSortBy() == null)
    {
      final TWFvector l_values = p_object instanceof TWFtask && _store._taskVariables.get(p_object.getId()).getValues(p_sort.getVariableName()) != null
          ? _store._taskVariables.get(p_object.getId()).getValues(p_sort.getVariableName())
          : _store._caseVariables.get(p_object instanceof TWFtask ? ((TWFtask) p_object).getWorkcaseRef().getId() : p_object.getId()).getValues(p_sort.getVariableName());
      l_key = l_values == null || l_values.isEmpty() ? null : comparable(((TWFdata) l_values.get(0)).getValue());
    }
    else
    {
      l_key = comparable(field(p_object, p_sort.getSortBy().getName().replace("WF_SORT_", "")));
    }
    return (Comparable<Object>) l_key;
  }

  private static Object comparable(final Object p_value)
  {
    return p_value instanceof TWFdate ? (Object) ((TWFdate) p_value).getTime() : p_value instanceof TWFname ? ((TWFname) p_value).getStr()
        : p_value instanceof Number ? (Object) ((Number) p_value).longValue() : p_value instanceof Comparable ? p_value : null;
  }

  /**
   * @return the value of a sort key of an object
   */
  private Object field(final TWFname p_object, final String p_key)
  {
    if (p_object instanceof TWFtask)
    {
      final TWFtask l_task = (TWFtask) p_object;
      switch (p_key)
      {
        case "STATE": return l_task.getState();
        case "ACTOR": return l_task.getActorRef();
        case "ROLE": return l_task.getRoleRef();
        case "CASE": return l_task.getWorkcaseRef();
        case "NODE": return l_task.getNodeRef();
        case "PROCEDURE": return l_task.getProcedureRef();
        case "CREATION_DATE": return l_task.getCreationDate();
        case "ALARM_DATE": return l_task.getAlarmDate();
        case "OVERDUE_DATE": return l_task.getOverdueDate();
        case "PRIORITY": return l_task.getPriority();
        case "DOMAIN": return l_task.getDomainRef();
        default: return null;
      }
    }
    if (p_object instanceof TWFworkcase)
    {
      final TWFworkcase l_workcase = (TWFworkcase) p_object;
      switch (p_key)
      {
        case "NAME": return l_workcase.getStr();
        case "STATE": return l_workcase.getState();
        case "ALARM_DATE": return l_workcase.getAlarmDate();
        case "CREATION_DATE": return l_workcase.getCreationDate();
        case "END_DATE": return l_workcase.getEndDate();
        case "INITIATOR": return l_workcase.getInitiatorRef();
        case "OVERDUE_DATE": return l_workcase.getOverdueDate();
        case "PRIORITY": return l_workcase.getPriority();
        case "PROCEDURE": return l_workcase.getProcedureRef();
        case "RESPONSIBLE_ROLE": return l_workcase.getRespRoleRef();
        case "RESPONSIBLE": return l_workcase.getResponsibleRef();
        case "DOMAIN": return l_workcase.getDomainRef();
        default: return null;
      }
    }
    if (p_object instanceof TWFevent)
    {
      final TWFevent l_event = (TWFevent) p_object;
      switch (p_key)
      {
        case "NAME": return l_event.getStr();
        case "STATE": return l_event.getState();
        case "CLASS": return l_event.getEventClass();
        case "CREATOR": return l_event.getCreatorRef();
        case "CREATION_DATE": return l_event.getCreationDate();
        case "LAST_CHANGE_DATE": return l_event.getLastChangeDate();
        case "OVERDUE_DATE": return l_event.getDeadline();
        default: return null;
      }
    }
    switch (p_key)
    {
      case "FIRST_NAME": return ((TWFactor) p_object).getFirstName();
      case "LAST_NAME": return ((TWFactor) p_object).getLastName();
      case "PROCEDURE": return ((TWFnode) p_object).getProcedure();
      default: return p_object.getStr();
    }
  }
}
