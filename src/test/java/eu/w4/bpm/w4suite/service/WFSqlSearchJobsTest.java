/*
 * Checks the server's SQL-backed searches and counts against a fixed set of database rows.
 * startServer first clears the id range, then inserts actors, roles, domains, processes,
 * workcases, tasks and their variables through plain JDBC. It then starts the server on the same
 * database and opens one client session that every test shares. Each test builds filters and sorts
 * from the client's search factory, runs them through that session or the actor service, and
 * compares the returned ids, labels or counts with what the seeded rows imply. stopServer closes
 * the session, shuts the server down and deletes the range again.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.dataset.ActorFieldDescriptor;
import eu.w4.bpm.dataset.NodeFieldDescriptor;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.dataset.implementation.FieldDescriptorFactoryImpl;
import eu.w4.bpm.dataset.sql.ActorTableFieldDescriptor;
import eu.w4.bpm.dataset.sql.TaskTableFieldDescriptor;
import eu.w4.bpm.search.BPMCastFilter;
import eu.w4.bpm.search.BPMCastSortBy;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMSearchFactory;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.bpm.service.BPMActorService;
import eu.w4.bpm.service.BPMCastSnapshot;
import eu.w4.bpm.service.BPMServiceFactory;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.bpm.w4suite.server.WFServiceFactory;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptorFactory;
import eu.w4.common.dataset.sql.TableFieldDescriptor;
import eu.w4.marshalling.MarshallingService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SQL searches: a server started in-process with SQL searches on the
 * engine database (rows 9001 to 9799 inserted here), a client in local mode, an auto-commit session.
 */
public class WFSqlSearchJobsTest
{
  /**
   * The fixture inserts, the deletes and the server's SQL searches all use this URL, so every
   * search reads the rows seeded here. When the property is unset the value is null and the first
   * getConnection call fails.
   */
  private static final String URL = System.getProperty("test.jdbc.url");

  /**
   * Started once in startServer and shut down in stopServer; all tests share it.
   */
  private static WFServiceFactory _server;

  /**
   * Local-mode client bound to the server instance "sqlJobs"; its search factory builds every
   * filter, sort and group field below.
   */
  private static BPMClient _client;

  /**
   * The only session the tests search with; stopServer closes it before the server goes down.
   */
  private static BPMSession _session;

