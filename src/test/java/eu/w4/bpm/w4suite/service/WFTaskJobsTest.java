/*
 * Exercises task operations through one client named "taskJobs" and two sessions, for alice and
 * bob, opened once before all tests. Most tests start a fresh Order workcase through newOrderTask
 * with a distinct customer value. They then drive its first task through lock, save, suspend,
 * submit, delegate, reassign, cancel or changes, and read the outcome back with getTask. Claim
 * workcases check that the out value picks the branch. The WFJobs helpers start processes, build
 * variables and resolve ids by name.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMEvent;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.w4suite.server.WFServiceFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of section B (tasks) through a w4suite client on the engine stand-in and its procedures
 * Order (enter, then approve) and Claim (review, then refund or reject by the out value).
 */
public class WFTaskJobsTest
{
  /**
   * Shared by all tests; its search factory builds the filters, sorts and attachments.
   */
  private static BPMClient _client;

  /**
   * Starts most workcases and reads results back.
   */
  private static BPMSession _alice;

  /**
   * Acts on tasks alice does not handle, such as reading the ApproveOrder task and locking Claim
   * tasks.
   */
  private static BPMSession _bob;

  @BeforeAll
  public static void openSessions() throws Exception
  {
    _client = WFJobs.client("taskJobs");
    _alice = _client.openSession("alice", "alice");
    _bob = _client.openSession("bob", "bob");
  }

  /**
   * @return the first task (enter) of a new Order workcase, offered to the clerks
   */
  private static BPMTask newOrderTask(final String p_customer) throws BPMException
  {
    // Each new Order starts with customer p_customer and amount 10, and exactly one first task
    // must come back.
    final List<BPMTask> l_tasks = WFJobs.start(_alice, "Order", WFJobs.orderVariables(p_customer, 10));
    assertEquals(1, l_tasks.size());
    return l_tasks.get(0);
  }

  /** The work list of an actor, with criteria, sort, attachments and maxSize. */
  @Test
  public void searchWorkList() throws Exception
  {
    final BPMTask l_first = newOrderTask("first");
    newOrderTask("second");
    final BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    // Both new Order workcases match the pool, alive and process criteria; the customer value
    // keeps only the one started with "first".
    l_filter.inPoolOfActor(_alice.getActor().getId());
    l_filter.stateIsAlive();
    l_filter.processIn("Order");
    l_filter.containsVariable("customer", eu.w4.bpm.search.BPMFilterOperator.EQUAL, "first");
    final List<BPMTask> l_found = _alice.searchTasks(l_filter, null);
    assertEquals(1, l_found.size());
    assertEquals(l_first.getId(), l_found.get(0).getId());

    final BPMTaskFilter l_all = _client.getSearchFactory().createTaskFilter();
    // maxSizeIs(1) with creation date descending returns only the newest task in the pool, and its
    // attached variables must include customer.
    l_all.inPoolOfActor(_alice.getActor().getId());
    ((BPMTaskAttachment) l_all).attachAllTaskVariables();
    l_all.maxSizeIs(1);
    final List<BPMTask> l_sorted = _alice.searchTasks(l_all, Collections.singletonList(_client.getSearchFactory()
      .createTaskSort(BPMTaskSortBy.CREATION_DATE, BPMSortMode.DESC)));
    assertEquals(1, l_sorted.size());
    assertNotNull(l_sorted.get(0).getAttachedTaskVariables().get("customer"));
  }

  /** Alternatives of criteria (or) and several processes. */
  @Test
  public void searchWorkListWithAlternatives() throws Exception
  {
    final BPMTask l_first = newOrderTask("or-1");
    final BPMTask l_second = newOrderTask("or-2");
    newOrderTask("or-3");
    final BPMTaskFilter l_one = _client.getSearchFactory().createTaskFilter();
    // The or of two workcase filters returns both first tasks and not the third workcase's task.
    l_one.workcaseIs(l_first.getWorkcaseId());
    final BPMTaskFilter l_two = _client.getSearchFactory().createTaskFilter();
    l_two.workcaseIs(l_second.getWorkcaseId());
    final BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    l_filter.or(l_one, l_two);
    assertEquals(2, _alice.searchTasks(l_filter, null).size());
    final BPMTaskFilter l_processes = _client.getSearchFactory().createTaskFilter();
    // processIn takes several names; with the workcase criterion, one task matches.
    l_processes.processIn("Order", "Claim");
    l_processes.workcaseIs(l_first.getWorkcaseId());
    assertEquals(1, _alice.searchTasks(l_processes, null).size());
    final BPMTaskFilter l_named = _client.getSearchFactory().createTaskFilter();
    // "Order (2016)" does not select the Order workcase's task, and Claim cannot match it, so
    // nothing comes back.
    l_named.processIn("Order (2016)", "Claim");
    l_named.workcaseIs(l_first.getWorkcaseId());
    assertEquals(0, _alice.searchTasks(l_named, null).size());
  }

