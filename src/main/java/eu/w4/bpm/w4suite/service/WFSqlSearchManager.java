package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMNotSupportedTypeException;
import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.util.calendar.Duration;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import fr.w4.basic.TWFid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Allows to create generically SQL queries whatever is the database
 * characteristics.
 */
public class WFSqlSearchManager extends SQLHelper
{
    /**
     * Provides join data for generating correct <code>JOIN</code> clauses in
     * SQL statements.
     */
    protected static class Join
    {

        private final boolean _isJoin;
        private final boolean _isNull;
        private final boolean _isValue;
        private final String _aliasA;
        private final String _aliasB;
        private final String _columnA;
        private final String _columnB;
        private final String _operator;
        private final String _value;

        ////////////////////////////////////////////////////////////////////////
        // Constructors
        ////////////////////////////////////////////////////////////////////////

        /**
         * Verifies the coherence of incoming arguments. Exactly one of
         * <code>isNull</code>, <code>isValue</code> and <code>isJoin</code>
         * must be <code>true</code>.
         */
        public Join(String aliasA, String columnA, boolean isNull,
                boolean isValue, boolean isJoin, String operator, String value,
                String aliasB, String columnB)
        {
            // This test rejects zero flags and rejects any two flags set together, so exactly one
            // of the three cases holds from here on.
            if ((isNull && isValue) || (isNull && isJoin) || (isValue && isJoin)
                    || !(isValue || isNull || isJoin))
            {
                throw new RuntimeException("Wrong use of " + Join.class
                        + " class");
            }

            _aliasA = aliasA;
            _columnA = columnA;
            _isNull = isNull;
            _isValue = isValue;
            _isJoin = isJoin;

            // Fields that the chosen case does not use are forced to null whatever the caller
            // passed, so the getters for other cases always return null.
            if (_isNull)
            {
                _value = null;
                _operator = null;
                _columnB = null;
                _aliasB = null;
            }
            else if (_isValue)
            {
                _operator = operator;
                _value = value;
                _columnB = null;
                _aliasB = null;
            }
            else
            {
                _value = null;
                _operator = null;
                _aliasB = aliasB;
                _columnB = columnB;
            }
        }

        ////////////////////////////////////////////////////////////////////////
        // Public Interface
        ////////////////////////////////////////////////////////////////////////

        public String getAliasA()
        {
            return _aliasA;
        }

        public String getColumnA()
        {
            return _columnA;
        }

        public boolean isNull()
        {
            return _isNull;
        }

        public boolean isValue()
        {
            return _isValue;
        }

        public boolean isJoin()
        {
            return _isJoin;
        }

        public String getOperator()
        {
            return _operator;
        }

        public String getValue()
        {
            return _value;
        }

        public String getAliasB()
        {
            return _aliasB;
        }

