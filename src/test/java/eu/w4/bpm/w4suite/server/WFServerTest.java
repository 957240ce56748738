/*
 * Opens an admin session on the shared test server once over RMI and once over TCP, both with
 * SERIALIZATION, and checks the session's actor and a task search.
 */
package eu.w4.bpm.w4suite.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMSession;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The server started by WFServer's sequence serves a client over RMI and over TCP.
 */
public class WFServerTest
{
  @ParameterizedTest
  @ValueSource(strings = { "rmi", "tcp" })
  public void clientOpensSessionAndListsTasks(final String p_mode) throws Exception
  {
    final BPMClient l_client = BPMClientFactory.getClient(TestServer.client(p_mode, "SERIALIZATION"));
    final BPMSession l_session = l_client.openSession("admin", "admin");
    assertEquals("admin", l_session.getActor().getAuthenticationName());
    // The filter is empty and the sort list is null; only a non-null result is required, since the
    // tasks present depend on other tests.
    assertNotNull(l_session.searchTasks(l_client.getSearchFactory().createTaskFilter(), null));
    l_session.close();
  }
}
