/*
 * Exercises the process, step and workcase calls of the client API against the processes Order and
 * Claim, acting mostly as alice through one session opened once for the class. Most tests begin
 * with a fresh Order workcase from newOrder, which creates it, starts it with customer variables
 * and rereads it, so each test checks its own workcase although all tests share the client and the
 * session. Tests that need a second actor open a bob session on the same client. Results are
 * checked by reading the workcase back through the session, or through the underlying services,
 * which take the session id explicitly.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMComments;
import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMStep;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.model.BPMVariableDef;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.data.DMLocator;
import eu.w4.data.implementation.DMLocatorImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of section C (processes, steps and workcases) through a w4suite client on the engine
 * stand-in and its procedures Order and Claim.
 */
public class WFProcessWorkcaseJobsTest
{
  /**
   * Built once in openSession and shared by every test, including the bob sessions some tests open
   * on it.
   */
  private static BPMClient _client;

  private static BPMSession _alice;

  @BeforeAll
  public static void openSession() throws Exception
  {
    _client = WFJobs.client("processJobs");
    _alice = _client.openSession("alice", "alice");
  }

  /**
   * Creates an Order workcase as alice and starts it with WFJobs.orderVariables for the given
   * customer and amount 3 (searchWorkcases reads that 3 back as amount). It returns a fresh read
   * so that callers see the state after start.
   */
  private static BPMWorkcase newOrder(final String p_customer) throws BPMException
  {
    final BPMWorkcase l_workcase = _alice.getProcess(WFJobs.id("Order")).createWorkcase();
    l_workcase.start(WFJobs.orderVariables(p_customer, 3));
    // Rereading by id gives the state after start whether or not the object from createWorkcase
    // follows later changes.
    return _alice.getWorkcase(l_workcase.getId());
  }

  /** The processes a clerk can start. */
  @Test
  public void startableProcesses() throws Exception
  {
    final List<BPMId> l_ids = _alice.getStartableProcessIds();
    // Expects two startable ids for alice; only Order's startable flag is checked on its own.
    assertEquals(2, l_ids.size());
    assertTrue(_alice.getProcess(WFJobs.id("Order")).isStartable());
  }

  /** Rule of job 21: a process whose initiator role the actor does not hold is not startable. */
  @Test
  public void roleNotHeldMakesProcessNotStartable() throws Exception
  {
    // bob does not hold the initiator role of Order, so Order is not startable for him and his
    // startable list is empty.
    final BPMSession l_bob = _client.openSession("bob", "bob");
    assertFalse(l_bob.getProcess(WFJobs.id("Order")).isStartable());
    assertTrue(l_bob.getStartableProcessIds().isEmpty());
  }

  /** Search processes and get one. */
  @Test
  public void searchProcesses() throws Exception
  {
    final BPMProcessFilter l_filter = _client.getSearchFactory().createProcessFilter();
    // The * wildcard matches any suffix, so Cl* selects Claim and not Order.
    l_filter.processNameLike("Cl*");
    // A null sort list means no sort is requested.
    final List<BPMProcess> l_found = _alice.searchProcesses(l_filter, null);
    assertEquals(1, l_found.size());
    assertEquals("Claim", l_found.get(0).getLabel());
    final BPMProcess l_order = _alice.getProcess(WFJobs.id("Order"));
    assertEquals("Order entry and approval", l_order.getDescription());
    // Order's standard duration is expected to be five days.
    assertEquals(5, l_order.getStandardDuration().getDays());
  }

  /** The variable definitions of a process. */
  @Test
  public void processDefinition() throws Exception
  {
    final List<BPMVariableDef> l_definitions = _alice.getProcess(WFJobs.id("Order")).getProcessDef()
      .getVariableDefList();
    // The assertions depend on the list order of the four definitions: index 1 must be an integer
    // and index 3 a string list.
    assertEquals(4, l_definitions.size());
    assertEquals(BPMDataType.INTEGER, l_definitions.get(1).getType());
    assertEquals(BPMDataType.STRING_LIST, l_definitions.get(3).getType());
  }

