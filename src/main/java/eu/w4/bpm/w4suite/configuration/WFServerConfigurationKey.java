/*
 * Defines the workflow server's configuration keys as public static constants, each made by
 * wrapping one DefaultConfigurationParameter in this subclass of NetServerConfigurationKey. Code
 * that reads configuration passes these constants wherever a NetServerConfigurationKey is
 * accepted. The class adds no state of its own: the wrapped parameter is handed straight to the
 * superclass constructor. Both constructors are protected, so new keys can only be declared here
 * or in a subclass.
 */
package eu.w4.bpm.w4suite.configuration;

import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

/**
 * Hold constants to access all w4 configuration values
 * They are based on DefaultConfigurationParameter
 */
public class WFServerConfigurationKey extends NetServerConfigurationKey {

	/**
	 * Fixed identifier for Java serialization of keys inherited through NetServerConfigurationKey.
	 */
	private static final long serialVersionUID = 3233987706230387504L;

	/**
	 * Each constant is a single shared instance, created once when the class is initialized.
	 */
	public static final WFServerConfigurationKey W4_SUITE_SERVER_HOST = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_HOST);
	
	public static final WFServerConfigurationKey W4_SUITE_SERVER_INSTANCE = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_INSTANCE);
	
	public static final WFServerConfigurationKey W4_SUITE_DB_HINT_USE_TEMPORARY_TABLES = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_DB_HINT_USE_TEMPORARY_TABLES);
	
	public static final WFServerConfigurationKey W4_SUITE_USE_SQL_SEARCHES = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_USE_SQL_SEARCHES);
	
	public static final WFServerConfigurationKey W4_SUITE_SQL_DRIVER_CLASS_NAME = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SQL_DRIVER_CLASS_NAME);
	
	public static final WFServerConfigurationKey W4_SUITE_SQL_CONNECTION_URL = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SQL_CONNECTION_URL);
	
	public static final WFServerConfigurationKey W4_SUITE_SQL_CONNECTION_USERNAME = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SQL_CONNECTION_USERNAME);
	
	public static final WFServerConfigurationKey W4_SUITE_SQL_CONNECTION_PASSWORD = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SQL_CONNECTION_PASSWORD);
	
	/**
	 * The session timeout is spread over four keys, one per unit (days, hours, minutes, seconds);
	 * this class only declares them and does not combine them.
	 */
	public static final WFServerConfigurationKey W4SUITE_SESSION_TIMEOUT_DAYS = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SESSION_TIMEOUT_DAYS);
	
	public static final WFServerConfigurationKey W4SUITE_SESSION_TIMEOUT_HOURS = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SESSION_TIMEOUT_HOURS);
	
	public static final WFServerConfigurationKey W4SUITE_SESSION_TIMEOUT_MINUTES = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SESSION_TIMEOUT_MINUTES);
	
	public static final WFServerConfigurationKey W4SUITE_SESSION_TIMEOUT_SECONDS = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SESSION_TIMEOUT_SECONDS);
	
	public static final WFServerConfigurationKey W4SUITE_SESSION_HANDLE_TRY_NB = new WFServerConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SESSION_HANDLE_TRY_NB);

	/**
	 * Constructor to perform some initialization in derived classes
	 */
	protected WFServerConfigurationKey() {
		// Builds a key with no wrapped parameter; none of the constants above use this
		// constructor.
		super();
	}

	/**
	 * 
	 * @param defaultParameter the default parameter
	 */
	protected WFServerConfigurationKey(ConfigurationParameter defaultParameter) {
		// Every constant in this class is built through this constructor.
		super(defaultParameter);
	}
}