  @BeforeAll
  public static void startServer() throws Exception
  {
    // Clears leftovers first, so the inserts below cannot collide with rows in the range left by a
    // run that never reached stopServer.
    deleteRows();
    // Connections from DriverManager start in auto-commit mode, so each insert is committed as it
    // runs and is visible to the server started afterwards.
    try (Connection l_connection = DriverManager.getConnection(URL))
    {
      // The tests refer to these actors by name, e.g. "sqlann" for row 9001.
      row(l_connection, "actor", "id, name, first_name, presence", 9001, "sqlann", "Ann", 1);
      row(l_connection, "actor", "id, name, first_name, presence", 9002, "sqlben", "Ben", 1);
      row(l_connection, "actor", "id, name, first_name, presence", 9003, "sqlcid", "Cid", 1);
      row(l_connection, "category", "id, name", 9101, "sqlclerk");
      row(l_connection, "category", "id, name", 9102, "sqlboss");
      // Dynamic role; the role_hierarchy row below makes 9102 (sqlboss) its upper role, which puts
      // tasks of this role into the pool of sqlben.
      row(l_connection, "category", "id, name", 9103, "__dynrole_sql");
      row(l_connection, "domain", "id, name", 9201, "sqlroot");
      row(l_connection, "domain", "id, name, upper_domain_id", 9202, "sqlsales", 9201);
      // Each domain is listed with itself and with each upper domain: 9202 maps to itself and to
      // 9201. This is how a clerk role held on 9201 reaches tasks on 9202.
      row(l_connection, "domain_hierarchy", "sub_domain_id, upper_domain_id", 9201, 9201);
      row(l_connection, "domain_hierarchy", "sub_domain_id, upper_domain_id", 9202, 9202);
      row(l_connection, "domain_hierarchy", "sub_domain_id, upper_domain_id", 9202, 9201);
      // ann is clerk on the root domain, cid clerk on sales, ben boss on the root domain; the
      // actors of sqlboss share the pool of the dynamic role
      row(l_connection, "actor_role", "actor_id, role_id, domain_id", 9001, 9101, 9201);
      row(l_connection, "actor_role", "actor_id, role_id, domain_id", 9003, 9101, 9202);
      row(l_connection, "actor_role", "actor_id, role_id, domain_id", 9002, 9102, 9201);
      row(l_connection, "role_hierarchy", "sub_role_id, upper_role_id", 9103, 9102);
      // The task helper maps the process name SqlOrder to 9301 and any other name to 9302.
      row(l_connection, "procedures", "id, name, revision_num, std_total_duration", 9301, "SqlOrder", 1, 0f);
      row(l_connection, "procedures", "id, name, revision_num, std_total_duration", 9302, "SqlClaim", 1, 0f);
      // Declares the workcase variable customer of SqlOrder; the workcase helper stores its
      // values.
      row(l_connection, "procedure_variable", "procedure_id, name, arity", 9301, "customer", 1);
      row(l_connection, "activity", "id", 9501);
      // Declares the task variable amount on activity 9501, which every seeded task points to; the
      // task helper stores the amount values.
      row(l_connection, "activity_variable", "activity_id, name, arity", 9501, "amount", 1);
      // The single node referenced by all seeded tasks.
      row(l_connection, "node", "id, name", 9401, "sqlenter");
      // Three live workcases and one archived one. The day argument sets each creation time and
      // the last argument is the customer value, none for 9603. 9604 goes into
      // online_archived_case, so only searches asking for archived rows find it.
      workcase(l_connection, "workcase", 9601, "sqlorder-1", 4, 9301, 9001, 1, "acme");
      workcase(l_connection, "workcase", 9602, "sqlorder-2", 4, 9301, 9002, 2, "globex");
      workcase(l_connection, "workcase", 9603, "sqlclaim-1", 4, 9302, 9001, 3, null);
      workcase(l_connection, "online_archived_case", 9604, "sqlorder-0", 531, 9301, 9001, 1, "initech");
      // The one comment, on workcase 9601, read back in searchWorkcases through
      // attachWorkcaseComments.
      row(l_connection, "case_comments", "cid, title, comments, creator_id, creation_date", 9601, "hello", "first comment", 9002,
        Timestamp.valueOf("2026-01-01 12:00:00"));
      // Tasks: 9701 is assigned to sqlann with amount 42; 9702 and 9703 are unassigned on workcase
      // 9602; 9704 is an assigned SqlClaim task without amount; 9705 is archived. Priorities 1, 3,
      // 2, 5 and 1 decide the descending sorts in searchTasks.
      task(l_connection, "task", 9701, 9601, 4, 9001, "sqlann", 9101, "SqlOrder", 1, " 0000000042");
      task(l_connection, "task", 9702, 9602, 3, null, null, 9101, "SqlOrder", 3, " 0000000007");
      // 9703 carries the dynamic role 9103, not the clerk role, so it reaches only holders of
      // 9102.
      task(l_connection, "task", 9703, 9602, 3, null, null, 9103, "SqlOrder", 2, "-0000000005");
      task(l_connection, "task", 9704, 9603, 4, 9001, "sqlann", 9101, "SqlClaim", 5, null);
      task(l_connection, "online_archived_task", 9705, 9604, 531, 9001, "sqlann", 9101, "SqlOrder", 1, null);
    }

    // Network listeners are off because the client talks to the server in-process. SQL searches
    // are on and read the same database through the PostgreSQL driver.
    final Map<ServerConfigurationKey, String> l_settings = new HashMap<ServerConfigurationKey, String>();
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SERVER_HOST, "localhost");
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SERVER_INSTANCE, "sqlJobs");
    l_settings.put(NetServerConfigurationKey.START_RMI, "false");
    l_settings.put(NetServerConfigurationKey.START_TCP, "false");
    l_settings.put(WFServerConfigurationKey.W4_SUITE_USE_SQL_SEARCHES, "true");
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SQL_DRIVER_CLASS_NAME, "org.postgresql.Driver");
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_URL, URL);
    _server = new WFServiceFactory();
    _server.startup(l_settings);

    // Local mode with the same host and instance as the server settings above; this is how the
    // client reaches the in-process server.
    final Map<ConfigurationKey, String> l_parameters = new HashMap<ConfigurationKey, String>();
    l_parameters.put(BPMConfigurationKey.COMMUNICATION_MODE, "local");
    l_parameters.put(BPMConfigurationKey.LOCAL_W4_SUITE_HOST, "localhost");
    l_parameters.put(BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE, "sqlJobs");
    _client = BPMClientFactory.getClient(l_parameters);
    _session = _client.openSession("alice", "alice");
  }

  @AfterAll
  public static void stopServer() throws Exception
  {
    // The session is closed before the server shuts down, and the rows are removed last so the
    // range is empty for the next run.
    _session.close(true);
    _server.shutdown();
    deleteRows();
  }

  /** The work list by assignee, pool of actor, role, state, process and variable value. */
  @Test
  public void searchTasks() throws Exception
  {
    // Without the false flag assigneeIs also matches the pool. 9701 is assigned to sqlann, and
    // 9702 reaches her through the clerk role on the root domain. 9703 (dynamic role) and the
    // SqlClaim task 9704 drop out. Priority descending puts 3 before 1, giving 9702 then 9701.
    final BPMTaskFilter l_pool = factory().createTaskFilter();
    l_pool.assigneeIs(WFJobs.id("sqlann"));
    l_pool.processIn("SqlOrder");
    ((BPMTaskAttachment) l_pool).attachAllTaskVariables();
    final List<BPMTask> l_tasks = _session.searchTasks(l_pool, Arrays.asList(factory().createTaskSort(BPMTaskSortBy.PRIORITY, BPMSortMode.DESC)));
    assertEquals(Arrays.asList(9702, 9701), ids(l_tasks));
    // Index 1 is 9701, whose stored amount text must come back as the Integer 42.
    assertEquals(Integer.valueOf(42), l_tasks.get(1).getAttachedTaskVariables().get("amount").getValue());

    // The clerk tasks are 9701 (amount 42), 9702 (amount 7) and 9704 (no amount). The amount
    // criterion below 10 keeps only 9702.
    final BPMTaskFilter l_role = factory().createTaskFilter();
    l_role.roleIs(new WFId(9101, "sqlclerk"));
    l_role.stateIs(BPMState.OFFERED);
    l_role.containsVariable("amount", BPMFilterOperator.LOWER_THAN, Integer.valueOf(10));
    assertEquals(Arrays.asList(9702), ids(_session.searchTasks(l_role, null)));

    // With false only direct assignment counts: 9701, 9704 and the archived 9705. Archived rows
    // are left out, and priority descending with maxSizeIs(1) keeps 9704 (priority 5).
    final BPMTaskFilter l_assignee = factory().createTaskFilter();
    l_assignee.assigneeIs(WFJobs.id("sqlann"), false);
    l_assignee.maxSizeIs(1);
    assertEquals(Arrays.asList(9704),
      ids(_session.searchTasks(l_assignee, Arrays.asList(factory().createTaskSort(BPMTaskSortBy.PRIORITY, BPMSortMode.DESC)))));

    // an OR alternative that is itself only an OR of filters
    final BPMTaskFilter l_claim = factory().createTaskFilter();
    // (SqlClaim or l_role) or the dynamic role matches 9704, 9702 and 9703; their priorities 5, 3
    // and 2 give the asserted order.
    l_claim.processIn("SqlClaim");
    final BPMTaskFilter l_alternatives = factory().createTaskFilter();
    l_alternatives.or(l_claim, l_role);
    final BPMTaskFilter l_dynamic = factory().createTaskFilter();
    l_dynamic.roleIs(new WFId(9103, "__dynrole_sql"));
    final BPMTaskFilter l_either = factory().createTaskFilter();
    l_either.or(l_alternatives, l_dynamic);
    assertEquals(Arrays.asList(9704, 9702, 9703),
      ids(_session.searchTasks(l_either, Arrays.asList(factory().createTaskSort(BPMTaskSortBy.PRIORITY, BPMSortMode.DESC)))));
  }

  /** Workcases by process, initiator, variable value and state, with attachments. */
  @Test
  public void searchWorkcases() throws Exception
  {
    // The criteria combine with AND. Of the workcases started by sqlann (9601, 9603 and archived
    // 9604), only 9601 is a live SqlOrder with customer acme.
    final BPMWorkcaseFilter l_filter = factory().createWorkcaseFilter();
    l_filter.processNameLike("SqlOrder");
    l_filter.initiatorIs(WFJobs.id("sqlann"));
    l_filter.stateIs(BPMState.RUNNING);
    l_filter.containsVariable("customer", BPMFilterOperator.EQUAL, "acme");
    // The filter doubles as its attachment; the three attach calls make each result carry the
    // variables, comments and initiator snapshot checked below.
    final BPMWorkcaseAttachment l_attachment = (BPMWorkcaseAttachment) l_filter;
    l_attachment.attachAllWorkcaseVariables();
    l_attachment.attachWorkcaseComments();
    l_attachment.attachInitiatorSnapshot();
    final List<BPMWorkcase> l_workcases = _session.searchWorkcases(l_filter, null);
    assertEquals(1, l_workcases.size());
    final BPMWorkcase l_workcase = l_workcases.get(0);
    assertEquals("sqlorder-1", l_workcase.getLabel());
    assertEquals("acme", l_workcase.getAttachedWorkcaseVariables().get("customer").getValue());
    assertEquals("first comment", l_workcase.getComments().get(0).getContent());
    assertEquals("Ann", l_workcase.getAttachedInitiatorSnapshot().getFirstName());

    final BPMWorkcaseFilter l_sorted = factory().createWorkcaseFilter();
    // The * works as a wildcard. The live matches are sqlorder-1 and sqlorder-2, since sqlorder-0
    // is archived. Name descending with maxSizeIs(1) leaves sqlorder-2.
    l_sorted.workcaseNameLike("sqlorder-*");
    l_sorted.maxSizeIs(1);
    final List<BPMWorkcase> l_last = _session.searchWorkcases(l_sorted,
      Arrays.asList(factory().createWorkcaseSort(BPMWorkcaseSortBy.NAME, BPMSortMode.DESC)));
    assertEquals("sqlorder-2", l_last.get(0).getLabel());

    // an OR alternative that is itself only an OR of filters
    final BPMWorkcaseFilter l_claim = factory().createWorkcaseFilter();
    l_claim.workcaseNameLike("sqlclaim-*");
    final BPMWorkcaseFilter l_second = factory().createWorkcaseFilter();
    l_second.workcaseNameLike("sqlorder-2");
    final BPMWorkcaseFilter l_alternatives = factory().createWorkcaseFilter();
    l_alternatives.or(l_claim, l_second);
    final BPMWorkcaseFilter l_first = factory().createWorkcaseFilter();
    l_first.workcaseNameLike("sqlorder-1");
    final BPMWorkcaseFilter l_either = factory().createWorkcaseFilter();
    l_either.or(l_alternatives, l_first);
    assertEquals(Arrays.asList("sqlclaim-1", "sqlorder-1", "sqlorder-2"), _session.searchWorkcases(l_either,
      Arrays.asList(factory().createWorkcaseSort(BPMWorkcaseSortBy.NAME, BPMSortMode.ASC))).stream().map(BPMWorkcase::getLabel).collect(Collectors.toList()));
  }

  /** Tasks counted by process name, and by the first name of the task's actor. */
  @Test
  public void countTasksByProcess() throws Exception
  {
    // Live tasks split into 9701, 9702 and 9703 under SqlOrder and 9704 under SqlClaim; the
    // archived 9705 is not counted.
    final BPMTaskFilter l_filter = factory().createTaskFilter();
    l_filter.processIn("SqlOrder", "SqlClaim");
    assertEquals(Map.of("SqlClaim", 1, "SqlOrder", 3), count(l_filter, TaskTableFieldDescriptor.PROCEDURE_NAME));
    final BPMTaskFilter l_named = factory().createTaskFilter();
    // A name that matches no process adds nothing, so only the SqlClaim group remains.
    l_named.processIn("SqlOrder (old)", "SqlClaim");
    assertEquals(Map.of("SqlClaim", 1), count(l_named, TaskTableFieldDescriptor.PROCEDURE_NAME));
    // Adds a criterion to the same filter: direct assignment to sqlann leaves 9701 and 9704.
    // Grouped by the first name of the task's actor through the taskActor join, they form one
    // group of 2.
    l_filter.assigneeIs(WFJobs.id("sqlann"), false);
    assertEquals(Map.of("Ann", 2), count(l_filter, factory().getTaskFieldDescriptorFactory()
      .getJoinDescriptor("taskActor", ActorFieldDescriptor.class).getFieldDescriptor(ActorTableFieldDescriptor.FIRST_NAME)));
    // The node descriptor factory must use the shared count field name, and a field reached
    // through its nodeTask join must report that join by name.
    final FieldDescriptorFactory<NodeFieldDescriptor> l_nodes = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(NodeFieldDescriptor.class);
    assertEquals(TableFieldDescriptor.COUNT_FIELD_NAME, l_nodes.getCountFieldDescriptor().getName());
    assertEquals("nodeTask", l_nodes.getJoinDescriptor("nodeTask", TaskFieldDescriptor.class).getFieldDescriptor(TaskTableFieldDescriptor.PROCEDURE_NAME)
      .getJoinDescriptor().getName());
  }

  /** Over the network: a count grouped by a date crosses the XML marshalling. */
  @Test
  public void countTasksByDateCrossesXml() throws Exception
  {
    // After marshalling to XML and back, the group value in field 1 must still be a
    // java.util.Date. The class check is exact, so a subclass such as java.sql.Timestamp would
    // fail it.
    final BPMTaskFilter l_filter = factory().createTaskFilter();
    l_filter.processIn("SqlOrder");
    final DataTable l_table = (DataTable) MarshallingService.getInstance().unmarshallXML(MarshallingService.getInstance().marshallXML(
      _session.countTasks(l_filter, Arrays.asList(factory().createTaskGroupField(TaskTableFieldDescriptor.CREATION_DATE, BPMSortMode.ASC, 0, true)))));
    assertTrue(l_table.next());
    assertEquals(Date.class, l_table.getObject().getField(1).getClass());
  }

  /** Casts of an actor and of a role. */
  @Test
  public void searchCasts() throws Exception
  {
    // Casts are searched through the actor service built from the client's parameters, passing the
    // session id explicitly.
    final BPMActorService l_actors = BPMServiceFactory.getService(_client.getParameters()).getActorService();
    final BPMCastFilter l_ofActor = l_actors.createCastFilter();
    // sqlann holds a single actor_role row, clerk on the root domain, so one cast comes back.
    l_ofActor.actorIs(WFJobs.id("sqlann"));
    final List<BPMCastSnapshot> l_casts = l_actors.searchCasts(_session.getId(), l_ofActor, null);
    assertEquals(1, l_casts.size());
    assertEquals("sqlclerk", l_casts.get(0).getRole().getLabel());
    assertEquals("sqlroot", l_casts.get(0).getDomain().getLabel());

    final BPMCastFilter l_ofRole = l_actors.createCastFilter();
    // Clerk is held by sqlann on sqlroot and by sqlcid on sqlsales; actor name descending puts
    // sqlcid first.
    l_ofRole.roleIs(WFJobs.id("sqlclerk"));
    final List<BPMCastSnapshot> l_clerks = l_actors.searchCasts(_session.getId(), l_ofRole,
      Arrays.asList(l_actors.createCastSort(BPMCastSortBy.ACTOR_NAME, BPMSortMode.DESC)));
    assertEquals(Arrays.asList("sqlcid", "sqlann"),
      l_clerks.stream().map(l_cast -> l_cast.getActor().getAuthenticationName()).collect(Collectors.toList()));
  }

  /**
   * The pool of an actor: tasks of the roles it holds on the task's domain or an upper one, and
   * tasks of a dynamic role whose upper role it holds.
   */
  @Test
  public void poolOfActor() throws Exception
  {
    // sqlben holds sqlboss on the root domain, the upper role of 9703's dynamic role. sqlcid is
    // clerk on the sales domain, where 9702 lives. Neither actor reaches the other's task.
    assertEquals(Arrays.asList(9703), ids(_session.searchTasks(pool("sqlben"), null)));
    assertEquals(Arrays.asList(9702), ids(_session.searchTasks(pool("sqlcid"), null)));
  }

  /** Archived tasks and workcases are read from the archive tables only when asked for. */
  @Test
  public void archivedRows() throws Exception
  {
    // The tasks directly assigned to sqlann are 9701, 9704 and 9705; asking for archived ones
    // returns only 9705, from the archive table.
    final BPMTaskFilter l_tasks = factory().createTaskFilter();
    l_tasks.assigneeIs(WFJobs.id("sqlann"), false);
    l_tasks.stateIsArchived(true);
    final List<BPMTask> l_archived = _session.searchTasks(l_tasks, null);
    assertEquals(Arrays.asList(9705), ids(l_archived));
    assertTrue(l_archived.get(0).isArchived());

    final BPMWorkcaseFilter l_workcases = factory().createWorkcaseFilter();
    // Of the sqlorder-* workcases, only sqlorder-0 lives in the archive table.
    l_workcases.workcaseNameLike("sqlorder-*");
    l_workcases.stateIsArchived(true);
    final List<BPMWorkcase> l_found = _session.searchWorkcases(l_workcases, null);
    assertEquals(1, l_found.size());
    assertEquals("sqlorder-0", l_found.get(0).getLabel());
  }

  /** A criterion the SQL search does not handle is refused, not ignored. */
  @Test
  public void unsupportedCriterion() throws Exception
  {
    final BPMTaskFilter l_filter = factory().createTaskFilter();
    // The search must fail with BPMVersionException once it meets this criterion.
    l_filter.coordinatorIs(WFJobs.id("sqlann"));
    assertThrows(BPMVersionException.class, () -> _session.searchTasks(l_filter, null));
  }

  private static BPMSearchFactory factory()
  {
    return _client.getSearchFactory();
  }

  /** @return the task count of each value of the group field */
  private static Map<Object, Object> count(final BPMTaskFilter p_filter, final TaskFieldDescriptor p_field) throws Exception
  {
    // Uses one ascending group field. Each result row holds the count in field 0 and the group
    // value in field 1, which become the map's value and key. Map equality ignores order, and a
    // repeated group value would overwrite the earlier entry.
    final DataTable l_table = _session.countTasks(p_filter, Arrays.asList(factory().createTaskGroupField(p_field, BPMSortMode.ASC, 0, true)));
    final Map<Object, Object> l_counts = new HashMap<Object, Object>();
    while (l_table.next())
    {
      l_counts.put(l_table.getObject().getField(1), l_table.getObject().getField(0));
    }
    return l_counts;
  }

  /**
   * Offered SqlOrder tasks in the pool of the named actor.
   */
  private static BPMTaskFilter pool(final String p_actor) throws Exception
  {
    final BPMTaskFilter l_filter = factory().createTaskFilter();
    l_filter.inPoolOfActor(WFJobs.id(p_actor));
    l_filter.stateIs(BPMState.OFFERED);
    l_filter.processIn("SqlOrder");
    return l_filter;
  }

  private static List<Integer> ids(final List<BPMTask> p_tasks)
  {
    // Reduces each task id to its numeric object id so results compare directly with the seeded
    // row ids.
    return p_tasks.stream().map(l_task -> WFJobs.objectId(l_task.getId())).collect(Collectors.toList());
  }

  /**
   * Inserts a workcase row into p_table with fixed responsible role 9102, priority 1 and domain
   * 9202, plus its customer variable when given. p_day is appended as a single digit to build the
   * creation time. Only 1 to 9 give a valid timestamp; otherwise Timestamp.valueOf throws
   * IllegalArgumentException.
   */
  private static void workcase(final Connection p_connection, final String p_table, final int p_id, final String p_name,
    final int p_state, final int p_procedure, final int p_initiator, final int p_day, final String p_customer) throws Exception
  {
    row(p_connection, p_table, "id, name, state, procedure_id, initiator_id, resp_role_id, priority, creation_date, domain_id",
      p_id, p_name, p_state, p_procedure, p_initiator, 9102, 1, Timestamp.valueOf("2026-01-0" + p_day + " 10:00:00"), 9202);
    if (p_customer != null)
    {
      // The variable table follows the workcase table: case_variable for live rows,
      // online_archived_case_var for archived ones. tcid is the workcase id.
      row(p_connection, p_table.equals("workcase") ? "case_variable" : "online_archived_case_var", "tcid, variable, type, rank, value",
        p_id, "customer", 3, 1, p_customer);
    }
  }

  /**
   * Inserts a task on node 9401, activity 9501 and domain 9202, deriving the process id from its
   * name. p_actor and p_actorName may be null for unassigned tasks.
   */
  private static void task(final Connection p_connection, final String p_table, final int p_id, final int p_workcase,
    final int p_state, final Integer p_actor, final String p_actorName, final int p_role, final String p_procedure,
    final int p_priority, final String p_amount) throws Exception
  {
    row(p_connection, p_table, "id, workcase_id, state, actor_id, actor_name, role_id, node_id, type, sp_activity_id, "
      + "procedure_id, proc_name, priority, domain_id, creation_date", p_id, p_workcase, p_state, p_actor, p_actorName, p_role,
      9401, 1, 9501, p_procedure.equals("SqlOrder") ? 9301 : 9302, p_procedure, p_priority, 9202,
      Timestamp.valueOf("2026-01-01 10:00:00"));
    if (p_amount != null)
    {
      // The amount goes into case_variable with the task id as tcid; task and workcase ids differ,
      // so their variables never share a key.
      row(p_connection, "case_variable", "tcid, variable, type, rank, value", p_id, "amount", 1, 1, p_amount);
    }
  }

  /**
   * One ? per value, bound in order with setObject, so p_columns must name exactly as many columns
   * as there are values. Table and column names are joined into the SQL text, while values are
   * bound.
   */
  private static void row(final Connection p_connection, final String p_table, final String p_columns, final Object... p_values)
    throws Exception
  {
    // For example, three values give "?, ?, ?".
    final String l_marks = String.join(", ", Collections.nCopies(p_values.length, "?"));
    try (PreparedStatement l_statement = p_connection.prepareStatement(
      "INSERT INTO " + p_table + " (" + p_columns + ") VALUES (" + l_marks + ")"))
    {
      for (int l_index = 0; l_index < p_values.length; l_index++)
      {
        l_statement.setObject(l_index + 1, p_values[l_index]);
      }
      l_statement.executeUpdate();
    }
  }

  /**
   * Deletes ids 9001 to 9799 from every table the fixture writes, each by its key column; it runs
   * both before the inserts and after shutdown.
   */
  private static void deleteRows() throws Exception
  {
    try (Connection l_connection = DriverManager.getConnection(URL); Statement l_statement = l_connection.createStatement())
    {
      for (final String l_delete : new String[] {"actor WHERE id", "category WHERE id", "domain WHERE id",
        "domain_hierarchy WHERE sub_domain_id", "actor_role WHERE actor_id", "role_hierarchy WHERE sub_role_id",
        "procedures WHERE id", "procedure_variable WHERE procedure_id", "activity WHERE id", "activity_variable WHERE activity_id",
        "node WHERE id", "workcase WHERE id", "online_archived_case WHERE id", "case_comments WHERE cid", "task WHERE id",
        "online_archived_task WHERE id", "case_variable WHERE tcid", "online_archived_case_var WHERE tcid"})
      {
        // Each entry ends with its key column, so one statement reads DELETE FROM task WHERE id
        // BETWEEN 9001 AND 9799.
        l_statement.executeUpdate("DELETE FROM " + l_delete + " BETWEEN 9001 AND 9799");
      }
    }
  }
}
