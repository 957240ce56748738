package eu.w4.util.configuration;

import eu.w4.common.audittrail.AuditTrailDatabaseLogger;
import eu.w4.common.audittrail.AuditTrailInterceptor;
import eu.w4.common.audittrail.AuditTrailTransactionInterceptor;
import eu.w4.common.configuration.NetConfigurationValue;

/**
 * List the default configuration parameters.
 * 
 */
public enum DefaultConfigurationParameter implements ConfigurationParameter {
	/** Name of the configuration resource bundle */
    BPM_CONF_BUNDLE_NAME("bpm.conf_bundle.name", new String[] { "w4bpm" }),

	/** Name of the root package of the implementation packages within the util packages in multiple JVM tier applications. */
    BPM_IMPL_PACKAGE_NAME("bpm.impl_package_name", new String[] { "eu.w4.bpm.w4suite" }),

	/** Name of the library directory. */
    DM_LIB_DIR_NAME("data-manager.lib.dir.name", new String[] { null }),
	
	/** bpm-client service broker name */
    CLIENT_SERVICE_NAME("client.serviceName", new String[] { null }),

	/** Communication mode name: either RMI or TCP */
    NET_COMMUNICATION_MODE("net.communicationMode", new String[] { "rmi" }),

	/** Name of the transmission protocol */
    NET_PROTOCOL("net.protocol", new String[] { NetConfigurationValue.PROTOCOL__SERIALIZATION }),

	/** Encoding for network strings */
    NET_W4_PROTOCOL_ENCODING("net.protocol.w4.encoding", new String[] { "UTF-8" }),
	/** Buffer Size for network communication */
    NET_W4_PROTOCOL_BUFFER_SIZE("net.protocol.w4.bufferSize", new String[] { "4096" }),

	/** RMI registry host name */
    NET_RMI_REGISTRY_HOST("net.rmi.registry.host", new String[] { "localhost" }),
	/** RMI registry port number */
    NET_RMI_REGISTRY_PORT("net.rmi.registry.port", new String[] { "7507" }),
	/** RMI listening port number */
    NET_RMI_LISTENING_PORT("net.rmi.listening.port", new String[] { "7508" }),
	/** Name of the RMI service, in the registered server */
    NET_RMI_SERVICE_NAME("net.rmi.serviceName", new String[] { "rmiService" }),
	/** Flag which turns on in case of use of an intermediate registry to register the RMI service. */
    NET_RMI_USE_INTERMEDIATE_REGISTRY("net.rmi.useIntermediateRegistry", new String[] { "false" }),
	/** Name of the intermediate registry. */
    NET_RMI_INTERMEDIATE_REGISTRY_NAME("net.rmi.intermediateRegistryName", new String[] { null }),
	/** In case of intermediate registry, this flag indicates if the name of the service and its host and port is printed out */
    NET_RMI_PRINT_OUT_SERVICE("net.rmi.printOutService", new String[] { "false" }),

	/** TCP server host name */
    NET_TCP_SERVER_HOST("net.tcp.server.host", new String[] { "localhost" }),
	/** TCP server listening port number */
    NET_TCP_SERVER_PORT("net.tcp.server.port", new String[] { "7509" }),

	/** BPM W4Suite Server Host */
    BPM_W4SUITE_SERVER_HOST("bpm.w4suite.server-host", new String[] { null }),
	/** BPM W4Suite Server Instance */
    BPM_W4SUITE_SERVER_INSTANCE("bpm.w4suite.server-instance", new String[] { null }),
	/** Flag which turns on if the data manager DBHint should use the temporary tables */
    BPM_W4SUITE_DB_HINT_USE_TEMPORARY_TABLES("bpm.w4suite.dbHint.useTemporaryTables", new String[] { "false" }),
	/** Flag which turns on if the data manager should use SQL searches (not W4Suite searches) */
    BPM_W4SUITE_USE_SQL_SEARCHES("bpm.w4suite.useSqlSearches", new String[] { "false" }),
	/** String which indicates the SQL driver to use */
    BPM_W4SUITE_SQL_DRIVER_CLASS_NAME("bpm.w4suite.sqlDriverClassName", new String[] { null }),
	/** String which indicates the SQL connection URL */
    BPM_W4SUITE_SQL_CONNECTION_URL("bpm.w4suite.sqlConnectionUrl", new String[] { null }),
	/** String which indicates the SQL connection user name */
    BPM_W4SUITE_SQL_CONNECTION_USERNAME("bpm.w4suite.sqlConnectionUsername", new String[] { null }),
	/** String which indicates the SQL connection password */
    BPM_W4SUITE_SQL_CONNECTION_PASSWORD("bpm.w4suite.sqlConnectionPassword", new String[] { null }),

