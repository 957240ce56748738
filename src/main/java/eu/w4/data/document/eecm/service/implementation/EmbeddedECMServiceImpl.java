/*
 * Stores repositories, item types, metadata definitions, folders and versioned documents in a set
 * of prefixed SQL tables, and serves them to callers that first open a session. The single
 * instance is built by startup, which checks the schema version, loads the principal validator and
 * chooses where document bytes live: in the CONTENT column, or in files whose relative path is
 * kept in that column behind a marker prefix. Most public methods check the session (schema
 * changes also need the administrator flag), take a connection from the connection manager, run
 * their statements through executeQuery and executeUpdate, and let closeConnection roll back
 * whatever was not committed. Documents are addressed by a version identifier, while folders use
 * their item identifier. Files of deleted content are gathered during the transaction and removed
 * only after the commit.
 */
package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMDocumentAlreadyLockedException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMDocumentUnlockingException;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMExistingAttachedObjectException;
import eu.w4.data.document.eecm.EmbeddedECMFolderNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMInsufficientPrivilegesException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidOperationOnRootFolderException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMItemAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataDefinitionNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMMissingMandatoryMetadataException;
import eu.w4.data.document.eecm.EmbeddedECMPathToItemNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMTypeAlreadyExistsException;
import eu.w4.data.document.eecm.EmbeddedECMTypeNotFoundException;
import eu.w4.data.document.eecm.EmbeddedECMVersionException;
import eu.w4.data.document.eecm.EmbeddedECMWrongMetadataTypeException;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An embedded ECM service to retrieve and modify embedded ECM items.
 */