  /** Steps and activities. */
  @Test
  public void stepsAndActivities() throws Exception
  {
    final BPMStepFilter l_filter = _client.getSearchFactory().createStepFilter();
    l_filter.processNameLike("Order");
    // Restricts the search to manual steps; Order is expected to have exactly two.
    l_filter.typeIs(eu.w4.bpm.search.BPMFilterOperator.EQUAL, BPMStepType.MANUAL);
    final List<BPMStep> l_steps = _alice.searchSteps(l_filter, null);
    assertEquals(2, l_steps.size());
    // The first hit is taken as the enter step, so the search must return enter before approve.
    final BPMStep l_enter = l_steps.get(0);
    assertEquals(BPMStepType.MANUAL, l_enter.getType());
    assertEquals("Enter the order", _alice.getActivity(l_enter.getActivityId()).getDescription());
    assertTrue(_alice.getActivity(l_enter.getActivityId()).getParameters().containsKey("deliveryDate"));
    // Looking the step up through the process service, by step id enter within process Order, must
    // give the same step as the search.
    assertEquals(l_enter.getId(), _alice.getService().getProcessService().getStep(_alice.getId(),
      WFJobs.id("enter"), WFJobs.id("Order")).getId());
  }

  /** Create a workcase with a name, on a domain, with a priority and deadlines. */
  @Test
  public void createWorkcase() throws Exception
  {
    final BPMProcess l_order = _alice.getProcess(WFJobs.id("Order"));
    // With no label given, the generated label begins with the process name.
    final BPMWorkcase l_generated = l_order.createWorkcase();
    assertTrue(l_generated.getLabel().startsWith("Order"));
    assertEquals(BPMState.CREATED, l_generated.getState());
    // 86400000 ms is one day, so the alarm is 24 hours ahead.
    final Date l_alarm = new Date(System.currentTimeMillis() + 86400000L);
    // Of the eight arguments, only the domain sales, the label, priority 4 and the alarm date are
    // asserted below.
    final BPMWorkcase l_named = l_order.createWorkcase(WFJobs.id("sales"), false, "named order", null, null, 4,
      l_alarm, null);
    assertEquals("named order", l_named.getLabel());
    assertEquals(4, l_named.getPriority());
    assertEquals(l_alarm, l_named.getAlarmDate());
    assertEquals("sales", _alice.getDomain(l_named.getDomainId()).getLabel());
    // The initiator is the actor of the session that created the workcase.
    assertEquals("alice", l_named.getInitiator().getAuthenticationName());
  }

  /** Start a workcase with variables and get its first tasks. */
  @Test
  public void startWorkcase() throws Exception
  {
    final BPMWorkcase l_workcase = _alice.getProcess(WFJobs.id("Order")).createWorkcase();
    // startGetNew starts the workcase and returns the tasks the start created: here a single
    // EnterOrder task.
    final List<BPMTask> l_tasks = l_workcase.startGetNew(WFJobs.orderVariables("start", 1));
    assertEquals(1, l_tasks.size());
    assertEquals("EnterOrder", l_tasks.get(0).getLabel());
    assertEquals(BPMState.RUNNING, _alice.getWorkcase(l_workcase.getId()).getState());
  }

  /** Search workcases with criteria, sort and attachments. */
  @Test
  public void searchWorkcases() throws Exception
  {
    // Two workcases with different customers, so the variable criterion below has to tell them
    // apart.
    final BPMWorkcase l_first = newOrder("search-1");
    newOrder("search-2");
    final BPMWorkcaseFilter l_filter = _client.getSearchFactory().createWorkcaseFilter();
    l_filter.processNameLike("Order");
    l_filter.containsVariable("customer", eu.w4.bpm.search.BPMFilterOperator.EQUAL, "search-1");
    ((BPMWorkcaseAttachment) l_filter).attachAllWorkcaseVariables();
    ((BPMWorkcaseAttachment) l_filter).attachInitiatorSnapshot();
    // The ascending creation-date sort only has to be accepted, because a single hit is expected.
    final List<BPMWorkcase> l_found = _alice.searchWorkcases(l_filter, Collections.singletonList(_client
      .getSearchFactory().createWorkcaseSort(BPMWorkcaseSortBy.CREATION_DATE, BPMSortMode.ASC)));
    assertEquals(1, l_found.size());
    assertEquals(l_first.getId(), l_found.get(0).getId());
    // The attached variables come from attachAllWorkcaseVariables on the filter; amount is the 3
    // set by newOrder.
    assertEquals(Integer.valueOf(3), l_found.get(0).getAttachedWorkcaseVariables().get("amount").getValue());
    assertEquals("alice", l_found.get(0).getAttachedInitiatorSnapshot().getAuthenticationName());

    // This second search covers every Order workcase, including those left by other tests, sorted
    // by the customer variable in descending order.
    final BPMWorkcaseFilter l_sorted = _client.getSearchFactory().createWorkcaseFilter();
    l_sorted.processNameLike("Order");
    final List<BPMWorkcase> l_byVariable = _alice.searchWorkcases(l_sorted, Collections.singletonList(_client
      .getSearchFactory().createWorkcaseSort(BPMWorkcaseSortBy.WORKCASE_VARIABLE, BPMSortMode.DESC, "customer")));
    // Each adjacent pair must be non-increasing; for example, search-2 must come before search-1.
    for (int l_index = 1; l_index < l_byVariable.size(); l_index++)
    {
      assertTrue(customer(l_byVariable.get(l_index - 1)).compareTo(customer(l_byVariable.get(l_index))) >= 0);
    }
  }

