package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.data.service.DMServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Assumptions;

/**
 * Starts the data-manager server with the embedded ECM on the test PostgreSQL database, users
 * checked by the workflow engine stand-in, once per JVM (the embedded ECM is a singleton), and
 * reaches the embedded ECM as a client of the same JVM does.
 */
abstract class EmbeddedECMTestBase
{
  /** Password of the engine's administrator actor */
  static final String ADMIN_PASSWORD = "admin";
  /** A plain actor of the engine and its password */
  static final String USER = "bob";
  static final String USER_PASSWORD = "bob";

  private static EmbeddedECMService _service;
  private static String _storageMode;

  /**
   * @param p_storageMode the document content storage mode
   * @param p_basePath the base path of the file-system storage, or null
   * @return the embedded ECM service, started on the first call; a test that needs another
   *         storage mode than the started one is skipped
   */
  static synchronized EmbeddedECMService getService(String p_storageMode, String p_basePath) throws Exception
  {
    // Only the first call starts the server. Later calls reuse it whatever they pass, so their
    // base path is never applied.
    if (_service == null)
    {
      _storageMode = p_storageMode;
      final Map<ServerConfigurationKey, String> l_parameters = new HashMap<ServerConfigurationKey, String>();
      l_parameters.put(NetServerConfigurationKey.START_EMBEDDED_ECM, "true");
      // The client below uses the local communication mode in the same JVM, so neither listener is
      // needed.
      l_parameters.put(NetServerConfigurationKey.START_RMI, "false");
      l_parameters.put(NetServerConfigurationKey.START_TCP, "false");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME, "org.postgresql.Driver");
      // Read from the system property test.jdbc.url; the map holds null when it is not set.
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL, System.getProperty("test.jdbc.url"));
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST, "localhost");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE, "eecm");
      // Passwords are checked, so callers log in with ADMIN_PASSWORD or USER_PASSWORD; trusting
      // all users is tested on its own validator.
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS, "false");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE, p_storageMode);
      // The maps are HashMaps, not Map.of, because p_basePath may be null and Map.of rejects null
      // values.
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH, p_basePath);
      new DMDataManager().startup(l_parameters);

      final Map<ConfigurationKey, String> l_clientParameters = new HashMap<ConfigurationKey, String>();
      l_clientParameters.put(NetConfigurationKey.COMMUNICATION_MODE, "local");
      _service = DMServiceFactory.getService(l_clientParameters).getEmbeddedECMService();
    }
    // A storage mode other than the one the first caller started aborts the test instead of
    // failing it, so the order the test classes run in decides which mode gets tested.
    Assumptions.assumeTrue(p_storageMode.equals(_storageMode), "embedded ECM started with storage mode " + _storageMode);
    return _service;
  }
}