public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
    /**
     * Where document bytes go. DATABASE keeps them in the CONTENT column of the content table;
     * FILE_SYSTEM writes them to a file under the configured base path and keeps only a marker and
     * the relative path in that column. The mode is chosen once in the constructor.
     */
    @DoNotCrossNetwork
    private static enum DocumentContentStorageMode
    {
        DATABASE,
        FILE_SYSTEM;
    }

    /**
     * Result of getDocumentContentToDelete: the content row identifiers to delete with one SQL
     * statement, plus the files to remove once the transaction has committed.
     */
    private class ContentToDelete
    {
        /**
         * Comma-separated identifiers such as "12, 15", pasted into a DELETE ... WHERE ID IN (...)
         * clause. getDocumentContentToDelete returns null instead of building an instance when no
         * row matched, so this string is not empty.
         */
        private final String _idsToDelete;
        /**
         * Keyed by content row identifier; only rows whose CONTENT began with a file marker
         * appear, content kept inline in the database has no entry.
         */
        private final Map<Long, FileStoragePath> _filesToDelete;

        ContentToDelete(String idsToDelete, Map<Long, FileStoragePath> filesToDelete)
        {
            _idsToDelete = idsToDelete;
            _filesToDelete = filesToDelete;
        }
    }

    /**
     * Marker written in front of a stored file path when files use the plain layout. It shares its
     * first seven bytes with MAGIC_STRING_USE_HASH and differs only in the last one.
     */
    private static final byte[] MAGIC_STRING_DO_NOT_USE_HASH = {
        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x0a, (byte) 0x0b, (byte) 0x14, (byte) 0x1e, (byte) 0x62
    };
    /**
     * Marker for paths stored with the hash directory layout; createFileStoragePath tells the two
     * markers apart by their final byte alone.
     */
    private static final byte[] MAGIC_STRING_USE_HASH = {
        (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x0a, (byte) 0x0b, (byte) 0x14, (byte) 0x1e, (byte) 0x63
    };
    /**
     * Both markers have the same length, so this one value sizes the prefix read back in
     * readDocumentFilePath and the prefix written by pathToBytes.
     */
    private static final int MAGIC_LENGTH = MAGIC_STRING_USE_HASH.length;
    /**
     * Number of leading bytes both markers share; createFileStoragePath compares these first and
     * only then looks at the byte that differs.
     */
    private static final int MAGIC_COMMON_LENGTH = MAGIC_LENGTH - 1; // 8 - 1 = 7
    /**
     * Class loaded by reflection in getPrincipalValidator when the configuration names no
     * validator.
     */
    private static final String DEFAULT_PRINCIPAL_VALIDATOR = "eu.w4.data.document.eecm.service.implementation.EmbeddedECMW4SuitePrincipalValidator";
    /**
     * The version table must hold exactly one row whose VERSION equals this number, or the
     * constructor refuses to start.
     */
    private static final int EXPECTED_SCHEMA_VERSION = 2;
    /**
     * Compared with the JDBC database product name to choose the SQL type used when binding a null
     * boolean.
     */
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
    /**
     * These negative identifiers belong to the built-in definitions made in memory by
     * getDefaultMetadataDefinitions. addMetadatas and updateMetadatas skip built-in names, so no
     * metadata link row refers to them.
     */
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

    /**
     * Each table name is the configured prefix followed by a fixed name, e.g. prefix P_ gives
     * P_EECM_ITEM. They are set once in the constructor and concatenated into the SQL text of
     * every query.
     */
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

    /**
     * Shared log; query tracing in logQuery and readDocumentFilePath runs only when trace is
     * enabled.
     */
    private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
    /**
     * Formats the current date as a relative folder yyyy/MM/dd for newly stored or copied files;
     * the same formatter is shared by every caller.
     */
    private static final SimpleDateFormat _pathToContentSDF = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Lock object taken by startup in addition to the class lock.
     */
    private static String _startupToken = "startupToken";
    /**
     * Assigned by startup and read by isStarted and getInstance; nothing in this class resets it.
     */
    private static EmbeddedECMServiceImpl _instance;

    /**
     * Open sessions, mapping each issued session id to its user. checkSession,
     * getConnectedUsername and the administrator checks read it, getNewSession adds entries and
     * closeSession removes them.
     */
    private final Map<EmbeddedECMSessionId, EmbeddedECMUser> _sessions = Collections.synchronizedMap(new HashMap<EmbeddedECMSessionId, EmbeddedECMUser>());
    /**
     * Source of the random number inside each new session id.
     */
    private final SecureRandom _sessionRandom = new SecureRandom();
    /**
     * Hands out new identifiers per named sequence (ITEM, TYPE, CONTENT and others). Document
     * version identifiers and item identifiers are both drawn from the ITEM sequence.
     */
    private final IdentifierSequencer _identifierSequencer;
    // configuration parameters fields
    private final boolean _usePool;
    /**
     * Maximum pool size, passed with _usePool to the connection manager when it is created.
     */
    private final int _poolMaxSize;
    private final String _sqlDriverClassName;
    private final String _sqlUrl;
    private final String _sqlUsername;
    private final String _sqlPassword;
    /**
     * Read from the connection metadata at startup; setParameters uses it to pick the null type
     * for booleans.
     */
    private final String _databaseProductName;
    /**
     * Turns login data into an EmbeddedECMUser for both openSession methods.
     */
    private final EmbeddedECMPrincipalValidator _principalValidator;
    private final DocumentContentStorageMode _storageMode;
    /**
     * True only in FILE_SYSTEM mode with the hash directory option set; decides the marker and
     * path layout of newly written files, not of files already stored.
     */
    private final boolean _fileSystemStorageIsHashDirectoryUsed;
    /**
     * Marker put in front of newly stored paths by pathToBytes(String); it always matches
     * _fileSystemStorageIsHashDirectoryUsed.
     */
    private final byte[] _fileSystemStorageMagicString;
    /**
     * Root directory of stored files; null in DATABASE mode, where no file is written.
     */
    private final String _fileSystemStorageBasePath;

    /**
     * Supplies and takes back connections; release closes all of them.
     */
    private EmbeddedECMConnectionManager _embeddedECMConnectionManager;

    /**
     * Reads the configuration, opens a first connection to check the schema version, then sets up
     * the identifier sequencer, the principal validator and the content storage mode. An SQL
     * failure during the check is logged and rethrown as EmbeddedECMRuntimeException, a wrong
     * schema version as EmbeddedECMVersionException, and the check connection is handed back in
     * every case.
     */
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
        // The driver class is the one setting checked for null here; without it construction stops
        // before any connection is attempted.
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
        // The connection serves only the checks below and is released in the finally block
        // whatever happens.
        try
        {
            // get database product name
            connection = _embeddedECMConnectionManager.getConnection();
            // Kept for setParameters, which binds null booleans differently for PostgreSQL.
            _databaseProductName = connection.getMetaData().getDatabaseProductName();
            if(_log.isDebugEnabled()) {
                _log.debug("Found database product name: [" + _databaseProductName + "]");
            }

            // check embedded ECM schema version
            ResultSet resultSet = executeQuery(connection, "SELECT COUNT(*) FROM " + TABLE_VERSION, null);
            try
            {
                // COUNT(*) returns exactly one row, so the result of next() is not tested.
                resultSet.next();
                int numberOfLines = resultSet.getInt(1);
                // Zero rows and several rows both fail, reported with actual version -1 since no
                // single version can be read.
                if(numberOfLines != 1) {
                    throw new EmbeddedECMVersionException(EXPECTED_SCHEMA_VERSION, -1,
                            "Expected schema version was [" + EXPECTED_SCHEMA_VERSION + "] but no version was found");
                }
                // The count result is closed before the variable is reused; the finally block then
                // closes the second result set.
                close(resultSet);
                resultSet = executeQuery(connection, "SELECT VERSION FROM " + TABLE_VERSION, null);
                resultSet.next();
                int version = resultSet.getInt(VERSION_COLUMN_VERSION);
                // Example: a row holding VERSION 1 fails with "expected 2 but found 1".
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
            // Releases the check connection through closeConnection.
            closeConnection(connection);
        }

        // init identifier sequencer
        _identifierSequencer = IdentifierSequencer.getInstance(tablePrefix, _sqlDriverClassName, _sqlUrl, _sqlUsername, _sqlPassword, _log);

        // create and init the principal validator
        _principalValidator = getPrincipalValidator(parameters);
        // The validator receives the full configuration map and is initialised here, before any
        // session can be opened.
        _principalValidator.init(parameters);

        // determine document content storage mode
        String storageModeAsString = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_DOCUMENT_CONTENT_STORAGE_MODE);
        // Only the exact string fileSystem selects file storage; any other value, including null,
        // selects DATABASE.
        if("fileSystem".equals(storageModeAsString))
        {
            _storageMode = DocumentContentStorageMode.FILE_SYSTEM;
            // The base path is read only in file mode; the directory is created if missing and the
            // result of mkdirs is not checked.
            _fileSystemStorageBasePath = ConfigurationHelper.getConfigurationStringValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_BASE_PATH);
            // check that base path exists as a directory or create directory
            File baseFolder = new File(_fileSystemStorageBasePath);
            //noinspection ResultOfMethodCallIgnored
            baseFolder.mkdirs();
            // Read only in file mode; DATABASE mode forces the flag to false in the else branch.
            _fileSystemStorageIsHashDirectoryUsed = ConfigurationHelper.getConfigurationBooleanValue(parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_FILE_SYSTEM_STORAGE_USE_HASH_DIR);
        }
        else
        {
            _storageMode = DocumentContentStorageMode.DATABASE;
            _fileSystemStorageBasePath = null;
            _fileSystemStorageIsHashDirectoryUsed = false;
        }

        // set storage magic byte array
        if(_fileSystemStorageIsHashDirectoryUsed) {
            // The marker chosen here tags every path stored from now on; older content keeps the
            // marker it was stored with, and that marker, not this setting, decides how its file
            // is found.
            _fileSystemStorageMagicString = MAGIC_STRING_USE_HASH;
        }
        else {
            _fileSystemStorageMagicString = MAGIC_STRING_DO_NOT_USE_HASH;
        }
    }

    /**
     * Loads the configured validator class, falling back to DEFAULT_PRINCIPAL_VALIDATOR when the
     * setting is missing, and creates it through its public no-argument constructor. A missing
     * class or a failed instantiation is logged and rethrown as EmbeddedECMRuntimeException.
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

    /**
     * Creates the single service instance. A second call while an instance exists throws
     * EmbeddedECMException rather than building another one.
     */
    public static synchronized void startup(Map<? extends ServerConfigurationKey, String> parameters) throws EmbeddedECMException
    {
        // Both the class lock and this token lock are held, so the existence test and the
        // assignment happen as one step.
        synchronized(_startupToken)
        {
            if(_instance != null) {
                String message = "Embedded ECM already started";
                _log.error("Embedded ECM already started");
                throw new EmbeddedECMException("Embedded ECM already started");
            }
            // If the constructor throws, _instance stays null and startup can be called again.
            _instance = new EmbeddedECMServiceImpl(parameters);
        }
    }

    /**
     * True once startup has completed without an exception.
     */
    public static boolean isStarted()
    {
        return _instance != null;
    }

    /**
     * Throws instead of returning null when startup has not run.
     */
    public static EmbeddedECMServiceImpl getInstance() throws EmbeddedECMException
    {
        if(! isStarted()) {
            String message = "Embedded ECM is not started";
            _log.error("Embedded ECM is not started");
            throw new EmbeddedECMException("Embedded ECM is not started");
        }
        return _instance;
    }

    /**
     * Describes the connection for logs: driver class, URL and user name, followed by the
     * validator's own description. The password field is not appended.
     */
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

    /**
     * Registers the user under a freshly drawn session id and returns it; besides the random
     * number the id carries the user name and administrator flag.
     */
    private EmbeddedECMSessionId getNewSession(EmbeddedECMUser ecmUser)
    {
        // Each identifier is drawn at random; the draw is repeated while it matches an open
        // session, and the check and the put happen under the map's lock.
        EmbeddedECMSessionId sessionId;
        synchronized(_sessions)
        {
            do
            {
                int sessionIdentifier = _sessionRandom.nextInt();
                sessionId = new EmbeddedECMSessionIdImpl(sessionIdentifier,
                        ecmUser.getUsername(), ecmUser.isAdministrator());
            }
            while(_sessions.containsKey(sessionId));
            // The key is the session id object, so its equals/hashCode decide whether
            // closeSession finds it.
            _sessions.put(sessionId, ecmUser);
        }
        return sessionId;
    }

    /**
     * Password login. The login name must be non-null (maxLength 0 disables the length check); the
     * validator decides whether the credentials yield a user and what happens when they do not.
     */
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
     * Login with arbitrary key/value data; all checking is left to the validator.
     */
    public EmbeddedECMSessionId openSession(Map<? extends EmbeddedECMSessionKey, String> parameters)
            throws EmbeddedECMException
    {
        // get the ECM user from the principal validator
        EmbeddedECMUser user = _principalValidator.getECMUser(parameters);
        // get a new session for this user
        return getNewSession(user);
    }

    /**
     * The session must be valid before it is removed, so closing the same session twice fails the
     * second time with EmbeddedECMInvalidSessionException.
     */
    public void closeSession(EmbeddedECMSessionId sessionId) throws EmbeddedECMException
    {
        // ensure the session is valid
        checkSession(sessionId);
        _sessions.remove(sessionId);
    }

    /**
     * Rejects null with NullPointerException and, when maxLength is positive, any longer value
     * with EmbeddedECMException; maxLength 0 means no limit. Example: with maxLength 50 a
     * 50-character name passes and a 51-character one is refused.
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

  /**
   * Looks up a repository by identifier when name is null, otherwise by name compared in lower
   * case, so "Docs" and "docs" find the same row. The caller must close the returned result set.
   */
  private ResultSet getRepository(final Connection connection, final int id, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();
    final StringBuilder query = new StringBuilder();

    query.append("SELECT ID, NAME, ROOT_FOLDER_ID FROM " + TABLE_REPOSITORY + " WHERE ");

    if (name == null) {
      query.append("ID=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
    }
    else {
      query.append("LOWER(NAME)=?");
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    }

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  /**
   * Throws EmbeddedECMRepositoryNotFoundException when no repository has this identifier.
   */
  private void checkRepositoryId(final Connection connection, final int id) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getRepository(connection, id, null);

    try {
      if (!resultSet.next()) {
        final String message = "Repository with identifier [" + id + "] does not exist";

        _log.error(message);

        throw new EmbeddedECMRepositoryNotFoundException(message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * Finds a type by identifier when name is null, otherwise by repository and lower-cased name.
   * Columns carry the T prefix that getType(ResultSet) reads; the caller closes the result set.
   */
  private ResultSet getType(final Connection connection, final int id, final int repositoryId, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();
    final StringBuilder query = new StringBuilder();

    query.append("SELECT ID AS TID, REPOSITORY_ID AS TREPOSITORY_ID, ITEM_TYPE AS TITEM_TYPE, NAME AS TNAME FROM " + TABLE_TYPE + " WHERE ");

    if (name == null) {
      query.append("ID=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
    }
    else {
      // Name lookups are scoped to one repository, matching the duplicate check in addType, so two
      // repositories may each have a type with the same name.
      query.append("REPOSITORY_ID=? AND LOWER(NAME)=?");
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(repositoryId)));
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    }

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  /**
   * Fetches one stored definition of a type by case-insensitive name, left-joined with its default
   * value row. The MD and DV aliases are what getMetadataDefinition(ResultSet, int, int) reads.
   * Built-in underscore definitions are made in memory and are not looked up here.
   */
  private ResultSet getMetadataDefinition(final Connection connection, final int typeId, final String name) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));
    parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));

    final StringBuilder query = new StringBuilder();

    query.append("SELECT ");
    query.append("MD.ID AS MDID, MD.DEFAULT_VALUE_ID AS MDDEFAULT_VALUE_ID, MD.TYPE_ID AS MDTYPE_ID, MD.NAME AS MDNAME, MD.LABEL AS MDLABEL, MD.VALUE_TYPE AS MDVALUE_TYPE, MD.IS_HIDDEN AS MDIS_HIDDEN, MD.IS_READ_ONLY AS MDIS_READ_ONLY, MD.IS_MANDATORY AS MDIS_MANDATORY, ");
    // The value columns are unqualified because only the value table has them; the left join
    // leaves them null when the definition has no default.
    query.append("BOOLEAN_VALUE AS DVBOOLEAN_VALUE, STRING_VALUE AS DVSTRING_VALUE, BLOB_VALUE AS DVBLOB_VALUE, DATE_VALUE AS DVDATE_VALUE, LONG_VALUE AS DVLONG_VALUE, REAL_VALUE AS DVREAL_VALUE ");
    query.append("FROM ");
    query.append(TABLE_METADATA_DEFINITION).append(" ").append("MD");
    query.append(" LEFT JOIN ");
    query.append(TABLE_METADATA_VALUE).append(" ").append("MV");
    query.append(" ON (").append("MD").append(".").append("DEFAULT_VALUE_ID").append("=").append("MV").append(".").append("ID").append(") ");
    query.append("WHERE ");
    query.append("TYPE_ID").append("=? AND LOWER(").append("NAME").append(")=?");

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  /**
   * Throws EmbeddedECMMetadataDefinitionNotFoundException when the type has no stored definition
   * of that name.
   */
  private void checkMetadataDefinitionName(final Connection connection, final int typeId, final String name) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getMetadataDefinition(connection, typeId, name);

    try {
      if (!resultSet.next()) {
        final String message = "Metadata definition [" + name + "] does not exist for type with identifier [" + typeId + "]";

        _log.error(message);

        throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * Throws when another item of the folder already uses the name, compared in lower case. itemId
   * is excluded so an item can keep its own name, and callers with no item yet pass -1. Example:
   * renaming item 7 to "Report" passes when item 7 is the only "report" in the folder.
   */
  private void checkItemNotExists(final Connection connection, final long folderId, final long itemId, final String name) throws SQLException, EmbeddedECMItemAlreadyExistsException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(folderId)));
    parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(itemId)));

    final ResultSet resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM + " WHERE PARENT_FOLDER_ID=? AND LOWER(NAME)=? AND ID<>?", parameters);

    try {
      if (resultSet.next()) {
        final String message = "An item named [" + name + "] already exists in folder identified with [" + folderId + "]";

        _log.error(message);

        throw new EmbeddedECMItemAlreadyExistsException(name, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * Returns the folder row joined with its item and type, aliased as getFolder(Connection, long,
   * ResultSet) reads it; an empty result means the id is not a folder. The caller closes it.
   */
  private ResultSet getFolderFromDatabase(final Connection connection, final long id) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    final ResultSet resultSet = executeQuery(connection, "SELECT I.ID, I.PARENT_FOLDER_ID, I.TYPE_ID, I.NAME, F.CREATOR AS FCREATOR, F.CREATION_DATE AS FCREATION_DATE, T.REPOSITORY_ID, T.NAME AS TNAME, T.ITEM_TYPE AS TITEM_TYPE FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_FOLDER + " F ON (I.ID=F.ID) INNER JOIN " + TABLE_TYPE + " T ON (I.TYPE_ID=T.ID) WHERE I.ID=? ", parameters);

    return resultSet;
  }

  /**
   * Throws EmbeddedECMFolderNotFoundException unless the id names a folder; a document identifier
   * fails here too.
   */
  private void checkFolderId(final Connection connection, final long id) throws SQLException, EmbeddedECMException {
    final ResultSet resultSet = getFolderFromDatabase(connection, id);

    try {
      if (!resultSet.next()) {
        final String message = "Folder with identifier [" + id + "] does not exist";

        _log.error(message);

        throw new EmbeddedECMFolderNotFoundException(id, message);
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * Throws with the caller's own message when the id is a repository root folder; used before
   * renaming, moving or editing metadata.
   */
  final void checkNotRootFolder(final Connection connection, final long id, final String errorMessage) throws SQLException, EmbeddedECMInvalidOperationOnRootFolderException {
    if (isRootFolder(connection, id)) {
      _log.error(errorMessage);

      throw new EmbeddedECMInvalidOperationOnRootFolderException(errorMessage);
    }
  }

  /**
   * A root folder is a folder item whose parent is null. Any other id, including an id that does
   * not exist, gives false.
   */
  final boolean isRootFolder(final Connection connection, final long id) throws SQLException, EmbeddedECMInvalidOperationOnRootFolderException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    final ResultSet resultSet = executeQuery(connection, "SELECT F.ID FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_FOLDER + " F ON (I.ID=F.ID) WHERE I.ID=? AND I.PARENT_FOLDER_ID IS NULL", parameters);

    try {
      if (!resultSet.next()) {
        return false;
      }
      else {
        return true;
      }
    }
    finally {
      close(resultSet);
    }
  }

  /**
   * Reads one document version by version id. V is the requested version and CV the document's
   * current version, so the row carries both this version's data and the current version's creator
   * and date that getDocument(Connection, long, ResultSet) needs. The caller closes the result
   * set.
   */
  private ResultSet getDocumentFromDatabase(final Connection connection, final long id) throws SQLException {
    final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

    parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(id)));

    final StringBuilder query = new StringBuilder();

    query.append("SELECT ");
    query.append("I.ID AS IID, I.PARENT_FOLDER_ID, I.TYPE_ID, I.NAME, D.IS_LOCKED, D.LOCKER, ");
    query.append("CV.ID AS CVID, CV.CREATOR AS CVCREATOR, CV.CREATION_DATE AS CVCREATION_DATE, V.CREATOR AS VCREATOR, V.CREATION_DATE AS VCREATION_DATE, V.VERSION_MAJOR, V.VERSION_MINOR, V.MIME_TYPE, V.HAS_CONTENT, V.CONTENT_ID, ");
    query.append("T.REPOSITORY_ID, T.ITEM_TYPE AS TITEM_TYPE, T.NAME AS TNAME ");
    query.append("FROM ");
    query.append(TABLE_ITEM).append(" ").append("I");
    query.append(" INNER JOIN ");
    query.append(TABLE_DOCUMENT).append(" ").append("D");
    query.append(" ON (").append("I").append(".").append("ID").append("=").append("D").append(".").append("ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_DOCUMENT_VERSION).append(" ").append("CV");
    query.append(" ON (").append("D").append(".").append("CURRENT_VERSION_ID").append("=").append("CV").append(".").append("ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_DOCUMENT_VERSION).append(" ").append("V");
    query.append(" ON (").append("D").append(".").append("ID").append("=").append("V").append(".").append("DOCUMENT_ID").append(") ");
    query.append("INNER JOIN ");
    query.append(TABLE_TYPE).append(" ").append("T");
    query.append(" ON (").append("I").append(".").append("TYPE_ID").append("=").append("T").append(".").append("ID").append(") ");
    query.append("WHERE ");
    query.append("V").append(".").append("ID").append("=?");

    final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);

    return resultSet;
  }

  /**
   * Runs the query and joins the chosen column as "a, b, c" for use inside IN (...); returns null
   * when no row matched so callers can skip the delete. Example: values 5 and 9 build "5, 9, " and
   * the last two characters are cut off, giving "5, 9".
   */
  private String concatColumnValuesForInClause(final Connection connection, final String query, final List<EmbeddedEcmSqlParameter> parameters, final String columnName) throws SQLException {
    final ResultSet resultSet = executeQuery(connection, query, parameters);
    final StringBuilder values = new StringBuilder();

    try {
      while (resultSet.next()) {
        // getLong gives 0 for an SQL NULL, so a null value contributes a 0 to the list.
        final long value = resultSet.getLong(columnName);

        values.append(value);
        values.append(", ");
      }
    }
    finally {
      close(resultSet);
    }

    if (values.length() > 0) {
      return values.substring(0, values.length() - 2);
    }
    else {
      return null;
    }
  }

  /**
   * Reads the marker at the start of a CONTENT value. If the first seven bytes match the shared
   * prefix, the eighth byte picks the hash or plain layout; any other content gives null, meaning
   * the column holds the document bytes themselves. The returned object has no path yet;
   * readDocumentFilePath fills it in.
   */
  private FileStoragePath createFileStoragePath(final byte[] contentsBegin) {
    for (int ii = 0; ii < MAGIC_COMMON_LENGTH; ii++) {
      if (contentsBegin[ii] != MAGIC_STRING_USE_HASH[ii]) {
        return null;
      }
    }

    final boolean isHashDirectoryUsed;

    if (contentsBegin[MAGIC_COMMON_LENGTH] == MAGIC_STRING_USE_HASH[MAGIC_COMMON_LENGTH]) {
      isHashDirectoryUsed = true;
    }
    else {
      if (contentsBegin[MAGIC_COMMON_LENGTH] == MAGIC_STRING_DO_NOT_USE_HASH[MAGIC_COMMON_LENGTH]) {
        isHashDirectoryUsed = false;
      }
      else {
        return null;
      }
    }

    final FileStoragePath fileStoragePath = new FileStoragePath();

    fileStoragePath.setHashDirectoryUsed(isHashDirectoryUsed);

    return fileStoragePath;
  }

  /**
   * Copies the first size1 bytes of source1, then the first size2 bytes of source2, into a new
   * array. Example: sizes 3 and 2 give a 5-byte array; neither source is changed.
   */
  private byte[] concatBytes(final byte[] source1, final int size1, final byte[] source2, final int size2) {
    final byte[] dest = new byte[size1 + size2];

    System.arraycopy(source1, 0, dest, 0, size1);
    System.arraycopy(source2, 0, dest, size1, size2);

    return dest;
  }

  /**
   * Streams the CONTENT column of the current row: the first MAGIC_LENGTH bytes go to
   * createFileStoragePath and the bytes after them are decoded as the UTF-8 relative path. Returns
   * null for SQL NULL content or content without a marker; I/O errors become
   * EmbeddedECMRuntimeException.
   */
  private FileStoragePath readDocumentFilePath(final ResultSet resultSet) throws SQLException {
    FileStoragePath fileStoragePath = null;

    if (_log.isTraceEnabled()) {
      _log.trace("  resultSet=" + resultSet);
    }

    final InputStream inputStream = resultSet.getBinaryStream("CONTENT");

    if (inputStream != null) {
      try {
        try {
          // The read buffer is as long as the marker, so one read can hold the whole marker and
          // each later read adds up to MAGIC_LENGTH path bytes.
          final byte[] beginning = new byte[MAGIC_LENGTH];
          final byte[] buffer = new byte[MAGIC_LENGTH];
          byte[] filePathAsBytes = new byte[0];
          boolean isMagicStringBeingRead = true;
          int totalBytes = 0;
          int readedBytes;

          while ((readedBytes = inputStream.read(buffer)) != -1) {
            if (isMagicStringBeingRead) {
              // Example: a first read of 8 bytes with totalBytes 0 gives readForMagicString 8,
              // leaving no path bytes; a later read of 8 bytes and a last one of 2 then build a
              // 10-byte path.
              final int readForMagicString = Math.min(readedBytes, MAGIC_LENGTH - totalBytes);

              System.arraycopy(buffer, 0, beginning, totalBytes, readForMagicString);

              totalBytes += readForMagicString;

              if (totalBytes == MAGIC_LENGTH) {
                fileStoragePath = createFileStoragePath(beginning);

                // Not a file marker: reading stops, null is returned and the caller reads the
                // bytes directly from the column.
                if (fileStoragePath == null) {
                  break;
                }
              }

              isMagicStringBeingRead = false;
              // From here totalBytes counts path bytes, starting with whatever followed the marker
              // in the first chunk.
              totalBytes = readedBytes - readForMagicString;

              filePathAsBytes = new byte[totalBytes];

              System.arraycopy(buffer, readForMagicString, filePathAsBytes, 0, totalBytes);
            }
            else {
              // Appends this chunk to the path; totalBytes tracks how many bytes of
              // filePathAsBytes are valid.
              filePathAsBytes = concatBytes(filePathAsBytes, totalBytes, buffer, readedBytes);
              totalBytes += readedBytes;
            }
          }

          // A path is attached only when a marker was recognised.
          if (fileStoragePath != null) {
            fileStoragePath.setFilePath(new String(filePathAsBytes, "UTF-8"));
          }
        }
        finally {
          inputStream.close();
        }
      }
      catch (final IOException exception) {
        throw new EmbeddedECMRuntimeException("Failed to load file infos", exception);
      }
    }

    if (_log.isTraceEnabled()) {
      _log.trace("return: " + fileStoragePath);
    }

    return fileStoragePath;
  }

  /**
   * Works like concatColumnValuesForInClause on the ID column and also reads each row's CONTENT to
   * collect the file paths of file-stored content. The query must select ID and CONTENT; the
   * result is null when no row matched.
   */
  private ContentToDelete getDocumentContentToDelete(final Connection connection, final String query, final List<EmbeddedEcmSqlParameter> parameters) throws SQLException {
    final StringBuilder values = new StringBuilder();
    final ResultSet resultSet = executeQuery(connection, query, parameters);
    final Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

    try {
      while (resultSet.next()) {
        final long value = resultSet.getLong("ID");

        values.append(value);
        values.append(", ");

        // Read while the result set sits on this row, since the stream belongs to the current row.
        final FileStoragePath fileStoragePath = readDocumentFilePath(resultSet);

        if (fileStoragePath != null) {
          filesToDelete.put(value, fileStoragePath);
        }
      }
    }
    finally {
      close(resultSet);
    }

    final ContentToDelete contentToDelete;

    if (values.length() > 0) {
      final String idsToDelete = values.substring(0, values.length() - 2);

      contentToDelete = new ContentToDelete(idsToDelete, filesToDelete);
    }
    else {
      contentToDelete = null;
    }

    return contentToDelete;
  }

  /**
   * Administrator-only. Creates the repository row, its default "folder" and "document" types and
   * an unnamed root folder, then points the repository at that folder, all in one transaction.
   * Names are at most 50 characters and must be unique regardless of case.
   */
  public int createRepository(final EmbeddedECMSessionId sessionId, final String name) throws EmbeddedECMException {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);

    checkStringParameter(name, 50, "name");

    Connection connection = null;
    final int id;

    try {
      connection = getConnection(false);

      // Identifier 0 is ignored because a name is given; the lookup ignores case.
      final ResultSet resultSet = getRepository(connection, 0, name);

      try {
        if (resultSet.next()) {
          final String message = "A repository named [" + name + "] already exists";

          _log.error(message);

          throw new EmbeddedECMRepositoryAlreadyExistsException(name, message);
        }
      }
      finally {
        close(resultSet);
      }

      // The sequencer returns a long; repository identifiers are narrowed to int, the type this
      // API uses for them.
      id = (int) _identifierSequencer.getNext("REPOSITORY");

      final List<EmbeddedEcmSqlParameter> parameters  = new ArrayList<EmbeddedEcmSqlParameter>();

      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
      parameters.add(new EmbeddedEcmSqlParameter(name));
      // ROOT_FOLDER_ID stays unset for now: the root folder needs the repository's folder type,
      // which in turn needs this repository row.
      executeUpdate(connection, "INSERT INTO " + TABLE_REPOSITORY + " (ID, NAME) VALUES (?, ?)", parameters);

      // The default types are named "folder" and "document"; checkNotDefaultTypes and
      // deleteRepository recognise them by these names.
      final int folderTypeId = addType(connection, id, EmbeddedECMItemType.FOLDER, "folder");
      final EmbeddedECMTypeSnapshot defaultFolderType = getType(connection, folderTypeId);

      addType(connection, id, EmbeddedECMItemType.DOCUMENT, "document");

      // The root folder gets no parent and no metadata map, so addFolder stores no metadata and
      // leaves its name null.
      final long folderId = addFolder(sessionId, connection, defaultFolderType, null, null);

      parameters.clear();
      parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(folderId)));
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
      // Only now can the repository row refer to its root folder.
      executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY + " SET ROOT_FOLDER_ID=? WHERE ID=?", parameters);

      connection.commit();
    }
    catch (final SQLException exception) {
      final String message = "Cannot add a new repository";

      _log.error("Cannot add a new repository", exception);

      throw new EmbeddedECMRuntimeException("Cannot add a new repository", exception);
    }
    finally {
      closeConnection(connection);
    }

    return id;
  }

	/**
	 * Administrator-only delete that refuses unless the repository holds nothing beyond its
	 * defaults: no custom definitions on the default types, no other type and no item in the root
	 * folder. It then removes the root folder, both default types and the repository row in one
	 * transaction, and deletes gathered files after the commit.
	 */
	public void deleteRepository(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

		Connection connection = null;
		try {
			connection = getConnection(false);

			long rootFolderId;

			ResultSet resultSet = getRepository(connection, id, null);
			try {
				if (!resultSet.next()) {
					String message = "Repository with identifier [" + id +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				// The root folder id is read with getInt and widened to long.
				rootFolderId = resultSet.getInt("ROOT_FOLDER_ID");
			} finally {
				close(resultSet);
			}

			// Ensure that the default "document" and "folder" types carry no
			// custom metadata definitions
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			// Parameters: the repository id and the two default type names, shared by both of the
			// next two checks.
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
			parameters.add(new EmbeddedEcmSqlParameter("document".toLowerCase()));
			parameters.add(new EmbeddedEcmSqlParameter("folder".toLowerCase()));

			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND (LOWER(NAME)=? OR LOWER(NAME)=?))", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"default attached types contain one or more custom metadata definitions");
				}
			} finally {
				close(resultSet);
			}

			// Ensure that repository does not contains non default types
			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)<>? AND LOWER(NAME)<>?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"it contains one or many types");
				}
			} finally {
				close(resultSet);
			}

			// Ensure that repository does not contains item
			parameters.clear();
			// Any direct child of the root folder blocks the delete.
			parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(rootFolderId)));

			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM +
					" WHERE PARENT_FOLDER_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete repository since " +
							"it contains one or many items (documents or folders)");
				}
			} finally {
				close(resultSet);
			}

			// Remove constraint to allow delete
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY +
					" SET ROOT_FOLDER_ID=NULL WHERE ID=?", parameters);

			// The root folder has no children at this point, so this removes only its metadata,
			// folder row and item row, and adds nothing to filesToDelete.
			deleteFolder(connection, rootFolderId, filesToDelete);

			// Delete default "folder" and "document" types
			parameters.add(new EmbeddedEcmSqlParameter("folder".toLowerCase()));

			// parameters still holds the repository id from the update above, so appending
			// "folder" makes this delete the default folder type.
			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)=?", parameters);

			// Rebuilt from scratch for the "document" type.
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
			parameters.add(new EmbeddedEcmSqlParameter("document".toLowerCase()));

			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=? AND LOWER(NAME)=?", parameters);

			// Delete repository
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			executeUpdate(connection, "DELETE FROM " + TABLE_REPOSITORY +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove repository with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		// Reached only after a successful commit; on failure the exception leaves the method first
		// and the files stay on disk.
		deleteFiles(filesToDelete);
	}

	/**
	 * Administrator-only delete of a repository with everything in it: the whole tree below the
	 * root folder (documents, versions, content and metadata), the metadata definitions of every
	 * type of the repository and their default values, the types and the repository row. All of it
	 * runs in one transaction; files are removed after the commit.
	 */
	public void deleteRepositoryAndAttachedObjects(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();

		Connection connection = null;
		try {
			connection = getConnection(false);

			long rootFolderId;

			ResultSet resultSet = getRepository(connection, id, null);
			try {
				if (!resultSet.next()) {
					String message = "Repository with identifier [" + id +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				rootFolderId = resultSet.getInt("ROOT_FOLDER_ID");
			} finally {
				close(resultSet);
			}

			// Remove constraint to allow delete
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			executeUpdate(connection, "UPDATE " + TABLE_REPOSITORY +
					" SET ROOT_FOLDER_ID=NULL WHERE ID=?", parameters);

			// Recursively deletes every item below the root and then the root itself, gathering
			// the file paths of file-stored content.
			deleteFolder(connection, rootFolderId, filesToDelete);

			// Get metadata definition default value identifier to delete
			String idsToDelete = concatColumnValuesForInClause(connection,
					"SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE + " WHERE REPOSITORY_ID=?)", parameters,
					"DEFAULT_VALUE_ID");

			// Delete repository types and associated metadata definitions
			executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID IN (SELECT ID FROM " + TABLE_TYPE + " WHERE REPOSITORY_ID=?)", parameters);

			// Delete metadata definition default value
			if (idsToDelete != null) {
				// Default value rows are deleted after the definitions that referred to them.
				executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE +
						" WHERE ID IN (" + idsToDelete + ")", null);
			}

			// The repository's types go once their definitions are gone; the repository row
			// follows.
			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE REPOSITORY_ID=?", parameters);

			// Delete repository
			executeUpdate(connection, "DELETE FROM " + TABLE_REPOSITORY +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove repository with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		deleteFiles(filesToDelete);
	}

	/**
	 * Resolves a repository name to its id, ignoring case; this method takes no session. An
	 * unknown name throws EmbeddedECMRepositoryNotFoundException.
	 */
	public int getRepositoryId(String name) throws EmbeddedECMException {
		checkStringParameter(name, 0, "name");

		int id;

		Connection connection = null;
		try {
			// Autocommit is on because this only reads, so closeConnection has nothing to roll
			// back.
			connection = getConnection(true);

			ResultSet resultSet = getRepository(connection, 0, name);
			try {
				if (!resultSet.next()) {
					String message = "Repository named [" + name +
							"] does not exist";
					_log.error(message);
					throw new EmbeddedECMRepositoryNotFoundException(message);
				}

				id = resultSet.getInt("ID");
			} finally {
				close(resultSet);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting repository named [" + name + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		return id;
	}

	/**
	 * Returns every repository id with its name; no session is taken. SQL failures become
	 * EmbeddedECMRuntimeException.
	 */
	public Map<Integer, String> getRepositories() {
		Map<Integer, String> repositories = new HashMap<Integer, String>();

		Connection connection = null;
		try {
			connection = getConnection(true);

			ResultSet resultSet = executeQuery(connection, "SELECT ID, NAME FROM " + TABLE_REPOSITORY + "", null);

			try {
				while (resultSet.next()) {
					int id = resultSet.getInt("ID");
					String name = resultSet.getString("NAME");
					repositories.put(id, name);
				}
			} finally {
				close(resultSet);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting repositories";
			_log.error("Error occurred while getting repositories", exception);
			throw new EmbeddedECMRuntimeException("Error occurred while getting repositories", exception);
		} finally {
			closeConnection(connection);
		}

		return repositories;
	}

	/**
	 * Administrator-only: adds a type to an existing repository. The item type must be non-null
	 * and the name at most 50 characters and unique within the repository regardless of case.
	 */
	public int createType(EmbeddedECMSessionId sessionId, int repositoryId,
			EmbeddedECMItemType itemType, String name) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		if (itemType == null) {
			String message = "Parameter [itemType] cannot be null";
			_log.error(message);
			throw new NullPointerException(message);
		}

		checkStringParameter(name, 50, "name");

		int id;

		Connection connection = null;
		try {
			connection = getConnection(false);

			checkRepositoryId(connection, repositoryId);

			id = addType(connection, repositoryId, itemType, name);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot add new type";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		return id;
	}

	/**
	 * Shared by createType and createRepository: refuses a name already used by a type of the
	 * repository in any case, draws an id from the TYPE sequence and inserts the row. It does not
	 * commit; the caller does.
	 */
	private int addType(Connection connection, int repositoryId,
			EmbeddedECMItemType itemType, String name) throws SQLException, EmbeddedECMException {
		ResultSet resultSet = getType(connection, 0, repositoryId, name);
		try {
			if (resultSet.next()) {
				String message = "A type named [" + name + "] already exists";
				_log.error(message);
				throw new EmbeddedECMTypeAlreadyExistsException(repositoryId, name, message);
			}
		} finally {
			close(resultSet);
		}

		int id = (int) _identifierSequencer.getNext("TYPE");

		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(repositoryId)));
		// The item type is stored as its numeric identifier; getType(ResultSet) maps it back with
		// getFromIdentifier.
		parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(itemType.getIdentifier())));
		parameters.add(new EmbeddedEcmSqlParameter(name));

		executeUpdate(connection, "INSERT INTO " + TABLE_TYPE +
				" (ID, REPOSITORY_ID, ITEM_TYPE, NAME) VALUES (?, ?, ?, ?)", parameters);

		return id;
	}

	/**
	 * Loads the type, throwing EmbeddedECMTypeNotFoundException if it does not exist, and refuses
	 * the default names "folder" and "document" compared without case. Both type delete methods
	 * call it first.
	 */
	private void checkNotDefaultTypes(Connection connection, int id)
			throws EmbeddedECMException, SQLException {
		EmbeddedECMTypeSnapshot type = getType(connection, id);

		// Ensure that it is not "folder" default type
		if ("folder".toLowerCase().equals(type.getName().toLowerCase())) {
			String message = "Default type named [folder] cannot be removed";
			_log.error(message);
			throw new EmbeddedECMException(message);
		}

		// Ensure that it is not "document" default type
		if ("document".toLowerCase().equals(type.getName().toLowerCase())) {
			String message = "Default type named [document] cannot be removed";
			_log.error(message);
			throw new EmbeddedECMException(message);
		}
	}

	/**
	 * Administrator-only delete of a custom type that nothing uses yet: any item of the type or
	 * any stored metadata definition on it makes it throw
	 * EmbeddedECMExistingAttachedObjectException.
	 */
	public void deleteType(EmbeddedECMSessionId sessionId, int id) throws EmbeddedECMException {
		checkSession(sessionId);
		checkIsAdministrator(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(false);

			checkNotDefaultTypes(connection, id);

			// Check attached objects
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(id)));

			ResultSet resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_ITEM +
					" WHERE TYPE_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete type since " +
							"one or many items (documents or folders) are attached");
				}
			} finally {
				close(resultSet);
			}

			resultSet = executeQuery(connection, "SELECT ID FROM " + TABLE_METADATA_DEFINITION +
					" WHERE TYPE_ID=?", parameters);
			try {
				if (resultSet.next()) {
					throw new EmbeddedECMExistingAttachedObjectException("Cannot delete type since " +
							"metadata definitions are attached");
				}
			} finally {
				close(resultSet);
			}

			// Delete type
			executeUpdate(connection, "DELETE FROM " + TABLE_TYPE +
					" WHERE ID=?", parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Cannot remove type with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public void deleteTypeAndAttachedObjects(EmbeddedECMSessionId sessionId, int id)
        throws EmbeddedECMException {

        // Administrator-only delete of a custom type with everything attached: children of other
        // types inside its folders, its items with their metadata, versions and content, its
        // stored definitions with their default values, and finally the type row. Everything runs
        // in one transaction and both groups of files are removed after the commit.
        checkSession(sessionId);
        checkIsAdministrator(sessionId);

        Map<Long, FileStoragePath> filesToDelete;
        // Files of the children removed through deleteFolder and deleteDocument; the files of this
        // type's own documents go into filesToDelete further down.
        Map<Long, FileStoragePath> childFilesToDelete = new HashMap<Long, FileStoragePath>();
        Connection connection = null;
        try {
            connection = getConnection(false);
            checkNotDefaultTypes(connection, id);

            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

            /* +----------------------+ */
            /* |  Delete Items        | */
            /* +----------------------+ */
            parameters.clear();
            // The type id, as an int, is the only parameter of most statements below.
            parameters.add(new EmbeddedEcmSqlParameter(id));

            // - Delete items of other types placed in folders of this type
            List<EmbeddedEcmSqlParameter> childParameters = new ArrayList<EmbeddedEcmSqlParameter>();
            // Both placeholders take the type id: the query finds items of another type whose
            // parent is an item of this type.
            childParameters.add(new EmbeddedEcmSqlParameter(id));
            childParameters.add(new EmbeddedEcmSqlParameter(id));
            List<Long> childFolderIds = new ArrayList<Long>();
            List<Long> childDocumentIds = new ArrayList<Long>();
            ResultSet childResultSet = executeQuery(
                connection,
                "SELECT I.ID AS IID, F.ID AS FID FROM " + TABLE_ITEM + " I LEFT JOIN " + TABLE_FOLDER +
                    " F ON (I.ID=F.ID) WHERE I.TYPE_ID<>? AND I.PARENT_FOLDER_ID IN (SELECT ID FROM " +
                    TABLE_ITEM + " WHERE TYPE_ID=?)",
                childParameters
            );
            try {
                while (childResultSet.next()) {
                    long childId = childResultSet.getLong("IID");
                    // Only the null test matters: a missing folder row marks the child as a
                    // document.
                    childResultSet.getLong("FID");
                    if (childResultSet.wasNull()) {
                        childDocumentIds.add(childId);
                    } else {
                        childFolderIds.add(childId);
                    }
                }
            } finally {
                close(childResultSet);
            }
            // These children are removed first with their whole subtrees, because the bulk deletes
            // below only target items of this type.
            for (Long childFolderId : childFolderIds) {
                deleteFolder(connection, childFolderId, childFilesToDelete);
            }
            for (Long childDocumentId : childDocumentIds) {
                deleteDocument(connection, childDocumentId, childFilesToDelete);
            }

            // - Set parent folder identifier to null
            executeUpdate(
                connection,
                "UPDATE " + TABLE_ITEM + " SET " +
                    "PARENT_FOLDER_ID" + "=NULL WHERE " +
                    "TYPE_ID" + "=?",
                parameters
            );

            // - Delete folder metadata values
            String idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT VALUE_ID FROM " + TABLE_FOLDER_METADATA + " WHERE " +
                    "FOLDER_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters,
                "VALUE_ID"
            );

            // Link rows are deleted before the value rows they point at; the value ids had to be
            // collected first because the link rows are the way to find them.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_FOLDER_METADATA + " WHERE " +
                    "FOLDER_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete folders
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_FOLDER + " WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Set document current version identifier to null
            executeUpdate(
                connection,
                "UPDATE " + TABLE_DOCUMENT + " SET " +
                    "CURRENT_VERSION_ID" + "=NULL WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Delete version metadata values
            idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT VALUE_ID FROM " + TABLE_VERSION_METADATA + " WHERE " +
                    "VERSION_ID IN (SELECT ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?))",
                parameters,
                "VALUE_ID"
            );

            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_VERSION_METADATA + " WHERE " +
                    "VERSION_ID IN (SELECT ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?))",
                parameters
            );

            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete document versions' content
            if (_storageMode == DocumentContentStorageMode.FILE_SYSTEM) {
                // From file system
                ContentToDelete contentToDelete = getDocumentContentToDelete(
                    connection,
                    "SELECT DC.ID, DC.CONTENT FROM " + TABLE_DOCUMENT_CONTENT + " " +
                        "DC INNER JOIN " + TABLE_DOCUMENT_VERSION + " V ON (" +
                        "DC.ID=V.CONTENT_ID) INNER JOIN " + TABLE_ITEM +
                        " I ON (V.DOCUMENT_ID=I.ID) WHERE I.TYPE_ID=?",
                    parameters
                );

                // Null means no content row matched; both the IN list and the file map are then
                // null, and deleteFiles ignores a null map.
                if (contentToDelete != null) {
                    idsToDelete = contentToDelete._idsToDelete;
                    filesToDelete = contentToDelete._filesToDelete;
                } else {
                    idsToDelete = null;
                    filesToDelete = null;
                }
            } else {
                // From database
                idsToDelete = concatColumnValuesForInClause(
                    connection,
                    "SELECT CONTENT_ID FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                        "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                    parameters,
                    "CONTENT_ID"
                );
                // Database mode leaves no files to remove after the commit.
                filesToDelete = null;
            }

            // Versions are deleted before the content rows they refer to through CONTENT_ID.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_DOCUMENT_VERSION + " WHERE " +
                    "DOCUMENT_ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // - Delete documents
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_DOCUMENT + " WHERE " +
                    "ID IN (SELECT ID FROM " + TABLE_ITEM + " WHERE TYPE_ID=?)",
                parameters
            );

            // - Delete all items left
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_ITEM + " WHERE TYPE_ID=?",
                parameters
            );

            /* +------------------------------------+ */
            /* |  Delete Type Metadata Definitions  | */
            /* +------------------------------------+ */
            // - Delete type metadata definition default values
            idsToDelete = concatColumnValuesForInClause(
                connection,
                "SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION + " WHERE TYPE_ID=?",
                parameters,
                "DEFAULT_VALUE_ID"
            );

            // - Delete metadata definitions
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_METADATA_DEFINITION + " WHERE TYPE_ID=?",
                parameters
            );

            // Definitions are deleted before the default value rows they referred to.
            if (idsToDelete != null) {
                executeUpdate(
                    connection,
                    "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                        "ID IN (" + idsToDelete + ")",
                    null
                );
            }

            // The type row goes last, once nothing that refers to it remains.
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_TYPE + " WHERE ID=?",
                parameters
            );

            connection.commit();
        } catch (SQLException e) {
            String message = "Cannot remove type with identifier [" + id + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }

        // Both file groups are removed only after a successful commit; a null map is skipped.
        deleteFiles(filesToDelete);
        deleteFiles(childFilesToDelete);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public int getTypeId(EmbeddedECMSessionId sessionId, int repositoryId, String name)
        throws EmbeddedECMException {

        checkSession(sessionId);
        checkStringParameter(name, 0, "name");

        Connection connection = null;
        try {
            connection = getConnection(true);
            // The repository is checked first so that an unknown repository and an unknown type
            // raise different exceptions.
            checkRepositoryId(connection, repositoryId);

            ResultSet resultSet = getType(connection, 0, repositoryId, name);
            try {
                // Returning inside the try still runs both finally blocks, closing the result set
                // and releasing the connection.
                if (resultSet.next()) {
                    return resultSet.getInt("TID");
                } else {
                    String message = "Type named [" + name + "] does not exist for repository with identifier [" + repositoryId + "]";
                    _log.error(message);
                    throw new EmbeddedECMTypeNotFoundException(message);
                }
            } finally {
                close(resultSet);
            }
        } catch (SQLException e) {
            String message = "Error occurred while getting type named [" + name + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public EmbeddedECMTypeSnapshot getType(EmbeddedECMSessionId sessionId, int typeId)
        throws EmbeddedECMException {

        checkSession(sessionId);

        Connection connection = null;
        try {
            connection = getConnection(true);
            // getType(Connection, int) throws EmbeddedECMTypeNotFoundException for an unknown id.
            return getType(connection, typeId);
        } catch (SQLException e) {
            String message = "Error occurred while getting type with id [" + typeId + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId)
        throws EmbeddedECMException {

        // Null filters list every type of every repository.
        return getTypesImpl(sessionId, null, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId)
        throws EmbeddedECMException {

        // A null item type keeps only the repository filter.
        return getTypes(sessionId, repositoryId, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     */
    @Override
    public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId, EmbeddedECMItemType itemType)
        throws EmbeddedECMException {

        return getTypesImpl(sessionId, repositoryId, itemType);
    }

    /**
     * Builds the type query from optional filters: a non-null repository id is first checked for
     * existence and adds REPOSITORY_ID=?, a non-null item type adds ITEM_TYPE=?. Rows come back in
     * database order.
     */
    private Collection<EmbeddedECMTypeSnapshot> getTypesImpl(EmbeddedECMSessionId sessionId,
                                                             Integer repositoryId,
                                                             EmbeddedECMItemType itemType)
        throws EmbeddedECMException {

        checkSession(sessionId);

        Collection<EmbeddedECMTypeSnapshot> types = new ArrayList<EmbeddedECMTypeSnapshot>();

        Connection connection = null;
        try {
            connection = getConnection(true);

            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

            StringBuilder query = new StringBuilder();
            // WHERE 1=1 lets each optional filter start with AND whether or not another filter
            // came before it.
            query.append(
                "SELECT " +
                    "ID AS TID, " +
                    "REPOSITORY_ID AS TREPOSITORY_ID, " +
                    "ITEM_TYPE AS TITEM_TYPE, " +
                    "NAME AS TNAME " +
                    "FROM " + TABLE_TYPE + " WHERE 1=1"
            );

            // Checking first turns an unknown repository into
            // EmbeddedECMRepositoryNotFoundException instead of an empty list.
            if (repositoryId != null) {
                // Check repository identifier existence
                checkRepositoryId(connection, repositoryId);

                parameters.add(new EmbeddedEcmSqlParameter(repositoryId));
                query.append(" AND ").append("REPOSITORY_ID").append("=?");
            }

            if (itemType != null) {
                parameters.add(new EmbeddedEcmSqlParameter(itemType.getIdentifier()));
                query.append(" AND ").append("ITEM_TYPE").append("=?");
            }

            ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
            try {
                while (resultSet.next()) {
                    types.add(getType(resultSet));
                }
            } finally {
                close(resultSet);
            }
        } catch (SQLException e) {
            String message = "Error occurred while getting types for repository with identifier [" + repositoryId + "]";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }

        return types;
    }

    /**
     * Maps a row carrying the TID, TREPOSITORY_ID, TITEM_TYPE and TNAME aliases to a snapshot;
     * every query whose rows are passed here selects those aliases.
     */
    private EmbeddedECMTypeSnapshotImpl getType(ResultSet resultSet)
        throws SQLException {

        int id = resultSet.getInt("TID");
        int repositoryId = resultSet.getInt("TREPOSITORY_ID");
        int itemTypeIdentifier = resultSet.getInt("TITEM_TYPE");
        String name = resultSet.getString("TNAME");

        EmbeddedECMTypeSnapshotImpl type = new EmbeddedECMTypeSnapshotImpl(id, repositoryId, EmbeddedECMItemType.getFromIdentifier(itemTypeIdentifier), name);
        return type;
    }

    /**
     * Loads a type by id and throws EmbeddedECMTypeNotFoundException when it is absent; used
     * across the class as the existence check for type ids.
     */
    private EmbeddedECMTypeSnapshotImpl getType(Connection connection, int typeId)
        throws EmbeddedECMException, SQLException {

        ResultSet typeResultSet = getType(connection, typeId, 0, null);
        try {
            if (!typeResultSet.next()) {
                String message = "Type with identifier [" + typeId + "] does not exist";
                _log.error(message);
                throw new EmbeddedECMTypeNotFoundException(message);
            }

            return getType(typeResultSet);
        } finally {
            close(typeResultSet);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(
        EmbeddedECMSessionId sessionId, String name, int typeId,
        String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory)
        throws EmbeddedECMException {

        // Same as the full form with no default value.
        return createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory, null);
    }

    /**
     * {@inheritDoc}
     *
     * @throws EmbeddedECMException
     *          if any error occurs
     * @throws IllegalArgumentException
     *          if name starts with the '_' character
     * @throws EmbeddedECMTypeNotFoundException
     *          if type does not exist
     */
    @Override
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(
        EmbeddedECMSessionId sessionId, String name, int typeId,
        String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory,
        Object defaultValue
    )
        throws EmbeddedECMException {

        // Check arguments
        checkSession(sessionId);
        checkIsAdministrator(sessionId);
        // Names are at most 50 characters and labels at most 500; a null for either is refused
        // with NullPointerException.
        checkStringParameter(name, 50, "name");
        checkStringParameter(label, 500, "label");

        // Metadata definition names cannot start with the _ character
        if (name.startsWith("_")) {
            throw new IllegalArgumentException("Parameter [name] cannot start with the '_' underscore character");
        }

        EmbeddedECMMetadataDefinitionSnapshot metadataDefinition;
        Connection connection = null;
        try {
            connection = getConnection(false);

            // Get item type from identifier (also checks type identifier existence)
            EmbeddedECMTypeSnapshot type = getType(connection, typeId);

            // Check if there is default or normal metadata definitions with the same name
            Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
            if (defaultDefinitions.containsKey(name.toLowerCase())) {
                String message = "A metadata definition named [" + name + "] already exists for type with identifier [" + typeId + "]";
                _log.error(message);
                throw new EmbeddedECMMetadataDefinitionAlreadyExistsException(typeId, name, message);
            }

            // Case-insensitive check against the definitions already stored for the type.
            ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
            try {
                if (resultSet.next()) {
                    String message = "A metadata definition named [" + name + "] already exists for type with identifier [" + typeId + "]";
                    _log.error(message);
                    throw new EmbeddedECMMetadataDefinitionAlreadyExistsException(typeId, name, message);
                }
            } finally {
                close(resultSet);
            }

            // Add default value if given
            Long defaultValueId;
            // A null value, or an empty string for a STRING definition, stores no default and
            // leaves DEFAULT_VALUE_ID null.
            boolean isNullValue = isNullValue(valueType, defaultValue);
            if (!isNullValue) {
                // addMetadataValue checks the Java type against valueType first, so e.g. a String
                // default for a LONG definition throws EmbeddedECMWrongMetadataTypeException
                // before anything is inserted.
                defaultValueId = addMetadataValue(connection, valueType, defaultValue, typeId, name);
            } else {
                defaultValueId = null;
            }

            // Add metadata definition
            int definitionId = (int) _identifierSequencer.getNext("METADATA_DEFINITION");

            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(definitionId));
            parameters.add(new EmbeddedEcmSqlParameter(name));
            parameters.add(new EmbeddedEcmSqlParameter(typeId));
            parameters.add(new EmbeddedEcmSqlParameter(defaultValueId));
            parameters.add(new EmbeddedEcmSqlParameter(label));
            parameters.add(new EmbeddedEcmSqlParameter(valueType.getIdentifier()));
            parameters.add(new EmbeddedEcmSqlParameter(false)); // isHidden
            parameters.add(new EmbeddedEcmSqlParameter(false)); // isReadOnly
            parameters.add(new EmbeddedEcmSqlParameter(isMandatory));

            executeUpdate(
                connection,
                "INSERT INTO " + TABLE_METADATA_DEFINITION + " (" +
                    "ID, NAME, TYPE_ID, DEFAULT_VALUE_ID, LABEL, VALUE_TYPE, " +
                    "IS_HIDDEN, IS_READ_ONLY, IS_MANDATORY" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                parameters
            );

            // The snapshot reports the given default only when one was stored, so an empty-string
            // default comes back as null.
            metadataDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(
                definitionId, name, type.getRepositoryId(), typeId,
                label, valueType.getType(), false, false, isMandatory,
                defaultValueId == null ? null : defaultValue
            );

            connection.commit();
        } catch (SQLException e) {
            String message = "Cannot add new metadata definition";
            _log.error(message, e);
            throw new EmbeddedECMRuntimeException(message, e);
        } finally {
            closeConnection(connection);
        }

        return metadataDefinition;
    }

    /**
     * Deletes a stored definition by type and case-insensitive name, then its default value row;
     * the definition goes first because it refers to the value. Metadata rows that use the
     * definition must already be gone.
     */
    private void deleteMetadataDefinition(Connection connection, int typeId, String name)
        throws SQLException {

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
        parameters.add(new EmbeddedEcmSqlParameter(typeId));

        String query = "SELECT DEFAULT_VALUE_ID FROM " + TABLE_METADATA_DEFINITION +
            " WHERE LOWER(NAME)=? AND TYPE_ID=?";

        String idsToDelete = concatColumnValuesForInClause(connection, query, parameters, "DEFAULT_VALUE_ID");

        executeUpdate(
            connection,
            "DELETE FROM " + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?",
            parameters
        );

        if (idsToDelete != null) {
            executeUpdate(
                connection,
                "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE " +
                    "ID IN (" + idsToDelete + ")",
                null
            );
        }
    }

  /**
   * Administrator-only: removes a stored definition that no folder or version metadata uses yet.
   * Built-in names and unknown names throw, and any usage throws
   * EmbeddedECMExistingAttachedObjectException.
   */
  @Override
  public void deleteMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      connection = getConnection(false);

      // Get type
      EmbeddedECMTypeSnapshot type = getType(connection, typeId);

      // Get default metadata definitions of this type
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());

      // Make sure it's not a default one
      if (defaultDefinitions.containsKey(name.toLowerCase()))
      {
        String message = "[" + name + "] is a default metadata, it cannot be removed";
        _log.error(message);
        throw new EmbeddedECMException(message);
      }

      // Get metadata definition identifier
      long definitionId;
      ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
      try
      {
        if (!resultSet.next())
        {
          String message = "Metadata definition [" + name + "] does not exist for type with identifier [" + typeId + "]";
          _log.error(message);
          throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
        }

        definitionId = resultSet.getLong("MDID");
      }
      finally
      {
        close(resultSet);
      }

      // Make sure there is no version metadata using this definition
      List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
      // The same definition-id parameter serves both usage checks.
      parameters.add(new EmbeddedEcmSqlParameter(Long.valueOf(definitionId)));
      resultSet = executeQuery(connection, "SELECT * FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID=?", parameters);
      try
      {
        if (resultSet.next())
          throw new EmbeddedECMExistingAttachedObjectException("Cannot remove metadata definition because metadata alreay contains data");
      }
      finally
      {
        close(resultSet);
      }

      // Make sure there is no folder metadata using this definition
      resultSet = executeQuery(connection, "SELECT * FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID=?", parameters);
      try
      {
        if (resultSet.next())
          throw new EmbeddedECMExistingAttachedObjectException("Cannot remove metadata definition because metadata alreay contains data");
      }
      finally
      {
        close(resultSet);
      }

      // Delete definition
      deleteMetadataDefinition(connection, typeId, name);

      // Save
      connection.commit();
    }
    catch (SQLException exception)
    {
      String message = "Cannot remove metadata definition [" + name + "] from type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Administrator-only: removes a stored definition together with every folder and version
   * metadata row and value that use it, then the definition and its default value, in one
   * transaction. Built-in and unknown names throw.
   */
  @Override
  public void deleteMetadataDefinitionAndAttachedObjects(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkIsAdministrator(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      connection = getConnection(false);

      // Get type
      EmbeddedECMTypeSnapshot type = getType(connection, typeId);

      // Get default metadata definitions of this type
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());

      // Make sure it's not a default one
      if (defaultDefinitions.containsKey(name.toLowerCase()))
      {
        String message = "[" + name + "] is a default metadata, it cannot be removed";
        _log.error(message);
        throw new EmbeddedECMException(message);
      }

      // Make sure the metadata definition exists
      checkMetadataDefinitionName(connection, typeId, name);

      List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
      // The subqueries below find the definition by lower-cased name and type id, the same key
      // deleteMetadataDefinition(Connection, int, String) uses.
      parameters.add(new EmbeddedEcmSqlParameter(name.toLowerCase()));
      parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));

      // Remove attached folder metadata and their values
      String idsToDelete = concatColumnValuesForInClause(connection, "SELECT VALUE_ID FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM "
          + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters, "VALUE_ID");
      // Link rows are deleted before the values they point at; the value ids were collected just
      // before.
      executeUpdate(connection, "DELETE FROM " + TABLE_FOLDER_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM " + TABLE_METADATA_DEFINITION
          + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters);
      if (idsToDelete != null)
        executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE ID IN (" + idsToDelete + ")", null);

      // Remove attached version metadata and their values
      idsToDelete = concatColumnValuesForInClause(connection, "SELECT VALUE_ID FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM "
          + TABLE_METADATA_DEFINITION + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters, "VALUE_ID");
      executeUpdate(connection, "DELETE FROM " + TABLE_VERSION_METADATA + " WHERE DEFINITION_ID IN (SELECT ID FROM " + TABLE_METADATA_DEFINITION
          + " WHERE LOWER(NAME)=? AND TYPE_ID=?)", parameters);
      if (idsToDelete != null)
        executeUpdate(connection, "DELETE FROM " + TABLE_METADATA_VALUE + " WHERE ID IN (" + idsToDelete + ")", null);

      // Delete definition
      deleteMetadataDefinition(connection, typeId, name);

      // Save
      connection.commit();
    }
    catch (SQLException exception)
    {
      String message = "Cannot remove metadata definition [" + name + "] from type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Returns a built-in definition from memory when the name is one of them in any case, otherwise
   * the stored definition with its default value. Unknown names throw
   * EmbeddedECMMetadataDefinitionNotFoundException.
   */
  @Override
  public EmbeddedECMMetadataDefinitionSnapshot getMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException
  {
    checkSession(sessionId);
    checkStringParameter(name, 0, "name");

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Get type
      EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);

      // Check if it's a default metadata
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
      // Built-in definitions are checked before the table, matched without case.
      if (defaultDefinitions.containsKey(name.toLowerCase()))
        return defaultDefinitions.get(name.toLowerCase());

      ResultSet resultSet = getMetadataDefinition(connection, typeId, name);
      try
      {
        if (!resultSet.next())
        {
          String message = "Metadata definition named [" + name + "] does not exist for type identified by [" + typeId + "]";
          _log.error(message);
          throw new EmbeddedECMMetadataDefinitionNotFoundException(typeId, name, message);
        }

        // The type's repository id is passed in because the definition query does not select it.
        return getMetadataDefinition(resultSet, type.getRepositoryId(), typeId);
      }
      finally
      {
        close(resultSet);
      }
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definition named [" + name + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Lists built-in and stored definitions for every type of every repository.
   */
  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);
      return getMetadataDefinitions(connection, null);
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definitions";
      _log.error("Error occurred while getting metadata definitions", exception);
      throw new EmbeddedECMRuntimeException("Error occurred while getting metadata definitions", exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Checks that the type exists, then lists its built-in and stored definitions.
   */
  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Make sure type exists
      getType(connection, typeId);

      return getMetadataDefinitions(connection, Integer.valueOf(typeId));
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting metadata definitions for type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

  /**
   * Joins types with their stored definitions and default values, ordered by type id so each
   * type's rows are adjacent. A type's built-in definitions are added when its first row is met,
   * then the stored definition of each row. A null typeId lists all types.
   */
  private Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final Connection connection, Integer typeId) throws SQLException, EmbeddedECMException
  {
    List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
    StringBuilder query = new StringBuilder();
    query.append("SELECT T.ID AS TID, T.ITEM_TYPE AS TITEM_TYPE, T.NAME AS TNAME, T.REPOSITORY_ID AS TREPOSITORY_ID, MD.ID AS MDID, MD.DEFAULT_VALUE_ID AS MDDEFAULT_VALUE_ID, "
        + "MD.TYPE_ID AS MDTYPE_ID, MD.NAME AS MDNAME, MD.LABEL AS MDLABEL, MD.VALUE_TYPE AS MDVALUE_TYPE, MD.IS_HIDDEN AS MDIS_HIDDEN, MD.IS_READ_ONLY AS MDIS_READ_ONLY, "
        + "MD.IS_MANDATORY AS MDIS_MANDATORY, STRING_VALUE AS DVSTRING_VALUE, REAL_VALUE AS DVREAL_VALUE, LONG_VALUE AS DVLONG_VALUE, BOOLEAN_VALUE AS DVBOOLEAN_VALUE, "
        + "DATE_VALUE AS DVDATE_VALUE, BLOB_VALUE AS DVBLOB_VALUE FROM " + TABLE_TYPE + " T LEFT JOIN " + TABLE_METADATA_DEFINITION + " MD ON (MD.TYPE_ID=T.ID) LEFT JOIN "
        + TABLE_METADATA_VALUE + " MV ON (MD.DEFAULT_VALUE_ID=MV.ID)");

    if (typeId != null)
    {
      parameters.add(new EmbeddedEcmSqlParameter(typeId));
      query.append(" WHERE T.ID=?");
    }

    query.append(" ORDER BY T.ID");

    // Type whose built-in definitions were added last; -1 before the first row.
    int previousTypeId = -1;
    Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = new ArrayList<EmbeddedECMMetadataDefinitionSnapshot>();
    ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
    try
    {
      while (resultSet.next())
      {
        // Get the type from the current row
        EmbeddedECMTypeSnapshot type = getType(resultSet);

        // Add default metadata definitions
        if (type.getId() != previousTypeId)
        {
          // Get default metadata definitions of this type
          Map<String, EmbeddedECMMetadataDefinitionSnapshot> defaultDefinitions = getDefaultMetadataDefinitions(type.getRepositoryId(), type.getId(), type.getItemType());
          // Example: a document type with two stored definitions gives two rows; the first adds
          // the 13 document built-ins and one definition, the second only its definition, 15
          // entries in all. A folder type has 3 built-ins.
          metadataDefinitions.addAll(defaultDefinitions.values());
          previousTypeId = type.getId();
        }

        // NB: getInt returns 0 if value is null; so we check wasNull
        resultSet.getInt("MDID");
        // A type without stored definitions still yields one row from the left join, with null MD
        // columns, so only its built-ins are added.
        if (!resultSet.wasNull())
          metadataDefinitions.add(getMetadataDefinition(resultSet, type.getRepositoryId(), type.getId()));
      }
    }
    finally
    {
      close(resultSet);
    }
    return metadataDefinitions;
  }

  /**
   * Builds a stored definition snapshot from the MD columns and, when MDDEFAULT_VALUE_ID is not
   * null, the DV default value read as the definition's value type.
   */
  private EmbeddedECMMetadataDefinitionSnapshotImpl getMetadataDefinition(final ResultSet resultSet, int repositoryId, int typeId) throws SQLException, EmbeddedECMException
  {
    int id = resultSet.getInt("MDID");
    String name = resultSet.getString("MDNAME");
    String label = resultSet.getString("MDLABEL");
    int valueTypeId = resultSet.getInt("MDVALUE_TYPE");
    boolean isHidden = resultSet.getBoolean("MDIS_HIDDEN");
    boolean isReadOnly = resultSet.getBoolean("MDIS_READ_ONLY");
    boolean isMandatory = resultSet.getBoolean("MDIS_MANDATORY");

    // Get value
    EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byIdentifier(valueTypeId);

    // NB: getLong returns 0 if value is null; so we check wasNull
    resultSet.getLong("MDDEFAULT_VALUE_ID");
    Object defaultValue = null;
    if (!resultSet.wasNull())
      defaultValue = getMetadataDefaultValue(resultSet, valueType);

    return new EmbeddedECMMetadataDefinitionSnapshotImpl(id, name, repositoryId, typeId, label, valueType.getType(), isHidden, isReadOnly, isMandatory, defaultValue);
  }

  /**
   * Builds the built-in definitions of a type in memory, keyed by lower-case name: three for every
   * type (_name, _creator, _creationDate) and ten more for document types. The three booleans are
   * hidden, read-only and mandatory in that order; _name is the one mandatory definition that is
   * neither hidden nor read-only, so addMetadatas demands it.
   */
  private Map<String, EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(final int repositoryId, int typeId, EmbeddedECMItemType itemType)
  {
    Map<String, EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = new HashMap<String, EmbeddedECMMetadataDefinitionSnapshot>();

    // name
    EmbeddedECMMetadataDefinitionSnapshotImpl nameDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_NAME_ID, "_name",
        repositoryId, typeId, "Name", String.class, false, false, true, null);
    metadataDefinitions.put("_name".toLowerCase(), nameDefinition);

    // creator
    EmbeddedECMMetadataDefinitionSnapshotImpl creatorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_CREATOR_ID,
        "_creator", repositoryId, typeId, "Creator", String.class, false, true, true, null);
    metadataDefinitions.put("_creator".toLowerCase(), creatorDefinition);

    // Creation date
    EmbeddedECMMetadataDefinitionSnapshotImpl creationDateDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_CREATION_DATE_ID,
        "_creationDate", repositoryId, typeId, "Creation date", Date.class, false, true, true, null);
    metadataDefinitions.put("_creationDate".toLowerCase(), creationDateDefinition);

    // Document specific metadata definition
    if (EmbeddedECMItemType.DOCUMENT.equals(itemType))
    {
      // Last version creator
      EmbeddedECMMetadataDefinitionSnapshotImpl lastModifierDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_LAST_VERSION_CREATOR_ID, "_lastVersionCreator", repositoryId, typeId, "Last version creator", String.class, false, true, true, null);
      metadataDefinitions.put("_lastVersionCreator".toLowerCase(), lastModifierDefinition);

      // Last version creation date
      EmbeddedECMMetadataDefinitionSnapshotImpl lastModificationDateDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_LAST_VERSION_CREATION_DATE_ID, "_lastVersionCreationDate", repositoryId, typeId, "Last version creation date", Date.class, false, true, true, null);
      metadataDefinitions.put("_lastVersionCreationDate".toLowerCase(), lastModificationDateDefinition);

      // Mime type
      EmbeddedECMMetadataDefinitionSnapshotImpl mimeTypeDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_MIME_TYPE_ID, "_mimeType", repositoryId, typeId, "Mime type", String.class, false, false, false, null);
      metadataDefinitions.put("_mimeType".toLowerCase(), mimeTypeDefinition);

      // Version
      EmbeddedECMMetadataDefinitionSnapshotImpl versionDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_VERSION_ID, "_version", repositoryId, typeId, "Version", String.class, false, true, false, DEFAULT_VERSION);
      // _version defaults to DEFAULT_VERSION, and the hidden _versionMajor and _versionMinor to
      // DEFAULT_VERSION_MAJOR and DEFAULT_VERSION_MINOR, the same constants addDocument stores for
      // a first version.
      metadataDefinitions.put("_version".toLowerCase(), versionDefinition);

      // Version, major
      EmbeddedECMMetadataDefinitionSnapshotImpl versionMajorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_VERSION_MAJOR_ID, "_versionMajor", repositoryId, typeId, "Version, major", Long.class, true, true, false, DEFAULT_VERSION_MAJOR);
      metadataDefinitions.put("_versionMajor".toLowerCase(), versionMajorDefinition);

      // Version, minor
      EmbeddedECMMetadataDefinitionSnapshotImpl versionMinorDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_VERSION_MINOR_ID, "_versionMinor", repositoryId, typeId, "Version, minor", Long.class, true, true, false, DEFAULT_VERSION_MINOR);
      metadataDefinitions.put("_versionMinor".toLowerCase(), versionMinorDefinition);

      // Is last version
      EmbeddedECMMetadataDefinitionSnapshotImpl isLastVersionDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_IS_LAST_VERSION_ID, "_isLastVersion", repositoryId, typeId, "Is last version", Boolean.class, false, true, true, null);
      metadataDefinitions.put("_isLastVersion".toLowerCase(), isLastVersionDefinition);

      // Is locked
      EmbeddedECMMetadataDefinitionSnapshotImpl lockedDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_IS_LOCKED_ID, "_isLocked", repositoryId, typeId, "Is locked", Boolean.class, false, true, false, null);
      metadataDefinitions.put("_isLocked".toLowerCase(), lockedDefinition);

      // Lock creator
      EmbeddedECMMetadataDefinitionSnapshotImpl lockerDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_LOCKER_ID, "_locker", repositoryId, typeId, "Locker", String.class, false, true, false, null);
      metadataDefinitions.put("_locker".toLowerCase(), lockerDefinition);

      // Has content
      EmbeddedECMMetadataDefinitionSnapshotImpl hasContentDefinition = new EmbeddedECMMetadataDefinitionSnapshotImpl(METADATA_HAS_CONTENT_ID, "_hasContent", repositoryId, typeId, "Has content", Boolean.class, false, true, true, false);
      // _hasContent defaults to false.
      metadataDefinitions.put("_hasContent".toLowerCase(), hasContentDefinition);
    }

    return metadataDefinitions;
  }

  /**
   * Returns only the built-in definitions of an existing type, as a new list.
   */
  @Override
  public Collection<EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException
  {
    checkSession(sessionId);

    Connection connection = null;
    try
    {
      connection = getConnection(true);

      // Get type
      EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);

      // Get default definitions
      Map<String, EmbeddedECMMetadataDefinitionSnapshot> tmp = getDefaultMetadataDefinitions(type.getRepositoryId(), typeId, type.getItemType());
      return new ArrayList<EmbeddedECMMetadataDefinitionSnapshot>(tmp.values());
    }
    catch (SQLException exception)
    {
      String message = "Error occurred while getting default metadata definitions for type with identifier [" + typeId + "]";
      _log.error(message, exception);
      throw new EmbeddedECMRuntimeException(message, exception);
    }
    finally
    {
      closeConnection(connection);
    }
  }

	/**
	 * Appends the value column matching valueType to the SQL text and adds the value to bind. LONG
	 * and DOUBLE values are parsed from their string form, so Integer 5 becomes 5L and Integer 3
	 * becomes 3.0; STRING values longer than 2000 characters are refused.
	 */
	private void addMetadataValueParameter(
			EmbeddedECMMetadataValueType valueType, Object value,
			StringBuilder query,
			List< EmbeddedEcmSqlParameter> parameters)
			throws EmbeddedECMException
	{
		switch ( valueType ) {
			case BOOLEAN:
				// A null Boolean binds as a typed SQL null through setParameters.
				parameters.add( new EmbeddedEcmSqlParameter( (Boolean)value ) );
				query.append( "BOOLEAN_VALUE" );
				break;
			case LONG:
				// A null LONG is bound as a typed null instead of being parsed.
				if ( value == null ) {
					parameters.add( new EmbeddedEcmSqlParameter( (Long)null ) );
				} else {
					parameters.add( new EmbeddedEcmSqlParameter(
							Long.parseLong( value.toString() ) ) );
				}
				query.append( "LONG_VALUE" );
				break;
			case STRING:
				String stringValue = (String)value;
				if ( stringValue != null
						&& stringValue.length() > 2000 )
				{
					String message = "Metadata String value exceeds maximum supported length of 2000";
					_log.error( message );
					throw new EmbeddedECMException( message );
				}
				parameters.add( new EmbeddedEcmSqlParameter( stringValue ) );
				query.append( "STRING_VALUE" );
				break;
			case DATE:
				parameters.add( new EmbeddedEcmSqlParameter( (Date)value ) );
				query.append( "DATE_VALUE" );
				break;
			case DOUBLE:
				if ( value == null ) {
					parameters.add( new EmbeddedEcmSqlParameter( (Double)null ) );
				} else {
					parameters.add( new EmbeddedEcmSqlParameter(
							Double.parseDouble( value + "" ) ) );
				}
				query.append( "REAL_VALUE" );
				break;
			case BINARY:
				parameters.add( new EmbeddedEcmSqlParameter( (byte[])value ) );
				query.append( "BLOB_VALUE" );
				break;
			default:
				String message = "Value type [" + valueType + "] does not exist";
				_log.error( message );
				throw new EmbeddedECMException( message );
		}
	}

	/**
	 * @param connection
	 * @param valueType
	 * @param value
	 * @param typeId
	 *            Used for exception message only, no verification is done on
	 *            this identifier
	 * @param metadataName
	 *            Used for exception message only, no verification is done on
	 *            this name
	 * @return Id of newly added value
	 * @throws SQLException
	 * @throws EmbeddedECMWrongMetadataTypeException
	 */
	private long addMetadataValue(Connection connection,
			EmbeddedECMMetadataValueType valueType, Object value, int typeId,
			String metadataName) throws SQLException, EmbeddedECMException
	{
		// The type check runs before an id is drawn, so a refused value consumes no identifier.
		checkMetadataType( typeId, metadataName, valueType, value );
		long id = _identifierSequencer
				.getNext( "METADATA_VALUE" );
		// Example for a STRING value: INSERT INTO the value table (ID, STRING_VALUE) VALUES (?, ?)
		// with the new id and the string.
		StringBuilder query = new StringBuilder( "INSERT INTO " + TABLE_METADATA_VALUE + " (" + "ID" + ", " );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		addMetadataValueParameter( valueType, value, query, parameters );
		query.append( ") VALUES (?, ?)" );
		executeUpdate( connection, query.toString(), parameters );
		return id;
	}

	/**
	 * Overwrites the one value column of an existing value row after the same type check; the
	 * other value columns of the row are left as they are.
	 */
	private void updateMetadataValue( Connection connection,
			long valueId,
			EmbeddedECMMetadataValueType valueType,
			Object value,
			int typeId,
			String metadataName ) throws EmbeddedECMException, SQLException
	{
		checkMetadataType( typeId, metadataName, valueType, value );
		StringBuilder query = new StringBuilder( "UPDATE " + TABLE_METADATA_VALUE + " SET " );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		addMetadataValueParameter( valueType, value, query, parameters );
		parameters.add( new EmbeddedEcmSqlParameter( valueId ) );
		// Example for LONG: UPDATE ... SET LONG_VALUE=? WHERE ID=?, with the row id added after
		// the value.
		query.append( "=? WHERE ID=?" );
		executeUpdate( connection, query.toString(), parameters );
	}

	/**
	 * Verify that given value corresponds to expected type.
	 * 
	 * {@link EmbeddedECMMetadataValueType#BOOLEAN}:
	 * <ul>
	 * <li>{@link Boolean} or</li>
	 * <li>{@link Boolean#TYPE}</li>
	 * </ul>
	 * {@link EmbeddedECMMetadataValueType#LONG}:
	 * <ul>
	 * <li>{@link Short} or</li>
	 * <li>{@link Short#TYPE} or</li>
	 * <li>{@link Integer} or</li>
	 * <li>{@link Integer#TYPE} or</li>
	 * <li>{@link Long} or</li>
	 * <li>{@link Long#TYPE}</li>
	 * </ul>
	 * {@link EmbeddedECMMetadataValueType#DOUBLE}:
	 * <ul>
	 * <li>{@link Short} or</li>
	 * <li>{@link Short#TYPE} or</li>
	 * <li>{@link Integer} or</li>
	 * <li>{@link Integer#TYPE} or</li>
	 * <li>{@link Long} or</li>
	 * <li>{@link Long#TYPE} or</li>
	 * <li>{@link Float} or</li>
	 * <li>{@link Float#TYPE} or</li>
	 * <li>{@link Double} or</li>
	 * <li>{@link Double#TYPE}</li>
	 * </ul>
	 * 
	 * @param expectedType
	 * @param value
	 * @throws EmbeddedECMWrongMetadataTypeException Thrown if given value does not correspond to expected type.
	 */
	private void checkMetadataType( int typeId,
			String metadataName,
			EmbeddedECMMetadataValueType expectedType,
			Object value ) throws EmbeddedECMWrongMetadataTypeException
	{
		if ( value == null ) {
			// null values are not checked here
			return;
		}
		// Example: an Integer for a DOUBLE definition is not assignable to the declared class, so
		// it is checked against the DOUBLE list and accepted; a String for a DATE definition falls
		// to the last branch and is refused.
		Class< ?> objectType = value.getClass();
		if ( !expectedType.getType().isAssignableFrom( objectType ) ) {
			if ( EmbeddedECMMetadataValueType.LONG.equals( expectedType ) ) {
				if ( !Long.TYPE.equals( objectType )
						&& !Long.class.equals( objectType )
						&& !Integer.TYPE.equals( objectType )
						&& !Integer.class.equals( objectType )
						&& !Short.TYPE.equals( objectType )
						&& !Short.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType
							+ "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else if ( EmbeddedECMMetadataValueType.DOUBLE.equals( expectedType ) ) {
				if ( !Double.TYPE.equals( objectType )
						&& !Double.class.equals( objectType )
						&& !Float.TYPE.equals( objectType )
						&& !Float.class.equals( objectType )
						&& !Integer.TYPE.equals( objectType )
						&& !Integer.class.equals( objectType )
						&& !Long.TYPE.equals( objectType )
						&& !Long.class.equals( objectType )
						&& !Short.TYPE.equals( objectType )
						&& !Short.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType + "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else if ( EmbeddedECMMetadataValueType.BOOLEAN.equals( expectedType ) ) {
				if ( !Boolean.TYPE.equals( objectType )
						&& !Boolean.class.equals( objectType ) )
				{
					String message = "Given value [" + value
							+ "] was not expected for metadata [" + metadataName
							+ "] for type identified by [" + typeId
							+ "] (expected: [" + expectedType.getType()
							+ "], got: [" + objectType + "])";
					_log.error( message );
					throw new EmbeddedECMWrongMetadataTypeException( message );
				}
			} else {
				// Compatible object types cannot be given for this value type
				String message = "Given value [" + value
						+ "] was not expected for metadata [" + metadataName
						+ "] for type identified by [" + typeId
						+ "] (expected: [" + expectedType.getType()
						+ "], got: [" + objectType + "])";
				_log.error( message );
				throw new EmbeddedECMWrongMetadataTypeException( message );
			}
		}
	}

	/**
	 * Refuses a type whose item type differs from the expected one, e.g. a document type passed to
	 * createFolder.
	 */
	private void checkType( EmbeddedECMItemType expectedItemType,
			EmbeddedECMTypeSnapshot givenType )
			throws EmbeddedECMException
	{
		if ( !expectedItemType.equals( givenType.getItemType() ) ) {
			String message = "Given type (identifier [" + givenType.getId()
					+ "]) does not correspond to expected [" + expectedItemType
					+ "] item type";
			_log.error( message );
			throw new EmbeddedECMException( message );
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#createFolder(
	 * eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int, long,
	 * java.util.Map)
	 */
	public EmbeddedECMFolderSnapshot createFolder( EmbeddedECMSessionId sessionId,
			int typeId,
			long parentFolderId,
			Map< String, Object> metadatas )
			throws EmbeddedECMException
	{
		// Creates a folder of the given type under an existing folder, using the metadata map for
		// its name and custom values, and returns the stored folder read back in the same
		// transaction.
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			connection = getConnection( false );
			EmbeddedECMTypeSnapshotImpl type = getType( connection, typeId );
			checkFolderId( connection, parentFolderId );
			long id = addFolder( sessionId,
					connection,
					type,
					parentFolderId,
					metadatas );
			// Read back before the commit on the same connection, so the uncommitted rows are
			// visible.
			folder = getFolder( connection, id );
			connection.commit();
		} catch ( SQLException exception ) {
			String message = "Error occurred while adding new folder type with identifier ["
					+ typeId + "]";
			_log.error( message, exception );
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
	}

    /**
     * Copies the map with lower-cased keys; when two keys differ only in case, the one iterated
     * last wins. copyDocument uses it on snapshot metadata.
     */
    private Map< String, Object>
            createCaseUnsensitiveMetadataMap( Map<String, Object> metadatas )
    {
        Map< String, Object> caseUnsensitiveMetadataMap = new HashMap< String, Object>();
        for ( Map.Entry< String, Object> entry: metadatas.entrySet() ) {
            caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                    entry.getValue() );
        }
        return caseUnsensitiveMetadataMap;
    }

	/**
	 * Creates a map filled with all case unsensitive metadata names and
	 * previous values of the element, then given new values
	 * 
	 * @param connection
	 * @param elementId
	 * @param itemType
	 * @param newMetadatas
	 * @return
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
    private Map< String, Object> createCaseUnsensitiveMetadataMap( Connection connection,
            long elementId,
            EmbeddedECMItemType itemType,
            Map< String, Object> newMetadatas )
            throws SQLException,
            EmbeddedECMException
    {
        // Stored values come first: for a folder the custom values of the folder item, for a
        // document those of the version with elementId, each falling back to its definition
        // default.
        Map< String, Object> caseUnsensitiveMetadataMap = new HashMap< String, Object>();
        Map< String, Object> previousMetadatas = getMetadatas( connection,
                elementId,
                itemType );
        for ( Map.Entry< String, Object> entry: previousMetadatas.entrySet() ) {
            caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                    entry.getValue() );
        }
        // Given values replace stored ones; keys within newMetadatas that differ only in case
        // throw.
        mergeToCaseUnsensitiveMetadataMap( caseUnsensitiveMetadataMap,
                newMetadatas );
        return caseUnsensitiveMetadataMap;
    }

    /**
     * Creates a map filled with all case unsensitive metadata names and default
     * values or given values All default values, then new values
     * 
     * @param connection
     * @param typeId
     * @param newMetadatas
     * @return
     * @throws SQLException
     * @throws EmbeddedECMException
     */
    private Map< String, Object>
            createCaseUnsensitiveMetadataMap( Connection connection,
                    int typeId,
                    Map< String, Object> newMetadatas )
                    throws EmbeddedECMException,
                    SQLException
    {
        // Every definition of the type, built-in and stored, is entered with its default first, so
        // keys exist even for names the caller omits; e.g. _name starts as null and _version as
        // DEFAULT_VERSION.
        Collection< EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions =
                getMetadataDefinitions( connection, typeId );
        Map< String, Object> caseUnsensitiveMetadataMap =
                new HashMap< String, Object>();
        for ( EmbeddedECMMetadataDefinitionSnapshot metadataDefinition: metadataDefinitions ) {
            caseUnsensitiveMetadataMap.put( metadataDefinition.getName()
                    .toLowerCase(), metadataDefinition.getDefaultValue() );
        }
        mergeToCaseUnsensitiveMetadataMap( caseUnsensitiveMetadataMap,
                newMetadatas );
        return caseUnsensitiveMetadataMap;
    }

	/**
	 * Adds the caller's entries under lower-case keys, replacing what is there. Two given keys
	 * that differ only in case, e.g. "Title" and "TITLE", throw EmbeddedECMException; a null map
	 * adds nothing.
	 */
	private void mergeToCaseUnsensitiveMetadataMap( Map< String, Object> caseUnsensitiveMetadataMap,
            Map< String, Object> newMetadatas ) throws EmbeddedECMException
    {
        Collection< String> givenMetadataNames = new ArrayList< String>();
        if ( newMetadatas != null ) {
            for ( Map.Entry< String, Object> entry: newMetadatas.entrySet() ) {
                // Will not keep a value twice with same case unsensitive name
                if ( givenMetadataNames.contains( entry.getKey().toLowerCase() ) ) {
                    String message = "Metadata names are case unsensitive, ["
                            + entry.getKey().toLowerCase()
                            + "] metadata was given twice.";
                    _log.error( message );
                    throw new EmbeddedECMException( message );
                }
                givenMetadataNames.add( entry.getKey().toLowerCase() );
                caseUnsensitiveMetadataMap.put( entry.getKey().toLowerCase(),
                        entry.getValue() );
            }
        }
    }

	/**
	 * Creates a new case unsensitive metadata names set with given metadata
	 * names inside
	 * 
	 * @param metadataNames
	 * @return New created {@link Set}, or null if given names are null
	 */
    private Set< String> createCaseUnsensitiveMetadataNamesSet( Set< String> metadataNames )
	{
        if ( metadataNames == null ) {
            return null;
        }
        Set< String> caseUnsensitiveMetadataNames = new HashSet< String>();
        for ( String metadataName: metadataNames ) {
            caseUnsensitiveMetadataNames.add( metadataName.toLowerCase() );
        }
		return caseUnsensitiveMetadataNames;
	}

	/**
	 * Add a new item to the system.
	 * 
	 * @param sessionId
	 *            Session identifier
	 * @param connection
	 *            Database connection
	 * @param parentFolderId
	 *            Identifier of parent folder For root folder, this will be null
	 * @param givenType
	 *            Item type (document or folder)
	 * @param name
	 *            Name of this item
	 * @return Newly created item identifier
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
	private long addItem( EmbeddedECMSessionId sessionId,
			Connection connection,
			Long parentFolderId,
			EmbeddedECMTypeSnapshot givenType,
			String name )
			throws SQLException,
			EmbeddedECMException
	{
		// The duplicate-name check needs both a parent and a name; folders are inserted without a
		// name and checked later in updateItem, and root folders have no parent.
		if ( parentFolderId != null
				&& name != null )
		{
			checkItemNotExists( connection, parentFolderId, -1, name );
		}
		// Item ids come from the ITEM sequence, which also supplies document version ids.
		long id = _identifierSequencer
				.getNext( "ITEM" );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		parameters.add( new EmbeddedEcmSqlParameter( givenType.getId() ) );
		parameters.add( new EmbeddedEcmSqlParameter( parentFolderId ) );
		parameters.add( new EmbeddedEcmSqlParameter( name ) );
		executeUpdate( connection, "INSERT INTO " + TABLE_ITEM + " (" +
			"ID" + ", " +
			"TYPE_ID" + ", " +
			"PARENT_FOLDER_ID" +
			", " + "NAME" +
			") VALUES (?, ?, ?, ?)",
			parameters );
		return id;
	}

	/**
	 * Add given values to metadata tables
	 * 
	 * @param connection
	 * @param elementId
	 *            Document or folder identifier which will be used as relation
	 * @param type
	 *            Type used to create either folder or document
	 * @param caseUnsensitiveMetadataMap
	 *            Relation between lower case
	 *            {@link EmbeddedECMMetadataDefinitionSnapshot} names and values
	 *            to set.
	 *            Use {@link #createCaseUnsensitiveMetadataMap(Connection, int, Map)} to get a valid Map
	 *            (with default values filled)
	 * @throws SQLException
	 * @throws EmbeddedECMException Thrown if a wrong value is given for a mandatory metadata.
	 */
    private void addMetadatas(Connection connection, long elementId, EmbeddedECMTypeSnapshot type,
            Map<String, Object> caseUnsensitiveMetadataMap) throws SQLException, EmbeddedECMException {
        // Folder values link to the folder item id, document values to the version id passed as
        // elementId.
        String insertCommand;
        if (EmbeddedECMItemType.FOLDER.equals(type.getItemType())) {
            insertCommand = "" + TABLE_FOLDER_METADATA + " ("
			+ "DEFINITION_ID" + ", " + "FOLDER_ID" + ", " + "VALUE_ID"
			+ ")";
        } else {
            insertCommand = "" + TABLE_VERSION_METADATA + " ("
			+ "DEFINITION_ID" + ", " + "VERSION_ID" + ", " + "VALUE_ID"
			+ ")";
        }
        List<EmbeddedEcmSqlParameter> parameters =
                new ArrayList<EmbeddedEcmSqlParameter>();
        if (caseUnsensitiveMetadataMap != null) {
            // Names of the built-in definitions, whose values live in item, folder, document or
            // version columns rather than in metadata rows.
            Set<String> defaultMetadatas =
                    getDefaultMetadataNames(
                            type.getItemType());
            // Lower-cased copy used to skip built-in names in the loop below.
            Set<String> specificMetadatas = createCaseUnsensitiveMetadataNamesSet(defaultMetadatas);
            // Getting metadata definitions for given type
            Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = getMetadataDefinitions( connection,
                    type.getId() );
            // The definitions include built-in and stored ones; each is type-checked, but only
            // stored ones get value rows.
            for( EmbeddedECMMetadataDefinitionSnapshot metadataDefinition: metadataDefinitions ) {
                String metadataName = metadataDefinition.getName();
                Object value =
                        caseUnsensitiveMetadataMap.get(metadataName.toLowerCase());
                EmbeddedECMMetadataValueType valueType =
                        EmbeddedECMMetadataValueType.byType(metadataDefinition
                                .getValueType());
                // Verifies it is possible to set this value in this
                // metadata
                checkMetadataType( type.getId(), metadataName, valueType, value );
                boolean isNullValue = isNullValue( valueType, value );
                // Mandatory applies only to editable, visible definitions; among the built-ins
                // that is _name. Because the map was pre-filled with defaults, an omitted
                // mandatory value normally shows up as a null value rather than a missing key.
                if ( metadataDefinition.isMandatory()
                        && !metadataDefinition.isReadOnly()
                        && !metadataDefinition.isHidden()) {
                    if ( !caseUnsensitiveMetadataMap.containsKey( metadataName.toLowerCase() ) ) {
                        String message = "Mandatory metadata named ["
                                + metadataDefinition.getName() + "] is missing";
                        _log.error( message );
                        throw new EmbeddedECMMissingMandatoryMetadataException(
                                metadataName, message );
                    }
                    // Null, or an empty string for STRING, counts as no value.
                    if ( isNullValue ) {
                        String message = "Value [" + value
                                + "] given for mandatory metadata named ["
                                + metadataDefinition.getName()
                                + "] is not valid, you must give an "
                                + "explicit value";
                        _log.error( message );
                        throw new EmbeddedECMMissingMandatoryMetadataException(
                                metadataName, message );
                    }
                }
                // Debug only: notes a value supplied for a hidden or read-only definition.
                if (_log.isDebugEnabled() && (metadataDefinition.isHidden() || metadataDefinition.isReadOnly()) && caseUnsensitiveMetadataMap.containsKey( metadataName.toLowerCase())){
                	if(_log.isDebugEnabled()){
                		_log.debug("Hidden ou Read only metadata [" + metadataDefinition.getName() + "] was given but will be ignored");
                	}
                }
                // Each stored definition gets a value row, even when its value is null, plus a
                // link row from definition and element to that value.
                if (!specificMetadatas.contains( metadataName.toLowerCase())){
                    int metadataDefinitionId =
                            ((EmbeddedECMMetadataDefinitionSnapshotImpl) metadataDefinition)
                                    .getId();
                    // Creating metadata values in dedicated table
                    Long valueId =
                            addMetadataValue( connection, valueType, value,
                            		type.getId(), metadataName );
                    parameters.clear();
                    parameters
                            .add( new EmbeddedEcmSqlParameter( metadataDefinitionId ) );
                    parameters.add( new EmbeddedEcmSqlParameter( elementId ) );
                    parameters.add( new EmbeddedEcmSqlParameter( valueId ) );
                    executeUpdate(connection,
					"INSERT INTO " + insertCommand + " VALUES (?, ?, ?)",
					parameters);
                }
            }
        }
    }

	/**
	 * Create a new folder
	 * 
	 * @param sessionId
	 *            Session identifier, used to retrieve connected user
	 * @param connection
	 *            Database connection
	 * @param type
	 *            Folder type to use for creation.
	 * @param parentFolderId
	 *            Identifier of the parent folder where this new folder will be
	 *            created.
	 * @param metadatas
	 *            Relations between {@link EmbeddedECMMetadataDefinitionSnapshot} names and values to set.
	 * @return Newly created folder identifier
	 * @throws SQLException
	 * @throws EmbeddedECMException
	 */
	private long addFolder( EmbeddedECMSessionId sessionId,
			Connection connection,
			EmbeddedECMTypeSnapshot type,
			Long parentFolderId,
			Map< String, Object> metadatas )
			throws SQLException,
			EmbeddedECMException
	{
		// The creator comes from the session map; the public caller has already checked the
		// session.
		String creator = getConnectedUsername( sessionId );
		Date creationDate = getCurrentTime();
		checkType( EmbeddedECMItemType.FOLDER, type );
		// Creating item to get folder identifier
		long id = addItem( sessionId,
				connection,
				parentFolderId,
				type,
				null );
		List< EmbeddedEcmSqlParameter> parameters = new ArrayList< EmbeddedEcmSqlParameter>();
		parameters.add( new EmbeddedEcmSqlParameter( id ) );
		parameters.add( new EmbeddedEcmSqlParameter( creator ) );
		parameters.add( new EmbeddedEcmSqlParameter( creationDate ) );
		executeUpdate( connection, "INSERT INTO " + TABLE_FOLDER + " ("
			+ "ID" + ", " + "CREATOR" + ", "
			+ "CREATION_DATE" + ") VALUES (?, ?, ?)",
			parameters );
		// Without metadata the folder keeps a null name, which is how createRepository makes root
		// folders.
		if ( metadatas != null ){
            Map< String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap( connection,
                    type.getId(), metadatas );
		
            addMetadatas( connection, id, type, caseUnsensitiveMetadataMap );
			String name =
                    (String)caseUnsensitiveMetadataMap.get( "_name".toLowerCase() );
			// The name is applied once the item exists, so updateItem checks its length,
			// characters and uniqueness among the parent's other items.
			updateItem( connection, parentFolderId, id, name );
		}
		return id;
	}

	/**
	 * Get a folder from the system
	 * 
	 * @param connection
	 *            Database connection
	 * @param id
	 *            Identifier of folder to retrieve
	 * @return Folder associated to this <code>id</code>
	 * @throws SQLException
	 * @throws EmbeddedECMFolderNotFoundException Thrown if no folder was found for this identifier
	 */
	private EmbeddedECMFolderSnapshotImpl getFolder( Connection connection, long id )
			throws SQLException,
			EmbeddedECMException
	{
		ResultSet resultSet = getFolderFromDatabase( connection, id );
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			if ( !resultSet.next() ) {
				String message = "Folder with identifier [" + id
						+ "] does not exist";
				_log.error( message );
				throw new EmbeddedECMFolderNotFoundException( id, message );
			}
			folder = getFolder( connection, id, resultSet );
		} finally {
			close( resultSet );
		}
		return folder;
	}

    /**
     * Maps a folder row to a snapshot. The row must carry PARENT_FOLDER_ID, TYPE_ID,
     * REPOSITORY_ID, TITEM_TYPE, TNAME, NAME, FCREATOR and FCREATION_DATE, as built by
     * getFolderFromDatabase, getParentFolder and getChildren. Custom metadata costs one more query
     * per folder.
     */
    private EmbeddedECMFolderSnapshotImpl
            getFolder( Connection connection, long id, ResultSet resultSet )
                    throws SQLException,
                    EmbeddedECMException
    {
		// Get references
		Long parentFolderId = resultSet.getLong( "PARENT_FOLDER_ID" );
		if ( resultSet.wasNull() ) {
            // null cannot be handled as value for getLong() method
			parentFolderId = null;
		}
		int typeId = resultSet.getInt( "TYPE_ID" );
		int repositoryId = resultSet.getInt( "REPOSITORY_ID" );
		
		// Get information
		int itemTypeIdentifier = resultSet.getInt( "TITEM_TYPE" );
		String typeName = resultSet.getString( "TNAME" );
		String name = resultSet.getString( "NAME" );
		// Get creator and creation date
		String creator = resultSet.getString( "FCREATOR" );
		// Dates are cut to whole seconds by getDate.
		Date creationDate = getDate( resultSet.getTimestamp( "FCREATION_DATE" ) );
		// Get metadatas
		Map< String, Object> metadatas = getFolderMetadatas( connection,
                id, name, creator, creationDate );
		EmbeddedECMTypeSnapshot type = new EmbeddedECMTypeSnapshotImpl( typeId, repositoryId,
				EmbeddedECMItemType.getFromIdentifier( itemTypeIdentifier ),
				typeName );
		return new EmbeddedECMFolderSnapshotImpl( id,
				repositoryId,
				parentFolderId,
				type,
				metadatas );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getRootFolder(
	 * eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int)
	 */
	public EmbeddedECMFolderSnapshot getRootFolder(
			EmbeddedECMSessionId sessionId, int repositoryId )
			throws EmbeddedECMException
	{
		// Returns the repository's root folder, or throws EmbeddedECMRepositoryNotFoundException
		// when the repository does not exist.
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			connection = getConnection( true );
			ResultSet resultSet = getRepository( connection, repositoryId, null );
			try {
				if ( !resultSet.next() ) {
					String message = "Repository with identifier ["
							+ repositoryId + "] does not exist";
					_log.error( message );
					throw new EmbeddedECMRepositoryNotFoundException( message );
				}
				// getFolder then throws EmbeddedECMFolderNotFoundException if no folder has this
				// id.
				int rootFolderId = resultSet.getInt( "ROOT_FOLDER_ID" );
				folder = getFolder( connection, rootFolderId );
			} finally {
				close( resultSet );
			}
		} catch ( SQLException exception ) {
			String message = "Error occurred while getting root folder for repository with identifier ["
					+ repositoryId + "]";
			_log.error( message, exception );
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
	}

	/**
	 * Read-only lookup of a folder by item id; any other id throws
	 * EmbeddedECMFolderNotFoundException.
	 */
	public EmbeddedECMFolderSnapshot getFolder( EmbeddedECMSessionId sessionId, long id )
			throws EmbeddedECMException {
		checkSession( sessionId );
		Connection connection = null;
		EmbeddedECMFolderSnapshotImpl folder;
		try {
			connection = getConnection( true );
			folder = getFolder( connection, id );
		} catch ( SQLException exception ) {
			String message = "Error occurred while getting folder with identifier ["
					+ id + "]";
			_log.error( message, exception );
			throw new EmbeddedECMRuntimeException( message, exception );
		} finally {
			closeConnection( connection );
		}
		return folder;
    }

    /**
     * Loads the custom metadata of a folder (elementId is the item id) or of a document version
     * (elementId is the version id), keyed by definition name as stored. Each stored definition of
     * the item's type gives one row, so unset values fall back to the definition default, or null.
     */
    private Map<String, Object> getMetadatas(Connection connection, long elementId, EmbeddedECMItemType itemType) throws SQLException, EmbeddedECMException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(elementId));

        String query;
        String genericColumns =
            "MD.NAME, MD.VALUE_TYPE, MV.ID AS MVID, MV.LONG_VALUE AS MVLONG_VALUE, MV.DATE_VALUE AS MVDATE_VALUE," +
            " MV.STRING_VALUE AS MVSTRING_VALUE, MV.REAL_VALUE AS MVREAL_VALUE, MV.BLOB_VALUE AS MVBLOB_VALUE," +
            " MV.BOOLEAN_VALUE AS MVBOOLEAN_VALUE, DV.ID AS DVID, DV.LONG_VALUE AS DVLONG_VALUE," +
            " DV.DATE_VALUE AS DVDATE_VALUE, DV.STRING_VALUE AS DVSTRING_VALUE, DV.REAL_VALUE AS DVREAL_VALUE," +
            " DV.BLOB_VALUE AS DVBLOB_VALUE, DV.BOOLEAN_VALUE AS DVBOOLEAN_VALUE";
        // Both queries start from the definitions of the item's type and left join the stored
        // link, the stored value and the default value.
        if (EmbeddedECMItemType.FOLDER.equals(itemType))
        {
            query =
                "SELECT FM.DEFINITION_ID, " + genericColumns +
                " FROM " + TABLE_ITEM + " I INNER JOIN " + TABLE_METADATA_DEFINITION + " MD ON (I.TYPE_ID=MD.TYPE_ID)" +
                " LEFT JOIN " + TABLE_FOLDER_METADATA + " FM ON (FM.DEFINITION_ID=MD.ID AND FM.FOLDER_ID=I.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " MV ON (FM.VALUE_ID=MV.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " DV ON (MD.DEFAULT_VALUE_ID=DV.ID)" +
                " WHERE I.ID=?";
        }
        else
        {
            query =
                "SELECT VM.DEFINITION_ID, " + genericColumns +
                " FROM " + TABLE_DOCUMENT_VERSION + " V INNER JOIN " + TABLE_ITEM + " I ON (V.DOCUMENT_ID=I.ID)" +
                " INNER JOIN " + TABLE_METADATA_DEFINITION + " MD ON (I.TYPE_ID=MD.TYPE_ID)" +
                " LEFT JOIN " + TABLE_VERSION_METADATA + " VM ON (VM.DEFINITION_ID=MD.ID AND VM.VERSION_ID=V.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " MV ON (VM.VALUE_ID=MV.ID)" +
                " LEFT JOIN " + TABLE_METADATA_VALUE + " DV ON (MD.DEFAULT_VALUE_ID=DV.ID)" +
                " WHERE V.ID=?";
        }

        Map<String, Object> metadatas = new HashMap<String, Object>();
        ResultSet resultSet = executeQuery(connection, query, parameters);
        try
        {
            while (resultSet.next())
            {
                String name = resultSet.getString("NAME");

                int valueTypeIdentifier = resultSet.getInt("VALUE_TYPE");
                EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byIdentifier(valueTypeIdentifier);

                Object value = getMetadataValue(resultSet, valueType);
                // Keys keep the stored case; callers lower-case them where they need to.
                metadatas.put(name, value);
            }
        }
        finally
        {
            close(resultSet);
        }

        return metadatas;
    }

    /**
     * Reads the value column chosen by type, prefixed with the table alias; e.g. alias MV and LONG
     * read MVLONG_VALUE. Primitive getters return 0 or false for SQL NULL, so wasNull turns those
     * back into null.
     */
    private Object getMetadataValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType, String tableAlias) throws SQLException, EmbeddedECMException
    {
        Object value;
        switch (valueType)
        {
        case BOOLEAN:
            value = resultSet.getBoolean(tableAlias + "BOOLEAN_VALUE");
            break;
        case LONG:
            value = resultSet.getLong(tableAlias + "LONG_VALUE");
            break;
        case STRING:
            value = resultSet.getString(tableAlias + "STRING_VALUE");
            break;
        case DATE:
            value = getDate(resultSet.getTimestamp(tableAlias + "DATE_VALUE"));
            break;
        case DOUBLE:
            value = resultSet.getDouble(tableAlias + "REAL_VALUE");
            break;
        case BINARY:
            value = resultSet.getBytes(tableAlias + "BLOB_VALUE");
            break;
        default:
            String message = "Unsupported type [" + valueType + "]";
            _log.error(message);
            throw new EmbeddedECMException(message);
        }

        if (resultSet.wasNull())
        {
            value = null;
        }

        return value;
    }

    private Object getMetadataDefaultValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType) throws SQLException, EmbeddedECMException
    {
        return getMetadataValue(resultSet, valueType, "DV");
    }

    /**
     * Picks the stored value when a value row was joined (MV columns) and the definition default
     * otherwise (DV columns); the query must select both sets.
     */
    private Object getMetadataValue(ResultSet resultSet, EmbeddedECMMetadataValueType valueType) throws SQLException, EmbeddedECMException
    {
        // No stored value: fall back to the definition's default value
        resultSet.getLong("MVID");
        Object value;
        if (resultSet.wasNull())
        {
            value = getMetadataDefaultValue(resultSet, valueType);
        }
        else
        {
            value = getMetadataValue(resultSet, valueType, "MV");
        }
        return value;
    }

    /**
     * Adds the built-in folder values taken from the item and folder rows to the custom ones.
     */
    private Map<String, Object> getFolderMetadatas(Connection connection, long itemId, String name, String creator, Date creationDate) throws SQLException, EmbeddedECMException
    {
        Map<String, Object> metadatas = getMetadatas(connection, itemId, EmbeddedECMItemType.FOLDER);
        metadatas.put("_name", name);
        metadatas.put("_creator", creator);
        metadatas.put("_creationDate", creationDate);
        return metadatas;
    }

    /**
     * Adds the built-in document values to the version's custom ones; _version is built as
     * major.minor, e.g. 2 and 1 give "2.1".
     */
    private Map<String, Object> getDocumentMetadatas(Connection connection, long id, String name, String creator, Date creationDate,
                                                     boolean isLocked, String locker, String lastVersionCreator, Date
                                                     lastVersionCreationDate, String mimeType, long versionMajor, long versionMinor,
                                                     boolean isLastVersion,
                                                     boolean hasContent) throws SQLException, EmbeddedECMException
    {
        Map<String, Object> metadatas = getMetadatas(connection, id, EmbeddedECMItemType.DOCUMENT);
        metadatas.put("_name", name);
        metadatas.put("_creator", creator);
        metadatas.put("_creationDate", creationDate);
        metadatas.put("_isLocked", isLocked);
        metadatas.put("_locker", locker);
        metadatas.put("_lastVersionCreator", lastVersionCreator);
        metadatas.put("_lastVersionCreationDate", lastVersionCreationDate);
        metadatas.put("_mimeType", mimeType);
        metadatas.put("_versionMajor", versionMajor);
        metadatas.put("_versionMinor", versionMinor);
        metadatas.put("_version", versionMajor + "." + versionMinor);
        metadatas.put("_isLastVersion", isLastVersion);
        metadatas.put("_hasContent", hasContent);
        return metadatas;
    }

    /**
     * Creates a document without content.
     */
    public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int typeId, long parentFolderId, Map<String, Object>
                                                      metadatas) throws EmbeddedECMException
    {
        return createDocument(sessionId, typeId, parentFolderId, null, metadatas);
    }

    /**
     * Creates a document of the given type under an existing folder, with optional content and a
     * metadata map that must at least name it, and returns its first version read back before the
     * commit. SQL failures become EmbeddedECMRuntimeException.
     */
    public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int typeId, long parentFolderId, byte[] content, Map<String,
                                                      Object> metadatas) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            connection = getConnection(false);

            EmbeddedECMTypeSnapshotImpl type = getType(connection, typeId);
            checkFolderId(connection, parentFolderId);
            // addDocument returns the version id, which is what getDocument expects.
            long id = addDocument(sessionId, connection, type, parentFolderId, content, metadatas);
            document = getDocument(connection, id);
            connection.commit();
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while adding new folder type with identifier [" + typeId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        return document;
    }

    /**
     * Writes the content to the file for this content id and relative path, creating missing
     * parent directories; an existing file is overwritten.
     */
    private void storeFile(long id, String path, byte[] content) throws IOException
    {
        String fullPath = getFileFullPath(id, path);
        File file = new File(fullPath);
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            fos.write(content);
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Builds the CONTENT value for a file: the marker bytes followed by the UTF-8 path. Example: a
     * 10-character ASCII path gives 8 + 10 = 18 bytes.
     */
    private byte[] pathToBytes(String path, byte[] magicString)
    {
        byte[] pathAsBytes;
        try
        {
            pathAsBytes = path.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            throw new EmbeddedECMRuntimeException("Cannot get bytes for path " + path, exception);
        }
        return concatBytes(magicString, MAGIC_LENGTH, pathAsBytes, pathAsBytes.length);
    }

    /**
     * Uses the marker that matches the current hash directory setting.
     */
    private byte[] pathToBytes(String path)
    {
        return pathToBytes(path, _fileSystemStorageMagicString);
    }

    /**
     * Inserts a content row under a new CONTENT sequence id and returns that id. In file mode
     * non-null content is written to a file under today's yyyy/MM/dd folder and only the marker
     * and path are stored; otherwise the bytes, or null, go into the column. A failed file write
     * becomes EmbeddedECMRuntimeException.
     */
    private long storeContent(Connection connection, byte[] content) throws SQLException
    {
        long id = _identifierSequencer.getNext("CONTENT");
        byte[] contentToStore;
        // Null content is stored as a null column even in file mode, so no file exists for it.
        if (content != null && _storageMode == DocumentContentStorageMode.FILE_SYSTEM)
        {
            String path = _pathToContentSDF.format(new Date());
            try
            {
                contentToStore = pathToBytes(path);
                storeFile(id, path, content);
            }
            catch (IOException exception)
            {
                throw new EmbeddedECMRuntimeException("Failed to store file", exception);
            }
        }
        else
        {
            contentToStore = content;
        }

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(contentToStore));
        String query =
            "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
            " (" + "ID" + ", " + "CONTENT" + ") VALUES (?, ?)";
        executeUpdate(connection, query, parameters);

        return id;
    }

    /**
     * Creates a document: its first version row, the version's metadata, the item, the document
     * row, the content and then the links between them, returning the version id. The version row
     * is inserted first so metadata rows can point at it, and is completed once item and content
     * exist.
     */
    private long addDocument(EmbeddedECMSessionId sessionId, Connection connection, EmbeddedECMTypeSnapshot type, Long parentFolderId,
                             byte[] content, Map<String, Object> metadatas) throws SQLException, EmbeddedECMException
    {
        String creator = getConnectedUsername(sessionId);
        Date creationDate = getCurrentTime();

        checkType(EmbeddedECMItemType.DOCUMENT, type);

        // Pre-filled with every definition's default and then the caller's values; _name and
        // _mimeType are read from it below.
        Map<String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap(connection, type.getId(), metadatas);

        // This id becomes the version id; the item gets its own id from addItem, both drawn from
        // ITEM.
        long id = _identifierSequencer.getNext("ITEM");

        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(creator));
        parameters.add(new EmbeddedEcmSqlParameter(creationDate));
        String query =
            "INSERT INTO " + TABLE_DOCUMENT_VERSION +
            " (" + "ID" + ", " + "CREATOR" + ", " + "CREATION_DATE" + ") VALUES (?, ?, ?)";
        executeUpdate(connection, query, parameters);

        // Throws here when _name is null or empty, before any item exists.
        addMetadatas(connection, id, type, caseUnsensitiveMetadataMap);

        String name = (String)caseUnsensitiveMetadataMap.get("_name".toLowerCase());

        // The name is checked for uniqueness in the parent folder and stored as given.
        long itemId = addItem(sessionId, connection, parentFolderId, type, name);

        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        parameters.add(new EmbeddedEcmSqlParameter(false));
        query =
            "INSERT INTO " + TABLE_DOCUMENT +
            " (" + "ID" + ", " + "IS_LOCKED" + ") VALUES (?, ?)";
        // New documents start unlocked.
        executeUpdate(connection, query, parameters);

        long contentId = storeContent(connection, content);
        String mimeType = (String)caseUnsensitiveMetadataMap.get("_mimeType".toLowerCase());

        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        parameters.add(new EmbeddedEcmSqlParameter(DEFAULT_VERSION_MAJOR));
        parameters.add(new EmbeddedEcmSqlParameter(DEFAULT_VERSION_MINOR));
        parameters.add(new EmbeddedEcmSqlParameter(mimeType));
        // HAS_CONTENT records whether bytes were given; the content row exists either way.
        parameters.add(new EmbeddedEcmSqlParameter(content != null));
        parameters.add(new EmbeddedEcmSqlParameter(contentId));
        parameters.add(new EmbeddedEcmSqlParameter(id));
        query =
            "UPDATE " + TABLE_DOCUMENT_VERSION +
            " SET " + "DOCUMENT_ID" + "=?, " + "VERSION_MAJOR" + "=?, " + "VERSION_MINOR" + "=?, " +
            "MIME_TYPE" + "=?, " + "HAS_CONTENT" + "=?, " + "CONTENT_ID" + "=? WHERE " + "ID" + "=?";
        // Links the version to its document and sets the first version numbers, mime type and
        // content id.
        executeUpdate(connection, query, parameters);

        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        query = "UPDATE " + TABLE_DOCUMENT + " SET " + "CURRENT_VERSION_ID" + "=? WHERE " + "ID" + "=?";
        // The document's current version is the one just created.
        executeUpdate(connection, query, parameters);

        return id;
    }

    /**
     * id is a version id; the snapshot describes that version, and its _isLastVersion tells
     * whether it is the current one.
     */
    public EmbeddedECMDocumentSnapshot getDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            connection = getConnection(true);
            document = getDocument(connection, id);
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting folder with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        return document;
    }

    /**
     * Reads a version row and maps it, throwing EmbeddedECMDocumentNotFoundException for an
     * unknown version id.
     */
    private EmbeddedECMDocumentSnapshotImpl getDocument(Connection connection, long id) throws SQLException, EmbeddedECMException
    {
        ResultSet resultSet = getDocumentFromDatabase(connection, id);
        EmbeddedECMDocumentSnapshotImpl document;
        try
        {
            if (!resultSet.next())
            {
                String message = "Document with identifier [" + id + "] does not exist";
                _log.error(message);
                throw new EmbeddedECMDocumentNotFoundException(id, message);
            }
            document = getDocument(connection, id, resultSet);
        }
        finally
        {
            close(resultSet);
        }
        return document;
    }

    /**
     * Maps a version row to a document snapshot: creator and date come from the V columns (this
     * version), last-version creator and date from CV. The row must also carry item, document and
     * type columns, as built by getDocumentFromDatabase, getChildren, getDocumentLastVersion and
     * getDocumentVersions. contentId is exposed only when HAS_CONTENT is true.
     */
    private EmbeddedECMDocumentSnapshotImpl getDocument(Connection connection, long id, ResultSet resultSet) throws SQLException, EmbeddedECMException
    {
        long parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
        int typeId = resultSet.getInt("TYPE_ID");
        String typeName = resultSet.getString("TNAME");

        int itemTypeIdentifier = resultSet.getInt("TITEM_TYPE");

        String name = resultSet.getString("NAME");
        String creator = resultSet.getString("VCREATOR");
        Date creationDate = getDate(resultSet.getTimestamp("VCREATION_DATE"));
        boolean isLocked = resultSet.getBoolean("IS_LOCKED");
        String locker = resultSet.getString("LOCKER");
        long currentId = resultSet.getLong("CVID");
        String lastVersionCreator = resultSet.getString("CVCREATOR");
        Date lastVersionCreationDate = getDate(resultSet.getTimestamp("CVCREATION_DATE"));
        long versionMajor = resultSet.getLong("VERSION_MAJOR");
        long versionMinor = resultSet.getLong("VERSION_MINOR");
        String mimeType = resultSet.getString("MIME_TYPE");
        boolean hasContent = resultSet.getBoolean("HAS_CONTENT");
        long contentId = resultSet.getLong("CONTENT_ID");
        int repositoryId = resultSet.getInt("REPOSITORY_ID");

        // _isLastVersion compares the current version id with this version's id.
        Map<String, Object> metadatas = getDocumentMetadatas(connection, id, name, creator, creationDate, isLocked, locker, lastVersionCreator,
                                                             lastVersionCreationDate, mimeType, versionMajor, versionMinor, currentId == id,
                                                             hasContent);

        EmbeddedECMItemType itemType = EmbeddedECMItemType.getFromIdentifier(itemTypeIdentifier);
        return new EmbeddedECMDocumentSnapshotImpl(id, repositoryId, parentFolderId, new EmbeddedECMTypeSnapshotImpl(typeId, repositoryId, itemType,
                                                                                                                     typeName), metadatas,
                                                   hasContent ? Long.valueOf(contentId) : null);
    }

    /**
     * Deletes the whole document owning the given version, every version included, and removes its
     * files after the commit.
     */
    public void deleteDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();
        
        Connection connection = null;
        try
        {
            connection = getConnection(false);
            ResultSet resultSet = getDocumentFromDatabase(connection, id);
            long documentId;
            try
            {
                if (!resultSet.next())
                {
                    String message = "Document with identifier [" + id + "] does not exist";
                    _log.error(message);
                    throw new EmbeddedECMDocumentNotFoundException(id, message);
                }
                // The item id, not the version id, drives the delete.
                documentId = resultSet.getLong("IID");
            }
            finally
            {
                close(resultSet);
            }
            deleteDocument(connection, documentId, filesToDelete);
            connection.commit();
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting folder with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        
        deleteFiles(filesToDelete);
    }

    
    /**
     * Deletes a document by item id: clears its current-version link, removes version metadata and
     * values, collects content ids (and file paths in file mode), then deletes versions, content
     * rows, the document row and the item. Files are only gathered into filesToDelete; the caller
     * removes them after committing.
     */
    private void deleteDocument(Connection connection, long itemId, Map<Long, FileStoragePath> filesToDelete) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        
        // Clear the current version reference before the versions are deleted
        parameters.add(new EmbeddedEcmSqlParameter((Integer)null));
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("UPDATE ").append(TABLE_DOCUMENT); buffer.append(" SET ");
        buffer.append("CURRENT_VERSION_ID"); buffer.append("=? WHERE ");
        buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);

        // From here parameters holds only the item id, reused by each statement.
        parameters.clear();
        parameters.add(new EmbeddedEcmSqlParameter(itemId));
        
        buffer = new StringBuilder();
        buffer.append("SELECT VALUE_ID FROM ").append(TABLE_VERSION_METADATA); buffer.append(" WHERE ");
        buffer.append("VERSION_ID"); buffer.append(" IN (");
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM ").append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        buffer.append(")");
        
        String idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "VALUE_ID");
        
        // Delete document metadata
        buffer = new StringBuilder();
        buffer.append("DELETE FROM ").append(TABLE_VERSION_METADATA); buffer.append(" WHERE ");
        buffer.append("VERSION_ID"); buffer.append(" IN (");
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM ").append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        buffer.append(")");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete metadata values
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM ").append(TABLE_METADATA_VALUE); buffer.append(" WHERE ");
            buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        
        // In file mode the content rows are read to learn which files to remove later.
        if (_storageMode == DocumentContentStorageMode.FILE_SYSTEM)
        {
            buffer = new StringBuilder();
            buffer.append("SELECT DC."); buffer.append("ID"); buffer.append(", DC."); buffer.append("CONTENT"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_CONTENT); buffer.append(" DC");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" V");
            buffer.append(" ON (DC."); buffer.append("ID"); buffer.append("=V."); buffer.append("CONTENT_ID"); buffer.append(")");
            buffer.append(" WHERE V."); buffer.append("DOCUMENT_ID"); buffer.append("=?");
            
            ContentToDelete contentToDelete = getDocumentContentToDelete(connection, buffer.toString(), parameters);
            if (null != contentToDelete)
            {
                idsToDelete = contentToDelete._idsToDelete;
                filesToDelete.putAll(contentToDelete._filesToDelete);
            }
            else
            {
                idsToDelete = null;
            }
        }
        else        
        {
            buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("CONTENT_ID"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
            
            idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "CONTENT_ID");
        }
        
        // Delete document versions
        buffer = new StringBuilder();
        // Versions go before the content rows they refer to.
        buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("DOCUMENT_ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete document content
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT_CONTENT); buffer.append(" WHERE "); buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        // Delete document
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_DOCUMENT); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // Delete item
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_ITEM); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
    }

    
    /**
     * Deletes a non-root folder with everything below it and removes gathered files after the
     * commit.
     */
    public void deleteFolder(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Map<Long, FileStoragePath> filesToDelete = new HashMap<Long, FileStoragePath>();
        Connection connection = null;
        try
        {
            connection = getConnection(false);
            checkFolderId(connection, id);
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(id));
            
            StringBuilder buffer = new StringBuilder();
            // Finds the root folder of the repository the folder belongs to, through the folder's
            // type.
            buffer.append("SELECT R."); buffer.append("ROOT_FOLDER_ID"); buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T");
            buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_REPOSITORY); buffer.append(" ").append("R");
            buffer.append(" ON ("); buffer.append("R"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("REPOSITORY_ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("=?");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            long rootFolderId;
            try
            {
                if (resultSet.next())
                {
                    rootFolderId = resultSet.getLong("ROOT_FOLDER_ID");
                }
                else
                {
                    // A folder whose type or repository row is missing is reported as inconsistent
                    // data.
                    throw new EmbeddedECMRuntimeException("Inconsistent data: cannot find concerned repository root folder");
                }
            }
            finally
            {
                close(resultSet);
            }
            
            // Root folders are refused here; the repository delete methods remove them.
            if (id == rootFolderId)
            {
                throw new EmbeddedECMException("Cannot delete root folder (identifier [" + id + "]) of a repository");
            }
            
            deleteFolder(connection, id, filesToDelete);
            connection.commit();
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting folder with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        
        deleteFiles(filesToDelete);
    }

    
    /**
     * Deletes a folder depth-first: each child folder recursively and each child document, then
     * the folder's metadata values, folder row and item row. Items are told apart by which of the
     * folder and document tables has their row; an item in neither throws EmbeddedECMException.
     */
    private void deleteFolder(Connection connection, long id, Map<Long, FileStoragePath> filesToDelete) throws SQLException, EmbeddedECMException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT F."); buffer.append("ID"); buffer.append(" AS FID, D."); buffer.append("ID"); buffer.append(" AS DID FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
        buffer.append(" LEFT JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
        buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT); buffer.append(" ").append("D"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("ID"); buffer.append(")");
        buffer.append(" WHERE "); buffer.append("PARENT_FOLDER_ID"); buffer.append("=?");
        
        // The child result set stays open while the recursion runs further statements on the same
        // connection.
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            while (resultSet.next())
            {
                long folderId = resultSet.getLong("FID");
                if (!resultSet.wasNull())
                {
                    deleteFolder(connection, folderId, filesToDelete);
                }
                else
                {
                    long documentId = resultSet.getLong("DID");
                    if (!resultSet.wasNull())
                    {
                        deleteDocument(connection, documentId, filesToDelete);
                    }
                    else
                    {
                        String message = "Unrecognized type for item";
                        _log.error(message);
                        throw new EmbeddedECMException(message);
                    }
                }
            }
        }
        finally
        {
            close(resultSet);
        }
        
        buffer = new StringBuilder();
        buffer.append("SELECT VALUE_ID FROM "); buffer.append(TABLE_FOLDER_METADATA); buffer.append(" WHERE "); buffer.append("FOLDER_ID"); buffer.append("=?");
        
        String idsToDelete = concatColumnValuesForInClause(connection, buffer.toString(), parameters, "VALUE_ID");
        
        // Delete the metadata of the folder
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_FOLDER_METADATA); buffer.append(" WHERE "); buffer.append("FOLDER_ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // If necessary, delete metadata values
        if (null != idsToDelete)
        {
            buffer = new StringBuilder();
            buffer.append("DELETE FROM "); buffer.append(TABLE_METADATA_VALUE); buffer.append(" WHERE "); buffer.append("ID"); buffer.append(" IN (").append(idsToDelete); buffer.append(")");
            
            executeUpdate(connection, buffer.toString(), null);
        }
        
        // Delete folder
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_FOLDER); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
        
        // Delete item
        buffer = new StringBuilder();
        buffer.append("DELETE FROM "); buffer.append(TABLE_ITEM); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        executeUpdate(connection, buffer.toString(), parameters);
    }

    
    /**
     * Read-only check whether the id is a document version id.
     */
    public boolean isDocument(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            return isDocument(connection, id);
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting document with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    
    /**
     * Looks in the version table, so it is true for version ids; document item ids are not looked
     * up here.
     */
    private boolean isDocument(Connection connection, long id) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            if (resultSet.next())
            {
                return true;
            }
            else
            {
                 return false;
            }
        }
        finally
        {
            close(resultSet);
        }
    }

    
    /**
     * Read-only check whether the id is a folder item id.
     */
    public boolean isFolder(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            return isFolder(connection, id);
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting folder with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    
    /**
     * True when a folder row has this id.
     */
    private boolean isFolder(Connection connection, long id) throws SQLException
    {
        List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
        parameters.add(new EmbeddedEcmSqlParameter(id));
        
        StringBuilder buffer = new StringBuilder();
        buffer.append("SELECT "); buffer.append("ID"); buffer.append(" FROM "); buffer.append(TABLE_FOLDER); buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
        
        ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
        try
        {
            if (resultSet.next())
            {
                return true;
            }
            else
            {
                 return false;
            }
        }
        finally
        {
            close(resultSet);
        }
    }

    
    /**
     * Returns the folder holding the item, or null for a root folder. The id may be a version id
     * or a folder id; anything else throws EmbeddedECMItemNotFoundException.
     */
    public EmbeddedECMFolderSnapshot getParentFolder(EmbeddedECMSessionId sessionId, long elementId) throws EmbeddedECMException
    {
        checkSession(sessionId);

        Connection connection = null;
        try
        {
            connection = getConnection(true);
            EmbeddedECMItemSnapshot item;
            // Version ids are tried first, then folder ids.
            if (isDocument(connection, elementId))
            {
                item = getDocument(connection, elementId);
            }
            else if (isFolder(connection, elementId))
            {
                item = getFolder(connection, elementId);
            }
            else
            {
                String message = "Item with identifier [" + elementId + "] was not found";
                _log.error(message);
                throw new EmbeddedECMItemNotFoundException(elementId, message);
            }
            
            if (null == item.getParentFolderId())
            {
                return null;
            }
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(item.getParentFolderId()));
            
            // Same folder columns as getFolderFromDatabase, so getFolder can map the row.
            StringBuilder buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("I"); buffer.append(".");buffer.append("ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("PARENT_FOLDER_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("TYPE_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("NAME"); 
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATOR");  buffer.append(" AS FCREATOR");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATION_DATE");  buffer.append(" AS FCREATION_DATE");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("REPOSITORY_ID"); 
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("NAME"); buffer.append(" AS TNAME");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("ITEM_TYPE"); buffer.append(" AS TITEM_TYPE");
            buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("=? ");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                if (resultSet.next())
                {
                    return getFolder(connection, item.getParentFolderId().longValue(), resultSet);
                }
                else
                {
                    String message = "Cannot find parent folder for item [" + elementId + "] (parent folder id is [" + item.getParentFolderId() + "])";
                    _log.error(message);
                    throw new EmbeddedECMFolderNotFoundException(elementId, message);
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting parent folder for item with identifier [" + elementId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    
    /**
     * Lists the folders and documents directly inside a folder, ordered by lower-cased name;
     * documents appear as their current version.
     */
    public List<EmbeddedECMItemSnapshot> getChildren(EmbeddedECMSessionId sessionId, long parentFolderId) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Connection connection = null;
        List<EmbeddedECMItemSnapshot> children = new ArrayList<EmbeddedECMItemSnapshot>();
        try
        {
            connection = getConnection(true);

            checkFolderId(connection, parentFolderId);
            
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(parentFolderId));

            StringBuilder buffer = new StringBuilder();
            buffer.append("SELECT "); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append(" AS IID");
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("PARENT_FOLDER_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("TYPE_ID"); 
            buffer.append(", "); buffer.append("I"); buffer.append(".");buffer.append("NAME"); 
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("REPOSITORY_ID");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("ITEM_TYPE"); buffer.append(" AS TITEM_TYPE");
            buffer.append(", "); buffer.append("T"); buffer.append(".");buffer.append("NAME"); buffer.append(" AS TNAME");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("ID"); buffer.append(" AS DID");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("IS_LOCKED");
            buffer.append(", "); buffer.append("D"); buffer.append(".");buffer.append("LOCKER");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("ID"); buffer.append(" AS CVID");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS CVCREATOR");
            buffer.append(", "); buffer.append("CV"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS CVCREATION_DATE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("ID"); buffer.append(" AS VID");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS VCREATOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS VCREATION_DATE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("VERSION_MAJOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("VERSION_MINOR");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("MIME_TYPE");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("HAS_CONTENT");
            buffer.append(", "); buffer.append("V"); buffer.append(".");buffer.append("CONTENT_ID");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("ID"); buffer.append(" AS FID");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATOR"); buffer.append(" AS FCREATOR");
            buffer.append(", "); buffer.append("F"); buffer.append(".");buffer.append("CREATION_DATE"); buffer.append(" AS FCREATION_DATE");
            buffer.append(" FROM "); buffer.append(TABLE_ITEM); buffer.append(" ").append("I");
            buffer.append(" INNER JOIN "); buffer.append(TABLE_TYPE); buffer.append(" ").append("T"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("TYPE_ID"); buffer.append("="); buffer.append("T"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT); buffer.append(" ").append("D"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            // V and CV are both joined on the current version id, so each document row describes
            // the current version and its _isLastVersion is true.
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" ").append("V"); buffer.append(" ON ("); buffer.append("D"); buffer.append("."); buffer.append("CURRENT_VERSION_ID"); buffer.append("="); buffer.append("V"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_FOLDER); buffer.append(" ").append("F"); buffer.append(" ON ("); buffer.append("I"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("F"); buffer.append("."); buffer.append("ID"); buffer.append(")");
            buffer.append(" LEFT JOIN "); buffer.append(TABLE_DOCUMENT_VERSION); buffer.append(" ").append("CV"); buffer.append(" ON ("); buffer.append("CV"); buffer.append("."); buffer.append("ID"); buffer.append("="); buffer.append("D"); buffer.append("."); buffer.append("CURRENT_VERSION_ID"); buffer.append(")");
            buffer.append(" WHERE "); buffer.append("I"); buffer.append("."); buffer.append("PARENT_FOLDER_ID"); buffer.append("=?");
            buffer.append(" ORDER BY "); buffer.append("LOWER("); buffer.append("I"); buffer.append("."); buffer.append("NAME"); buffer.append(")");
                        
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                while (resultSet.next())
                {
                    // A non-null VID marks a document row; a folder has no document row and so no
                    // version.
                    long documentId = resultSet.getLong("VID");
                    if (!resultSet.wasNull())
                    {
                        // If it is a row concerning a document
                        children.add(getDocument(connection, documentId, resultSet));
                    }
                    else
                    {
                        // Else, if it is a row concerning a folder
                        long folderId = resultSet.getLong("FID");
                        if (!resultSet.wasNull())
                        {
                            EmbeddedECMFolderSnapshot folder = getFolder(connection, folderId, resultSet);
                            children.add(folder);
                        }
                        else
                        {
                            String message = "Unrecognized item type";
                            _log.error(message);
                            throw new EmbeddedECMException(message);
                        }
                    }
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting children for folder with identifier [" + parentFolderId + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
        
        return children;
    }

    
    /**
     * Reads HAS_CONTENT of a version id; an unknown id throws
     * EmbeddedECMDocumentNotFoundException.
     */
    public boolean documentHasContent(EmbeddedECMSessionId sessionId, long id) throws EmbeddedECMException
    {
        checkSession(sessionId);
        
        Connection connection = null;
        try
        {
            connection = getConnection(true);
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(id));
            
            StringBuilder buffer = new StringBuilder();
            
            buffer.append("SELECT "); buffer.append("HAS_CONTENT"); buffer.append(" FROM "); buffer.append(TABLE_DOCUMENT_VERSION);
            buffer.append(" WHERE "); buffer.append("ID"); buffer.append("=?");
            
            ResultSet resultSet = executeQuery(connection, buffer.toString(), parameters);
            try
            {
                if (resultSet.next())
                {
                    return resultSet.getBoolean("HAS_CONTENT");
                }
                else
                {
                    String message = "Document with identifier [" + id + "] was not found";
                    _log.error(message);
                    throw new EmbeddedECMDocumentNotFoundException(id, message);
                }
            }
            finally
            {
                close(resultSet);
            }
        }
        catch (SQLException exception)
        {
            String message = "Error occurred while getting content for document with identifier [" + id + "]";
            _log.error(message, exception);
            throw new EmbeddedECMRuntimeException(message, exception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    
    /**
     * Reads a whole file into memory in 10 KB chunks, growing the array each time. Example: a
     * 25000-byte file is read as 10240, 10240 and 4520 bytes.
     */
    private byte[] readFile(String path) throws IOException
    {
        byte[] content = new byte[0];
        
        File file = new File(path);
        byte[] buffer = new byte[10240];
        FileInputStream inputStream = new FileInputStream(file);
        try
        {
            int readedBytes;
            while ((readedBytes = inputStream.read(buffer)) != -1)
            {
                content = concatBytes(content, content.length, buffer, readedBytes);
            }
        }
        finally
        {
            inputStream.close();
        }
    
        return content;
    }

	/**
	 * Returns the bytes of a version's content, taken either from the CONTENT column or from the
	 * file whose path it holds; null when the stored content is null. The file itself is read
	 * after the connection has been released.
	 */
	public byte[] getDocumentContent(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		byte[] content = null;
		String fileFullPath;
		Connection connection = null;
		try {
			connection = getConnection(true);

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT DC.ID,DC.CONTENT FROM ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_CONTENT)
					.append(" ")
					.append(
							"DC")
					.append(" ON (")
					.append(
							"DC")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append("V")
					.append(
							".")
					.append(
							"CONTENT_ID")
					.append(") WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append("=?");

			long contentId;
			FileStoragePath fileStoragePath;

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				// An unknown version id, or a version whose CONTENT_ID matches no content row,
				// throws here.
				if (!resultSet.next()) {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				// Content row id; together with the stored path it locates the file.
				contentId = resultSet.getLong("ID");

				// Content is either stored in the database or in a file
				fileStoragePath = readDocumentFilePath(resultSet);

				// No marker: the column holds the bytes themselves.
				if (fileStoragePath == null) {
					content = resultSet.getBytes("CONTENT");
				}
			} finally {
				close(resultSet);
			}

			if (fileStoragePath == null) {
				fileFullPath = null;
			} else {
				// May rewrite the stored marker when the file exists only at the plain path; the
				// connection is in autocommit mode, so that update is committed at once.
				fileFullPath = getFileFullPath(connection, contentId, fileStoragePath);
			}
		} catch (SQLException exception) {
			String message = "Error occurred while getting content for document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}

		if (fileFullPath != null) {
			try {
				content = readFile(fileFullPath);
			} catch (IOException exception) {
				throw new EmbeddedECMRuntimeException("Failed to read file", exception);
			}
		}

		return content;
	}

	/**
	 * Locks the document that owns a version id for the session user. Locking again as the holder
	 * changes nothing; a lock held by another user throws
	 * EmbeddedECMDocumentAlreadyLockedException.
	 */
	public void lockDocument(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		Connection connection = null;
		try {
			connection = getConnection(false);

			long itemId;
			String username, locker;
			boolean isLocked;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT D.ID, IS_LOCKED, LOCKER FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(" ")
					.append("D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(") WHERE ")
					.append(
							"V")
					.append(
							".")
					.append(
							"ID")
					.append(
							"=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				if (resultSet.next()) {
					// The document (item) id, used by the update below.
					itemId = resultSet.getLong("ID");
					username = getConnectedUsername(sessionId);
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				// A user equal to LOCKER is treated as holding the lock and skips both the check
				// and the update.
				if (!username.equals(locker)) {
					if (isLocked) {
						String message = "Document with identifier [" + id + "] is already locked by [" + locker + "]";
						_log.error(message);
						throw new EmbeddedECMDocumentAlreadyLockedException(id, locker, message);
					}

					parameters.clear();

					parameters.add(new EmbeddedEcmSqlParameter(true));
					parameters.add(new EmbeddedEcmSqlParameter(username));
					parameters.add(new EmbeddedEcmSqlParameter(itemId));

					query = new StringBuilder();
					query
							.append(
									"UPDATE ")
							.append(TABLE_DOCUMENT)
							.append(
									" SET ")
							.append("IS_LOCKED")
							.append("=?, ")
							.append(
									"LOCKER")
							.append("=? WHERE ")
							.append("ID")
							.append(
									"=?");
					executeUpdate(connection, query.toString(), parameters);
				}
			} finally {
				close(resultSet);
			}

			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while locking document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Releases a document's lock. Allowed when it is not locked, when the session user holds it,
	 * or for an administrator; IS_LOCKED and LOCKER are both set to SQL null.
	 */
	public void unlockDocument(EmbeddedECMSessionId sessionId, long id)
		throws EmbeddedECMException {
		checkSession(sessionId);

		Connection connection = null;
		try {
			connection = getConnection(false);

			long itemId;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT D.ID, D.IS_LOCKED, D.LOCKER FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(" ")
					.append("D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append("V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(")")
					.append(" WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append("=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				String username;
				boolean isLocked;
				String locker;

				if (resultSet.next()) {
					username = getConnectedUsername(sessionId);
					itemId = resultSet.getLong("ID");
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}

				// Example: a document locked by userA can be unlocked by userA or by an
				// administrator; userB gets EmbeddedECMDocumentUnlockingException.
				if (isLocked && !username.equals(locker) && !isAdministrator(sessionId)) {
					String message = "Document with identifier [" + id + "] is locked by [" + locker + "], you cannot unlock it";
					_log.error(message);
					throw new EmbeddedECMDocumentUnlockingException(id, locker, message);
				}
			} finally {
				close(resultSet);
			}

			parameters.clear();

			// The null boolean is bound with the database-specific null type chosen in
			// setParameters.
			parameters.add(new EmbeddedEcmSqlParameter((Boolean) null));
			parameters.add(new EmbeddedEcmSqlParameter((String) null));
			parameters.add(new EmbeddedEcmSqlParameter(itemId));

			query = new StringBuilder();
			query
					.append(
							"UPDATE ")
					.append(TABLE_DOCUMENT)
					.append(
							" SET ")
					.append("IS_LOCKED")
					.append("=?, ")
					.append(
							"LOCKER")
					.append("=? WHERE ")
					.append("ID")
					.append(
							"=?");
			executeUpdate(connection, query.toString(), parameters);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while unlocking document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Checks in a new version without content.
	 */
	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long id
		, EmbeddedECMCheckInVersion checkInVersion, Map<String, Object> metadatas)
		throws EmbeddedECMException {
		return checkinDocument(sessionId, id, checkInVersion, null, metadatas);
	}

	/**
	 * Adds a version to the document owning the given version id and makes it current; the
	 * document must be unlocked or locked by the caller. The new version gets the new content or
	 * none, the current version's mime type, and the current version's custom values overlaid with
	 * the given ones. A given _name renames the item and a given _mimeType replaces the mime type;
	 * the new version is returned.
	 */
	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long id
		, EmbeddedECMCheckInVersion checkInVersion, byte[] content, Map<String, Object> metadatas)
		throws EmbeddedECMException {
		checkSession(sessionId);

		if (checkInVersion == null) {
			String message = "Parameter [checkInVersion] cannot be null";
			_log.error(message);
			throw new NullPointerException(message);
		}

		EmbeddedECMDocumentSnapshotImpl newDocument;
		Connection connection = null;
		try {
			connection = getConnection(false);

			long currentVersionId;
			long itemId;
			long parentFolderId;
			EmbeddedECMTypeSnapshot type;
			long documentVersionDocId;
			int documentVersionMajor, documentVersionMinor;
			String documentVersionMimeType;
			String username, locker;
			boolean isLocked;

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			parameters.add(new EmbeddedEcmSqlParameter(id));

			StringBuilder query = new StringBuilder();
			query
					.append("SELECT ")
					.append("D")
					.append(".")
					.append(
							"ID")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"CURRENT_VERSION_ID")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"IS_LOCKED")
					.append(", ")
					.append(
							"D")
					.append(".")
					.append(
							"LOCKER")
					.append(", ")
					.append(
							"I")
					.append(".")
					.append(
							"PARENT_FOLDER_ID")
					.append(", ")
					.append(
							"T")
					.append(".")
					.append(
							"ID")
					.append(" AS TID, ")
					.append(
							"T")
					.append(".")
					.append(
							"ITEM_TYPE")
					.append(" AS TITEM_TYPE, ")
					.append(
							"T")
					.append(".")
					.append(
							"REPOSITORY_ID")
					.append(" AS TREPOSITORY_ID, ")
					.append(
							"T")
					.append(".")
					.append(
							"NAME")
					.append(" AS TNAME, ")
					.append(
							"V2")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append(" AS V2DOCUMENT_ID, ")
					.append(
							"V2")
					.append(".")
					.append(
							"VERSION_MAJOR")
					.append(" AS V2VERSION_MAJOR, ")
					.append(
							"V2")
					.append(".")
					.append(
							"VERSION_MINOR")
					.append(" AS V2VERSION_MINOR, ")
					.append(
							"V2")
					.append(".")
					.append(
							"MIME_TYPE")
					.append(" AS V2MIME_TYPE FROM ")
					.append(
							TABLE_DOCUMENT)
					.append(
							" ")
					.append(
							"D")
					.append(" INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append(
							"V")
					.append(" ON (")
					.append(
							"V")
					.append(".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(") ")
					.append(
							"INNER JOIN ")
					.append(
							TABLE_DOCUMENT_VERSION)
					.append(" ")
					.append(
							"V2")
					.append(" ON (")
					.append(
							"D")
					.append(".")
					.append(
							"CURRENT_VERSION_ID")
					.append("=")
					.append(
							"V2")
					.append(".")
					.append(
							"ID")
					.append(") ")
					.append(
							"INNER JOIN ")
					.append(
							TABLE_ITEM)
					.append(" ")
					.append(
							"I")
					.append(" ON (")
					.append("I")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append(
							"D")
					.append(".")
					.append(
							"ID")
					.append(") INNER JOIN ")
					.append(
							TABLE_TYPE)
					.append(
							" ")
					.append("T")
					.append(
							" ON (")
					.append(
							"I")
					.append(".")
					.append(
							"TYPE_ID")
					.append("=")
					.append(
							"T")
					.append(
							".")
					.append(
							"ID")
					.append(
							") WHERE ")
					.append(
							"V")
					.append(".")
					.append(
							"ID")
					.append(
							"=?");

			ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
			try {
				if (resultSet.next()) {
					username = getConnectedUsername(sessionId);
					isLocked = resultSet.getBoolean("IS_LOCKED");
					locker = resultSet.getString("LOCKER");
					// Unlocked documents can be checked in by anyone; locked ones only by the lock
					// holder, administrators included in that rule.
					if (!isLocked || username.equals(locker)) {
						currentVersionId = resultSet.getLong("CURRENT_VERSION_ID");
						itemId = resultSet.getLong("ID");
						parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
						type = getType(resultSet);
						// V2 is the current version, whatever version id the caller passed;
						// numbering and mime type follow it.
						documentVersionDocId = resultSet.getLong("V2DOCUMENT_ID");
						documentVersionMajor = resultSet.getInt("V2VERSION_MAJOR");
						documentVersionMinor = resultSet.getInt("V2VERSION_MINOR");
						documentVersionMimeType = resultSet.getString("V2MIME_TYPE");
					} else {
						String message = "Document with identifier [" + id + "] is locked by [" + locker + "], you cannot create a new version on this document";
						_log.error(message);
						throw new EmbeddedECMDocumentUnlockingException(id, locker, message);
					}
				} else {
					String message = "Document with identifier [" + id + "] was not found";
					_log.error(message);
					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}
			} finally {
				close(resultSet);
			}

			// Content is stored first so the new version row can refer to it; null content still
			// creates a content row.
			long newContentId = storeContent(connection, content);

			// Version ids come from the ITEM sequence, as in addDocument.
			long newVersionId = _identifierSequencer.getNext("ITEM");

			String creator = getConnectedUsername(sessionId);

			Date creationDate = getCurrentTime();

			query = new StringBuilder();
			query
					.append(
							"INSERT INTO ")
					.append(TABLE_DOCUMENT_VERSION)
					.append(
							" (")
					.append("ID")
					.append(", ")
					.append(
							"DOCUMENT_ID")
					.append(", ")
					.append(
							"CREATOR")
					.append(", ")
					.append(
							"CREATION_DATE")
					.append(", ")
					.append(
							"VERSION_MAJOR")
					.append(", ")
					.append(
							"VERSION_MINOR")
					.append(", ")
					.append(
							"MIME_TYPE")
					.append(", ")
					.append(
							"HAS_CONTENT")
					.append(", ")
					.append(
							"CONTENT_ID")
					.append(
							") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

			parameters.clear();

			parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
			parameters.add(new EmbeddedEcmSqlParameter(documentVersionDocId));
			parameters.add(new EmbeddedEcmSqlParameter(creator));
			parameters.add(new EmbeddedEcmSqlParameter(creationDate));

			int major, minor;
			// Example: from current version 1.3, MAJOR gives 2.0 and any other value gives 1.4.
			if (EmbeddedECMCheckInVersion.MAJOR.equals(checkInVersion)) {
				major = documentVersionMajor + 1;
				minor = 0;
			} else {
				major = documentVersionMajor;
				minor = documentVersionMinor + 1;
			}
			parameters.add(new EmbeddedEcmSqlParameter(major));
			parameters.add(new EmbeddedEcmSqlParameter(minor));

			parameters.add(new EmbeddedEcmSqlParameter(documentVersionMimeType));
			// A check-in without content marks the new version as having none; the earlier content
			// is not carried over.
			parameters.add(new EmbeddedEcmSqlParameter(content != null));
			parameters.add(new EmbeddedEcmSqlParameter(newContentId));

			executeUpdate(connection, query.toString(), parameters);

			parameters.clear();

			parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
			parameters.add(new EmbeddedEcmSqlParameter(itemId));

			query = new StringBuilder();
			query
					.append(
							"UPDATE ")
					.append(TABLE_DOCUMENT)
					.append(
							" SET ")
					.append(
							"CURRENT_VERSION_ID")
					.append(
							"=? WHERE ")
					.append(
							"ID")
					.append(
							"=?");
			executeUpdate(connection, query.toString(), parameters);

			// Built from the previous current version's stored values plus the given ones, so
			// every custom definition gets a value row for the new version.
			Map<String, Object> caseUnsensitiveMetadataMap = createCaseUnsensitiveMetadataMap(connection, currentVersionId, EmbeddedECMItemType.DOCUMENT, metadatas);
			updateMetadatas(connection, newVersionId, type, caseUnsensitiveMetadataMap);

			if (caseUnsensitiveMetadataMap != null) {
				// Built-in values are not kept as metadata rows, so _name and _mimeType are
				// applied to the item and version rows here.
				if (caseUnsensitiveMetadataMap.containsKey("_name".toLowerCase())) {
					String name = (String) caseUnsensitiveMetadataMap.get("_name".toLowerCase());
					updateItem(connection, parentFolderId, itemId, name);
				}

				if (caseUnsensitiveMetadataMap.containsKey("_mimeType".toLowerCase())) {
					String mimeType = (String) caseUnsensitiveMetadataMap.get("_mimeType".toLowerCase());
					parameters.clear();
					parameters.add(new EmbeddedEcmSqlParameter(mimeType));
					parameters.add(new EmbeddedEcmSqlParameter(newVersionId));

					query = new StringBuilder();
					query
							.append(
									"UPDATE ")
							.append(TABLE_DOCUMENT_VERSION)
							.append(
									" SET ")
							.append("MIME_TYPE")
							.append("=? WHERE ")
							.append("ID")
							.append(
									"=?");
					executeUpdate(connection, query.toString(), parameters);
				}
			}

			// Read back before the commit as the new current version.
			newDocument = getDocument(connection, newVersionId);

			connection.commit();
		} catch (SQLException exception) {
			String message = "Error occurred while checking content in for document with identifier [" + id + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
		return newDocument;
	}

	/**
	 * Renames an item after checking the name: not null or empty, at most 250 characters, no slash
	 * or backslash, and not used in any case by another item of the same parent folder.
	 */
	private void updateItem(Connection connection, long parentFolderId, long id, String name)
		throws EmbeddedECMException, SQLException {
		// A null name is refused here with NullPointerException, before the empty check below.
		checkStringParameter(name, 250, "name");

		if ((name == null) || ("".equals(name))) {
			String message = "Cannot change item name to [null] or empty string";
			_log.error(message);
			throw new IllegalArgumentException(message);
		}

		if ((name.contains("/")) || (name.contains("\\"))) {
			throw new EmbeddedECMException(
					"An item cannot have a name containing a slash '/' or an back slash '\\' character");
		}

		checkItemNotExists(connection, parentFolderId, id, name);

		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(name));
		parameters.add(new EmbeddedEcmSqlParameter(id));

		StringBuilder query = new StringBuilder();
		query.append("UPDATE ").append(TABLE_ITEM).append(" SET ").append("NAME").append("=? WHERE ").append("ID").append(
				"=?");

		executeUpdate(connection, query.toString(), parameters);
	}

	/**
	 * Changes only the mime type of one version row; the content is untouched.
	 */
	private void updateDocumentContent(Connection connection, long id, String mimeType)
		throws EmbeddedECMItemAlreadyExistsException, SQLException {
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(mimeType));
		parameters.add(new EmbeddedEcmSqlParameter(id));

		StringBuilder query = new StringBuilder();
		query
				.append(
						"UPDATE ")
				.append(TABLE_DOCUMENT_VERSION)
				.append(
						" SET ")
				.append("MIME_TYPE")
				.append("=? WHERE ")
				.append("ID")
				.append(
						"=?");

		executeUpdate(connection, query.toString(), parameters);
	}

	/**
	 * Returns the type of a folder id or a document version id; other ids throw
	 * EmbeddedECMItemNotFoundException.
	 */
	public EmbeddedECMTypeSnapshot getTypeForItem(EmbeddedECMSessionId sessionId, long itemId)
		throws EmbeddedECMException {
		checkSession(sessionId);

		EmbeddedECMTypeSnapshotImpl type;
		Connection connection = null;
		try {
			connection = getConnection(true);

			type = getTypeForItem(connection, itemId);
		} catch (SQLException exception) {
			String message = "Error occurred while getting type for item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
		return type;
	}

	/**
	 * Picks the query by what the id is: a folder joins item and type, a version joins version,
	 * document, item and type. Both select the T-aliased columns getType(ResultSet) reads.
	 */
	private EmbeddedECMTypeSnapshotImpl getTypeForItem(Connection connection, long itemId)
		throws EmbeddedECMItemNotFoundException, SQLException {
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(itemId));

		ResultSet resultSet;
		if (isFolder(connection, itemId)) {
			StringBuilder query = new StringBuilder();
			query
					.append(
							"SELECT ")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append(" TID, ")
					.append("T")
					.append(
							".")
					.append(
							"REPOSITORY_ID")
					.append(" TREPOSITORY_ID, ")
					.append("T")
					.append(
							".")
					.append(
							"ITEM_TYPE")
					.append(" TITEM_TYPE, ")
					.append("T")
					.append(
							".")
					.append(
							"NAME")
					.append(" TNAME FROM ")
					.append(TABLE_TYPE)
					.append(
							" ")
					.append(
							"T")
					.append(" ")
					.append(
							"INNER JOIN ")
					.append(TABLE_ITEM)
					.append(
							" ")
					.append("I")
					.append(
							" ON (")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append("=")
					.append(
							"I")
					.append(".")
					.append(
							"TYPE_ID")
					.append(") WHERE ")
					.append("I")
					.append(".")
					.append(
							"ID")
					.append("=?");

			resultSet = executeQuery(connection, query.toString(), parameters);
		} else if (isDocument(connection, itemId)) {
			StringBuilder query = new StringBuilder();
			query
					.append(
							"SELECT ")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append(" TID, ")
					.append("T")
					.append(
							".")
					.append(
							"REPOSITORY_ID")
					.append(" TREPOSITORY_ID, ")
					.append("T")
					.append(
							".")
					.append(
							"ITEM_TYPE")
					.append(" TITEM_TYPE, ")
					.append("T")
					.append(
							".")
					.append(
							"NAME")
					.append(" TNAME FROM ")
					.append(TABLE_TYPE)
					.append(
							" ")
					.append(
							"T")
					.append(" ")
					.append(
							"INNER JOIN ")
					.append(TABLE_ITEM)
					.append(
							" ")
					.append("I")
					.append(
							" ON (")
					.append("T")
					.append(
							".")
					.append(
							"ID")
					.append("=")
					.append(
							"I").append(".")
					.append("TYPE_ID").append(") INNER JOIN ").append(
							TABLE_DOCUMENT).append(" ").append("D").append(" ON (")
					.append(
							"D")
					.append(".")
					.append(
							"ID")
					.append("=")
					.append(
							"I")
					.append(".")
					.append(
							"ID")
					.append(") INNER JOIN ")
					.append(TABLE_DOCUMENT_VERSION)
					.append(
							" ")
					.append("V")
					.append(
							" ON (")
					.append("V")
					.append(
							".")
					.append(
							"DOCUMENT_ID")
					.append("=")
					.append(
							"D")
					.append(
							".")
					.append(
							"ID")
					.append(
							") WHERE ")
					.append(
							"V")
					.append(
							".")
					.append(
							"ID")
					.append(
							"=?");

			resultSet = executeQuery(connection, query.toString(), parameters);
		} else {
			String message = "Item with identifier [" + itemId + "] was not found";
			_log.error(message);
			throw new EmbeddedECMItemNotFoundException(itemId, message);
		}

		return getTypeForItem(resultSet, itemId);
	}

	
	/**
	 * Maps the first row to a type and closes the result set; no row throws
	 * EmbeddedECMItemNotFoundException.
	 */
	private EmbeddedECMTypeSnapshotImpl getTypeForItem(ResultSet resultSet, long itemId) throws EmbeddedECMItemNotFoundException, SQLException
	{
		EmbeddedECMTypeSnapshotImpl type;
		try
		{
			if (resultSet.next())
			{
				type = getType(resultSet);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
		}
		finally
		{
			close(resultSet);
		}
		return type;
	}

	
	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getMetadataNames(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, int)
	 */
	@Override
	public Set<String> getMetadataNames(EmbeddedECMSessionId sessionId, int typeId)
			throws EmbeddedECMException
	{
		// Returns the built-in names for the type's item type plus the stored names of its
		// definitions, in their stored case, as one set.
		checkSession(sessionId);

		Connection connection = null;
		
		Set<String> metadataNames;
		try
		{
			connection = getConnection(true);
			
			EmbeddedECMTypeSnapshot type = getType(connection, typeId);
			
			metadataNames = getDefaultMetadataNames(type.getItemType());
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(Integer.valueOf(typeId)));
			ResultSet resultSet = executeQuery(connection, "SELECT " + 
					"NAME" + 
					" FROM " + TABLE_METADATA_DEFINITION + " WHERE " + 
					"TYPE_ID" + "=?", parameters);
			try
			{
				while (resultSet.next())
				{
					String name = resultSet.getString("NAME");
					metadataNames.add(name);
				}
			}
			finally
			{
				close(resultSet);
			}
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while getting metadata names for type with identifier [" + typeId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return metadataNames;
	}

	/**
	 * Built-in names for an item type: three for every type and ten more for documents, the same
	 * names getDefaultMetadataDefinitions builds, in their original case.
	 */
	private Set<String> getDefaultMetadataNames(EmbeddedECMItemType itemType)
	{
		Set<String> metadataNames = new HashSet<String>();
		metadataNames.add("_creationDate");
		metadataNames.add("_creator");
		metadataNames.add("_name");
		if (EmbeddedECMItemType.DOCUMENT.equals(itemType))
		{
			metadataNames.add("_isLastVersion");
			metadataNames.add("_isLocked");
			metadataNames.add("_lastVersionCreationDate");
			metadataNames.add("_lastVersionCreator");
			metadataNames.add("_locker");
			metadataNames.add("_hasContent");
			metadataNames.add("_mimeType");
			metadataNames.add("_version");
			metadataNames.add("_versionMajor");
			metadataNames.add("_versionMinor");
		}
		return metadataNames;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#getMetadatas(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long)
	 */
	@Override
	public Map<String, Object> getMetadatas(EmbeddedECMSessionId sessionId,
			long itemId) throws EmbeddedECMException
	{
		// Returns the metadata of a folder or document version snapshot, built-ins included;
		// unknown ids throw EmbeddedECMItemNotFoundException.
		checkSession(sessionId);
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot item;
		try
		{
			connection = getConnection(true);
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			if (isDocument(connection, itemId))
			{
				item = getDocument(connection, itemId);
			}
			else if (isFolder(connection, itemId))
			{
				item = getFolder(connection, itemId);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while getting metadatas for item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		// Read from the snapshot after the connection is released; the map was filled while it was
		// open.
		return item.getMetadatas();
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#updateMetadatas(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, java.util.Map)
	 */
	@Override
	public void updateMetadatas(EmbeddedECMSessionId sessionId, long elementId,
			Map<String, Object> metadatas) throws EmbeddedECMException
	{
		// Updates metadata of a folder or document version, root folders excepted. Given custom
		// values are written for that element only, a given _name renames the item and, for
		// documents, a given _mimeType changes the version's mime type.
		checkSession(sessionId);
		
		Connection connection = null;
		
		try
		{
			connection = getConnection(false);
			
			checkNotRootFolder(connection, elementId, "Cannot update root folder metadatas");
			
			EmbeddedECMItemSnapshot item;
			long itemId;
			boolean isDocument = false;
			if (isDocument(connection, elementId))
			{
				isDocument = true;
				ResultSet resultSet = getDocumentFromDatabase(connection, elementId);
				try
				{
					if (resultSet.next())
					{
						// Item id of the document, needed for renaming; elementId stays the
						// version id for the metadata rows.
						itemId = resultSet.getLong("IID");
						item = getDocument(connection, elementId, resultSet);
					}
					else
					{
						String message = "Document with identifier [" + elementId + "] does not exist";
						_log.error(message);
						throw new EmbeddedECMDocumentNotFoundException(elementId, message);
					}
				}
				finally
				{
					close(resultSet);
				}
			}
			else if (isFolder(connection, elementId))
			{
				item = getFolder(connection, elementId);
				itemId = elementId;
			}
			else
			{
				String message = "Item with identifier [" + elementId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(elementId, message);
			}
			
			// Stored custom values plus the given ones, so updateMetadatas rewrites every custom
			// value, unchanged ones with their current value.
			Map<String, Object> caseUnsensitiveMetadatas = createCaseUnsensitiveMetadataMap(connection, item.getId(), item.getType().getItemType(), metadatas);
			
			updateMetadatas(connection, elementId, item.getType(), caseUnsensitiveMetadatas);
			
			if (isDocument)
			{
				if (caseUnsensitiveMetadatas.containsKey("_mimeType".toLowerCase()))
				{
					String mimeType = (String) caseUnsensitiveMetadatas.get("_mimeType".toLowerCase());
					updateDocumentContent(connection, elementId, mimeType);
				}
			}
			
			if (caseUnsensitiveMetadatas.containsKey("_name".toLowerCase()))
			{
				String name = (String) caseUnsensitiveMetadatas.get("_name".toLowerCase());
				updateItem(connection, item.getParentFolderId(), itemId, name);
			}
			
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while updating metadatas for item with identifier [" + elementId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
	}


	/**
	 * Writes custom values from the map for one element. For each definition of the type whose
	 * name is a key, the value is type-checked, a mandatory editable definition refuses a null or
	 * empty value, and the element's existing value row is updated or a new value row inserted and
	 * linked. Built-in names are skipped and definitions absent from the map are left alone.
	 */
	private void updateMetadatas(Connection connection, long elementId,
			EmbeddedECMTypeSnapshot itemType,
			Map<String, Object> caseUnsensitiveMetadataMap) throws SQLException, EmbeddedECMException
	{
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		
		if (caseUnsensitiveMetadataMap != null)
		{
			Collection<EmbeddedECMMetadataDefinitionSnapshot> metadataDefinitions = getMetadataDefinitions(connection, Integer.valueOf(itemType.getId()));
			
			Set<String> defaultMetadatas = getDefaultMetadataNames(itemType.getItemType());
			
			Set<String> specificMetadatas = createCaseUnsensitiveMetadataNamesSet(defaultMetadatas);
			
			String metadataTableName;
			String valueIdColumnName;
			String definitionIdColumnName;
			String elementIdColumnName;
			// Documents keep values per version, folders per folder item.
			if (EmbeddedECMItemType.DOCUMENT.equals(itemType.getItemType()))
			{
				metadataTableName = TABLE_VERSION_METADATA;
				valueIdColumnName = "VALUE_ID";
				definitionIdColumnName = "DEFINITION_ID";
				elementIdColumnName = "VERSION_ID";
			}
			else
			{
				metadataTableName = TABLE_FOLDER_METADATA;
				valueIdColumnName = "VALUE_ID";
				definitionIdColumnName = "DEFINITION_ID";
				elementIdColumnName = "FOLDER_ID";
			}
			
			for (EmbeddedECMMetadataDefinitionSnapshot metadataDefinition : metadataDefinitions)
			{
				String metadataName = metadataDefinition.getName();
				if (caseUnsensitiveMetadataMap.containsKey(metadataName.toLowerCase()))
				{
					Object value = caseUnsensitiveMetadataMap.get(metadataName.toLowerCase());
					
					EmbeddedECMMetadataValueType valueType = EmbeddedECMMetadataValueType.byType(metadataDefinition.getValueType());
					
					checkMetadataType(itemType.getId(), metadataName, valueType, value);
					
					boolean isNullValue = isNullValue(valueType, value);
					
					if (metadataDefinition.isMandatory() && !metadataDefinition.isReadOnly()
							&& !metadataDefinition.isHidden() && isNullValue)
					{
						String message = "Value [" + value + "] given for mandatory metadata named [" + metadataDefinition.getName() + "] is not valid" +
								", you must give an explicit value";
						_log.error(message);
						throw new EmbeddedECMMissingMandatoryMetadataException(metadataName, message);
					}
					
					if (_log.isDebugEnabled())
					{
						if ((metadataDefinition.isHidden() || metadataDefinition.isReadOnly()) && caseUnsensitiveMetadataMap.containsKey(metadataName.toLowerCase()))
						{
							if (_log.isDebugEnabled())
							{
								_log.debug("Hidden ou Read only metadata [" + metadataDefinition.getName() + "] was given but will be ignored");
							}
						}
					}
					
					if (!specificMetadatas.contains(metadataName.toLowerCase()))
					{
						long metadataDefinitionId = ((EmbeddedECMMetadataDefinitionSnapshotImpl) metadataDefinition).getId();
						parameters.clear();
						parameters.add(new EmbeddedEcmSqlParameter(elementId));
						parameters.add(new EmbeddedEcmSqlParameter(metadataDefinitionId));
						// Looks for an existing link of this element and definition.
						ResultSet resultSet = executeQuery(connection, "SELECT " + 
								valueIdColumnName + 
								" FROM " + metadataTableName + " WHERE " + 
								elementIdColumnName + "=? AND " + 
								definitionIdColumnName + "=?", parameters);
						
						Long valueId = null;
						try
						{
							if (resultSet.next())
							{
								valueId = resultSet.getLong(valueIdColumnName);
							}
						}
						finally
						{
							close(resultSet);
						}

						// No link yet: a new value row and link are created; otherwise the linked
						// value row is overwritten in place.
						if (valueId == null)
						{
							valueId = addMetadataValue(connection, valueType, value, itemType.getId(), metadataName);
							
							parameters.clear();
							parameters.add(new EmbeddedEcmSqlParameter(valueId));
							parameters.add(new EmbeddedEcmSqlParameter(metadataDefinitionId));
							parameters.add(new EmbeddedEcmSqlParameter(elementId));
							executeUpdate(connection, "INSERT INTO " + 
									metadataTableName + " (" +
									valueIdColumnName + ", " +
									definitionIdColumnName + ", " +
									elementIdColumnName + ") VALUES (?, ?, ?)", parameters);
						}
						else
						{
							updateMetadataValue(connection, valueId, valueType, value, itemType.getId(), metadataName);
						}
					}
				}
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#renameItem(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, java.lang.String)
	 */
	@Override
	public EmbeddedECMItemSnapshot renameItem(
			EmbeddedECMSessionId sessionId, long itemId, String name) throws EmbeddedECMException
	{
		// Renames a folder or the document owning a version, and returns the item read back before
		// the commit. The name is at most 250 characters with no slash or backslash, and root
		// folders are refused.
		checkSession(sessionId);
		
		checkStringParameter(name, 250, "name");
		
		if (name.contains("/") || name.contains("\\"))
		{
			throw new EmbeddedECMException("An item cannot have a name containing a slash '/' or a back slash '\\' character");
		}
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot item;
		try
		{
			connection = getConnection(false);
			
			checkNotRootFolder(connection, itemId, "Root folder cannot be renamed");
			
			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			ResultSet resultSet;
			long id;
			long parentFolderId;
			boolean isDocument;
			if (isDocument(connection, itemId))
			{
				isDocument = true;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"PARENT_FOLDER_ID" + 
						" FROM " + TABLE_DOCUMENT_VERSION + " " + "V" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "V" + "." + "DOCUMENT_ID" + ") WHERE " + 
						"V" + "." + "ID" + "=?", parameters);
			}
			else if (isFolder(connection, itemId))
			{
				isDocument = false;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"PARENT_FOLDER_ID" + 
						" FROM " + TABLE_FOLDER + " " + "F" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "F" + "." + "ID" + ") WHERE " + 
						"F" + "." + "ID" + "=?", parameters);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
			
			try
			{
				if (resultSet.next())
				{
					// ID is the item id; for a document it differs from the version id given.
					id = resultSet.getLong("ID");
					parentFolderId = resultSet.getLong("PARENT_FOLDER_ID");
				}
				else
				{
					String message = "Item with identifier [" + itemId + "] was not found";
					_log.error(message);
					throw new EmbeddedECMItemNotFoundException(itemId, message);
				}
			}
			finally
			{
				close(resultSet);
			}
			
			updateItem(connection, parentFolderId, id, name);
			
			if (isDocument)
			{
				item = getDocument(connection, itemId);
			}
			else
			{
				item = getFolder(connection, itemId);
			}
			
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while renaming item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return item;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMService#moveItem(eu.w4.data.document.eecm.service.EmbeddedECMSessionId, long, long)
	 */
	@Override
	public EmbeddedECMItemSnapshot moveItem(EmbeddedECMSessionId sessionId,
			long itemId, long folderId) throws EmbeddedECMException
	{
		// Moves a folder or the document owning a version into another folder. Root folders cannot
		// move, the target must be a folder, its children must not already use the name in any
		// case, and a folder cannot go below itself.
		checkSession(sessionId);
		
		Connection connection = null;
		
		EmbeddedECMItemSnapshot updatedItem;
		try
		{
			connection = getConnection(false);
			
			checkNotRootFolder(connection, itemId, "Cannot move root folder");
			
			checkFolderId(connection, folderId);

			List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(itemId));
			
			ResultSet resultSet;
			long id;
			String name;
			boolean isDocument;
			if (isDocument(connection, itemId))
			{
				isDocument = true;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"NAME" + 
						" FROM " + TABLE_DOCUMENT_VERSION + " " + "V" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "V" + "." + "DOCUMENT_ID" + ") WHERE " + 
						"V" + "." + "ID" + "=?", parameters);
			}
			else if (isFolder(connection, itemId))
			{
				isDocument = false;
				resultSet = executeQuery(connection, "SELECT " + 
						"I" + "." + "ID" + ", " + 
						"NAME" + 
						" FROM " + TABLE_FOLDER + " " + "F" + 
						" INNER JOIN " + TABLE_ITEM + " " + "I" + " ON (" + 
						"I" + "." + "ID" + "=" + "F" + "." + "ID" + ") WHERE " + 
						"F" + "." + "ID" + "=?", parameters);
			}
			else
			{
				String message = "Item with identifier [" + itemId + "] was not found";
				_log.error(message);
				throw new EmbeddedECMItemNotFoundException(itemId, message);
			}
			
			try
			{
				if (resultSet.next())
				{
					id = resultSet.getLong("ID");
					name = resultSet.getString("NAME");
				}
				else
				{
					String message = "Item with identifier [" + itemId + "] was not found";
					_log.error(message);
					throw new EmbeddedECMItemNotFoundException(itemId, message);
				}
			}
			finally
			{
				close(resultSet);
			}
			
			// Same case-insensitive name check as a rename, excluding the moved item.
			checkItemNotExists(connection, folderId, id, name);

			if (!isDocument)
			{
				// Documents have no children, so only folders need the cycle check.
				checkNotDescendant(connection, id, folderId);
			}
			
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(folderId));
			parameters.add(new EmbeddedEcmSqlParameter(id));
			executeUpdate(connection, "UPDATE " + TABLE_ITEM + " SET " + "PARENT_FOLDER_ID" + "=? WHERE " + "ID" + "=?", parameters);

			if (isDocument)
			{
				updatedItem = getDocument(connection, itemId);
			}
			else
			{
				updatedItem = getFolder(connection, itemId);
			}
			
			connection.commit();
		}
		catch (SQLException exception)
		{
			String message = "Error occurred while moving item with identifier [" + itemId + "]";
			_log.error(message, exception);
			throw new EmbeddedECMRuntimeException(message, exception);
		}
		finally
		{
			closeConnection(connection);
		}
		
		return updatedItem;
	}

	/**
	 * Walks up from the target folder to the root and refuses the move when the moved folder is
	 * on the way, as the folder would then be moved into itself or one of its sub-folders.
	 */
	private void checkNotDescendant(Connection connection, long folderId, long targetFolderId)
			throws SQLException, EmbeddedECMException
	{
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		Long currentId = Long.valueOf(targetFolderId);
		// Example: moving folder 5 into folder 12, where 12 lies in 8 and 8 in 5, visits 12, 8 and
		// then 5, which throws. The walk stops at a null parent or at an id with no row.
		while (currentId != null)
		{
			if (currentId.longValue() == folderId)
			{
				String message = "Folder with identifier [" + folderId + "] cannot be moved into itself or one of its subfolders";
				_log.error(message);
				throw new EmbeddedECMException(message);
			}
			parameters.clear();
			parameters.add(new EmbeddedEcmSqlParameter(currentId.longValue()));
			ResultSet resultSet = executeQuery(connection, "SELECT PARENT_FOLDER_ID FROM " + TABLE_ITEM + " WHERE ID=?", parameters);
			try
			{
				// Cleared first so that a missing row or a null parent ends the loop.
				currentId = null;
				if (resultSet.next())
				{
					long parentId = resultSet.getLong("PARENT_FOLDER_ID");
					if (!resultSet.wasNull())
					{
						currentId = Long.valueOf(parentId);
					}
				}
			}
			finally
			{
				close(resultSet);
			}
		}
	}

	/**
	 * Copies a file in 10 KB chunks, creating the target's parent directories; an existing target
	 * file is overwritten.
	 */
	private void copyFile(String sourcePath, String targetPath) throws IOException
	{
		byte[] buffer = new byte[10240];

		File sourceFile = new File(sourcePath);
		File targetFile = new File(targetPath);
		
		targetFile.getParentFile().mkdirs();
		
		FileInputStream fis = new FileInputStream(sourceFile);
		try
		{
			FileOutputStream fos = new FileOutputStream(targetFile);
			try
			{
				int readedBytes;
				while ((readedBytes = fis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, readedBytes);
				}
			}
			finally
			{
				fos.close();
			}
		}
		finally
		{
			fis.close();
		}
	}

	
	/**
	 * Duplicates one content row under a new CONTENT sequence id and returns the new id, or null
	 * when the source row does not exist. File-stored content gets a copied file under today's
	 * folder with the current marker; database content is copied by the database with INSERT ...
	 * SELECT.
	 */
	private Long copyContent(Connection connection, long contentId)
			throws SQLException
	{
		
		List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(contentId));
		ResultSet resultSet = executeQuery(connection, "SELECT " + 
				"CONTENT" + 
				" FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " + 
				"ID" + "=?", parameters);
		
		FileStoragePath sourceFileStoragePath;
		try
		{
			if (resultSet.next())
			{
				sourceFileStoragePath = readDocumentFilePath(resultSet);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			close(resultSet);
		}

		long newContentId = _identifierSequencer.getNext("CONTENT");
		parameters.clear();
		parameters.add(new EmbeddedEcmSqlParameter(newContentId));
		
		String insertQuery;
		if (sourceFileStoragePath != null)
		{
			// Content stored as a file: copy the file and store the path of the copy
			String sourceFullPath = getFileFullPath(connection, contentId, sourceFileStoragePath);
			
			// The copy is placed under today's folder with the current hash setting, independent
			// of how the source was stored.
			String targetPath = _pathToContentSDF.format(new Date());
			String targetFullPath = getFileFullPath(newContentId, targetPath);
			
			byte[] content;
			try
			{
				content = pathToBytes(targetPath);
				copyFile(sourceFullPath, targetFullPath);
			}
			catch (IOException exception)
			{
				throw new EmbeddedECMRuntimeException("Failed to copy file", exception);
			}
			
			insertQuery = "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
					" (" + "ID" + ", " + "CONTENT" + ") VALUES (?, ?)";
			parameters.add(new EmbeddedEcmSqlParameter(content));
		}
		else
		{
			insertQuery = "INSERT INTO " + TABLE_DOCUMENT_CONTENT +
					" (" + "ID" + ", " + "CONTENT" + ")" +
					" SELECT ?, " + "CONTENT" + " FROM " + TABLE_DOCUMENT_CONTENT + " WHERE " + "ID" + "=?";
			// Parameters: the new id, then the source id for the SELECT.
			parameters.add(new EmbeddedEcmSqlParameter(contentId));
		}
		
		executeUpdate(connection, insertQuery, parameters);
		
		return newContentId;
	}

	/**
	 * Copies a document, with every version, into a folder under a new name. Each copied version
	 * gets the session user as creator and the current time, keeps its numbers, mime type and
	 * content flag, and gets its own copy of content and custom metadata. Returns the copy made
	 * current.
	 */
	@Override
	public EmbeddedECMDocumentSnapshot copyDocument(
			EmbeddedECMSessionId sessionId, long id, long folderId, String name)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			// checks
			connection = getConnection(false);

			checkFolderId(connection, folderId);

			// Checks the target folder for the name in any case; -1 excludes no item.
			checkItemNotExists(connection, folderId, -1l, name);

			// copy document
			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();

			// get item type id
			int itemTypeId;
			{
				parameters.add(new EmbeddedEcmSqlParameter(id));
				final ResultSet resultSet = executeQuery(
						connection,
						"SELECT "
								+ "I" + "." + "ID" + ", "
								+ "I" + "."
								+ "TYPE_ID"
								+ " FROM "
								+ TABLE_DOCUMENT_VERSION
								+ " "
								+ "V"
								+ " INNER JOIN "
								+ TABLE_ITEM
								+ " "
								+ "I"
								+ " ON ("
								+ "I" + "." + "ID"
								+ "=" + "V"
								+ "." + "DOCUMENT_ID" + ")"
								+ " WHERE "
								+ "V" + "." + "ID"
								+ "=?", parameters);

				try {
					if (resultSet.next()) {
						// Type of the source document; the copy keeps the same type.
						itemTypeId = resultSet.getInt("TYPE_ID");
					} else {
						final String message = "Document with identifier ["
								+ id + "] was not found";

						_log.error(message);

						throw new EmbeddedECMDocumentNotFoundException(id,
								message);
					}
				} finally {
					close(resultSet);
				}
			}

			// get next item id
			long newItemId = _identifierSequencer.getNext("ITEM");

			// create document item
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));
				parameters.add(new EmbeddedEcmSqlParameter(folderId));
				parameters.add(new EmbeddedEcmSqlParameter(itemTypeId));
				parameters.add(new EmbeddedEcmSqlParameter(name));

				// The copy lives in the target folder under the given name.
				executeUpdate(connection, "INSERT INTO " + TABLE_ITEM + " ("
						+ "ID" + ", " + "PARENT_FOLDER_ID" + ", " + "TYPE_ID"
						+ ", " + "NAME" + ") VALUES (?, ?, ?, ?)", parameters);
			}

			// create document
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));
				parameters.add(new EmbeddedEcmSqlParameter(false));

				// The copy starts unlocked whatever the source's lock state.
				executeUpdate(connection, "INSERT INTO " + TABLE_DOCUMENT + " ("
						+ "ID" + ", "
						+ "IS_LOCKED" + ") VALUES (?, ?)", parameters);
			}

			// get connected user
			final String creator = getConnectedUsername(sessionId);

			// get current time
			final Date creationDate = getCurrentTime();

			// identifier of the last copied version
			long lastVersionId = 0;

			// copy each document version
			{
				// Versions come in ascending version-id order, whichever version id was given.
				final List<EmbeddedECMDocumentSnapshot> versions = getDocumentVersions(
						connection, id);

				for (EmbeddedECMDocumentSnapshot version : versions) {
					long newVersionId = _identifierSequencer
							.getNext("ITEM");

					Long contentId = version.getContentId();
					Long newContentId = null;

					if (contentId != null) {
						// Only versions exposing a content id, i.e. with HAS_CONTENT true, get a
						// content copy; the others get a null CONTENT_ID.
						newContentId = copyContent(connection, contentId);
					}

					// Creator, date and content are set for the copy; numbers, mime type and
					// content flag come from the source version row through INSERT ... SELECT.
					String query = "INSERT INTO " + TABLE_DOCUMENT_VERSION
					+ " ("
					+ "ID" + ", "
					+ "DOCUMENT_ID" + ", "
					+ "CREATOR" + ", "
					+ "CREATION_DATE" + ", "
					+ "VERSION_MAJOR" + ", "
					+ "VERSION_MINOR" + ", "
					+ "MIME_TYPE" + ", "
					+ "HAS_CONTENT" + ", "
					+ "CONTENT_ID" + ") SELECT ?, ?, ?, ?, "
					+ "VERSION_MAJOR" + ", "
					+ "VERSION_MINOR" + ", "
					+ "MIME_TYPE" + ", "
					+ "HAS_CONTENT" + ", "
					+ "? FROM " + TABLE_DOCUMENT_VERSION
					+ " WHERE "
					+ "ID" + "=?";

					parameters.clear();
					parameters.add(new EmbeddedEcmSqlParameter(newVersionId));
					parameters.add(new EmbeddedEcmSqlParameter(newItemId));
					parameters.add(new EmbeddedEcmSqlParameter(creator));
					parameters.add(new EmbeddedEcmSqlParameter(creationDate));
					parameters.add(new EmbeddedEcmSqlParameter(newContentId));
					parameters.add(new EmbeddedEcmSqlParameter(version.getId()));

					executeUpdate(connection, query, parameters);

					// Snapshot keys include the built-ins; updateMetadatas skips those and writes
					// the custom values for the new version.
					final Map<String, Object> metadatas = createCaseUnsensitiveMetadataMap(version
							.getMetadatas());

					updateMetadatas(connection, newVersionId, version.getType(),
							metadatas);

					// After the loop this is the copy of the source version with the highest id,
					// which becomes the current version.
					lastVersionId = newVersionId;
				}
			}

			// set last version of the document
			{
				parameters.clear();
				parameters.add(new EmbeddedEcmSqlParameter(lastVersionId));
				parameters.add(new EmbeddedEcmSqlParameter(newItemId));

				executeUpdate(connection, "UPDATE "
						+ TABLE_DOCUMENT + " SET " + "CURRENT_VERSION_ID"
						+ "=? WHERE "
						+ "ID" + "=?", parameters);
			}

			// create document object corresponding to created item
			final EmbeddedECMDocumentSnapshot newDocument = getDocument(
					connection, lastVersionId);

			connection.commit();

			return newDocument;
		} catch (final SQLException exception) {
			final String message = "Error occurred while copying document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Returns the current version of the document that owns the given version id.
	 */
	@Override
	public EmbeddedECMDocumentSnapshot getDocumentLastVersion(
			EmbeddedECMSessionId sessionId, long id)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			// CV columns are also aliased as the V columns getDocument reads, so the snapshot
			// describes the current version and is marked as last version.
			final String query = "SELECT "
					+ "I" + "." + "ID" + " AS IID"
					+ ", "
					+ "I" + "." + "PARENT_FOLDER_ID"
					+ ", "
					+ "I" + "." + "TYPE_ID" + ", "
					+ "I" + "." + "NAME" + ", "
					+ "D" + "." + "IS_LOCKED" + ", "
					+ "D" + "." + "LOCKER" + ", "
					+ "CV" + "." + "ID" + " AS CVID"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS CVCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS CVCREATION_DATE"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS VCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS VCREATION_DATE"
					+ ", "
					+ "CV" + "." + "VERSION_MAJOR" + ", "
					+ "CV" + "." + "VERSION_MINOR" + ", "
					+ "CV" + "." + "MIME_TYPE" + ", "
					+ "CV" + "." + "HAS_CONTENT" + ", "
					+ "CV" + "." + "CONTENT_ID" + ", "
					+ "T" + "." + "REPOSITORY_ID" + ", "
					+ "T" + "." + "ITEM_TYPE" + " AS TITEM_TYPE" + ", "
					+ "T" + "." + "NAME" + " AS TNAME"
					+ " FROM "
					+ TABLE_ITEM + " " + "I" + " INNER JOIN "
					+ TABLE_DOCUMENT + " " + "D" + " ON ("
					+ "I" + "." + "ID"
					+ "=" + "D" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "CV" + " ON ("
					+ "D" + "." + "CURRENT_VERSION_ID"
					+ "=" + "CV" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "V" + " ON ("
					+ "D" + "." + "ID"
					+ "=" + "V" + "." + "DOCUMENT_ID" + ") INNER JOIN "
					+ TABLE_TYPE + " " + "T" + " ON ("
					+ "I" + "." + "TYPE_ID"
					+ "=" + "T" + "." + "ID" + ")"
					+ " WHERE "
					+ "V" + "." + "ID"
					+ "=?";

			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(id));

			final ResultSet resultSet = executeQuery(connection, query,
					parameters);

			try {
				if (resultSet.next()) {
					final long lastVersionId = resultSet.getLong("CVID");

					return getDocument(connection, lastVersionId, resultSet);
				} else {
					final String message = "Document with identifier [" + id
							+ "] was not found";

					_log.error(message);

					throw new EmbeddedECMDocumentNotFoundException(id, message);
				}
			} finally {
				close(resultSet);
			}
		} catch (final SQLException exception) {
			final String message = "Error occurred while copying document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Lists every version of the document owning the given version id, ordered by version id: GDV
	 * finds the document from the given version, V enumerates its versions and CV supplies
	 * current-version data.
	 */
	private List<EmbeddedECMDocumentSnapshot> getDocumentVersions(
			Connection connection, long id) throws SQLException,
			EmbeddedECMException {

		final List<EmbeddedECMDocumentSnapshot> versions = new ArrayList<EmbeddedECMDocumentSnapshot>();

		final String aliasGivenDocumentVersion = "GDV";

		// get all versions of the document owning the given version
		{
			final String query = "SELECT "
					+ "I" + "." + "ID" + " AS IID"
					+ ", "
					+ "I" + "." + "PARENT_FOLDER_ID"
					+ ", "
					+ "I" + "." + "TYPE_ID" + ", "
					+ "I" + "." + "NAME" + ", "
					+ "D" + "." + "IS_LOCKED" + ", "
					+ "D" + "." + "LOCKER" + ", "
					+ "CV" + "." + "ID" + " AS CVID"
					+ ", "
					+ "CV" + "." + "CREATOR" + " AS CVCREATOR" + ", "
					+ "CV" + "." + "CREATION_DATE" + " AS CVCREATION_DATE"
					+ ", "
					+ "V" + "." + "ID" + " AS VID"
					+ ", "
					+ "V" + "." + "CREATOR" + " AS VCREATOR" + ", "
					+ "V" + "." + "CREATION_DATE" + " AS VCREATION_DATE"
					+ ", "
					+ "V" + "." + "VERSION_MAJOR" + ", "
					+ "V" + "." + "VERSION_MINOR" + ", "
					+ "V" + "." + "MIME_TYPE" + ", "
					+ "V" + "." + "HAS_CONTENT" + ", "
					+ "V" + "." + "CONTENT_ID" + ", "
					+ "T" + "." + "REPOSITORY_ID" + ", "
					+ "T" + "." + "ITEM_TYPE" + " AS TITEM_TYPE" + ", "
					+ "T" + "." + "NAME" + " AS TNAME"
					+ " FROM "
					+ TABLE_ITEM + " " + "I" + " INNER JOIN "
					+ TABLE_DOCUMENT + " " + "D" + " ON ("
					+ "I" + "." + "ID"
					+ "=" + "D" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "CV" + " ON ("
					+ "D" + "." + "CURRENT_VERSION_ID"
					+ "=" + "CV" + "." + "ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + "V" + " ON ("
					+ "D" + "." + "ID"
					+ "=" + "V" + "." + "DOCUMENT_ID" + ") INNER JOIN "
					+ TABLE_DOCUMENT_VERSION + " " + aliasGivenDocumentVersion
					+ " ON ("
					+ "D" + "." + "ID"
					+ "=" + aliasGivenDocumentVersion + "." + "DOCUMENT_ID"
					+ ") INNER JOIN "
					+ TABLE_TYPE + " " + "T" + " ON ("
					+ "I" + "." + "TYPE_ID" + "=" + "T" + "." + "ID" + ")"
					+ " WHERE " + aliasGivenDocumentVersion + "." + "ID"
					+ "=?" + " ORDER BY " + "V" + "." + "ID";

			final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
			parameters.add(new EmbeddedEcmSqlParameter(id));

			final ResultSet resultSet = executeQuery(connection, query,
					parameters);

			try {
				while (resultSet.next()) {
					final long versionId = resultSet.getLong("VID");

					versions.add(getDocument(connection, versionId, resultSet));
				}
			} finally {
				close(resultSet);
			}
		}

		return versions;
	}

	/**
	 * Lists the versions of the document owning a version id; any other id throws
	 * EmbeddedECMDocumentNotFoundException.
	 */
	@Override
	public List<EmbeddedECMDocumentSnapshot> getDocumentVersions(
			EmbeddedECMSessionId sessionId, long id)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			if (!isDocument(connection, id)) {
				final String message = "Document with identifier [" + id
						+ "] was not found";

				_log.error(message);

				throw new EmbeddedECMDocumentNotFoundException(id, message);
			}

			return getDocumentVersions(connection, id);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting document versions for document with identifier ["
					+ id + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Resolves a path starting at the repository's root folder.
	 */
	@Override
	public EmbeddedECMItemSnapshot getItemFromPath(
			EmbeddedECMSessionId sessionId, int repositoryId, String path)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			long rootFolderId;
			{
				final ResultSet resultSet = getRepository(connection,
						repositoryId, null);

				try {
					if (resultSet.next()) {
						rootFolderId = resultSet.getLong("ROOT_FOLDER_ID");
					} else {
						final String message = "Repository with identifier ["
								+ repositoryId + "] does not exist";

						_log.error(message);

						throw new EmbeddedECMRepositoryNotFoundException(
								message);
					}
				} finally {
					close(resultSet);
				}
			}

			return getItemFromPath(connection, rootFolderId, path);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting item from path ["
					+ path + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Resolves a path starting at a given folder, which must exist.
	 */
	@Override
	public EmbeddedECMItemSnapshot getItemFromPath(
			EmbeddedECMSessionId sessionId, long baseFolderId, String path)
			throws EmbeddedECMException {

		checkSession(sessionId);

		Connection connection = null;

		try {
			connection = getConnection(true);

			checkFolderId(connection, baseFolderId);

			return getItemFromPath(connection, baseFolderId, path);
		} catch (final SQLException exception) {
			final String message = "Error occurred while getting item from path ["
					+ path + "]";

			_log.error(message, exception);

			throw new EmbeddedECMRuntimeException(message, exception);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Normalises the path and walks it one element at a time; an empty path on a root folder
	 * returns that folder. Backslashes count as separators and one leading separator is dropped.
	 * Example: "/Reports\\Q1" becomes "Reports/Q1" and splits into Reports and Q1.
	 */
	private EmbeddedECMItemSnapshot getItemFromPath(Connection connection,
			long baseFolderId, String path) throws SQLException,
			EmbeddedECMException {

		if (path == null) {
			throw new NullPointerException("Parameter [path] cannot be null");
		}

		// Only a root base folder accepts the empty path this way.
		if (isRootFolder(connection, baseFolderId) && path.equals("")) {
			return getFolder(connection, baseFolderId);
		}

		// splits path
		String unixPath = path.replace('\\', '/');

		if (unixPath.startsWith("/")) {
			unixPath = unixPath.substring(1);
		}

		final String[] pathElements = unixPath.split("/");

		return getItemFromPath(connection, baseFolderId, path, pathElements, 0);
	}

	/**
	 * Finds the element at this level among the children of baseFolderId by lower-cased name and
	 * recurses into it until the last element, which is returned as a folder or as the document's
	 * current version. A missing element throws EmbeddedECMPathToItemNotFoundException naming the
	 * whole path.
	 */
	private EmbeddedECMItemSnapshot getItemFromPath(Connection connection,
			long baseFolderId, String path, String[] pathElements, int level)
			throws SQLException, EmbeddedECMException {

		// Matched without case, like item names elsewhere in this class.
		final String name = pathElements[level].toLowerCase();

		boolean isFolder;

		long itemId;

		long currentVersionId;

		final List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
		parameters.add(new EmbeddedEcmSqlParameter(name));
		parameters.add(new EmbeddedEcmSqlParameter(baseFolderId));

		final ResultSet resultSet = executeQuery(
				connection,
				"SELECT "
						+ "I" + "." + "ID" + " AS IID"
						+ ", "
						+ "F" + "." + "ID" + " AS FID"
						+ ", "
						+ "D" + "." + "CURRENT_VERSION_ID"
						+ " AS DCURRENT_VERSION_ID" + " FROM "
						+ TABLE_ITEM + " " + "I"
						+ " LEFT JOIN " + TABLE_FOLDER + " " + "F" + " ON ("
						+ "F" + "." + "ID"
						+ "=" + "I" + "." + "ID" + ")"
						+ " LEFT JOIN " + TABLE_DOCUMENT + " " + "D" + " ON ("
						+ "D" + "." + "ID"
						+ "=" + "I" + "." + "ID" + ")"
						+ " WHERE "
						+ "LOWER(" + "NAME" + ")=? AND "
						+ "PARENT_FOLDER_ID" + "=?", parameters);

		try {
			if (resultSet.next()) {
				itemId = resultSet.getLong("IID");

				resultSet.getLong("FID");

				// no folder row joined: the item is a document
				if (resultSet.wasNull()) {
					isFolder = false;

					// A document resolves to its current version id, which getDocument expects.
					currentVersionId = resultSet
							.getLong("DCURRENT_VERSION_ID");
				} else {
					isFolder = true;

					currentVersionId = 0;
				}
			} else {
				final String message = "Item corresponding to path [" + path
						+ "] cannot be found";

				_log.error(message);

				throw new EmbeddedECMPathToItemNotFoundException(message);
			}
		} finally {
			close(resultSet);
		}

		// Example: for elements Reports and Q1, level 0 finds Reports and recurses; level 1 is the
		// last and returns Q1.
		if (level + 1 >= pathElements.length) {
			if (isFolder) {
				return getFolder(connection, itemId);
			} else {
				return getDocument(connection, currentVersionId);
			}
		}

		return getItemFromPath(connection, itemId, path, pathElements,
				level + 1);
	}

	/**
	 * Tells whether the given value is considered empty for the given value
	 * type.
	 */
	private boolean isNullValue(EmbeddedECMMetadataValueType valueType,
			Object value) {

		// Example: "" is empty for STRING, while a LONG 0 or a BOOLEAN false is a real value.
		if (value == null) {
			return true;
		}

		switch (valueType) {
		case STRING:

			if (value.toString().equals("")) {
				return true;
			}

			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Returns the session user's name; callers have validated the session beforehand.
	 */
	private String getConnectedUsername(EmbeddedECMSessionId sessionId) {

		final EmbeddedECMUser connectedUser = _sessions.get(sessionId);

		return connectedUser.getUsername();
	}

	/**
	 * Current time from the default calendar; stored dates are read back cut to whole seconds.
	 */
	private Date getCurrentTime() {
		return GregorianCalendar.getInstance().getTime();
	}

	/**
	 * @return <code>true</code> if current user is an administrator
	 * @exception EmbeddedECMInvalidSessionException if the session is not valid
	 */
	private boolean isAdministrator(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMInvalidSessionException {

		checkSession(sessionId);

		final EmbeddedECMUser connectedUser = _sessions.get(sessionId);

		return connectedUser.isAdministrator();
	}

	/**
	 * Throws EmbeddedECMInvalidSessionException for a null id, or for one that was never opened by
	 * this instance or has been closed.
	 */
	private void checkSession(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMInvalidSessionException {

		if (sessionId == null) {
			final String message = "Parameter [sessionId] cannot be null";

			_log.error("Parameter [sessionId] cannot be null");

			throw new EmbeddedECMInvalidSessionException(
					"Parameter [sessionId] cannot be null");
		}

		if (!_sessions.containsKey(sessionId)) {
			final String message = "Given session id is not valid";

			_log.error("Given session id is not valid");

			throw new EmbeddedECMInvalidSessionException(
					"Given session id is not valid");
		}
	}

	/**
	 * Validates the session and throws EmbeddedECMInsufficientPrivilegesException unless its user
	 * is an administrator.
	 */
	private void checkIsAdministrator(EmbeddedECMSessionId sessionId)
			throws EmbeddedECMException {

		checkSession(sessionId);

		final EmbeddedECMUser user = _sessions.get(sessionId);

		if (!user.isAdministrator()) {
			final String message = "User [" + user.getUsername()
					+ "] is not an administrator";

			_log.error(message);

			throw new EmbeddedECMInsufficientPrivilegesException(message);
		}
	}

	/**
	 * Hands path building to the shared helper together with the configured base path.
	 */
	private String getFileFullPath(long id, String path,
			boolean isHashDirectoryUsed) {

		return EECM_HELPER.getFileFullPath(id, path, _fileSystemStorageBasePath, isHashDirectoryUsed);
	}

	/**
	 * Uses the current hash directory setting, as for newly written files.
	 */
	private String getFileFullPath(long id, String path) {

		return getFileFullPath(id, path, _fileSystemStorageIsHashDirectoryUsed);
	}

	/**
	 * Get the full name of the file containing the document.
	 * If the hashed path does not exist but the plain one does, the stored path is fixed
	 * (when a connection is given) so that the hash is no longer used.
	 * @param connection The connection used to fix the stored path, or null
	 * @param documentId The document id
	 * @param fileStoragePath The stored path of the file
	 * @return The full path
	 * @throws SQLException
	 */
	private String getFileFullPath(Connection connection, long documentId, FileStoragePath fileStoragePath) throws SQLException
	{
		// Plain-layout paths are returned without checking that the file exists.
		String startingPath = fileStoragePath.getFilePath();
		boolean isHashDirectoryUsed = fileStoragePath.isHashDirectoryUsed();
		String res = getFileFullPath(documentId, startingPath, isHashDirectoryUsed);
		if(!isHashDirectoryUsed)
		{
			return res;
		}
		// The hash layout was recorded but its file is missing: fall back to the plain layout,
		// which must then exist.
		if (!(new File(res)).exists())
		{
			String defaultRes = getFileFullPath(documentId, startingPath, EmbeddedECMHelper.HASH_DIRECTORY_IS_NOT_USED);
			if (!(new File(defaultRes)).exists())
			{
				throw new EmbeddedECMRuntimeException("Cannot find file " + defaultRes + " nor file " + res);
			}
			_log.warning("Need to fix file path for document " + documentId);

			if(connection == null)
			{
				_log.info("About to delete file path for document " + documentId);
			}
			else
			{
				List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
				// Rewrites the marker so later reads go straight to the plain layout; the id used
				// here is the content row id.
				parameters.add(new EmbeddedEcmSqlParameter(pathToBytes(startingPath, MAGIC_STRING_DO_NOT_USE_HASH)));
				parameters.add(new EmbeddedEcmSqlParameter(documentId));

				String query = "UPDATE " + this.TABLE_DOCUMENT_CONTENT + " SET " + "CONTENT" + "=? WHERE " + "ID" + "=?";
				executeUpdate(connection, query, parameters);
				_log.info("Fixed file path for document " + documentId);
			}
			return defaultRes;
		}

		return res;
	}

	/**
	 * Deletes each gathered file after a commit. A null map is ignored, the result of delete is
	 * not checked, and the null connection means no marker is rewritten.
	 */
	private void deleteFiles(Map<Long, FileStoragePath> filesToDelete)
	{
		if(filesToDelete == null)
		{
			return;
		}

		for(Map.Entry<Long, FileStoragePath> entry : filesToDelete.entrySet())
		{
			long documentId = entry.getKey();
			try
			{
				(new File(getFileFullPath(null, documentId, entry.getValue()))).delete();
			}
			catch (SQLException e)
			{
				_log.error("Unexpected exception while deleting content for document " + documentId, e);
			}
		}
	}

	/**
	 * Autocommit true for reads; false for writes, which commit explicitly and rely on
	 * closeConnection to roll back otherwise.
	 */
	private Connection getConnection(boolean autocommit) throws SQLException
	{
		Connection connection = _embeddedECMConnectionManager.getConnection();
		connection.setAutoCommit(autocommit);
		return connection;
	}

	/**
	 * Rolls back uncommitted work when autocommit is off, then hands the connection back to the
	 * manager. SQL errors are logged rather than thrown, so they do not replace an exception
	 * already leaving the caller.
	 */
	private void closeConnection(Connection connection)
	{
		if (connection != null)
		{
			try
			{
				// rollback if autocommit is off
				if (!connection.getAutoCommit())
				{
					connection.rollback();
				}
				// release connection
				this._embeddedECMConnectionManager.releaseConnection(connection);
			}
			catch (SQLException e)
			{
				_log.error(e);
			}
		}
	}

	/**
	 * Drops the milliseconds. Example: 1234567 ms becomes 1234000 ms.
	 */
	private Date getDate(java.sql.Timestamp timestamp)
	{
		if (timestamp == null)
		{
			return null;
		}
		return (new java.util.Date(timestamp.getTime() - (timestamp.getTime() % 1000)));
	}

	/**
	 * Binds the parameters in list order to placeholders 1..n, using a typed setNull for null
	 * values; a null list binds nothing.
	 */
	private void setParameters(List<EmbeddedEcmSqlParameter> parameters, PreparedStatement preparedStatement) throws SQLException
	{
		if (parameters == null)
		{
			return;
		}
		for (int index = 1; index <= parameters.size(); index++)
		{
			EmbeddedEcmSqlParameter param = parameters.get(index - 1);
			switch (param.getType())
			{
				case STRING:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.VARCHAR);
					}
					else
					{
						preparedStatement.setString(index, param.getStringValue());
					}
					break;

				case INTEGER:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.INTEGER);
					}
					else
					{
						preparedStatement.setInt(index, param.getIntegerValue());
					}
					break;

				case DATE:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.DATE);
					}
					else
					{
						// Dates are bound as timestamps so the time of day is kept.
						preparedStatement.setTimestamp(index, new Timestamp(param.getDateValue().getTime()));
					}
					break;

				case BOOLEAN:
					if (param.isNullValue())
					{
						// PostgreSQL gets a boolean null type, other databases a numeric one
						if (POSTGRESQL_PRODUCT_NAME.equals(_databaseProductName))
						{
							preparedStatement.setNull(index, Types.BOOLEAN);
						}
						else
						{
							preparedStatement.setNull(index, Types.NUMERIC);
						}
					}
					else
					{
						preparedStatement.setBoolean(index, param.getBooleanValue());
					}
					break;

				case LONG:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.BIGINT);
					}
					else
					{
						preparedStatement.setLong(index, param.getLongValue());
					}
					break;

				case BYTES:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.BINARY);
					}
					else
					{
						preparedStatement.setBytes(index, param.getBytesValue());
					}
					break;
				case DOUBLE:
					if (param.isNullValue())
					{
						preparedStatement.setNull(index, Types.DOUBLE);
					}
					else
					{
						preparedStatement.setDouble(index, param.getDoubleValue());
					}
					break;
				default:
					String errorMessage1 = "SQL parameter type [" + param.getType() + "] is not supported";
					_log.error(errorMessage1);
					throw new EmbeddedECMRuntimeException(errorMessage1);
			}
		}
	}

	/**
	 * Runs an update and returns the number of affected rows.
	 */
	private int executeUpdate(Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		return ((Integer) executeQuery(true, connection, query, parameters)).intValue();
	}

	/**
	 * Runs a query and returns its open result set; the caller must close it.
	 */
	private ResultSet executeQuery(Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		return ((ResultSet) executeQuery(false, connection, query, parameters));
	}

	/**
	 * Logs, prepares, binds and executes. For updates the statement is closed at once; for queries
	 * it stays open, since closing it would also close the result set handed back.
	 */
	private Object executeQuery(boolean isUpdate, Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		logQuery(_log, query, parameters);
		PreparedStatement preparedStatement = connection.prepareStatement(query);
		boolean closeStatement = true;
		try
		{
			setParameters(parameters, preparedStatement);
			if (isUpdate)
			{
				return preparedStatement.executeUpdate();
			}
			else
			{
				// the statement stays open for the caller reading the result set
				ResultSet resultSet = preparedStatement.executeQuery();
				closeStatement = false;
				return resultSet;
			}
		}
		finally
		{
			if (closeStatement)
			{
				preparedStatement.close();
			}
		}
	}

	/**
	 * Trace-only log of the SQL text and its numbered parameters; byte arrays show in Java's
	 * default array form, not as their contents.
	 */
	static void logQuery(Log log, String query, List<EmbeddedEcmSqlParameter> parameters)
	{
		if(!log.isTraceEnabled())
		{
			return;
		}

		StringBuilder message = new StringBuilder();

		message.append("Executing query: [");
		message.append(query);
		message.append("]\n");

		if(parameters == null)
		{
			message.append("With no parameters.\n");
		}
		else
		{
			message.append("With parameters:\n");

			int index = 1;
			for(EmbeddedEcmSqlParameter parameter : parameters)
			{
				message.append("[" + index + "]: [");
				switch (parameter.getType())
				{
					case STRING: message.append(parameter.getStringValue()); break;
					case INTEGER: message.append(parameter.getIntegerValue()); break;
					case DATE: message.append(parameter.getDateValue()); break;
					case BOOLEAN: message.append(parameter.getBooleanValue()); break;
					case LONG: message.append(parameter.getLongValue()); break;
					case BYTES: message.append(parameter.getBytesValue()); break;
					case DOUBLE: message.append(parameter.getDoubleValue()); break;
				}
				message.append("]\n");
				index++;
			}
		}

		log.trace(message);
	}

	/**
	 * Closes every connection held by the manager; the instance stays registered in _instance.
	 */
	public void release()
	{
		this._embeddedECMConnectionManager.closeAll();
	}
}