	/** Indicates the global log level. */
    BPM_LOG_GLOBAL_LEVEL("bpm.log._global.level", new String[] { "" }),
	/** Indicates the global log handler. */
    BPM_LOG_GLOBAL_HANDLER("bpm.log._global.handler", new String[] { "" }),
	/** Indicates the global log file name pattern. */
    BPM_LOG_GLOBAL_FILEPATTERN("bpm.log._global.filepattern", new String[] { "" }),

	/** Indicates the default log level. */
    BPM_LOG_DEFAULT_LEVEL("bpm.log._default.level", new String[] { "info" }),
	/** Indicates the default log handler. */
    BPM_LOG_DEFAULT_HANDLER("bpm.log._default.handler", new String[] { "console" }),
	/** Indicates the default log file name pattern. */
    BPM_LOG_DEFAULT_FILEPATTERN("bpm.log._default.filepattern", new String[] { "%t/w4bpmapi%u.log" }),
	/** Indicates the log file limit. */
    BPM_LOG_FILE_HANDLER_LIMIT("bpm.log.file-handler.limit", new String[] { null }),
	/** Indicates the log file count. */
    BPM_LOG_FILE_HANDLER_COUNT("bpm.log.file-handler.count", new String[] { "1" }),

	/** String which contains the list of configuration sources */
    BPM_UTIL_CONF_SOURCES("bpm.conf.sources", new String[] { "" }),

	/** String which indicates if the server starts in RMI mode */
    SERVER_STARTS_RMI("server.rmi", new String[] { "true" }),
	/** String which indicates if the server launches the registry, within its JVM */
    SERVER_RMI_LAUNCH_REGISTRY("server.rmi.launchRegistry", new String[] { "true" }),
	/** String which indicates if the server starts in TCP mode */
    SERVER_STARTS_TCP("server.tcp", new String[] { "true" }),
	/** String which indicates the TCP backlog */
    SERVER_TCP_BACKLOG("server.tcp.backlog", new String[] { "0" }),
	/** String which indicates the IP adddress to which to bind the TCP server.
	 * If not set, the server is bound on all interfaces. */
    SERVER_TCP_BINDING_ADDRESS("server.tcp.bindingAddress", new String[] { null }),