  /** Open a task and read its state, variables, metrics, workcase. */
  @Test
  public void openTask() throws Exception
  {
    final BPMTask l_created = newOrderTask("open");
    // A standalone attachment passed to getTask; it adds task variables, workcase variables and
    // metrics to the fetched task.
    final BPMTaskAttachment l_attachment = _client.getSearchFactory().createTaskAttachment();
    l_attachment.attachAllTaskVariables();
    l_attachment.attachAllWorkcaseVariables();
    l_attachment.attachMetrics();
    final BPMTask l_task = _alice.getTask(l_created.getId(), l_attachment);
    assertEquals(BPMState.OFFERED, l_task.getState());
    assertEquals("open", l_task.getAttachedWorkcaseVariables().get("customer").getValue());
    // Amount 10 comes from newOrderTask.
    assertEquals(Integer.valueOf(10), l_task.getVariable("amount").getValue());
    assertEquals("open", l_task.getVariables().get("customer").getValue());
    assertNull(l_task.getEndDate());
    assertEquals(l_created.getWorkcaseId(), l_task.getWorkcase().getId());
    // The task service, asked with the session id and task id, must report the same state.
    assertEquals(BPMState.OFFERED, _alice.getService().getTaskService().getState(_alice.getId(), l_task.getId()));
  }

  /** Take a task from the pool and put it back. */
  @Test
  public void lockAndUnlock() throws Exception
  {
    final BPMTask l_task = newOrderTask("lock");
    // lock moves the offered task to RUNNING under the session actor; unlock puts it back to
    // OFFERED.
    l_task.lock();
    final BPMTask l_locked = _alice.getTask(l_task.getId());
    assertEquals(BPMState.RUNNING, l_locked.getState());
    // Ids are compared through WFJobs.objectId rather than as id objects.
    assertEquals(WFJobs.objectId(_alice.getActor().getId()), WFJobs.objectId(l_locked.getActorId()));
    l_locked.unlock();
    assertEquals(BPMState.OFFERED, _alice.getTask(l_task.getId()).getState());
  }

  /** Save the work in progress. */
  @Test
  public void save() throws Exception
  {
    final BPMTask l_task = newOrderTask("save");
    l_task.lock();
    // On a locked task save leaves the state SAVED and stores the new amount 42.
    l_task.save(WFJobs.orderVariables("saved", 42));
    final BPMTask l_saved = _alice.getTask(l_task.getId());
    assertEquals(BPMState.SAVED, l_saved.getState());
    assertEquals(Integer.valueOf(42), l_saved.getVariable("amount").getValue());
  }

  /** Suspend a task, and until an event occurs. */
  @Test
  public void suspend() throws Exception
  {
    final BPMTask l_task = newOrderTask("suspend");
    l_task.lock();
    // null suspends with no event; the second case passes an event id, so that task leaves
    // SUSPENDED when the event occurs.
    l_task.suspend(null);
    assertEquals(BPMState.SUSPENDED, _alice.getTask(l_task.getId()).getState());

    final BPMTask l_waiting = newOrderTask("wait");
    l_waiting.lock();
    // The custom event is created and fetched so that occur can be called on it below.
    final BPMEvent l_event = _alice.getEvent(_alice.createCustomEvent("go", "release the task"));
    l_waiting.suspend(null, l_event.getId());
    assertEquals(BPMState.SUSPENDED, _alice.getTask(l_waiting.getId()).getState());
    l_event.occur();
    // Only the leaving of SUSPENDED is checked, not which state follows.
    assertTrue(_alice.getTask(l_waiting.getId()).getState() != BPMState.SUSPENDED);
  }