        public String getColumnB()
        {
            return _columnB;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////

    protected static final Log _log = LogFactory.getLog(DefaultLogSection.JDBC);

    /**
     * Version of the database with support for the domain feature.
     */
    static final int DATABASE_VERSION_DOMAINS = 16655;

    /**
     * Null alias.
     */
    static final String ALIAS_NONE = null;

    //
    // Alias
    //
    static final String ALIAS_DB_FILES = "DBF";
    static final String ALIAS_PROCEDURE = "P";
    static final String ALIAS_PROCEDURE_VARIABLE = "PV";
    static final String ALIAS_ACTIVITY = "AA";
    static final String ALIAS_ACTIVITY_VARIABLE = "AV";
    static final String ALIAS_ACTOR = "A";
    static final String ALIAS_ACTOR_ROLE = "AR";
    static final String ALIAS_ACTOR_ACTOR_ROLE = "AAR";
    static final String ALIAS_ASSIGNEE = "TA";
    static final String ALIAS_INITIATOR = "I";
    static final String ALIAS_MANAGER = "MA";
    static final String ALIAS_INITIATOR_ROLE = "IR";
    static final String ALIAS_SUBSTITUTE = "SU";
    static final String ALIAS_NODE = "N";
    static final String ALIAS_PARENT_TASK = "PT";
    static final String ALIAS_ROLE = "R";
    static final String ALIAS_SUB_PROCEDURE = "SP";
    static final String ALIAS_UPPER_ROLE = "UR";
    static final String ALIAS_DOMAIN = "DOM";
    static final String ALIAS_UPPER_DOMAIN = "UD";
    static final String ALIAS_TASK_DOMAIN = "TDOM";
    static final String ALIAS_WORKCASE_DOMAIN = "WDOM";
    static final String ALIAS_ROLE_HIERARCHY = "RH";
    static final String ALIAS_SUB_WORKCASE = "SW";
    static final String ALIAS_TASK = "T";
    static final String ALIAS_VARIABLE = "V";
    static final String ALIAS_WORKCASE = "W";
    static final String ALIAS_WORKCASE_COMMENT = "WC";
    static final String ALIAS_RESPONSIBLE = "RA";
    static final String ALIAS_RESPONSIBLE_ROLE = "RR";
    static final String ALIAS_DOCUMENT = "DOC";
    static final String ALIAS_DOCUMENT_ACTOR = "DA";
    static final String ALIAS_COMMENT_ACTOR = "CA";

    static final String ALIAS_POOL_ROLE = "PR";
    static final String ALIAS_POOL_ACTOR_ROLE = "PAR";
    static final String ALIAS_POOL_DOMAIN_HIERARCHY = "PDH";
    static final String ALIAS_POOL_ACTOR = "PA";

    static final String ALIAS_DYN_ROLE_HIERARCHY = "DYNRH";
    static final String ALIAS_DYN_ROLE = "DYNR";
    static final String ALIAS_DYN_ACTOR_ROLE = "DYNAR";
    static final String ALIAS_DYN_DOMAIN_HIERARCHY = "DYNDH";
    static final String ALIAS_DYN_ACTOR = "DYNA";

    //
    // Column names
    //

    // All
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";

    // DB_FILES
    static final String COLUMN_DB_FILES_STORAGE_ID = "storage_id";
    static final String COLUMN_DB_FILES_CONTENT_TYPE = "content_type";

    // ACTIVITY
    static final String COLUMN_ACTIVITY_ID = COLUMN_ID;

    // ACTOR
    static final String COLUMN_ACTOR_ID = COLUMN_ID;
    static final String COLUMN_ACTOR_NAME = COLUMN_NAME;
    static final String COLUMN_ACTOR_FIRST_NAME = "first_name";
    static final String COLUMN_ACTOR_LAST_NAME = "last_name";
    static final String COLUMN_ACTOR_EMAIL = "email";
    static final String COLUMN_ACTOR_LANGUAGE = "language";
    static final String COLUMN_ACTOR_MANAGER_ID = "manager_id";
    static final String COLUMN_ACTOR_PRESENCE = "presence";
    static final String COLUMN_ACTOR_SUBSTITUTE_ID = "substitute_id";
    static final String COLUMN_ACTOR_ADDRESS_LINE_1 = "address_line_1";
    static final String COLUMN_ACTOR_ADDRESS_LINE_2 = "address_line_2";
    static final String COLUMN_ACTOR_ADDRESS_LINE_3 = "address_line_3";
    static final String COLUMN_ACTOR_ADDRESS_LINE_4 = "address_line_4";
    static final String COLUMN_ACTOR_BUILDING = "building";
    static final String COLUMN_ACTOR_COUNTRY = "country";
    static final String COLUMN_ACTOR_DESCRIPTION = COLUMN_DESCRIPTION;
    static final String COLUMN_ACTOR_FAX_NUMBER = "fax_number";
    static final String COLUMN_ACTOR_PHONE_NUMBER = "phone_number";
    static final String COLUMN_ACTOR_POSTAL_CODE = "postal_code";
    static final String COLUMN_ACTOR_ROOM = "room";
    static final String COLUMN_ACTOR_TELEX_NUMBER = "telex_number";

    // NODE
    static final String COLUMN_NODE_ID = COLUMN_ID;
    static final String COLUMN_NODE_NAME = COLUMN_NAME;

    // ROLE
    static final String COLUMN_ROLE_ID = COLUMN_ID;
    static final String COLUMN_ROLE_NAME = COLUMN_NAME;
    static final String COLUMN_ROLE_DESCRIPTION = COLUMN_DESCRIPTION;
    static final String COLUMN_ROLE_UPPER_ROLE_ID = "upper_role_id";

    // DOMAIN
    static final String COLUMN_DOMAIN_ID = COLUMN_ID;
    static final String COLUMN_DOMAIN_NAME = COLUMN_NAME;
    static final String COLUMN_DOMAIN_DESCRIPTION = COLUMN_DESCRIPTION;
    static final String COLUMN_DOMAIN_UPPER_DOMAIN_ID = "upper_domain_id";

    // ACTOR_ROLE
    static final String COLUMN_ACTOR_ROLE_ACTOR_ID = "actor_id";
    static final String COLUMN_ACTOR_ROLE_ROLE_ID = "role_id";
    static final String COLUMN_ACTOR_ROLE_DOMAIN_ID = "domain_id";
    static final String COLUMN_ACTOR_ROLE_ACTOR_NAME = "actor_name";
    static final String COLUMN_ACTOR_ROLE_ROLE_NAME = "role_name";
    static final String COLUMN_ACTOR_ROLE_DOMAIN_NAME = "domain_name";

    // ROLE_HIERARCHY
    static final String COLUMN_ROLE_HIERARCHY_SUB_ROLE_ID = "sub_role_id";
    static final String COLUMN_ROLE_HIERARCHY_UPPER_ROLE_ID = "upper_role_id";

    // DOMAIN_HIERARCHY
    static final String COLUMN_DOMAIN_HIERARCHY_SUB_DOMAIN_ID = "sub_domain_id";
    static final String COLUMN_DOMAIN_HIERARCHY_UPPER_DOMAIN_ID =
            "upper_domain_id";

    // PROCEDURE
    static final String COLUMN_PROCEDURE_ID = COLUMN_ID;
    static final String COLUMN_PROCEDURE_NAME = COLUMN_NAME;
    static final String COLUMN_PROCEDURE_DESCRIPTION = COLUMN_DESCRIPTION;
    static final String COLUMN_PROCEDURE_INITIATOR_ROLE_ID = "init_role_id";
    static final String COLUMN_PROCEDURE_RESPONSIBLE_ROLE_ID = "resp_role_id";
    static final String COLUMN_PROCEDURE_STANDARD_DURATION = "std_total_duration";
    static final String COLUMN_PROCEDURE_ALARM_DURATION = "alarm_date";
    static final String COLUMN_PROCEDURE_OVERDUE_DURATION = "overdue_limit";
    /** revision number with <code>id</code> */
    static final String COLUMN_PROCEDURE_REVISION_NUMBER = "revision_num";

    // PROCEDURE_VARIABLE
    static final String COLUMN_PROCEDURE_VARIABLE_PROCEDURE_ID = "procedure_id";
    static final String COLUMN_PROCEDURE_VARIABLE_NAME = COLUMN_NAME;
    static final String COLUMN_PROCEDURE_VARIABLE_ARITY = "arity";

    // ACTIVITY_VARIABLE
    static final String COLUMN_ACTIVITY_VARIABLE_ACTIVITY_ID = "activity_id";
    static final String COLUMN_ACTIVITY_VARIABLE_NAME = COLUMN_NAME;
    static final String COLUMN_ACTIVITY_VARIABLE_ARITY = "arity";

    // TASK
    static final String COLUMN_TASK_ID = COLUMN_ID;
    static final String COLUMN_TASK_NODE_ID = "node_id";
    static final String COLUMN_TASK_WORKCASE_ID = "workcase_id";
    static final String COLUMN_TASK_WORKCASE_NAME = "case_name";
    static final String COLUMN_TASK_ACTOR_ID = "actor_id";
    static final String COLUMN_TASK_ACTOR_NAME = "actor_name";
    static final String COLUMN_TASK_ROLE_ID = "role_id";
    static final String COLUMN_TASK_SUB_PROCEDURE_ACTIVITY_ID = "sp_activity_id";
    static final String COLUMN_TASK_SUB_PROCEDURE_ACTIVITY_NAME = "sp_activity_name";
    static final String COLUMN_TASK_PROCEDURE_ID = "procedure_id";
    static final String COLUMN_TASK_PROCEDURE_NAME = "proc_name";
    static final String COLUMN_TASK_OVERDUE_DETECTED = "overdue_detected";
    static final String COLUMN_TASK_ALARM_DETECTED = "alarm_detected";
    static final String COLUMN_TASK_OVERDUE_DATE = "overdue_date";
    static final String COLUMN_TASK_ALARM_DATE = "alarm_date";
    static final String COLUMN_TASK_CREATION_DATE = "creation_date";
    static final String COLUMN_TASK_END_DATE = "end_date";
    static final String COLUMN_TASK_PRIORITY = "priority";
    static final String COLUMN_TASK_OUT_VALUE = "out_value";
    static final String COLUMN_TASK_TYPE = "type";
    static final String COLUMN_TASK_STATE = "state";
    static final String COLUMN_TASK_DOMAIN_ID = "domain_id";
    static final String COLUMN_TASK_PARENT_TASK_ID = "parent_server_task_id";
    static final String COLUMN_TASK_START_PROCESS_DATE = "start_process_date";

    // VARIABLE
    static final String COLUMN_VARIABLE_TASK_OR_CASE_ID = "tcid";
    static final String COLUMN_VARIABLE_NAME = "variable";
    static final String COLUMN_VARIABLE_TYPE = COLUMN_TASK_TYPE;
    static final String COLUMN_VARIABLE_RANK = "rank";
    static final String COLUMN_VARIABLE_VALUE = "value";
    static final String COLUMN_VARIABLE_DOC_ID = "doc_id";
    static final String COLUMN_VARIABLE_VISIBILITY = "visibility";
    static final String COLUMN_VARIABLE_BLOB_ID = "blob_id";

    // WORKCASE
    static final String COLUMN_WORKCASE_ID = COLUMN_ID;
    static final String COLUMN_WORKCASE_NAME = COLUMN_NAME;
    static final String COLUMN_WORKCASE_PARENT_TASK_ID = "parent_task_id";
    static final String COLUMN_WORKCASE_INITIATOR_ID = "initiator_id";
    static final String COLUMN_WORKCASE_PROCEDURE_ID = "procedure_id";
    static final String COLUMN_WORKCASE_RESPONSIBLE_ID = "responsible_id";
    static final String COLUMN_WORKCASE_RESPONSIBLE_ROLE_ID = "resp_role_id";
    static final String COLUMN_WORKCASE_PRIORITY = COLUMN_TASK_PRIORITY;
    static final String COLUMN_WORKCASE_STATE = "state";
    static final String COLUMN_WORKCASE_OVERDUE_DATE =
            COLUMN_TASK_OVERDUE_DATE;
    static final String COLUMN_WORKCASE_ALARM_DATE = COLUMN_TASK_ALARM_DATE;
    static final String COLUMN_WORKCASE_CREATION_DATE =
            COLUMN_TASK_CREATION_DATE;
    static final String COLUMN_WORKCASE_END_DATE = COLUMN_TASK_END_DATE;
    static final String COLUMN_WORKCASE_DOMAIN_ID = "domain_id";

    // DOCUMENT
    static final String COLUMN_DOCUMENT_ID = COLUMN_ID;
    static final String COLUMN_DOCUMENT_NAME = COLUMN_NAME;
    static final String COLUMN_DOCUMENT_CLASS = "class";
    static final String COLUMN_DOCUMENT_CONTENT_MANAGER = "content_manager";
    static final String COLUMN_DOCUMENT_ACCESS_PATH = "access_path";
    static final String COLUMN_DOCUMENT_CREATOR_ID = "creator_id";
    static final String COLUMN_DOCUMENT_REGISTRATION_DATE = "registration_date";

    // WORKCASE_COMMENT
    static final String COLUMN_COMMENT_WORKCASE_ID = "cid";
    static final String COLUMN_COMMENT_TITLE = "title";
    static final String COLUMN_COMMENT_CONTENT = "comments";
    static final String COLUMN_COMMENT_CREATOR_ID = COLUMN_DOCUMENT_CREATOR_ID;
    static final String COLUMN_COMMENT_CREATION_DATE = "creation_date";

    //
    // Table names
    //
    static final String TABLE_DB_FILES = "db_files";
    static final String TABLE_PROCEDURE = "procedures";
    static final String TABLE_PROCEDURE_VARIABLE = "procedure_variable";
    static final String TABLE_ACTIVITY = "activity";
    static final String TABLE_ACTIVITY_VARIABLE = "activity_variable";
    static final String TABLE_ACTOR = "actor";
    static final String TABLE_ACTOR_ROLE = "actor_role";
    static final String TABLE_NODE = "node";
    static final String TABLE_ROLE = "category";
    static final String TABLE_DOMAIN = "domain";
    static final String TABLE_ROLE_HIERARCHY = "role_hierarchy";
    static final String TABLE_DOMAIN_HIERARCHY = "domain_hierarchy";
    static final String TABLE_TASK = "task";
    static final String TABLE_VARIABLE = "case_variable";
    static final String TABLE_WORKCASE = "workcase";
    static final String TABLE_ONLINE_ARCHIVED_TASK = "online_archived_task";
    static final String TABLE_ONLINE_ARCHIVED_VARIABLE =
            "online_archived_case_var";
    static final String TABLE_ONLINE_ARCHIVED_WORKCASE =
            "online_archived_case";
    static final String TABLE_WORKCASE_COMMENT = "case_comments";
    static final String TABLE_DOCUMENT = "document";

    ////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////

    private final String _delimiter;

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * 
     * @param sqlSearch
     *            Search from which the identifier delimiter is taken.
     */
    protected WFSqlSearchManager(WFSqlSearch sqlSearch)
    {
        super();

        // The delimiter is read once at construction, and all identifiers later built by this
        // instance use it.
        _delimiter = sqlSearch.getDelimiter();
    }

    ////////////////////////////////////////////////////////////////////////
    // Public Interface
    ////////////////////////////////////////////////////////////////////////

    String getDelimiter()
    {
        return _delimiter;
    }

    ////////////////////////////////////////////////////////////////////////
    // Utility Methods
    ////////////////////////////////////////////////////////////////////////

    /**
     * Creates a well-set up <code>BPMVersionException</code>.
     * 
     * @param element
     *            Unsupported element.
     * 
     * @return Initialized <code>BPMVersionException</code>.
     */
    static BPMVersionException createBPMVersionException(String element)
    {
        return new BPMVersionException("[" + element
                + "] was not understood by server");
    }

    /**
     * Creates a well-set up <code>BPMNotSupportedTypeException</code>.
     * 
     * @param type
     *            Unsupported type.
     * @param element
     *            Unsupported element.
     * 
     * @return Initialized <code>BPMNotSupportedTypeException</code>.
     */
    static BPMNotSupportedTypeException createBPMNotSupportedTypeException(
            String type, String element)
    {
        return new BPMNotSupportedTypeException("type [" + type
                + "] cannot be used for element [" + element + "]");
    }

    /**
     * Gets the W4 date from the specified <code>Timestamp</code>.
     * 
     * @param timestamp
     *            <code>Timestamp</code> from which the date is extracted.
     * 
     * @return W4 date or <code>null</code> if <code>timestamp</code> is
     *         null.
     */
    static Date getDate(Timestamp timestamp)
    {
        Date date;

        if (timestamp == null)
        {
            date = null;
        }
        else
        {
            date = new Date(timestamp.getTime());
        }

        return date;
    }

    /**
     * Gets the W4 duration from a number of days.
     * 
     * @param dayNb
     *            Number of days.
     * 
     * @return W4 duration, or <code>null</code> if <code>dayNb</code> is
     *         zero.
     */
    static Duration getDuration(float dayNb)
    {
        Duration duration;

        // Only an exact zero maps to no duration. Any other value, however small, produces a
        // Duration.
        if (dayNb == 0f)
        {
            duration = null;
        }
        else
        {
            // The fraction left over at each unit is carried down to the next, and every step
            // truncates toward zero. For example, 1.5 days gives 1 day and 12 hours. Float
            // rounding can lose a millisecond, so 0.1 days may come out as 2 h 23 min 59 s 999 ms
            // rather than 2 h 24 min. A negative input gives negative parts in every field.
            int durationDays = (int) dayNb;
            float hoursNb = (dayNb - durationDays) * 24;
            int durationHours = (int) hoursNb;
            float minutesNb = (hoursNb - durationHours) * 60;
            int durationMinutes = (int) minutesNb;
            float secondsNb = (minutesNb - durationMinutes) * 60;
            int durationSeconds = (int) secondsNb;
            float millisecondsNb = (secondsNb - durationSeconds) * 1000;
            int durationMilliseconds = (int) millisecondsNb;
            duration = new Duration(0, 0, durationDays, durationHours,
                    durationMinutes, durationSeconds, durationMilliseconds);
        }

        return duration;
    }

    /**
     * Adds a table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     */
    void addTable(StringBuilder sb, String tableName,
            String tableAlias)
    {
        addBlankAndDelimitedString(sb, tableName);
        addBlankAndDelimitedString(sb, tableAlias);
    }

    /**
     * Adds a table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param joinType
     *            Defines which kind of join will be used.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column used for joining from table whose
     *            <code>tableAlias</code> has been specified.
     * @param linkedTableAlias
     *            Alias of the table linked with the one added by this method.
     * @param linkedColumnName
     *            Column on which the join with that added is done.
     * @param joins
     *            Indicate some extra way to join tables. Can be
     *            <code>null</code> if not needed.
     */
    private void addTable(StringBuilder sb, String joinType,
            String tableName, String tableAlias, String columnName,
            String linkedTableAlias, String linkedColumnName,
            List<Join> joins)
    {
        // The join type starts with a blank, and the table name adds another blank before itself,
        // so the text splices straight onto the previous clause.
        sb.append(joinType);

        addTable(sb, tableName, tableAlias);

        sb.append(" ON (");

        addColumnName(sb, tableAlias, columnName);

        sb.append(" = ");

        addColumnName(sb, linkedTableAlias, linkedColumnName);

        // Extra conditions are ANDed inside the same ON parentheses. For a LEFT JOIN, this makes
        // them restrict which rows are matched, not which rows are returned.
        if (joins != null)
        {
            for (Join join : joins)
            {
                addCondition(sb, join);
            }
        }

        sb.append(")");
    }

    /**
     * Adds an "INNER JOIN" table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column used for joining from table whose
     *            <code>tableAlias</code> has been specified.
     * @param linkedTableAlias
     *            Alias of the table linked with the one added by this method.
     * @param linkedColumnName
     *            Column on which the join with that added is done.
     * @param joins
     *            Indicate some extra way to join tables. Can be
     *            <code>null</code> if not needed.
     */
    void addTableInnerJoin(StringBuilder sb, String tableName,
            String tableAlias, String columnName, String linkedTableAlias,
            String linkedColumnName, List<Join> joins)
    {
        addTable(sb, " INNER JOIN", tableName, tableAlias, columnName,
                linkedTableAlias, linkedColumnName, joins);
    }

    /**
     * Adds an "INNER JOIN" table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column used for joining from table whose
     *            <code>tableAlias</code> has been specified.
     * @param linkedTableAlias
     *            Alias of the table linked with the one added by this method.
     * @param linkedColumnName
     *            Column on which the join with that added is done.
     */
    void addTableInnerJoin(StringBuilder sb, String tableName,
            String tableAlias, String columnName, String linkedTableAlias,
            String linkedColumnName)
    {
        addTableInnerJoin(sb, tableName, tableAlias, columnName,
                linkedTableAlias, linkedColumnName, null);
    }

    /**
     * Adds (if needed) the &quot;<tt>node</tt>&quot; table to the specified
     * <code>StringBuilder</code>.
     * 
     * @param queryBuilder
     *            Buffer in which the table is added.
     * @param builderContext
     *            Context used for indicating whether the
     *            &quot;<tt>node</tt>&quot; table is needed.
     */
    void addNodeTableIfNeeded(StringBuilder queryBuilder,
            WFSqlQueryBuilderContext builderContext)
    {
        // The node table is joined to the task alias, so the task table must already be in the
        // FROM clause.
        if (builderContext._isTaskNodeViewUsed)
        {
            addTableInnerJoin(queryBuilder, TABLE_NODE, ALIAS_NODE,
                    COLUMN_NODE_ID, ALIAS_TASK, COLUMN_TASK_NODE_ID);
        }
    }

    /**
     * Adds a "LEFT JOIN" table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column used for joining from table whose
     *            <code>tableAlias</code> has been specified.
     * @param linkedTableAlias
     *            Alias of the table linked with the one added by this method.
     * @param linkedColumnName
     *            Column on which the join with that added is done.
     * @param joins
     *            Indicate some extra way to join tables. Can be
     *            <code>null</code> if not needed.
     */
    void addTableLeftJoin(StringBuilder sb, String tableName,
            String tableAlias, String columnName, String linkedTableAlias,
            String linkedColumnName, List<Join> joins)
    {
        addTable(sb, " LEFT JOIN", tableName, tableAlias, columnName,
                linkedTableAlias, linkedColumnName, joins);
    }

    /**
     * Adds a "LEFT JOIN" table to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the table is added.
     * @param tableName
     *            Table's name.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column used for joining from table whose
     *            <code>tableAlias</code> has been specified.
     * @param linkedTableAlias
     *            Alias of the table linked with the one added by this method.
     * @param linkedColumnName
     *            Column on which the join with that added is done.
     */
    void addTableLeftJoin(StringBuilder sb, String tableName,
            String tableAlias, String columnName, String linkedTableAlias,
            String linkedColumnName)
    {
        addTableLeftJoin(sb, tableName, tableAlias, columnName,
                linkedTableAlias, linkedColumnName, null);
    }

    /**
     * Adds a condition to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the condition is added.
     * @param join
     *            Provides condition information. 
     */
    void addCondition(StringBuilder sb, Join join)
    {
        // Every condition is prefixed with AND, so it may only follow an existing predicate, such
        // as the ON equality written by addTable.
        sb.append(" AND ");

        addColumnName(sb, join.getAliasA(), join.getColumnA());

        if (join.isNull())
        {
            sb.append(" IS NULL");
        }
        else if (join.isValue())
        {
            sb.append(" ");
            sb.append(join.getOperator());
            sb.append(" ");
            // The value is inserted into the SQL text as given, not bound as a parameter. Any
            // quoting has to be done by the caller before the Join is built, for example with
            // escapeSql.
            sb.append(join.getValue());
        }
        else
        {
            sb.append(" = ");

            addColumnName(sb, join.getAliasB(), join.getColumnB());
        }
    }

    /**
     * Adds a column to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the column is added.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column's name.
     */
    void addColumnName(StringBuilder sb, String tableAlias, String columnName)
    {
        // This is a reference comparison against null, so only a null alias leaves the column
        // unqualified. An empty alias still writes an empty delimited prefix before the dot.
        if (tableAlias != ALIAS_NONE)
        {
            addDelimitedString(sb, tableAlias);
            sb.append(".");
        }

        addDelimitedString(sb, columnName);
    }

    /**
     * Adds a column for SQL selection to the specified
     * <code>StringBuilder</code>. Column's alias will be the column's name.
     * No comma will be added.
     * 
     * @param sb
     *            Buffer in which the column is added.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column's name.
     */
    void addColumnForSelectWithoutSeparator(StringBuilder sb, String tableAlias,
            String columnName)
    {
        addColumnForSelectWithoutSeparator(sb, tableAlias, columnName,
                columnName);
    }

    /**
     * Adds a column for SQL selection to the specified
     * <code>StringBuilder</code>. No comma will be added.
     * 
     * @param sb
     *            Buffer in which the column is added.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column's name.
     * @param columnAlias
     *            Column's alias.
     */
    void addColumnForSelectWithoutSeparator(StringBuilder sb,
            String tableAlias, String columnName, String columnAlias)
    {
        addColumnName(sb, tableAlias, columnName);
        sb.append(" AS ");
        // The column alias is the table alias and the column name joined with nothing between
        // them, for example "T" and "state" give the alias "Tstate". This keeps same-named columns
        // from different tables apart in one result set, and readers must look columns up by that
        // joined name.
        addDelimitedString(sb, tableAlias, columnAlias);
    }

    /**
     * Adds a column for SQL selection to the specified
     * <code>StringBuilder</code>, always preceded by a comma. Column's alias
     * will be the column's name.
     * 
     * @param sb
     *            Buffer in which the column is added.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column's name.
     */
    void addColumnForSelect(StringBuilder sb, String tableAlias,
            String columnName)
    {
        // The count 1 is fixed here, so this overload always writes a comma first and must not be
        // used for the first column.
        addColumnForSelect(sb, 1, tableAlias, columnName, columnName);
    }

    /**
     * Adds a column for SQL selection to the specified
     * <code>StringBuilder</code>. The column will be automatically preceded by
     * a comma if it is not the first one.
     * 
     * @param sb
     *            Buffer in which the column is added.
     * @param columnNb
     *            Number of columns currently in the <code>sb</code>
     *            <code>StringBuilder</code>. If <code>0</code> is
     *            specified, no comma will be inserted before the added column.
     * @param tableAlias
     *            Table's alias.
     * @param columnName
     *            Column's name.
     * @param columnAlias
     *            Column's alias.
     * 
     * @return The new number of columns in the <code>sb</code>
     *         <code>StringBuilder</code>.
     */
    int addColumnForSelect(StringBuilder sb, int columnNb, String tableAlias,
            String columnName, String columnAlias)
    {
        // A count of 0 means this is the first column and no comma is written. Callers pass the
        // returned count back in on the next call.
        if (columnNb > 0)
        {
            addFieldSeparator(sb);
        }

        addColumnForSelectWithoutSeparator(sb, tableAlias, columnName,
                columnAlias);

        return columnNb + 1;
    }

    /**
     * Gets the SQL syntax related to the specified <code>operator</code>.
     * 
     * @param operator
     *            Operator used in a comparison.
     * 
     * @return SQL syntax related to the <code>operator</code> operator.
     * 
     * @throws BPMVersionException
     *             Indicates that <code>operator</code> is unknown.
     */
    static String getOperatorAsString(BPMFilterOperator operator)
    {
        // A null operator throws NullPointerException from the switch rather than
        // BPMVersionException.
        switch (operator)
        {
        case EQUAL:
            return " = ";
        case DIFFERENT:
            return " <> ";
        case GREATER_EQUAL:
            return " >= ";
        case GREATER_THAN:
            return " > ";
        case LOWER_EQUAL:
            return " <= ";
        case LOWER_THAN:
            return " < ";
        // Only the six comparison operators listed above are mapped. Any other enum constant is
        // reported as a version mismatch.
        default:
            throw new BPMVersionException("Operator [" + operator
                    + "] is unknown");
        }
    }

    /**
     * Gets the SQL syntax related to the specified <code>operator</code> and
     * adaptable to a <code>LIKE</code> clause.
     * 
     * @param operator
     *            Operator used in a comparison.
     * 
     * @return SQL syntax related to the <code>operator</code> operator.
     * 
     * @throws BPMRuntimeException
     *             Indicates that <code>operator</code> cannot be adapted to
     *             a <code>LIKE</code> operator.
     */
    private static String getLikeOperatorAsString(BPMFilterOperator operator)
    {
        switch (operator)
        {
        case EQUAL:
            return " LIKE ";
        case DIFFERENT:
            return " NOT LIKE ";
        // Only EQUAL and DIFFERENT have a LIKE form. addStringCriterion checks this before
        // calling.
        default:
            throw new BPMRuntimeException("Operator [" + operator
                    + "] cannot be transformed into a SQL 'LIKE' operator");
        }
    }

    /**
     * Appends the SQL syntax related to the specified <code>operator</code>
     * into the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer to which <code>operator</code> operator shall be
     *            appended.
     * @param operator
     *            Operator used.
     */
    static void appendOperator(StringBuilder sb, BPMFilterOperator operator)
    {
        sb.append(getOperatorAsString(operator));
    }

    /**
     * Indicates whether the specified <code>value</code> contains wildcard
     * characters.
     * 
     * @param value
     *            <code>String</code> value to be tested.
     * 
     * @return <code>true</code> if <code>value</code> contains wildcard
     *         characters.
     */
    private static boolean isWildcarded(String value)
    {
        // value must not be null.
        return value.contains("*") || value.contains("?");
    }

    /**
     * Replaces wildcard characters with those that can be interpreted by a SQL
     * engine.
     * 
     * @param value
     *            <code>String</code> to be transformed.
     * 
     * @return <code>value</code> with all wildcard characters replaced.
     */
    private static String replaceWildcards(String value)
    {
        // '*' maps to '%', any run of characters, and '?' maps to '_', exactly one character.
        return value.replace('*', '%').replace('?', '_');
    }

    /**
     * Escapes the single quotes of the SQL syntax in the specified
     * <code>String</code>.
     * 
     * @param value
     *            <code>String</code> in which single quotes will be
     *            escaped.
     * 
     * @return <code>value</code> with escaped single quotes.
     */
    protected static String escapeSql(String value)
    {
        // Each single quote is doubled, for example it's becomes it''s. This is only needed for
        // values written directly into the SQL text, not for bound parameters.
        return value.replaceAll("'", "''");
    }

    /**
     * Adds a <code>join</code> between the specified columns. The comparison
     * operator will be an equal sign.
     * 
     * @param sb
     *            Buffer in which the <code>join</code> will be added.
     * @param firstTableAlias
     *            Alias of the first table implied in the <code>join</code>.
     * @param firstTableColumnName
     *            Name of the column in the first table implied in the
     *            <code>join</code>.
     * @param secondTableAlias
     *            Alias of the second table implied in the <code>join</code>.
     * @param secondTableColumnName
     *            Name of the column in the second table implied in the
     *            <code>join</code>.
     */
    void addJoin(StringBuilder sb, String firstTableAlias,
            String firstTableColumnName, String secondTableAlias,
            String secondTableColumnName)
    {
        addColumnName(sb, firstTableAlias, firstTableColumnName);

        sb.append(" = ");

        addColumnName(sb, secondTableAlias, secondTableColumnName);
    }

    /**
     * Adds a criterion to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the criterion info will be added.
     * @param tableAlias
     *            Alias of the table whose column is specified by
     *            <code>columnName</code> argument.
     * @param columnName
     *            Name of the column involved by the criterion.
     * @param operator
     *            Criterion's operator syntax.
     */
    private void addCustomCriterion(StringBuilder sb, String tableAlias,
            String columnName, String operator)
    {
        addColumnName(sb, tableAlias, columnName);
        sb.append(operator);
        // The value is always a JDBC placeholder, so the caller must add a matching parameter in
        // the same order.
        sb.append("?");
    }

    /**
     * Adds a criterion to the specified <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the criterion info will be added.
     * @param tableAlias
     *            Alias of the table whose column is specified by
     *            <code>columnName</code> argument.
     * @param columnName
     *            Name of the column involved by the criterion.
     * @param operator
     *            Criterion's operator.
     */
    void addCriterion(StringBuilder sb, String tableAlias, String columnName,
            BPMFilterOperator operator)
    {
        addCustomCriterion(sb, tableAlias, columnName, getOperatorAsString(operator));
    }

    /**
     * Adds a <code>String</code> criterion to the specified
     * <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the criterion info will be added.
     * @param tableAlias
     *            Alias of the table whose column is specified by
     *            <code>columnName</code> argument.
     * @param columnName
     *            Name of the column involved by the criterion.
     * @param operator
     *            Criterion's operator.
     * @param parameters
     *            Applicable parameters.
     * @param value
     *            Value of the criterion.
     * 
     * @throws BPMVersionException
     *             Indicates an internal problem with the <code>operator</code>
     *             argument.
     */
    void addStringCriterion(StringBuilder sb, String tableAlias,
            String columnName, BPMFilterOperator operator,
            List<WFSqlParameter> parameters, String value) throws BPMException
    {
        boolean classicCriterion;

        if (isWildcarded(value))
        {
            // Wildcards turn into LIKE only for EQUAL and DIFFERENT. With any other operator, '*'
            // and '?' are compared as literal characters.
            if (operator.equals(BPMFilterOperator.EQUAL)
                    || operator.equals(BPMFilterOperator.DIFFERENT))
            {
                classicCriterion = false;

                addCustomCriterion(sb, tableAlias, columnName,
                        getLikeOperatorAsString(operator));

                // The LIKE pattern is still bound as a parameter. Any '%' or '_' already present
                // in the value act as SQL wildcards too, because they are not escaped.
                WFSqlParameter parameter = new WFSqlParameter(
                        replaceWildcards(value));
                // Parameters are appended in the same order their '?' markers are written into sb.
                // setParameters binds them by position, so the two must stay in step.
                parameters.add(parameter);
            }
            else
            {
                classicCriterion = true;
            }
        }
        else
        {
            classicCriterion = true;
        }

        if (classicCriterion)
        {
            addCriterion(sb, tableAlias, columnName, operator);

            WFSqlParameter parameter = new WFSqlParameter(value);
            parameters.add(parameter);
        }
    }

    /**
     * Adds an <code>IN</code> criterion to the specified
     * <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the criterion info will be added.
     * @param tableAlias
     *            Alias of the table whose column is specified by
     *            <code>columnName</code> argument.
     * @param columnName
     *            Name of the column involved by the criterion.
     * @param subQuery
     *            Operator's sub-query syntax.
     */
    void addInCriterion(StringBuilder sb, String tableAlias,
            String columnName, String subQuery)
    {
        addColumnName(sb, tableAlias, columnName);
        // subQuery is inserted verbatim. Any '?' it contains must already have its parameters in
        // the list, in order.
        sb.append(" IN (");
        sb.append(subQuery);
        sb.append(")");
    }

    /**
     * Adds the specified column used as a sort criterion to the specified
     * <code>StringBuilder</code>.
     * 
     * @param sb
     *            Buffer in which the criterion info will be added.
     * @param columnAlias
     *            Alias of the table implied in this sort.
     * @param columnName
     *            Name of the column involved by this sort criterion.
     * @param sortMode
     *            Sort mode.
     */
    void addSortColumn(StringBuilder sb, String columnAlias,
            String columnName, BPMSortMode sortMode)
    {
        addColumnName(sb, columnAlias, columnName);

        sb.append(" ");
        // The SQL keyword is taken from the enum's toString, so it must yield a valid ORDER BY
        // direction.
        sb.append(sortMode.toString());

    }

    /**
     * Adds a blank character followed by the specified values concatenated
     * and surrounded by the correct delimiters to the specified
     * <code>StringBuilder</code>.
     * 
     * @param stringBuilder
     *            Buffer in which <code>stringValues</code> will be added.
     * @param stringValues
     *            <code>String</code>s to be added; <code>null</code> ones
     *            are skipped.
     * 
     */
    private void addBlankAndDelimitedString(StringBuilder stringBuilder,
            String... stringValues)
    {
        stringBuilder.append(" ");
        addDelimitedString(stringBuilder, stringValues);
    }

    /**
     * Adds the specified values concatenated and surrounded by the correct
     * delimiters to the specified buffer.
     * 
     * @param stringBuilder
     *            Buffer in which <code>stringValues</code> will be added.
     * @param stringValues
     *            <code>String</code>s to be added; <code>null</code> ones
     *            are skipped.
     * 
     */
    private void addDelimitedString(StringBuilder stringBuilder,
            String... stringValues)
    {
        // Every identifier is wrapped in the search's delimiter on both sides. If the delimiter is
        // empty, the names are written bare.
        stringBuilder.append(_delimiter);
        for (String stringValue : stringValues)
        {
            if (stringValue != null)
            {
                stringBuilder.append(stringValue);
            }
        }
        stringBuilder.append(_delimiter);
    }

    /**
     * Adds a field separator to the specified <code>StringBuilder</code>.
     * 
     * @param stringBuilder
     *            Buffer in which the separator will be added.
     * 
     */
    void addFieldSeparator(StringBuilder stringBuilder)
    {
        stringBuilder.append(", ");
    }

    /**
     * Gets the Id from the specified columnName in the specified
     * <code>ResultSet</code>.
     * 
     * @param resultSet
     *            Query result set.
     * @param columnName
     *            Column's name which contains the Id.
     * 
     * @return Id read from the column.
     * 
     * @throws SQLException
     *             Problem during access to <code>resultSet</code> data.
     */
    static int getIdentifier(ResultSet resultSet, String columnName)
            throws SQLException
    {
        // The stored long is converted to an int identifier by TWFid.getIntId. A SQL NULL reads as
        // 0 through getLong.
        return TWFid.getIntId(resultSet.getLong(columnName));
    }

    /**
     * Sets values of parameters to the specified <code>PreparedStatement</code>.
     * 
     * @param parameters
     *            Values to set.
     * @param preparedStatement
     *            <code>PreparedStatement</code> in which values will be set.
     * 
     * @throws SQLException
     *             Indicates a problem when setting value to
     *             <code>preparedStatement</code>.
     */
    static void setParameters(List<WFSqlParameter> parameters,
            PreparedStatement preparedStatement) throws SQLException
    {
        WFSqlParameter parameter;

        // JDBC parameter indexes start at 1, while the list starts at 0.
        for (int index = 1; index <= parameters.size(); index++)
        {
            parameter = parameters.get(index - 1);

            // A parameter of any other type is not bound, which leaves its placeholder unset.
            switch (parameter.getType())
            {
            case STRING:
                preparedStatement.setString(index, parameter.getStringValue());
                break;
            case INTEGER:
                preparedStatement.setInt(index, parameter.getIntegerValue());
                break;
            case DATE:
                // Only the date part reaches the database. java.sql.Date drops the time of day, so
                // a value carrying a time is compared as midnight.
                preparedStatement.setDate(index, new java.sql.Date(parameter
                        .getDateValue()
                        .getTime()));
                break;
            case LONG:
                preparedStatement.setLong(index, parameter.getLongValue());
                break;
            }
        }
    }

    /**
     * Generates a string containing all the information of the specified query
     * and the list of parameters that shall be set.
     * 
     * @param query
     *            Query to be analyzed.
     * @param parameters
     *            Parameters that <code>query</code> contains. Can be
     *            <code>null</code>.
     * 
     * @return Information concerning <code>query</code> and
     *         <code>parameters</code>.
     */
    private static String toString(String query, List<WFSqlParameter> parameters)
    {
        StringBuilder message = new StringBuilder();
        int index;

        message.append("Executing query: [");
        message.append(query);
        message.append("]\n");

        // A null list and an empty list are both reported as having no parameters.
        if (parameters != null && parameters.size() > 0)
        {
            message.append("With parameters:\n");

            index = 1;

            for (WFSqlParameter parameter : parameters)
            {
                message.append("[" + index + "]: [");

                switch (parameter.getType())
                {
                case STRING:
                    message.append(parameter.getStringValue());
                    break;
                case INTEGER:
                    message.append(parameter.getIntegerValue());
                    break;
                case DATE:
                    message.append(parameter.getDateValue());
                    break;
                case LONG:
                    message.append(parameter.getLongValue());
                    break;
                }

                message.append("]\n");

                index++;
            }
        }
        else
        {
            message.append("With no parameters.\n");
        }

        return message.toString();
    }

    /**
     * Executes the provided query.
     * 
     * @param connection
     *            Database connection.
     * @param query
     *            Query to be executed.
     * @param parameters
     *            Parameters used in <code>query</code>.
     * 
     * @return Result of the query.
     * 
     * @throws SQLException
     *             Error during the query execution.
     */
    static ResultSet executeQuery(Connection connection, String query,
            List<WFSqlParameter> parameters) throws SQLException
    {
        if (_log.isDebugEnabled())
        {
            // The query text is built only when debug is enabled, which avoids the string work on
            // every call.
            _log.debug(toString(query, parameters));
        }

        // Parameters are bound before the try block, so a failure while binding is thrown without
        // the error log below.
        PreparedStatement preparedStatement = connection.prepareStatement(query);

        setParameters(parameters, preparedStatement);

        try
        {
            // The statement is not closed here, because closing it would also close the returned
            // ResultSet. The caller owns the result and, through it, the statement.
            ResultSet resultSet = preparedStatement.executeQuery();

            return resultSet;
        }
        catch (SQLException exception)
        {
            if (_log.isErrorEnabled())
            {
                _log.error("An error occurred while executing following query:");

                String message = toString(query, parameters);
                _log.error(message);
            }

            // The exception is rethrown unchanged after logging, so callers see the original
            // SQLException.
            throw exception;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Versions Management
    ////////////////////////////////////////////////////////////////////////

    /**
     * Reads the database schema version stored in the <tt>db_files</tt>
     * table.
     * 
     * @param connection
     *            Database connection.
     * @return database version
     * @throws SQLException
     *             A database access error occurs.
     * @throws BPMException
     *             The version could not be found.
     */
    int getDatabaseVersion(Connection connection) throws SQLException,
            BPMException
    {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        addColumnForSelectWithoutSeparator(query, ALIAS_DB_FILES,
                COLUMN_DB_FILES_CONTENT_TYPE);
        query.append(" FROM");
        addTable(query, TABLE_DB_FILES, ALIAS_DB_FILES);
        query.append(" WHERE ");
        addCriterion(query, ALIAS_DB_FILES, COLUMN_DB_FILES_STORAGE_ID,
                BPMFilterOperator.EQUAL);

        List<WFSqlParameter> parameters = new ArrayList<WFSqlParameter>();
        // The version row is the one whose storage id is 1, and the version number itself is kept
        // in the content type column.
        WFSqlParameter parameter = new WFSqlParameter(Integer.valueOf(1));
        parameters.add(parameter);

        ResultSet result = executeQuery(connection, query.toString(),
                parameters);

        try
        {
            if (result.next())
            {
                // The column is read back by the concatenated name, alias then column, because the
                // select emits AS followed by the delimited alias and column joined with nothing
                // between them.
                int version = result
                        .getInt(ALIAS_DB_FILES + COLUMN_DB_FILES_CONTENT_TYPE);
                return version;
            }
        }
        finally
        {
            close(result);
        }

        // A missing row becomes a checked BPMException rather than a default version.
        throw new BPMException("Unable to find database version");
    }

    /**
     * Indicates whether domains are supported which will indicates that the
     * version is recent enough.
     * 
     * @param connection
     *            Database connection from which the version is get.
     * 
     * @return <code>true</code> if version of the database allows the use of
     *         domains.
     * 
     * @throws SQLException
     *             A database access error occurs.
     * @throws BPMException
     *             The database version could not be found.
     */
    boolean supportsDomains(Connection connection) throws SQLException,
            BPMException
    {
        // Every call runs a query on the database. The version test is an inclusive lower bound.
        return getDatabaseVersion(connection) >= DATABASE_VERSION_DOMAINS;
    }

    /**
     * Checks whether domains are supported.
     * 
     * @param supportsDomains
     *            <code>true</code> indicates domains are supported. The
     *            method will end with success.
     * 
     * @throws BPMVersionException
     *             Indicates <code>supportsDomains</code> is <code>false</code>.
     */
    protected void checkDomainsAreSupported(boolean supportsDomains)
    {
        if (!supportsDomains)
        {
            throw new BPMVersionException("Cannot use a criterion on "
                    + "domains, the database schema is not recent enough");
        }
    }
}