	/** String which indicates if the server starts a embedded E-CM server, using a specific configuration. */
    SERVER_STARTS_EMBEDDED_ECM("server.embeddedEcm", new String[] { "false" }),
	/** String which indicates the prefix of the table names within
	 * the E-CM database.		 */
    SERVER_EMBEDDED_ECM_TABLE_PREFIX("server.embeddedEcm.tablePrefix", new String[] { "EB_" }),
	/** Flag which indicates if a database connection pool should be used for the embedded
	 * E-CM */
    SERVER_EMBEDDED_ECM_USE_POOL("server.embeddedEcm.usePool", new String[] { "false" }),
	/** Maximal size for database connection pools for the embedded E-CM */
    SERVER_EMBEDDED_ECM_POOL_MAX_SIZE("server.embeddedEcm.poolMaxSize", new String[] { "0" }),
	/** String which indicates the SQL driver to use */    SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME("server.embeddedEcm.sqlDriverClassName", new String[] { null }),
	/** String which indicates the SQL connection URL */
    SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL("server.embeddedEcm.sqlConnectionUrl", new String[] { null }),
	/** String which indicates the SQL connection user name */
    SERVER_EMBEDDED_ECM_SQL_CONNECTION_USERNAME("server.embeddedEcm.sqlConnectionUsername", new String[] { null }),
	/** String which indicates the SQL connection password */
    SERVER_EMBEDDED_ECM_SQL_CONNECTION_PASSWORD("server.embeddedEcm.sqlConnectionPassword", new String[] { null }),
	/** String which indicates the host name of the W4Suite repository
	 * used by the embedded E-CM server		 */
    SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST("server.embeddedEcm.w4Suite.server.host", new String[] { null }),
	/** String which indicates the instance name of the W4Suite repository
	 * used by the embedded E-CM server		 */
    SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE("server.embeddedEcm.w4Suite.server.instance", new String[] { null }),
	/** Flag which indicates if all users are allowed to store and
	 * retreive documents, through the embedded E-CM server */
    SERVER_EMBEDDED_ECM_TRUST_ALL_USERS("server.embeddedEcm.trustAllUsers", new String[] { "true" }),
	/** Fully qualified class name of the principal validator, if the validation
	 * is done by a custom mechanism */
    SERVER_EMBEDDED_ECM_PRINCIPAL_VALIDATOR("server.embeddedEcm.auth-validator",
		new String[] { "eu.w4.data.document.eecm.service.implementation.EmbeddedECMW4SuitePrincipalValidator" }),
	/** String which indicates where to store document content.
	 * Accepted values are:
	 * <ul>
	 * <li> 'database': document content is stored with Blob fields, within the
	 * E-CM database; </li>
	 * <li> 'directories': document content is stored within specific directories,
	 * using a basic hash function to determine the directory where a document content is
	 * placed/retrieved.
	 * </ul>
	 */
    SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE("server.embeddedEcm.documentContentStorageMode",
		new String[] { "database" }),
	/** String which indicates the base path where document contents are stored, within
	 * the file system. */
    SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH("server.embeddedEcm.fileSystemStorage.basePath",
		new String[] { null }),
	/** Flag which indicates if an hash (basic) algorithm should be applied to retrieve
	 * the directories, when storing document contents within the file system. */
    SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_USE_HASH_DIR("server.embeddedEcm.fileSystemStorage.useHashDirectories",
		new String[] { "true" }),

	/** String which lists the name of the server-side API interceptors. */
    SERVER_INTERCEPTORS("server.interceptors",
		new String[] { "auditTrailTransactionInterceptor", "auditTrailInterceptor" }),
	/** String which defined the class to implement the audit trail transaction
	 * interceptor. by default: eu.w4.common.audittrail.AuditTrailTransactionInterceptor */
    SERVER_AUDIT_TRAIL_TRANSACTION_INTERCEPTOR_CLASS("server.auditTrailTransactionInterceptor.class",
		new String[] { AuditTrailTransactionInterceptor.class.getName() }),
	/** String which defined the class to implement the audit trail interceptor,
	 * by default: eu.w4.common.audittrail.AuditTrailInterceptor. */
    SERVER_AUDIT_TRAIL_INTERCEPTOR_CLASS("server.auditTrailInterceptor.class",
		new String[] { AuditTrailInterceptor.class.getName() }),

