package eu.w4.bpm.w4suite.server;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/**
 * The server of the network tests, started once per JVM (the RMI and TCP providers are JVM
 * singletons) through WFServer's sequence, on free ports of 127.0.0.1, with the embedded ECM on
 * the test database and one document source served by the in-memory provider.
 */
public final class TestServer
{
  /**
   * Null until a startup succeeds; read and written only under the class lock of start.
   */
  private static Map<ServerConfigurationKey, String> _serverParameters;

  private TestServer()
  {
  }

  /**
   * @return a free port of this machine
   */
  public static String freePort() throws IOException
  {
    // Port 0 lets the system pick a free port; the socket closes before returning, so the port is
    // free only as of this call.
    try (ServerSocket l_socket = new ServerSocket(0))
    {
      return Integer.toString(l_socket.getLocalPort());
    }
  }

  /**
   * Starts the server on first use.
   * @return the parameters the server was started with
   */
  public static synchronized Map<ServerConfigurationKey, String> start() throws BPMException, IOException
  {
    if (_serverParameters == null)
    {
      // Set before WFServer.startup so that the data manager it starts defines repository
      // "documents" on the in-memory provider and source "docs" on it.
      System.setProperty("data-manager.repositories", "documents");
      System.setProperty("data-manager.documents.repository-info.provider-class", "eu.w4.data.document.memory.MemoryDocumentProvider");
      System.setProperty("data-manager.documents.repository-info.credential-resolver-class", "eu.w4.data.spi.DMLoggedUserCredentialResolver");
      System.setProperty("data-manager.sources", "docs");
      System.setProperty("data-manager.docs.repository", "documents");
      final Map<ServerConfigurationKey, String> l_parameters = new HashMap<ServerConfigurationKey, String>();
      l_parameters.put(WFServerConfigurationKey.W4_SUITE_SERVER_HOST, "localhost");
      l_parameters.put(WFServerConfigurationKey.W4_SUITE_SERVER_INSTANCE, "server");
      l_parameters.put(NetServerConfigurationKey.RMI_REGISTRY_HOST, "127.0.0.1");
      // Registry, RMI listening and TCP ports are each picked free, so runs on one machine do not
      // collide.
      l_parameters.put(NetServerConfigurationKey.RMI_REGISTRY_PORT, freePort());
      l_parameters.put(NetServerConfigurationKey.RMI_LISTENING_PORT, freePort());
      l_parameters.put(NetServerConfigurationKey.TCP_BINDING_ADDRESS, "127.0.0.1");
      l_parameters.put(NetServerConfigurationKey.TCP_SERVER_PORT, freePort());
      l_parameters.put(NetServerConfigurationKey.START_EMBEDDED_ECM, "true");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME, "org.postgresql.Driver");
      // The test.jdbc.url system property must be set for the embedded ECM to reach the test
      // database.
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL, System.getProperty("test.jdbc.url"));
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST, "localhost");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE, "server");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS, "false");
      WFServer.startup(l_parameters);
      // Stored only after startup returns, so a failed startup leaves null and the next call tries
      // again.
      _serverParameters = l_parameters;
    }
    return _serverParameters;
  }

  /**
   * Starts the server on first use.
   * @return the parameters of a client of the server in the given mode ("rmi" or "tcp") and protocol
   */
  public static Map<ConfigurationKey, String> client(final String p_mode, final String p_protocol) throws BPMException, IOException
  {
    final Map<ServerConfigurationKey, String> l_server = start();
    // A new mutable map on each call, so callers may change it freely.
    final Map<ConfigurationKey, String> l_parameters = new HashMap<ConfigurationKey, String>();
    l_parameters.put(NetConfigurationKey.COMMUNICATION_MODE, p_mode);
    l_parameters.put(NetConfigurationKey.PROTOCOL, p_protocol);
    l_parameters.put(NetConfigurationKey.RMI_REGISTRY_HOST, "127.0.0.1");
    l_parameters.put(NetConfigurationKey.RMI_REGISTRY_PORT, l_server.get(NetServerConfigurationKey.RMI_REGISTRY_PORT));
    l_parameters.put(NetConfigurationKey.TCP_SERVER_HOST, "127.0.0.1");
    l_parameters.put(NetConfigurationKey.TCP_SERVER_PORT, l_server.get(NetServerConfigurationKey.TCP_SERVER_PORT));
    return l_parameters;
  }
}
