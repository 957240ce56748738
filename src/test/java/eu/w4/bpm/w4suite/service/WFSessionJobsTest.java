/*
 * Exercises the connection and session calls of the client API in w4suite mode: getting the
 * service, the ways to open and reattach a session, refused logins, closing, idle timeout,
 * transactions, server information and the search factory. One client is built once for the
 * instance name INSTANCE, and most tests open their own session on it, so closing a session or
 * switching auto-commit in one test does not carry over to another. The timeout test builds a
 * separate client while a system property sets a one-second timeout.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMOsType;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMServiceFactory;
import eu.w4.bpm.w4suite.server.WFServiceFactory;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of section A (connection and BPM session) through a w4suite client on the engine stand-in.
 */
public class WFSessionJobsTest
{
  /**
   * Shared by the client and by getClientOrService, whose identical parameters must return the
   * cached service.
   */
  private static final String INSTANCE = "sessionJobs";

  private static BPMClient _client;

  @BeforeAll
  public static void createClient() throws Exception
  {
    _client = WFJobs.client(INSTANCE);
  }

  /** The w4suite mode serves the in-process adapter, cached for the same parameters. */
  @Test
  public void getClientOrService() throws Exception
  {
    final BPMService l_service = BPMServiceFactory.getService(WFJobs.parameters(INSTANCE));
    assertTrue(l_service instanceof WFServiceFactory);
    // The same parameters a second time must return the very same service object.
    assertSame(l_service, BPMServiceFactory.getService(WFJobs.parameters(INSTANCE)));
    assertEquals("w4suite", _client.getParameters().get(eu.w4.bpm.configuration.BPMConfigurationKey.COMMUNICATION_MODE));
  }

  /** Every way to open a session, and the re-attachment by map and by id. */
  @Test
  public void openSession() throws Exception
  {
    final BPMSession l_session = _client.openSession("bob", "bob");
    assertEquals("bob", l_session.getActor().getAuthenticationName());
    // The password may also be given as its UTF-8 bytes.
    assertEquals("alice", _client.openSession("alice", "alice".getBytes(StandardCharsets.UTF_8)).getActor()
      .getAuthenticationName());
    // Opening with no arguments yields some actor; only that a name exists is checked.
    assertNotNull(_client.openSession().getActor().getAuthenticationName());
    // Opening with the parameters of an open session reattaches to it and keeps the same id.
    assertEquals(l_session.getId(), _client.openSession(l_session.getParameters()).getId());
    // The SESSION_ID parameter holds the numeric session id as a string, and getSession(int)
    // reattaches by that number.
    final int l_id = Integer.parseInt(l_session.getParameters().get(WFSessionKey.SESSION_ID));
    assertEquals(l_session.getId(), _client.getSession(l_id).getId());
  }

  /** Rule of job 2: a wrong password is refused. */
  @Test
  public void wrongPasswordIsRefused()
  {
    // A wrong password and an unknown login name are both refused.
    assertThrows(eu.w4.bpm.BPMException.class, () -> _client.openSession("bob", "wrong"));
    assertThrows(eu.w4.bpm.BPMException.class, () -> _client.openSession("nobody", "bob"));
  }

  /** Check, get the actor, close; a closed session is refused. */
  @Test
  public void checkAndCloseSession() throws Exception
  {
    final BPMSession l_session = _client.openSession("carol", "carol");
    l_session.check();
    assertEquals("Carol", l_session.getActor().getFirstName());
    l_session.close(true);
    // Once the session is closed, check and other calls such as getRole throw
    // BPMInvalidSessionException.
    assertThrows(BPMInvalidSessionException.class, () -> l_session.check());
    assertThrows(BPMInvalidSessionException.class, () -> l_session.getRole(WFJobs.id("clerk")));
  }