  /**
   * Reads the attached customer variable. A null value becomes the empty string, which compares
   * below any non-empty name, so workcases without a customer may only appear at the end of a
   * descending list.
   */
  private static String customer(final BPMWorkcase p_workcase) throws BPMException
  {
    final Object l_value = p_workcase.getAttachedWorkcaseVariables().get("customer").getValue();
    return l_value == null ? "" : (String) l_value;
  }

  /** Open a workcase with attachments; its state, initiator and process. */
  @Test
  public void openWorkcase() throws Exception
  {
    final BPMWorkcase l_started = newOrder("open");
    // A standalone attachment asks getWorkcase for the process snapshot, the metrics and only the
    // customer variable.
    final BPMWorkcaseAttachment l_attachment = _client.getSearchFactory().createWorkcaseAttachment();
    l_attachment.attachProcessSnapshot();
    l_attachment.attachWorkcaseMetrics();
    l_attachment.attachWorkcaseVariable("customer");
    final BPMWorkcase l_workcase = _alice.getWorkcase(l_started.getId(), l_attachment);
    assertEquals("Order", l_workcase.getAttachedProcessSnapshot().getLabel());
    assertNotNull(l_workcase.getAttachedWorkcaseMetrics());
    assertEquals("open", l_workcase.getAttachedWorkcaseVariables().get("customer").getValue());
    assertEquals("alice", l_workcase.getInitiator().getAuthenticationName());
    assertEquals("Order", l_workcase.getProcess().getLabel());
    // Reads the state through the workcase service, passing the session id explicitly.
    assertEquals(BPMState.RUNNING, _alice.getService().getWorkcaseService().getState(_alice.getId(),
      l_workcase.getId()));
  }

