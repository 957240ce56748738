/*
 * Starts one data manager in this JVM, configured only through system properties and with both
 * network transports off, then runs the inherited DMClientJobs document jobs through a client in
 * local mode. startDataManager must finish before any test runs, because the jobs and the tests
 * here all reach the manager through the inherited _session. The "archive" repository is capped at
 * one provider session so that one thread can be seen waiting for another. stopDataManager runs
 * after every test and checks that a stopped manager refuses new sessions.
 */
package eu.w4.data.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.DMAuthenticationRefusedException;
import eu.w4.data.DMException;
import eu.w4.data.DMInvalidSessionException;
import eu.w4.data.DMInvalidSourceException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMPrincipalValidator;
import eu.w4.data.document.DMInputStreamContentSource;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.implementation.DMDocumentInfoImpl;
import eu.w4.data.document.memory.MemoryDocumentProvider;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.data.spi.DMLoggedUserCredentialResolver;

import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The document jobs of a DM client in local mode, against a data manager started in
 * this JVM whose two repositories ("docs", "archive") are served by the in-memory provider,
 * "archive" through one provider session at a time, unpooled.
 */
public class DMClientLocalTest extends DMClientJobs
{
  /**
   * Created once in startDataManager and shut down in stopDataManager; all tests share it.
   */
  private static DMDataManager _dataManager;
  /**
   * Holds only the local communication mode, so each client talks to the manager in this JVM and
   * not over RMI or TCP.
   */
  private static Map<NetConfigurationKey, String> _clientParameters;

  /** Refuses the user "intruder" only. */
  public static final class RefusingValidator implements DMPrincipalValidator
  {
    public boolean acceptPrincipal(Principal p_principal)
    {
      // The comparison is case-sensitive, so "Intruder" or any other name is accepted.
      return !"intruder".equals(p_principal.getName());
    }
  }

  @BeforeAll
  public static void startDataManager() throws Exception
  {
    // Every property has to be set before startup is called, since startup reads them; the list is
    // written "Docs, Archive", while the per-repository keys below use "docs" and "archive".
    System.setProperty("data-manager.repositories", "Docs, Archive");
    for (String l_repository : new String[] { "docs", "archive" })
    {
      String l_prefix = "data-manager." + l_repository + ".repository-info.";
      System.setProperty(l_prefix + "provider-class", MemoryDocumentProvider.class.getName());
      System.setProperty(l_prefix + "credential-resolver-class", DMLoggedUserCredentialResolver.class.getName());
    }
    // With at most one provider session, a second caller on "archive" has to wait for the first,
    // which sharesALimitedRepositoryBetweenThreads depends on.
    System.setProperty("data-manager.archive.repository-info.max-provider-nb", "1");
    // Source "documents" maps to repository docs and "archives" to archive; source() and
    // otherSource() return these names.
    System.setProperty("data-manager.sources", "documents,archives");
    System.setProperty("data-manager.documents.repository", "docs");
    System.setProperty("data-manager.archives.repository", "archive");
    System.setProperty("principal-validator-class", RefusingValidator.class.getName());
    // No RMI or TCP server is started, so no port is opened, and local clients can still connect.
    Map<ServerConfigurationKey, String> l_parameters = Map.of(
      NetServerConfigurationKey.START_RMI, "false", NetServerConfigurationKey.START_TCP, "false");
    _dataManager = new DMDataManager();
    _dataManager.startup(l_parameters);
    _clientParameters = Map.of(NetConfigurationKey.COMMUNICATION_MODE, "local");
  }

  /** A stopped manager is refused as a local service not started. */
  @AfterAll
  public static void stopDataManager()
  {
    _dataManager.shutdown();
    // A new local client on the stopped manager has to fail with a DMException when it opens a
    // session.
    assertThrows(DMException.class, () -> DMClientFactory.getClient(_clientParameters).openSession("carol"));
  }

  @Override
  protected Map<? extends ConfigurationKey, String> clientParameters()
  {
    return _clientParameters;
  }

  @Override
  protected String source()
  {
    return "documents";
  }

  @Override
  protected String otherSource()
  {
    return "archives";
  }

  /** Rules: an unknown source, a closed session and a user refused by the validator are refused. */
  @Test
  public void refusesUnknownSourcesClosedSessionsAndRefusedUsers() throws Exception
  {
    // "nowhere" is not one of the configured data-manager.sources.
    assertThrows(DMInvalidSourceException.class, () -> _session.getRootFolder("nowhere"));
    DMClient l_client = DMClientFactory.getClient(_clientParameters);
    assertThrows(DMAuthenticationRefusedException.class, () -> l_client.openSession("intruder"));
    DMSession l_closed = l_client.openSession("carol");
    // The same session object is used after close, so it must be refused.
    l_closed.close();
    assertThrows(DMInvalidSessionException.class, () -> l_closed.getRootFolder("documents"));
  }

  /**
   * Rule: two threads of one session on the repository of one provider session at a time each
   * keep their own; the second waits until the first has released it.
   */
  @Test
  public void sharesALimitedRepositoryBetweenThreads() throws Exception
  {
    DMDocumentFolder l_root = _session.getRootFolder("archives");
    CountDownLatch l_reading = new CountDownLatch(1);
    CountDownLatch l_otherDone = new CountDownLatch(1);
    // read() stalls the worker inside createDocument while it holds archive's only provider
    // session: it signals l_reading, waits up to one second on l_otherDone, then returns -1, so
    // the content is empty.
    InputStream l_content = new InputStream()
    {
      @Override
      public int read() throws IOException
      {
        l_reading.countDown();
        try
        {
          l_otherDone.await(1, TimeUnit.SECONDS);
        }
        catch (InterruptedException l_exception)
        {
          throw new IOException(l_exception);
        }
        return -1;
      }
    };
    ExecutorService l_executor = Executors.newSingleThreadExecutor();
    Future<DMLocator> l_created = l_executor.submit(() -> _session.createDocument(l_root, DMDocumentInfoImpl.buildDMInfo("shared", null, null),
      new DMInputStreamContentSource(l_content, "text/plain", 0)));
    // Returns once the worker is inside read and therefore holds the provider session.
    l_reading.await();
    // The worker holds the only provider session, so this call waits; read gives up after its
    // one-second wait, createDocument finishes and releases the session, and then this call goes
    // ahead.
    _session.getRootFolder("archives");
    l_otherDone.countDown();
    // get() waits for the creation to end, and the locator it returns has to resolve to the
    // document named "shared".
    assertEquals("shared", _session.getDocument(l_created.get()).getName());
    l_executor.shutdown();
  }
}
