package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.document.eecm.service.EmbeddedECMService;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the embedded ECM once per JVM (it is a singleton) on the test PostgreSQL database.
 */
abstract class EmbeddedECMTestBase
{
  /** Password of the engine's administrator actor */
  static final String ADMIN_PASSWORD = "admin";
  /** A plain actor of the engine and its password */
  static final String USER = "bob";
  static final String USER_PASSWORD = "bob";

  private static EmbeddedECMService _service;

  /**
   * @param p_storageMode the document content storage mode
   * @param p_basePath the base path of the file-system storage, or null
   * @return the embedded ECM service, started on the first call
   */
  static synchronized EmbeddedECMService getService(String p_storageMode, String p_basePath) throws Exception
  {
    if (_service == null)
    {
      final Map<ServerConfigurationKey, String> l_parameters = new HashMap<ServerConfigurationKey, String>();
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME, "org.postgresql.Driver");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL, System.getProperty("test.jdbc.url"));
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST, "localhost");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE, "eecm");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS, "false");
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE, p_storageMode);
      l_parameters.put(ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH, p_basePath);
      EmbeddedECMServiceImpl.startup(l_parameters);
      _service = EmbeddedECMServiceImpl.getInstance();
    }
    return _service;
  }
}
