package eu.w4.common.audittrail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMTransactionException;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.bpm.w4suite.server.TestServer;
import eu.w4.bpm.w4suite.server.WFServiceFactory;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptorManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the audit trail on, the calls of a TCP client to a server started in-process are
 * recorded in the EB_AT_* tables. The settings are read from the global Configuration, here system
 * properties set before its first use: this class runs in a JVM of its own (see the pom).
 */
public class AuditTrailTest
{
  /**
   * One URL serves both the audit trail logger and the direct reads of its tables in read.
   */
  private static final String URL = System.getProperty("test.jdbc.url");

  /**
   * The value recorded in place of a password.
   */
  private static final String MASKED = AuditTrailDatabaseLogger.SECRET_RECORD_VALUE;

  private static WFServiceFactory _server;

  private static BPMClient _client;

  @BeforeAll
  public static void startServer() throws Exception
  {
    // These properties must be set before the global Configuration is first read, so they come
    // ahead of globalStartup and server startup.
    System.setProperty("server.auditTrail.start", "true");
    System.setProperty("server.auditTrail.database.sqlDriverClassName", "org.postgresql.Driver");
    System.setProperty("server.auditTrail.database.sqlConnectionUrl", URL);
    // This keeps the bob.check() call in excludedCallsAreNotRecorded from leaving a trace.
    System.setProperty("server.auditTrail.exclude.method", "BPMSessionService.checkSession");
    InterceptorManager.globalStartup(new HashMap<ServerConfigurationKey, String[]>());
    final Map<ServerConfigurationKey, String> l_settings = new HashMap<ServerConfigurationKey, String>();
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SERVER_HOST, "localhost");
    l_settings.put(WFServerConfigurationKey.W4_SUITE_SERVER_INSTANCE, "audit");
    l_settings.put(NetServerConfigurationKey.START_RMI, "false");
    l_settings.put(NetServerConfigurationKey.TCP_BINDING_ADDRESS, "127.0.0.1");
    // A free port so that concurrent runs do not collide. The client is pointed at the same port.
    l_settings.put(NetServerConfigurationKey.TCP_SERVER_PORT, TestServer.freePort());
    _server = new WFServiceFactory();
    _server.startup(l_settings);
    final Map<ConfigurationKey, String> l_parameters = new HashMap<ConfigurationKey, String>();
    l_parameters.put(BPMConfigurationKey.COMMUNICATION_MODE, "tcp");
    l_parameters.put(BPMConfigurationKey.TCP_SERVER_HOST, "127.0.0.1");
    l_parameters.put(BPMConfigurationKey.TCP_SERVER_PORT, l_settings.get(NetServerConfigurationKey.TCP_SERVER_PORT));
    _client = BPMClientFactory.getClient(l_parameters);
  }

  /** Shutdown closes the sessions still open. */
  @AfterAll
  public static void stopServer() throws Exception
  {
    final BPMSessionService l_sessions = _server.getSessionService();
    // The session is opened on the server's own session service so it can still be checked after
    // shutdown. That check must then fail as an invalid session.
    final BPMSessionId l_open = l_sessions.openSession("admin", "admin");
    _server.shutdown();
    InterceptorManager.globalShutdown();
    assertThrows(BPMInvalidSessionException.class, () -> l_sessions.checkSession(l_open));
  }

  /** A session opens with no arguments as with the audit trail off. */
  @Test
  public void noArgumentSessionOpens() throws Exception
  {
    assertEquals("admin", _client.openSession().getActor().getAuthenticationName());
  }

  /**
   * A session opens, lists its tasks and submits one with variables: one trace per call with its
   * actor, parameters (password masked), variables and result.
   */
  @Test
  public void sessionCallsAreRecorded() throws Exception
  {
    // The workcase gives alice an alive Order task. It is started before the mark so its own
    // traces are not counted.
    _client.openSession("admin", "admin").getProcess(new WFId(0, "Order")).createWorkcase().start(null);
    final long l_mark = lastTraceId();
    // A wrong password is traced as a FAILURE under the login name.
    assertThrows(BPMException.class, () -> _client.openSession("alice", "wrong"));
    final BPMSession l_alice = _client.openSession("alice", "alice");
    final BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    l_filter.processIn("Order");
    l_filter.stateIsAlive();
    final BPMTask l_task = l_alice.searchTasks(l_filter, null).get(0);
    final BPMVariableMap l_variables = BPMVariables.createVariableMap();
    l_variables.put(BPMVariables.createVariable("customer", BPMDataType.STRING, "acme"));
    l_task.submit(l_variables);

    assertEquals(Arrays.asList("alice openSession FAILURE", "alice openSession SUCCESS", "alice searchTasks SUCCESS",
      "alice submit SUCCESS"), traces(l_mark));
    // loginName and password of both openings, in order. The password is masked on failure and
    // success alike.
    assertEquals(Arrays.asList("alice", MASKED, "alice", MASKED),
      read("SELECT VALUE FROM EB_AT_PARAMETER WHERE TRACE_ID > ? AND NAME IN ('loginName', 'password') ORDER BY ID", l_mark));
    // Columns are name, type, rank and value. The only variable has rank 1.
    assertEquals(Arrays.asList("customer String 1 acme"), read("SELECT v.NAME, v.TYPE, v.RANK, v.VALUE FROM EB_AT_VARIABLE v"
      + " JOIN EB_AT_PARAMETER p ON p.ID = v.PARAMETER_ID WHERE p.TRACE_ID > ? AND p.NAME = 'taskVariables'", l_mark));
  }

  /**
   * In a transaction a trace is written at the call and its result when the transaction ends: as
   * it was on commit, as a failure on rollback. The commit and rollback calls get their own result
   * at once (job 83); out of a transaction they are refused as with the audit trail off (job 4).
   */
  @Test
  public void transactionResultsWaitForItsEnd() throws Exception
  {
    final BPMSession l_admin = _client.openSession("admin", "admin");
    l_admin.setAutoCommit(false);
    final long l_mark = lastTraceId();
    l_admin.createRole("auditCommitted");
    // "-" means no result row yet: the result waits for the transaction to end.
    assertEquals(Arrays.asList("admin createRole -"), traces(l_mark));
    l_admin.commit();
    assertEquals(Arrays.asList("admin createRole SUCCESS", "admin commit SUCCESS"), traces(l_mark));
    // A new mark after the commit, so only the rolled-back transaction's traces are compared.
    final long l_rolledBack = lastTraceId();
    l_admin.createRole("auditRolledBack");
    l_admin.rollback();
    assertEquals(Arrays.asList("admin createRole FAILURE", "admin rollback SUCCESS"), traces(l_rolledBack));
    l_admin.setAutoCommit(true);
    assertThrows(BPMTransactionException.class, () -> l_admin.commit());
    assertThrows(BPMTransactionException.class, () -> l_admin.rollback());
  }

  /** A method excluded by the settings and the calls of the EXCLUDED section are not recorded. */
  @Test
  public void excludedCallsAreNotRecorded() throws Exception
  {
    final BPMSession l_bob = _client.openSession("bob", "bob");
    final long l_mark = lastTraceId();
    l_bob.check();
    l_bob.getService().getUtilityService().getServerBpmApiVersion();
    l_bob.getRole(new WFId(0, "clerk"));
    // Of the three calls, only getRole leaves a trace.
    assertEquals(Arrays.asList("bob getRole SUCCESS"), traces(l_mark));
  }

  /** @return the greatest trace id so far */
  private static long lastTraceId() throws Exception
  {
    // -1 lets every id pass. COALESCE returns 0 when no trace exists yet.
    return Long.parseLong(read("SELECT COALESCE(MAX(ID), 0) FROM EB_AT_TRACE WHERE ID > ?", -1).get(0));
  }

  /** @return "actor method result" of the traces after a trace id, in order; "-" for no result yet */
  private static List<String> traces(final long p_after) throws Exception
  {
    // The result row shares the trace's id. The LEFT JOIN keeps traces that have no result yet,
    // shown as "-".
    return read("SELECT t.ACTOR || ' ' || t.METHOD || ' ' || COALESCE(r.RESULT, '-')"
      + " FROM EB_AT_TRACE t LEFT JOIN EB_AT_RESULT r ON r.ID = t.ID WHERE t.ID > ? ORDER BY t.ID", p_after);
  }

  /** @return the rows of a query on one id parameter, their columns joined by blanks */
  private static List<String> read(final String p_query, final long p_id) throws Exception
  {
    final List<String> l_rows = new ArrayList<String>();
    try (Connection l_connection = DriverManager.getConnection(URL);
      PreparedStatement l_statement = l_connection.prepareStatement(p_query))
    {
      // Every query here has exactly one parameter, the id.
      l_statement.setLong(1, p_id);
      final ResultSet l_result = l_statement.executeQuery();
      while (l_result.next())
      {
        final StringBuilder l_row = new StringBuilder();
        for (int l_column = 1; l_column <= l_result.getMetaData().getColumnCount(); l_column++)
        {
          // A null column is appended as "null".
          l_row.append(l_column > 1 ? " " : "").append(l_result.getString(l_column));
        }
        l_rows.add(l_row.toString());
      }
    }
    return l_rows;
  }
}
