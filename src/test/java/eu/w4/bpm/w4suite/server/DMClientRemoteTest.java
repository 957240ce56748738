package eu.w4.bpm.w4suite.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.data.DMLocator;
import eu.w4.data.client.DMClientFactory;
import eu.w4.data.client.DMClientJobs;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.DMByteArrayContentSource;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.implementation.DMDocumentInfoImpl;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The document jobs once over RMI against the test server, whose source "docs" is served by the
 * in-memory provider; job 54 through BPMSession.getDMSession() of a BPM client in local mode; and
 * job 62's DMDocument.moveDocument over TCP with W4 and XML.
 */
public class DMClientRemoteTest extends DMClientJobs
{
  /**
   * Every inherited job runs over RMI with SERIALIZATION against the one server started per JVM.
   */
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

  /**
   * The test server has only the source "docs", so the jobs that need a second source run on the
   * same one.
   */
  @Override
  protected String otherSource()
  {
    return "docs";
  }

  /** The DM session of a BPM session in local mode reaches the data manager of the server. */
  @Test
  public void bpmSessionGetsItsDMSessionInLocalMode() throws Exception
  {
    // Local mode attaches to a running server, and this test does not go through
    // TestServer.client, which would start it.
    TestServer.start();
    final BPMSession l_session = BPMClientFactory.getClient(Map.of(NetConfigurationKey.COMMUNICATION_MODE, "local",
      BPMConfigurationKey.LOCAL_W4_SUITE_HOST, "localhost", BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE, "server"))
      .openSession("admin", "admin");
    final DMSession l_dmSession = l_session.getDMSession();
    // The DM session shares the id of the BPM session it came from.
    assertEquals(l_session.getId(), l_dmSession.getId());
    assertTrue(l_dmSession.getSources().contains("docs"));
    assertTrue(l_dmSession.getRootFolder("docs").isFolder());
    l_session.close();
  }

  /** DMDocument.moveDocument hands the folder's snapshot, which W4 and XML carry. */
  @ParameterizedTest
  @ValueSource(strings = { "W4", "XML" })
  public void movesDocumentOverTcp(final String p_protocol) throws Exception
  {
    final DMSession l_session = DMClientFactory.getClient(TestServer.client("tcp", p_protocol)).openSession("alice");
    final DMDocumentFolder l_root = l_session.getRootFolder("docs");
    // The folder name carries the protocol because both runs share one server and its in-memory
    // documents.
    final DMDocumentFolder l_folder = l_session.getFolder(l_session.createFolder(l_root, DMDocumentInfoImpl.buildDMInfo("move" + p_protocol, null, null)));
    final DMLocator l_document = l_session.createDocument(l_root, DMDocumentInfoImpl.buildDMInfo(p_protocol + ".txt", null, null),
      new DMByteArrayContentSource(new byte[1]));
    l_session.getDocument(l_document).moveDocument(l_folder);
    // get(0) holds only while the new folder contains nothing but the moved document.
    assertEquals(p_protocol + ".txt", l_folder.getChildren().get(0).getName());
    l_session.close();
  }
}
