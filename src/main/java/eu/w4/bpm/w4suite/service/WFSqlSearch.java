package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * This class is used to perform SQL SELECT queries to retrieve information about various WfMC
 * entities.
 * <p>
 * Supported database products are MS SQL Server, Oracle, MySQL and PostgreSQL.
 * <p>
 * This class serves two main purposes:
 * <ul>
 * <li>Provide access to instances of performers such as {@link WFSqlProcessSearch} so that the
 * latter can be initialized.</li>
 * <li>Store and provide sessionService along with various information their
 * performers may need to perform their duty.</li>
 * </ul>
 * 
 */
class WFSqlSearch {

    /* ********************************************************************************************
     * CONSTANTS
     * ********************************************************************************************
     */

    private static final String MSSQL_DATABASE_PRODUCT_NAME = "Microsoft SQL Server";
    private static final String ORACLE_DATABASE_PRODUCT_NAME = "Oracle";
    private static final String MYSQL_DATABASE_PRODUCT_NAME = "MySQL";
    private static final String POSTGRESQL_DATABASE_PRODUCT_NAME = "PostgreSQL";

    /* ********************************************************************************************
     * FINAL FIELDS
     * ********************************************************************************************
     */

    private final WFSessionService _sessionService;

    private final String _delimiter;

    private final WFSqlActorSearch _actorSearch;
    private final WFSqlProcessSearch _processSearch;
    private final WFSqlTaskSearch _taskSearch;
    private final WFSqlTaskVariableSearch _taskVariableSearch;
    private final WFSqlWorkcaseSearch _workcaseSearch;
    private final WFSqlWorkcaseVariableSearch _workcaseVariableSearch;
    private final WFSqlWorkcaseCommentSearch _workcaseCommentSearch;
    private final WFSqlVariableSearch _variableSearch;
    private final WFSqlCastSearch _castSearch;

    /* ********************************************************************************************
     * CONSTRUCTOR AND OTHER METHODS
     * ********************************************************************************************
     */

    /**
     * Constructor.
     * 
     * @param sessionService the sessionService whose data will be accessed by the search
     * @throws BPMException when a problem is found with the database
     */
    public WFSqlSearch(WFSessionService sessionService) throws BPMException {
        this(null, sessionService);
    }

    /**
     * Constructor which allows to explicitly specify database type.
     * 
     * @param sessionService the sessionService whose data will be accessed by the search
     * @param databaseType the database type, use when database type is prior known
     * @throws BPMException when a problem is found with the database
     */
    WFSqlSearch(WFSqlDatabaseType databaseType, WFSessionService sessionService)
            throws BPMException {

        // The session must be stored before the searches below are built, since they receive this
        // object and may read it.
        _sessionService = sessionService;

        // when no database type is given, connect to the database and check the product name
        // from its metadata
        if (databaseType == null) {
            try {
                // open connection
                Connection connection = getConnection(sessionService);
                try {
                    // determine database product name
                    String databaseProductName = connection.getMetaData().getDatabaseProductName();
                    // The names must match exactly what the JDBC driver reports; any other
                    // product, or a null name, fails construction.
                    if (!MSSQL_DATABASE_PRODUCT_NAME.equals(databaseProductName)
                            && !ORACLE_DATABASE_PRODUCT_NAME.equals(databaseProductName)
                            && !MYSQL_DATABASE_PRODUCT_NAME.equals(databaseProductName)
                            && !POSTGRESQL_DATABASE_PRODUCT_NAME.equals(databaseProductName)) {
                        throw new BPMException("Database product name [" + databaseProductName
                                + "] is not supported");
                    }
                } finally {
                    connection.close();
                }
            } catch (SQLException exception) {
                throw new BPMException(
                        "An SQL error occurred while trying to guess database type", exception);
            }
        }

        // no delimiters are used
        _delimiter = "";

        // Each search gets this instance while the constructor is still running, so their
        // constructors must not rely on fields assigned after them.
        _actorSearch = new WFSqlActorSearch(this);
        _processSearch = new WFSqlProcessSearch(this);
        _taskSearch = new WFSqlTaskSearch(this);
        _taskVariableSearch = new WFSqlTaskVariableSearch(this);
        _workcaseSearch = new WFSqlWorkcaseSearch(this);
        _workcaseVariableSearch = new WFSqlWorkcaseVariableSearch(this);
        _workcaseCommentSearch = new WFSqlWorkcaseCommentSearch(this);
        _variableSearch = new WFSqlVariableSearch(this);
        _castSearch = new WFSqlCastSearch(this);
    }

    /**
     * Creates and returns a ready-to-use JDBC connection.
     * 
     * @param sessionService the sessionService whose data will be accessed via the connection
     * @return connection to database
     * @throws SQLException when an SQL exception occurs
     */
    static Connection getConnection(WFSessionService sessionService) throws SQLException {
        String url = sessionService.getSqlConnectionUrl();
        String username = sessionService.getSqlConnectionUsername();
        String password = sessionService.getSqlConnectionPassword();

        Connection connection = DriverManager.getConnection(url, username, password);
        return connection;
    }

    /* ********************************************************************************************
     * PUBLIC GETTERS AND SETTERS
     * ********************************************************************************************
     */

    /**
     * @return the session service
     */
    public WFSessionService getSessionService() {
        return _sessionService;
    }

    /**
     * @return the delimiter to use around reserved words in SQL queries
     */
    public String getDelimiter() {
        return _delimiter;
    }

    /**
     * @return the {@link WFSqlActorSearch} used to build and perform search queries
     */
    public WFSqlActorSearch getActorSearch() {
        return _actorSearch;
    }

    /**
     * @return the {@link WFSqlProcessSearch} used to build and perform search queries
     */
    public WFSqlProcessSearch getProcessSearch() {
        return _processSearch;
    }

    /**
     * @return the {@link WFSqlTaskSearch} used to build and perform search queries
     */
    public WFSqlTaskSearch getTaskSearch() {
        return _taskSearch;
    }

    /**
     * @return the {@link WFSqlTaskVariableSearch} used to build and perform search queries
     */
    public WFSqlTaskVariableSearch getTaskVariableSearch() {
        return _taskVariableSearch;
    }

    /**
     * @return the {@link WFSqlWorkcaseSearch} used to build and perform search queries
     */
    public WFSqlWorkcaseSearch getWorkcaseSearch() {
        return _workcaseSearch;
    }

    /**
     * @return the {@link WFSqlWorkcaseCommentSearch} used to build and perform search queries
     */
    public WFSqlWorkcaseCommentSearch getWorkcaseCommentSearch() {
        return _workcaseCommentSearch;
    }

    /**
     * @return the {@link WFSqlWorkcaseVariableSearch} used to build and perform search queries
     */
    public WFSqlWorkcaseVariableSearch getWorkcaseVariableSearch() {
        return _workcaseVariableSearch;
    }

    /**
     * @return the {@link WFSqlVariableSearch} used to build and perform search queries
     */
    public WFSqlVariableSearch getVariableSearch() {
        return _variableSearch;
    }

    /**
     * @return the {@link WFSqlCastSearch} used to build and perform search queries
     */
    public WFSqlCastSearch getCastSearch() {
        return _castSearch;
    }

}
