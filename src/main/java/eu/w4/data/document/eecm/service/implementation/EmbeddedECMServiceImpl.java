package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMVersionException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
    @DoNotCrossNetwork
    private static enum DocumentContentStorageMode
    {
        DATABASE,
        FILE_SYSTEM;
    }

    /**
     * Groups what to remove after deleting content: an id list already built as a string, plus the
     * files to delete, keyed by their long key.
     */
    private class ContentToDelete
    {
        private final String _idsToDelete;
        private final Map<Long, FileStoragePath> _filesToDelete;

        ContentToDelete(String idsToDelete, Map<Long, FileStoragePath> filesToDelete)
        {
            _idsToDelete = idsToDelete;
            _filesToDelete = filesToDelete;
        }
    }

    private static final byte[] MAGIC_STRING_DO_NOT_USE_HASH = {
        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x0a, (byte) 0x0b, (byte) 0x14, (byte) 0x1e, (byte) 0x62
    };
    private static final byte[] MAGIC_STRING_USE_HASH = {
        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x0a, (byte) 0x0b, (byte) 0x14, (byte) 0x1e, (byte) 0x63
    };
    private static final int MAGIC_LENGTH = MAGIC_STRING_USE_HASH.length;
    /**
     * Both magic arrays share their first 7 bytes and differ only in the last one, which records
     * whether hashed directories were in use (8 - 1 = 7 common bytes).
     */
    private static final int MAGIC_COMMON_LENGTH = MAGIC_LENGTH - 1; // 8 - 1 = 7
    private static final String DEFAULT_PRINCIPAL_VALIDATOR = "eu.w4.data.document.eecm.service.implementation.EmbeddedECMW4SuitePrincipalValidator";
    private static final int EXPECTED_SCHEMA_VERSION = 2;
    private static final String POSTGRESQL_PRODUCT_NAME = "PostgreSQL";
    // TABLE EECM_METADATA_DEFINITION : values for special metadata definitions are negative
    private static final int METADATA_NAME_ID = -1;
    private static final int METADATA_CREATOR_ID = -2;
    private static final int METADATA_CREATION_DATE_ID = -3;
    private static final int METADATA_LAST_VERSION_CREATOR_ID = -4;
    private static final int METADATA_LAST_VERSION_CREATION_DATE_ID = -5;
    private static final int METADATA_IS_LOCKED_ID = -6;
    private static final int METADATA_LOCKER_ID = -7;
    private static final int METADATA_MIME_TYPE_ID = -8;
    private static final int METADATA_VERSION_MAJOR_ID = -9;
    private static final int METADATA_VERSION_MINOR_ID = -10;
    private static final int METADATA_VERSION_ID = -11;
    private static final int METADATA_IS_LAST_VERSION_ID = -12;
    private static final int METADATA_HAS_CONTENT_ID = -13;
    // sequence names
    private static final String SEQUENCE_ITEM = "ITEM";
    private static final String SEQUENCE_METADATA_DEFINITION = "METADATA_DEFINITION";
    private static final String SEQUENCE_METADATA_VALUE = "METADATA_VALUE";
    private static final String SEQUENCE_REPOSITORY = "REPOSITORY";
    private static final String SEQUENCE_TYPE = "TYPE";
    private static final String SEQUENCE_CONTENT = "CONTENT";
    // tables aliases
    private static final String ALIAS_REPOSITORY = "R";
    private static final String ALIAS_TYPE = "T";
    private static final String ALIAS_ITEM = "I";
    private static final String ALIAS_FOLDER = "F";
    private static final String ALIAS_DOCUMENT = "D";
    private static final String ALIAS_DOCUMENT_VERSION = "V";
    private static final String ALIAS_DOCUMENT_VERSION2 = "V2";
    private static final String ALIAS_DOCUMENT_CONTENT = "DC";
    private static final String ALIAS_CURRENT_VERSION = "CV";
    private static final String ALIAS_METADATA_DEFINITION = "MD";
    private static final String ALIAS_FOLDER_METADATA = "FM";
    private static final String ALIAS_VERSION_METADATA = "VM";
    private static final String ALIAS_METADATA_VALUE = "MV";
    private static final String ALIAS_DEFAULT_VALUE = "DV";
    // columns
    private static final String VERSION_COLUMN_VERSION = "VERSION";
    private static final String REPOSITORY_COLUMN_ID = "ID";
    private static final String REPOSITORY_COLUMN_ROOT_FOLDER_ID = "ROOT_FOLDER_ID";
    private static final String REPOSITORY_COLUMN_NAME = "NAME";
    private static final String TYPE_COLUMN_ID = "ID";
    private static final String TYPE_COLUMN_REPOSITORY_ID = "REPOSITORY_ID";
    private static final String TYPE_COLUMN_ITEM_TYPE = "ITEM_TYPE";
    private static final String TYPE_COLUMN_NAME = "NAME";
    private static final String METADATA_DEFINITION_COLUMN_ID = "ID";
    private static final String METADATA_DEFINITION_COLUMN_DEFAULT_VALUE_ID = "DEFAULT_VALUE_ID";
    private static final String METADATA_DEFINITION_COLUMN_TYPE_ID = "TYPE_ID";
    private static final String METADATA_DEFINITION_COLUMN_NAME = "NAME";
    private static final String METADATA_DEFINITION_COLUMN_LABEL = "LABEL";
    private static final String METADATA_DEFINITION_COLUMN_VALUE_TYPE = "VALUE_TYPE";
    private static final String METADATA_DEFINITION_COLUMN_IS_HIDDEN = "IS_HIDDEN";
    private static final String METADATA_DEFINITION_COLUMN_IS_READ_ONLY = "IS_READ_ONLY";
    private static final String METADATA_DEFINITION_COLUMN_IS_MANDATORY = "IS_MANDATORY";
    private static final String METADATA_VALUE_COLUMN_ID = "ID";
    private static final String METADATA_VALUE_COLUMN_LONG_VALUE = "LONG_VALUE";
    private static final String METADATA_VALUE_COLUMN_STRING_VALUE = "STRING_VALUE";
    private static final String METADATA_VALUE_COLUMN_BOOLEAN_VALUE = "BOOLEAN_VALUE";
    private static final String METADATA_VALUE_COLUMN_DATE_VALUE = "DATE_VALUE";
    private static final String METADATA_VALUE_COLUMN_REAL_VALUE = "REAL_VALUE";
    private static final String METADATA_VALUE_COLUMN_BLOB_VALUE = "BLOB_VALUE";
    private static final String ITEM_COLUMN_ID = "ID";
    private static final String ITEM_COLUMN_PARENT_FOLDER_ID = "PARENT_FOLDER_ID";
    private static final String ITEM_COLUMN_TYPE_ID = "TYPE_ID";
    private static final String ITEM_COLUMN_NAME = "NAME";
    private static final String FOLDER_COLUMN_ID = "ID";
    private static final String FOLDER_COLUMN_CREATOR = "CREATOR";
    private static final String FOLDER_COLUMN_CREATION_DATE = "CREATION_DATE";
    private static final String DOCUMENT_COLUMN_ID = "ID";
    private static final String DOCUMENT_COLUMN_CURRENT_VERSION_ID = "CURRENT_VERSION_ID";
    private static final String DOCUMENT_COLUMN_IS_LOCKED = "IS_LOCKED";
    private static final String DOCUMENT_COLUMN_LOCKER = "LOCKER";
    private static final String DOCUMENT_VERSION_COLUMN_ID = "ID";
    private static final String DOCUMENT_VERSION_COLUMN_DOCUMENT_ID = "DOCUMENT_ID";
    private static final String DOCUMENT_VERSION_COLUMN_CREATOR = "CREATOR";
    private static final String DOCUMENT_VERSION_COLUMN_CREATION_DATE = "CREATION_DATE";
    private static final String DOCUMENT_VERSION_COLUMN_VERSION_MAJOR = "VERSION_MAJOR";
    private static final String DOCUMENT_VERSION_COLUMN_VERSION_MINOR = "VERSION_MINOR";
    private static final String DOCUMENT_VERSION_COLUMN_MIME_TYPE = "MIME_TYPE";
    private static final String DOCUMENT_VERSION_COLUMN_HAS_CONTENT = "HAS_CONTENT";
    private static final String DOCUMENT_VERSION_COLUMN_CONTENT_ID = "CONTENT_ID";
    private static final String DOCUMENT_CONTENT_COLUMN_ID = "ID";
    private static final String DOCUMENT_CONTENT_COLUMN_CONTENT = "CONTENT";
    private static final String FOLDER_METADATA_COLUMN_DEFINITION_ID = "DEFINITION_ID";
    private static final String FOLDER_METADATA_COLUMN_FOLDER_ID = "FOLDER_ID";
    private static final String FOLDER_METADATA_COLUMN_VALUE_ID = "VALUE_ID";
    private static final String VERSION_METADATA_COLUMN_DEFINITION_ID = "DEFINITION_ID";
    private static final String VERSION_METADATA_COLUMN_VERSION_ID = "VERSION_ID";
    private static final String VERSION_METADATA_COLUMN_VALUE_ID = "VALUE_ID";
    // helpers
    private static final EmbeddedECMHelper EECM_HELPER = EmbeddedECMHelper.getEmbeddedECMHelper();

    private final String TABLE_VERSION;
    private final String TABLE_REPOSITORY;
    private final String TABLE_TYPE;
    private final String TABLE_METADATA_DEFINITION;
    private final String TABLE_METADATA_VALUE;
    private final String TABLE_FOLDER_METADATA;
    private final String TABLE_VERSION_METADATA;
    private final String TABLE_ITEM;
    private final String TABLE_FOLDER;
    private final String TABLE_DOCUMENT;
    private final String TABLE_DOCUMENT_VERSION;
    private final String TABLE_DOCUMENT_CONTENT;

    private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
    /**
     * SimpleDateFormat is not thread-safe, and this shared static instance is used across all
     * callers; any concurrent use needs outside synchronization.
     */
    private static final SimpleDateFormat _pathToContentSDF = new SimpleDateFormat("yyyy/MM/dd");
    private static String _startupToken = "startupToken";
    private static EmbeddedECMServiceImpl _instance;

    /**
     * Maps each open session to its user; entries are added on open and removed on close.
     */
    private final Map<EmbeddedECMSessionId, EmbeddedECMUser> _sessions = Collections.synchronizedMap(new HashMap<EmbeddedECMSessionId, EmbeddedECMUser>());
    private final int _sessionIdentifierStep;
    private final AtomicInteger _nextSessionId;
    private final IdentifierSequencer _identifierSequencer;
    // configuration parameters fields
    private final boolean _usePool;
    private final int _poolMaxSize;
    private final String _sqlDriverClassName;
    private final String _sqlUrl;
    private final String _sqlUsername;
    private final String _sqlPassword;
    private final String _databaseProductName;
    private final EmbeddedECMPrincipalValidator _principalValidator;
    private final DocumentContentStorageMode _storageMode;
    private final boolean _fileSystemStorageIsHashDirectoryUsed;
    private final byte[] _fileSystemStorageMagicString;
    private final String _fileSystemStorageBasePath;

    private EmbeddedECMConnectionManager _embeddedECMConnectionManager;

    private EmbeddedECMServiceImpl(Map<? extends ServerConfigurationKey, String> parameters)
            throws EmbeddedECMException
    {
        // read table prefix
        String tablePrefix = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_TABLE_PREFIX);

        // compute tables name
        TABLE_VERSION = tablePrefix + "EECM_VERSION";
        TABLE_REPOSITORY = tablePrefix + "EECM_REPOSITORY";
        TABLE_TYPE = tablePrefix + "EECM_TYPE";
        TABLE_METADATA_DEFINITION = tablePrefix + "EECM_METADATA_DEFINITION";
        TABLE_METADATA_VALUE = tablePrefix + "EECM_METADATA_VALUE";
        TABLE_FOLDER_METADATA = tablePrefix + "EECM_FOLDER_METADATA";
        TABLE_VERSION_METADATA = tablePrefix + "EECM_VERSION_METADATA";
        TABLE_ITEM = tablePrefix + "EECM_ITEM";
        TABLE_FOLDER = tablePrefix + "EECM_FOLDER";
        TABLE_DOCUMENT = tablePrefix + "EECM_DOCUMENT";
        TABLE_DOCUMENT_VERSION = tablePrefix + "EECM_DOCUMENT_VERSION";
        TABLE_DOCUMENT_CONTENT = tablePrefix + "EECM_DOCUMENT_CONTENT";

        // read configuration parameters
        _usePool = ConfigurationHelper.getConfigurationBooleanValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_USE_POOL);
        _poolMaxSize = ConfigurationHelper.getConfigurationIntValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_POOL_MAX_SIZE);
        _sqlDriverClassName = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_DRIVER_CLASS_NAME);
        // The driver class name is required because it is passed to the connection manager and the
        // identifier sequencer; other SQL parameters are not checked here.
        if(_sqlDriverClassName == null) {
            throw new NullPointerException("Parameter 'sqlDriverClassName' cannot be null");
        }
        _sqlUrl = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_URL);
        _sqlUsername = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_USERNAME);
        _sqlPassword = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_SQL_CONNECTION_PASSWORD);

        // init connection manager
        _embeddedECMConnectionManager = EmbeddedECMConnectionManager.createNew(_usePool, _poolMaxSize, _sqlDriverClassName, _sqlUrl, _sqlUsername, _sqlPassword);

        // run checks
        Connection connection = null;
        try
        {
            // get database product name
            connection = _embeddedECMConnectionManager.getConnection();
            // The product name is kept so later SQL can vary by database; it is read once on the
            // first connection.
            _databaseProductName = connection.getMetaData().getDatabaseProductName();
            if(_log.isDebugEnabled()) {
                _log.debug("Found database product name: [" + _databaseProductName + "]");
            }

            // check embedded ECM schema version
            ResultSet resultSet = executeQuery(connection, "SELECT COUNT(*) FROM " + TABLE_VERSION, null);
            try
            {
                // COUNT(*) always returns one row, so next() is not checked here.
                resultSet.next();
                int numberOfLines = resultSet.getInt(1);
                if(numberOfLines != 1) {
                    throw new EmbeddedECMVersionException(EXPECTED_SCHEMA_VERSION, -1,
                            "Expected schema version was [" + EXPECTED_SCHEMA_VERSION + "] but no version was found");
                }
                // The first result set is closed before being replaced; the finally block then
                // closes only the second one.
                close(resultSet);
                resultSet = executeQuery(connection, "SELECT VERSION FROM " + TABLE_VERSION, null);
                resultSet.next();
                int version = resultSet.getInt(VERSION_COLUMN_VERSION);
                // Startup fails unless the stored schema version equals EXPECTED_SCHEMA_VERSION
                // (2), so the code never runs against an older or newer schema.
                if(version != EXPECTED_SCHEMA_VERSION) {
                    throw new EmbeddedECMVersionException(EXPECTED_SCHEMA_VERSION, version,
                            "Expected schema version was [" + EXPECTED_SCHEMA_VERSION + "] but found version was [" + version + "]");
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch(SQLException exception)
        {
            String message = "An error occurred while starting embedded ECM";
            _log.error("An error occurred while starting embedded ECM", exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }

        // init identifier sequencer
        _identifierSequencer = IdentifierSequencer.getInstance(tablePrefix, _sqlDriverClassName, _sqlUrl, _sqlUsername, _sqlPassword, _log);

        // init sessions management fields
        SecureRandom random = new SecureRandom();
        // Forcing the step odd (x*2+1) makes it coprime with 2^32, so getAndAdd with int overflow
        // walks through all 2^32 values before any identifier repeats. Even if nextInt() returns
        // 7, the step becomes 15; an even step would cycle early and reuse identifiers sooner.
        _sessionIdentifierStep = random.nextInt() * 2 + 1;
        // The random starting point and random odd step mean session identifiers are not
        // consecutive from one session to the next.
        _nextSessionId = new AtomicInteger(random.nextInt());

        // create and init the principal validator
        _principalValidator = getPrincipalValidator(parameters);
        // init receives the full parameter map, so validator-specific keys are read by the
        // validator itself.
        _principalValidator.init(parameters);

        // determine document content storage mode
        String storageModeAsString = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE);
        // Only the exact value "fileSystem" selects file storage; any other value, including null,
        // falls back to DATABASE.
        if("fileSystem".equals(storageModeAsString))
        {
            _storageMode = DocumentContentStorageMode.FILE_SYSTEM;
            _fileSystemStorageBasePath = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH);
            // check that base path exists as a directory or create directory
            File baseFolder = new File(_fileSystemStorageBasePath);
            //noinspection ResultOfMethodCallIgnored
            baseFolder.mkdirs();
            _fileSystemStorageIsHashDirectoryUsed = ConfigurationHelper.getConfigurationBooleanValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_USE_HASH_DIR);
        }
        else
        {
            _storageMode = DocumentContentStorageMode.DATABASE;
            // In DATABASE mode the base path is null and hash directories are off, so file-storage
            // code must check the mode first.
            _fileSystemStorageBasePath = null;
            _fileSystemStorageIsHashDirectoryUsed = false;
        }

        // set storage magic byte array
        if(_fileSystemStorageIsHashDirectoryUsed) {
            _fileSystemStorageMagicString = MAGIC_STRING_USE_HASH;
        }
        else {
            _fileSystemStorageMagicString = MAGIC_STRING_DO_NOT_USE_HASH;
        }
    }

    /**
     * Loads the configured validator class by name, or the default one when none is configured,
     * using its public no-argument constructor. Any load or instantiation failure is logged and
     * rethrown as EmbeddedECMRuntimeException.
     */
    private EmbeddedECMPrincipalValidator getPrincipalValidator(Map<? extends ServerConfigurationKey, String> parameters)
    {
        // get principal validator class name
        String principalValidatorClassName = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_PRINCIPAL_VALIDATOR);
        if(principalValidatorClassName == null)
        {
            // set default principal validator
            principalValidatorClassName = DEFAULT_PRINCIPAL_VALIDATOR;
        }
        // create an instance of the principal validator
        Class<?> principalValidatorClass;
        try
        {
            principalValidatorClass = Class.forName(principalValidatorClassName);
        }
        catch(ClassNotFoundException exception)
        {
            String message = "Cannot load EECM principal validator class [" + principalValidatorClassName + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        try
        {
            // The cast fails with ClassCastException, not caught here, if the class does not
            // implement EmbeddedECMPrincipalValidator.
            return (EmbeddedECMPrincipalValidator) principalValidatorClass.newInstance();
        }
        catch(InstantiationException exception)
        {
            String message = "Cannot create instance of given EECM principal validator class [" + principalValidatorClassName + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        catch(IllegalAccessException exception)
        {
            String message = "Cannot create instance of given EECM principal validator class [" + principalValidatorClassName + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
    }

    public static synchronized void startup(Map<? extends ServerConfigurationKey, String> parameters) throws EmbeddedECMException
    {
        // The method is already static synchronized on the class; this inner lock is on a shared
        // static String, so both must be acquired before the instance is checked and created.
        synchronized(_startupToken)
        {
            // Only one instance may exist per class loader; a second startup is refused rather
            // than replacing the running service.
            if(_instance != null) {
                String message = "Embedded ECM already started";
                _log.error("Embedded ECM already started");
                throw new EmbeddedECMException("Embedded ECM already started");
            }
            // The constructor may throw; _instance is then left null, so startup can be retried.
            _instance = new EmbeddedECMServiceImpl(parameters);
        }
    }

    public static boolean isStarted()
    {
        // _instance is not volatile and this read is unsynchronized, so a thread may not yet see
        // an instance assigned in startup.
        return _instance != null;
    }

    public static EmbeddedECMServiceImpl getInstance() throws EmbeddedECMException
    {
        if(! isStarted()) {
            String message = "Embedded ECM is not started";
            _log.error("Embedded ECM is not started");
            throw new EmbeddedECMException("Embedded ECM is not started");
        }
        return _instance;
    }

    public String getParametersAsString()
    {
        final StringBuilder parameters = new StringBuilder();
        parameters
            .append("  - Used JDBC driver: ").append(_sqlDriverClassName).append("\n")
            .append("  - Connected to database with url: ").append(_sqlUrl).append("\n")
            .append("  - Connected as: ").append(_sqlUsername).append("\n")
            .append(_principalValidator.getParametersAsString())
        ;
        return parameters.toString();
    }

    private EmbeddedECMSessionId getNewSession(EmbeddedECMUser ecmUser)
    {
        // getAndAdd is atomic, so concurrent openSession calls each get a distinct identifier;
        // wrapping past Integer.MAX_VALUE is expected and stays within the same full cycle.
        int sessionIdentifier = _nextSessionId.getAndAdd(_sessionIdentifierStep);
        EmbeddedECMSessionId sessionId = new EmbeddedECMSessionIdImpl(sessionIdentifier,
                ecmUser.getUsername(), ecmUser.isAdministrator());
        // _sessions is a synchronized map, so puts from concurrent logins do not corrupt it; the
        // key is the session id object, so its equals/hashCode decide whether closeSession finds
        // it.
        _sessions.put(sessionId, ecmUser);
        return sessionId;
    }

    public EmbeddedECMSessionId openSession(String loginName, String password) throws EmbeddedECMException
    {
        // check 'loginName' parameter
        checkStringParameter(loginName, 0, "username");
        // get the ECM user
        EmbeddedECMUser user = _principalValidator.getECMUser(loginName, password);
        // get a new session for this user
        return getNewSession(user);
    }

    /**
     * Authentication is left to the validator; any exception it raises propagates and no session
     * is created.
     */
    public EmbeddedECMSessionId openSession(Map<? extends EmbeddedECMSessionKey, String> parameters)
            throws EmbeddedECMException
    {
        // get the ECM user from the principal validator
        EmbeddedECMUser user = _principalValidator.getECMUser(parameters);
        // get a new session for this user
        return getNewSession(user);
    }

    public void closeSession(EmbeddedECMSessionId sessionId) throws EmbeddedECMException
    {
        // ensure the session is valid
        checkSession(sessionId);
        _sessions.remove(sessionId);
    }

    /**
     * A maxLength of zero or less disables the length check. Null raises NullPointerException,
     * while a value that is too long raises the checked EmbeddedECMException.
     */
    private void checkStringParameter(String value, int maxLength, String parameterName)
            throws EmbeddedECMException
    {
        if(value == null)
        {
            String message = "Parameter [" + parameterName + "] cannot be null";
            _log.error(message);
            throw new NullPointerException(message);
        }
        if(maxLength > 0 && value.length() > maxLength)
        {
            String message = "Parameter [" + parameterName + "] exceeds maximum size of " + maxLength;
            _log.error(message);
            throw new EmbeddedECMException(message);
        }
    }

}
