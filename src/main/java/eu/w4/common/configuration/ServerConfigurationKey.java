package eu.w4.common.configuration;

import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.Serializable;

/**
 * Server specific configuration keys
 */
public class ServerConfigurationKey extends ConfigurationKey implements
		Serializable {

	/**
	 * Every key below is a static singleton compared by its parameter, so declaring two keys over
	 * one parameter makes them interchangeable in maps.
	 */
	private static final long serialVersionUID = 3359164861485104495L;

	/**
	 * Name of the lib directory
	 */
	public static final ServerConfigurationKey DM_LIB_DIR_NAME = new ServerConfigurationKey(
			DefaultConfigurationParameter.DM_LIB_DIR_NAME);

	/**
	 * Decide if the embedded ECM should start with the server
	 */
	public static final ServerConfigurationKey START_EMBEDDED_ECM = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_STARTS_EMBEDDED_ECM);
	
	/**
	 * Prefix of the tables names in embedded ECM
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_TABLE_PREFIX = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_TABLE_PREFIX);

	/**
	 * Indicate that a pool is to be used to manage access to the base
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_USE_POOL = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_USE_POOL);

	/**
	 * Maximum size of the pool, see {@link #SERVER_EMBEDDED_ECM_USE_POOL}
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_POOL_MAX_SIZE = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_POOL_MAX_SIZE);

	/**
	 * SQL driver in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME);

	/**
	 * SQL connection URL in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL);

	/**
	 * SQL connection username in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_SQL_CONNECTION_USERNAME = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_SQL_CONNECTION_USERNAME);

	/**
	 * SQL connection password in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_SQL_CONNECTION_PASSWORD = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_SQL_CONNECTION_PASSWORD);

	/**
	 * Default server host in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST);

	/**
	 * Default server instance in embedded ECM configuration
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE);

	/**
	 * Does embedded ECM accept unregistered users as valid ones
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_TRUST_ALL_USERS = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS);
	
	
	/**
	 * Name of the ECM principal validator class in order to override default ECM principal validation mechanism
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_PRINCIPAL_VALIDATOR = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_PRINCIPAL_VALIDATOR);

	/**
	 * Storage mode of the document content in embedded ECM
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE);

	/**
	 * Base path used when FileSystemStorage is used
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH);

	/**
	 * Specify (for FileSystemStorage) if document content file names shall use
	 * hashcode splitting of directories
	 */
	public static final ServerConfigurationKey SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_USE_HASH_DIR = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_USE_HASH_DIR);


	/**
	 * SQL driver in audit trail configuration
	 */
	public static final ServerConfigurationKey SERVER_AUDIT_TRAIL_DATABASE_SQL_DRIVER_CLASS_NAME = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_DATABASE_SQL_DRIVER_CLASS_NAME);

	/**
	 * SQL connection URL in audit trail configuration
	 */
	public static final ServerConfigurationKey SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_URL = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_URL);

	/**
	 * SQL connection username in audit trail configuration
	 */
	public static final ServerConfigurationKey SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_USERNAME = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_USERNAME);

	/**
	 * SQL connection password in audit trail configuration
	 */
	public static final ServerConfigurationKey SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_PASSWORD = new ServerConfigurationKey(
			DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_PASSWORD);

	/**
	 * Protected constructor
	 */
	protected ServerConfigurationKey() {
		// Leaves the parameter null; such a key hashes to zero and equals only other
		// null-parameter keys.
		super();
	}

	/**
	 * Protected constructor
	 */
	protected ServerConfigurationKey(ConfigurationParameter configurationParameter) {
		super(configurationParameter);
	}

}
