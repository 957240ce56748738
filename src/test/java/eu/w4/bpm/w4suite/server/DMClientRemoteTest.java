package eu.w4.bpm.w4suite.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.data.client.DMClientJobs;
import eu.w4.data.client.DMSession;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 54-66 once over RMI against the test server, whose source "docs" is served by the
 * in-memory provider; and job 54 through BPMSession.getDMSession() of a BPM client in local mode.
 */
public class DMClientRemoteTest extends DMClientJobs
{
  @Override
  protected Map<? extends ConfigurationKey, String> clientParameters() throws Exception
  {
    return TestServer.client("rmi", "SERIALIZATION");
  }

  @Override
  protected String source()
  {
    return "docs";
  }

  @Override
  protected String otherSource()
  {
    return "docs";
  }

  /** Job 54: the DM session of a BPM session in local mode reaches the data manager of the server. */
  @Test
  public void bpmSessionGetsItsDMSessionInLocalMode() throws Exception
  {
    TestServer.start();
    final BPMSession l_session = BPMClientFactory.getClient(Map.of(NetConfigurationKey.COMMUNICATION_MODE, "local",
      BPMConfigurationKey.LOCAL_W4_SUITE_HOST, "localhost", BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE, "server"))
      .openSession("admin", "admin");
    final DMSession l_dmSession = l_session.getDMSession();
    assertEquals(l_session.getId(), l_dmSession.getId());
    assertTrue(l_dmSession.getSources().contains("docs"));
    assertTrue(l_dmSession.getRootFolder("docs").isFolder());
    l_session.close();
  }
}