  /** Submit with variables; the next task goes to the managers. */
  @Test
  public void submit() throws Exception
  {
    final BPMTask l_task = newOrderTask("submit");
    l_task.lock();
    // submitGetNew returns the tasks the submission created; for Order that is one ApproveOrder
    // task carrying the submitted amount 99.
    final List<BPMTask> l_next = l_task.submitGetNew(WFJobs.orderVariables("submitted", 99));
    assertEquals(BPMState.DONE, _alice.getTask(l_task.getId()).getState());
    assertNotNull(_alice.getTask(l_task.getId()).getEndDate());
    assertEquals(1, l_next.size());
    assertEquals("ApproveOrder", l_next.get(0).getLabel());
    assertEquals(Integer.valueOf(99), _bob.getTask(l_next.get(0).getId()).getVariable("amount").getValue());
    // The next task has no actor assigned yet.
    assertNull(_alice.getTask(l_next.get(0).getId()).getActorId());
  }

  /** Rule of job 14: a task locked by another actor cannot be submitted. */
  @Test
  public void taskLockedByAnotherCannotBeSubmitted() throws Exception
  {
    final BPMTask l_task = newOrderTask("locked");
    l_task.lock();
    // A second clerk is created through the admin session so that another actor can open the task
    // alice locked.
    final BPMSession l_admin = _client.openSession("admin", "admin");
    l_admin.createActor("dave", "dave").assignRole(WFJobs.id("clerk"));
    final BPMTask l_other = _client.openSession("dave", "dave").getTask(l_task.getId());
    // That actor's submit must throw and leave the task RUNNING.
    assertThrows(BPMException.class, () -> l_other.submit(null));
    assertEquals(BPMState.RUNNING, _alice.getTask(l_task.getId()).getState());
  }

  /** Rule of job 14: the out value of the submitted task chooses the branch. */
  @Test
  public void outValueChoosesTheBranch() throws Exception
  {
    final BPMVariableMap l_claim = BPMVariables.createVariableMap();
    l_claim.put(BPMVariables.createVariable("claimant", BPMDataType.STRING, "Smith"));
    l_claim.put(BPMVariables.createVariable("amount", BPMDataType.INTEGER, Integer.valueOf(5)));
    // Claim with claimant and amount 5; bob locks its first task and submits with out value
    // "accept", which leads to one RefundClaim task.
    final BPMTask l_accepted = WFJobs.start(_alice, "Claim", l_claim).get(0);
    _bob.getTask(l_accepted.getId()).lock();
    // The task is fetched again from bob's session for the submit, after the lock through an
    // earlier fetch.
    final List<BPMTask> l_refund = _bob.getTask(l_accepted.getId()).submitGetNew(null, "accept");
    assertEquals(1, l_refund.size());
    assertEquals("RefundClaim", _alice.getTask(l_refund.get(0).getId()).getLabel());

    // Same variables with out value "refuse": one RejectClaim task, and the submitted task keeps
    // "refuse" as its out value.
    final BPMTask l_refused = WFJobs.start(_alice, "Claim", l_claim).get(0);
    _bob.getTask(l_refused.getId()).lock();
    final List<BPMTask> l_reject = _bob.getTask(l_refused.getId()).submitGetNew(null, "refuse");
    assertEquals(1, l_reject.size());
    assertEquals("RejectClaim", _alice.getTask(l_reject.get(0).getId()).getLabel());
    assertEquals("refuse", _alice.getTask(l_refused.getId()).getOutValue());
  }

  /** SubmitGetNext returns the next task assigned to the session actor, here the initiator. */
  @Test
  public void submitGetNext() throws Exception
  {
    final BPMSession l_admin = _client.openSession("admin", "admin");
    final BPMVariableMap l_claim = BPMVariables.createVariableMap();
    l_claim.put(BPMVariables.createVariable("claimant", BPMDataType.STRING, "Jones"));
    // The admin session both starts the Claim and submits its first task. With "refuse" the next
    // task is RejectClaim, which submitGetNext returns as a single task.
    final BPMTask l_task = WFJobs.start(l_admin, "Claim", l_claim).get(0);
    l_task.lock();
    final BPMTask l_next = l_task.submitGetNext(null, "refuse");
    assertNotNull(l_next);
    assertEquals("RejectClaim", l_next.getLabel());
  }