  /** Rule of job 3: a session idle longer than the configured timeout is refused. */
  @Test
  public void idleSessionTimesOut() throws Exception
  {
    // The property is set only while the client is built and the session opened, and it is cleared
    // in finally so that later tests see no override. The session is still expected to time out
    // after one second.
    System.setProperty("bpm.w4suite.session.timeout.seconds", "1");
    final BPMSession l_session;
    try
    {
      // Uses its own client, built under the instance name timeoutJobs.
      l_session = WFJobs.client("timeoutJobs").openSession("bob", "bob");
    }
    finally
    {
      System.clearProperty("bpm.w4suite.session.timeout.seconds");
    }
    // This check passes, so the session is valid right before the wait.
    l_session.check();
    // 1100 ms is 100 ms beyond the one-second timeout.
    Thread.sleep(1100);
    assertThrows(BPMInvalidSessionException.class, () -> l_session.check());
  }

  /** A rollback undoes the work of the transaction, a commit keeps it. */
  @Test
  public void transactions() throws Exception
  {
    final BPMSession l_session = _client.openSession("admin", "admin");
    // A new session starts in auto-commit mode.
    assertTrue(l_session.isAutoCommit());
    l_session.setAutoCommit(false);
    assertFalse(l_session.isAutoCommit());
    l_session.createRole("rolledBack");
    // The rollback undoes the creation of rolledBack; committed, created afterwards, survives the
    // commit.
    l_session.rollback();
    l_session.createRole("committed");
    l_session.commit();
    // Auto-commit is turned back on before the checks read the roles.
    l_session.setAutoCommit(true);
    assertThrows(eu.w4.bpm.BPMException.class, () -> l_session.getRole(WFJobs.id("rolledBack")));
    assertEquals("committed", l_session.getRole(WFJobs.id("committed")).getLabel());
  }

  /** Rule of job 4: commit outside a transaction is refused. */
  @Test
  public void commitInAutoCommitIsRefused() throws Exception
  {
    final BPMSession l_session = _client.openSession("admin", "admin");
    // With auto-commit on there is no transaction, so commit throws BPMTransactionException.
    assertThrows(eu.w4.bpm.client.BPMTransactionException.class, () -> l_session.commit());
  }

  /** Server version, configuration parameters and OS type. */
  @Test
  public void serverInformation() throws Exception
  {
    final BPMSession l_session = _client.openSession("bob", "bob");
    // The server version must be four dot-separated numbers; it is passed as the message on
    // failure.
    assertTrue(l_session.getServerVersion().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"), l_session.getServerVersion());
    assertNotNull(l_session.getServerConfigurationParameters());
    assertNotNull(l_session.getService().getServerService().getOsType(l_session.getId()));
    assertTrue(l_session.getService().getServerService().getOsType(l_session.getId()) instanceof BPMOsType);
  }

  /** The administration refresh of the LDAP and calendar settings. */
  @Test
  public void refreshLdapAndCalendar() throws Exception
  {
    final BPMSession l_session = _client.openSession("admin", "admin");
    final BPMService l_service = l_session.getService();
    // Both refresh calls only need to complete without an exception.
    l_service.getServerService().updateLdapConfiguration(l_session.getId());
    // The calendar refresh takes a workcase id, so a new Order workcase is created to supply one.
    final eu.w4.bpm.client.BPMWorkcase l_workcase = l_session.getProcess(WFJobs.id("Order")).createWorkcase();
    l_service.getServerService().updateCalendarConfiguration(l_session.getId(), l_workcase.getId());
  }

  /** The search factory builds filters and sorts that the services accept. */
  @Test
  public void searchFactory() throws Exception
  {
    final BPMSession l_session = _client.openSession("admin", "admin");
    final BPMTaskFilter l_filter = _client.getSearchFactory().createTaskFilter();
    l_filter.stateIsAlive();
    l_filter.maxSizeIs(5);
    // In this mode the factory returns a WFTaskFilter.
    assertTrue(l_filter instanceof WFTaskFilter);
    // Asks for alive tasks, at most five, sorted by creation date in descending order; only a
    // non-null result is required.
    assertNotNull(l_session.searchTasks(l_filter, Collections.singletonList(_client.getSearchFactory()
      .createTaskSort(BPMTaskSortBy.CREATION_DATE, BPMSortMode.DESC))));
    assertNotNull(_client.getSearchFactory().createWorkcaseFilter());
    assertNotNull(_client.getSearchFactory().createActorFilter());
  }
}