  /** Read and update workcase variables. */
  @Test
  public void workcaseVariables() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("variables");
    assertEquals("variables", l_workcase.getVariable("customer").getValue());
    // save stores customer saved and amount 8; the reread confirms amount 8.
    l_workcase.save(WFJobs.orderVariables("saved", 8));
    assertEquals(Integer.valueOf(8), _alice.getWorkcase(l_workcase.getId()).getVariables().get("amount").getValue());
  }

  /** Comments. */
  @Test
  public void comments() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("comments");
    // Attaches a comment with the title Call; only its content is checked.
    l_workcase.attach(BPMComments.createComment("Call", "Call the customer back"));
    final List<eu.w4.bpm.BPMComment> l_comments = l_workcase.getComments();
    assertEquals(1, l_comments.size());
    assertEquals("Call the customer back", l_comments.get(0).getContent());
  }

  /** Attach, list and detach documents. */
  @Test
  public void documents() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("documents");
    // The locator given to attach must come back unchanged as the only document.
    final DMLocator l_locator = new DMLocatorImpl("repository", "42");
    l_workcase.attach(l_locator);
    assertEquals(Collections.singletonList(l_locator), l_workcase.getDocuments());
    // Detaching goes through the workcase service, and the fresh read must then list no documents.
    _alice.getService().getWorkcaseService().detach(_alice.getId(), l_workcase.getId(), l_locator);
    assertTrue(_alice.getWorkcase(l_workcase.getId()).getDocuments().isEmpty());
  }

  /** Cancel and delete workcases. */
  @Test
  public void cancelAndDelete() throws Exception
  {
    final BPMWorkcase l_cancelled = newOrder("cancel");
    // Cancelling a started workcase leaves it in state CANCELLED.
    l_cancelled.cancel();
    assertEquals(BPMState.CANCELLED, _alice.getWorkcase(l_cancelled.getId()).getState());
    final BPMWorkcase l_deleted = newOrder("delete");
    l_deleted.delete();
    // After delete, reading the workcase by id must throw.
    assertThrows(BPMException.class, () -> _alice.getWorkcase(l_deleted.getId()));
  }

  /** Archive a finished workcase; reopen a done one. */
  @Test
  public void archiveAndReopen() throws Exception
  {
    // The workcase is cancelled first because only a finished workcase is archived.
    final BPMWorkcase l_cancelled = newOrder("archive");
    l_cancelled.cancel();
    _alice.getWorkcase(l_cancelled.getId()).archive();
    assertTrue(_alice.getWorkcase(l_cancelled.getId()).isArchived());

    final BPMWorkcase l_done = newOrder("reopen");
    // The only task of a new Order is EnterOrder, as startWorkcase shows; alice locks and submits
    // it.
    final BPMTask l_enter = _alice.searchTasks(taskFilterOf(l_done), null).get(0);
    l_enter.lock();
    final BPMSession l_bob = _client.openSession("bob", "bob");
    // submitGetNew returns the follow-up task, which is reread through the bob session so that bob
    // locks and submits the approval.
    final BPMTask l_approve = l_bob.getTask(l_enter.submitGetNew(null).get(0).getId());
    l_approve.lock();
    l_approve.submit(null);
    // With both tasks submitted, the workcase is DONE and can then be reopened to RUNNING.
    assertEquals(BPMState.DONE, _alice.getWorkcase(l_done.getId()).getState());
    _alice.getWorkcase(l_done.getId()).reopen();
    assertEquals(BPMState.RUNNING, _alice.getWorkcase(l_done.getId()).getState());
  }

  /** An ad-hoc task on a step of a workcase. */
  @Test
  public void createTask() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("adhoc");
    // Creates an ad-hoc task on the step approve for the actor bob; its label comes from that
    // step.
    final BPMId l_taskId = l_workcase.createTask(WFJobs.id("approve"), WFJobs.id("bob"));
    final BPMTask l_task = _alice.getTask(l_taskId);
    assertEquals("ApproveOrder", l_task.getLabel());
    assertEquals("bob", l_task.getActorId().getLogicalId());
  }

  /** Name, priority, responsible actor and role, domain and deadlines of a workcase. */
  @Test
  public void changeWorkcase() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("change");
    l_workcase.setName("renamed");
    l_workcase.setPriority(9);
    l_workcase.setResponsibleId(WFJobs.id("bob"));
    l_workcase.setResponsibleRoleId(WFJobs.id("clerk"));
    l_workcase.setDomainId(WFJobs.id("sales"));
    // 7200000 ms is two hours.
    final Date l_overdue = new Date(System.currentTimeMillis() + 7200000L);
    l_workcase.setOverdueDate(l_overdue);
    // Every setter above must be visible on a fresh read.
    final BPMWorkcase l_changed = _alice.getWorkcase(l_workcase.getId());
    assertEquals("renamed", l_changed.getLabel());
    assertEquals(9, l_changed.getPriority());
    assertEquals("bob", l_changed.getResponsibleId().getLogicalId());
    assertEquals("clerk", l_changed.getResponsibleRoleId().getLogicalId());
    assertEquals("sales", l_changed.getDomainId().getLogicalId());
    assertEquals(l_overdue, l_changed.getOverdueDate());
    // Setting null clears the overdue date.
    l_changed.setOverdueDate(null);
    assertNull(_alice.getWorkcase(l_workcase.getId()).getOverdueDate());
  }

  /** Metrics and durations of a workcase. */
  @Test
  public void metrics() throws Exception
  {
    final BPMWorkcase l_workcase = newOrder("metrics");
    final BPMTask l_task = _alice.searchTasks(taskFilterOf(l_workcase), null).get(0);
    l_task.lock();
    // Waits 20 ms between lock and save so that some active time passes.
    Thread.sleep(20);
    l_task.save(null);
    assertNotNull(l_workcase.getActiveDuration());
    assertNotNull(_alice.getService().getWorkcaseService().getWorkcaseMetrics(_alice.getId(), l_workcase.getId()));
    // The suspended duration stays null because this workcase is never suspended.
    assertNull(l_workcase.getSuspendedDuration());
  }

  /**
   * Builds a task filter limited to one workcase; archiveAndReopen and metrics take its first hit.
   */
  private static eu.w4.bpm.search.BPMTaskFilter taskFilterOf(final BPMWorkcase p_workcase) throws BPMException
  {
    final eu.w4.bpm.search.BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    l_filter.workcaseIs(p_workcase.getId());
    return l_filter;
  }

  /** The graphical follow-up of a workcase. */
  @Test
  public void graphicalFollowUp() throws Exception
  {
    final String l_xml = newOrder("follow").getGraphicalFollowUpXml(0);
    // Each assertion passes the XML as its message, so a failure shows the whole document.
    assertTrue(l_xml.contains("enter"), l_xml);
    assertTrue(l_xml.contains("approve"), l_xml);
    // 3 arcs, each once; every step is at y=100, written negated
    assertEquals(3, l_xml.split("<link ").length - 1, l_xml);
    assertTrue(l_xml.contains("yMaximum=\"-100\""), l_xml);
  }
}