  /** Raise an error event from a task. */
  @Test
  public void throwErrorEvent() throws Exception
  {
    final BPMTask l_task = newOrderTask("error");
    l_task.lock();
    // Error code E42 with topic "no stock". get(0) below needs at least one event matching the
    // topic, and the task must end SUSPENDED.
    l_task.throwErrorEvent("E42", "no stock", null);
    final eu.w4.bpm.search.BPMEventFilter l_filter = _client.getSearchFactory().createEventFilter();
    l_filter.topicLike("no stock");
    assertEquals("E42", _alice.searchEvents(l_filter, null).get(0).getLabel());
    assertEquals(BPMState.SUSPENDED, _alice.getTask(l_task.getId()).getState());
  }

  /** Delegate a task to an actor. */
  @Test
  public void delegate() throws Exception
  {
    final BPMTask l_task = newOrderTask("delegate");
    l_task.lock();
    // With false the delegation goes to carol directly. The search with the same flag counts her
    // live tasks, so the expected 1 holds only while no other live task is directly assigned to
    // her.
    l_task.delegateToActor(WFJobs.id("carol"), false);
    assertEquals(BPMState.DELEGATED, _alice.getTask(l_task.getId()).getState());
    final BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    l_filter.assigneeIs(WFJobs.id("carol"), false);
    l_filter.stateIsAlive();
    assertEquals(1, _alice.searchTasks(l_filter, null).size());
  }

  /** Reassign a task to another actor and get the new task. */
  @Test
  public void reassign() throws Exception
  {
    final BPMTask l_task = newOrderTask("reassign");
    l_task.lock();
    // The old task ends REASSIGNED, and the call returns one new task whose actor is admin.
    final List<BPMTask> l_new = l_task.reassignToActorGetNew(WFJobs.id("admin"), true);
    assertEquals(BPMState.REASSIGNED, _alice.getTask(l_task.getId()).getState());
    assertEquals(1, l_new.size());
    assertEquals("admin", _alice.getTask(l_new.get(0).getId()).getActorId().getLogicalId());
  }

  /** Cancel tasks. */
  @Test
  public void cancel() throws Exception
  {
    final BPMTask l_task = newOrderTask("cancel");
    // Cancel works on an offered task without locking it first.
    l_task.cancel();
    assertEquals(BPMState.CANCELLED, _alice.getTask(l_task.getId()).getState());
  }

  /** Change the deadlines, priority and domain of a task. */
  @Test
  public void changeTask() throws Exception
  {
    final BPMTask l_task = newOrderTask("change");
    // The alarm is one hour ahead (3600000 ms) and the overdue date one hour after the alarm. Each
    // setter takes effect at once, as the fresh getTask shows.
    final Date l_alarm = new Date(System.currentTimeMillis() + 3600000L);
    l_task.setAlarmDate(l_alarm);
    l_task.setOverdueDate(new Date(l_alarm.getTime() + 3600000L));
    l_task.setPriority(7);
    l_task.setDomainId(WFJobs.id("sales"));
    final BPMTask l_changed = _alice.getTask(l_task.getId());
    // Date equality compares milliseconds, so the alarm must come back exactly.
    assertEquals(l_alarm, l_changed.getAlarmDate());
    assertEquals(7, l_changed.getPriority());
    assertEquals("sales", _alice.getDomain(l_changed.getDomainId()).getLabel());
    // null clears the alarm date.
    l_task.setAlarmDate(null);
    assertNull(_alice.getTask(l_task.getId()).getAlarmDate());
  }

  /** Set and read selected task variables through the adapter's own task service. */
  @Test
  public void taskVariables() throws Exception
  {
    final BPMTask l_task = newOrderTask("variables");
    l_task.lock();
    // The cast needs the session's service to be the server-side WFServiceFactory, which exposes
    // the WFTaskService.
    final WFTaskService l_service = ((WFServiceFactory) _alice.getService()).getTaskServiceImpl();
    l_service.setVariable(_alice.getId(), l_task.getId(), BPMVariables.createVariable("amount", BPMDataType.INTEGER,
      Integer.valueOf(5)));
    // Overwrites the amount 5 set just before with 6, and sets customer to "set".
    l_service.setVariables(_alice.getId(), l_task.getId(), WFJobs.orderVariables("set", 6));
    // Only the named variables come back: customer is present, amount is absent from the map.
    final BPMVariableMap l_read = l_service.getVariables(_alice.getId(), l_task.getId(), Arrays.asList("customer"));
    assertEquals("set", l_read.get("customer").getValue());
    assertNull(l_read.get("amount"));
    assertEquals(Integer.valueOf(6), l_task.getVariable("amount").getValue());
  }
}