	/** String which indicates if the audit trail context should be enabled. */
    SERVER_AUDIT_TRAIL_START("server.auditTrail.start", new String[] { "false" }),
	/** String which indicate (optional) included section(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_INCLUDE_SECTION("server.auditTrail.include.section", new String[] {}),
	/** String which indicate (optional) included object(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_INCLUDE_OBJECT("server.auditTrail.include.object", new String[] {}),
	/** String which indicate (optional) included operation(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_INCLUDE_OPERATION("server.auditTrail.include.operation", new String[] {}),
	/** String which indicate (optional) included category, in the audit trail context. */
    SERVER_AUDIT_TRAIL_INCLUDE_CATEGORY("server.auditTrail.include.category", new String[] {}),
	/** String which indicate (optional) included method(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_INCLUDE_METHOD("server.auditTrail.include.method", new String[] {}),
	/** String which indicate (optional) excluded section(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_EXCLUDE_SECTION("server.auditTrail.exclude.section", new String[] {}),
	/** String which indicate (optional) excluded object(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_EXCLUDE_OBJECT("server.auditTrail.exclude.object", new String[] {}),
	/** String which indicate (optional) excluded operation(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_EXCLUDE_OPERATION("server.auditTrail.exclude.operation", new String[] {}),
	/** String which indicate (optional) excluded category(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_EXCLUDE_CATEGORY("server.auditTrail.exclude.category", new String[] {}),
	/** String which indicate (optional) excluded method(s), in the audit trail context. */
    SERVER_AUDIT_TRAIL_EXCLUDE_METHOD("server.auditTrail.exclude.method", new String[] {}),
	/** String which lists the name of the audit trail loggers. */
    SERVER_AUDIT_TRAIL_LOGGERS("server.auditTrail.loggers", new String[] { "databaseLogger" }),
	/** String which defined the class to implement audit trail database logger,
	 * by default: eu.w4.common.audittrail.AuditTrailDatabaseLogger. */
    SERVER_AUDIT_TRAIL_DATABASE_LOGGER_CLASS("server.auditTrail.databaseLogger.class",
		new String[] { AuditTrailDatabaseLogger.class.getName() }),
	/** String which indicates the prefix of the table names used by
	 * the audit trail database logger.		 */
    SERVER_AUDIT_TRAIL_DATABASE_TABLE_PREFIX("server.auditTrail.database.tablePrefix", new String[] { "EB_" }),
	/** String which indicates the SQL driver to use for the audit trail database logger. */
    SERVER_AUDIT_TRAIL_DATABASE_SQL_DRIVER_CLASS_NAME("server.auditTrail.database.sqlDriverClassName",
		new String[] { null }),
	/** String which indicates the SQL connection URL for the audit trail database logger. */
    SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_URL("server.auditTrail.database.sqlConnectionUrl", new String[] { null }),
	/** String which indicates the SQL connection user name for the audit trail database logger. */
    SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_USERNAME("server.auditTrail.database.sqlConnectionUsername", new String[] { null }),
	/** String which indicates the SQL connection password for the audit trail database logger. */
    SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_PASSWORD("server.auditTrail.database.sqlConnectionPassword", new String[] { null }),

	/** Integer describing a time amount, in days, in the case of a time out for W4Suite sessions. Item is useless in the case of a E-CM session. */
	BPM_W4SUITE_SESSION_TIMEOUT_DAYS("bpm.w4suite.session.timeout.days", new String[] { "0" }),
	/** Integer describing a time amount, in hours, in the case of a time out for W4Suite sessions. Item is useless in the case of a E-CM session. */
	BPM_W4SUITE_SESSION_TIMEOUT_HOURS("bpm.w4suite.session.timeout.hours", new String[] { "0" } ),
	/** Integer describing a time amount, in minutes, in the case of a time out for W4Suite sessions. Item is useless in the case of a E-CM session. */
	BPM_W4SUITE_SESSION_TIMEOUT_MINUTES("bpm.w4suite.session.timeout.minutes", new String[] { "0" } ),
	/** Integer describing a time amount, in seconds, in the case of a time out for W4Suite sessions. Item is useless in the case of a E-CM session. */
	BPM_W4SUITE_SESSION_TIMEOUT_SECONDS("bpm.w4suite.session.timeout.seconds", new String[] { "0" } ),

	/** Integer defining the number of tries for getting a session */
	BPM_W4SUITE_SESSION_HANDLE_TRY_NB("bpm.w4suite.session.handle.tryNb", new String[] { "10" } );


    /**
     * Key looked up in the configuration sources, e.g. "net.rmi.registry.port". StdConfig indexes
     * the constants by this name, so two constants sharing one key would leave only the later one
     * reachable by name.
     */
    private final String name;
    /** Default values of the parameter. */
    private final String[] defaultValues;

    /** Section delimiter in a configuration parameter name */
    public static final String SECTION_DELIMITER = ".";

    /**
     * Prefix shared by every log key; all the logging constants above start with it, e.g.
     * "bpm.log._default.level".
     */
    public static final String CONFIGURATION_LOG_PREFIX = "bpm.log";

    /**
     * Each default is an array because a parameter may carry several values, as with the
     * interceptor and logger lists. An empty array means no default value at all, as for the audit
     * trail filters. A single null element is one default that is null. An empty string is a
     * present but blank value, as for the global log keys.
     */
    DefaultConfigurationParameter(final String inName, final String[] inDefaultValue) {
        this.name = inName;
        // The array is stored as given, not copied.
        this.defaultValues = inDefaultValue;
    }

    /**
     * Used as the lookup key, and as the map key in StdConfig.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the default for
     * every later reader. PropertiesSource compares against element 0 of the bundle name default,
     * so that array must keep at least one element.
     */
    public String[] getDefaultValues() {
        return this.defaultValues;
    }

}
