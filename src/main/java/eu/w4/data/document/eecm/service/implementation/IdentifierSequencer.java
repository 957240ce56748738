package eu.w4.data.document.eecm.service.implementation;

import eu.w4.util.log.Log;
import eu.w4.util.sql.SQLHelper;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Singleton that hands out numeric identifiers per name from blocks reserved in the sequencer
 * table, so one database round trip covers STEP values. Each row holds IDENTIFIER, NEXT_ID and
 * STEP, and one row with a null IDENTIFIER holds the default step.
 */
public class IdentifierSequencer extends SQLHelper {

    /** The single instance of the sequencer */
    private static IdentifierSequencer _instance;

    /** Sequencer table column conventions */
    private static final String SEQUENCER_COLUMN_IDENTIFIER = "IDENTIFIER";
    private static final String SEQUENCER_COLUMN_NEXT_ID = "NEXT_ID";
    private static final String SEQUENCER_COLUMN_STEP = "STEP";

    /** The name of the sequencer table */
    private final String TABLE_SEQUENCER;

    /** The log for logging stuff */
    private final Log _log;

    /** The sql driver class name to use */
    private final String _sqlDriverClassName;

    /** The sql server address ( jdbc:sqlserver://localhost:1433) */
    private final String _sqlUrl;

    /** The user name used to access the sql server */
    private final String _sqlUsername;

    /** The password used to access the sql server */
    private final String _sqlPassword;

    /**
     * Class holding information about a database sequence
     */
    private static class Sequence {
        /**
         * Holds the last value handed out. The block's first value is returned through current()
         * when the block is fetched, and next() increments before returning.
         */
        private AtomicLong _incrementer;
        private long _maxValue;

        /**
         * The block covers initialValue to nextId - 1. Example: NEXT_ID 150 and STEP 50 give
         * Sequence(100, 150), so 100 is returned first, next() yields 101 to 149, and 150 exceeds
         * the max, which reserves a new block.
         */
        Sequence(long initialValue, long nextId) {
            _incrementer = new AtomicLong(initialValue);
            _maxValue = nextId - 1;
        }

        long next() {
            return _incrementer.incrementAndGet();
        }

        long current() {
            return _incrementer.get();
        }

        long getMaxValue() {
            return _maxValue;
        }
    }

    /** Cache of the sequences read from the database, by identifier */
    private Map<String, Sequence> _sequences = new HashMap<String, IdentifierSequencer.Sequence>();

    /**
     * Private constructor with parameters specifying the sequencer table
     * name, as well as how to access the sql server
     * @param tablePrefix
     * @param sqlDriverClassName
     * @param sqlUrl
     * @param sqlUsername
     * @param sqlPassword
     * @param log
     */
    private IdentifierSequencer(String tablePrefix,
                                String sqlDriverClassName,
                                String sqlUrl,
                                String sqlUsername,
                                String sqlPassword,
                                Log log) {
        TABLE_SEQUENCER = tablePrefix + "EECM_SEQUENCER";
        _log = log;
        _sqlDriverClassName = sqlDriverClassName;
        _sqlUrl = sqlUrl;
        _sqlUsername = sqlUsername;
        _sqlPassword = sqlPassword;
        // A failure here leaves _instance null in getInstance, so the next call tries again.
        try {
            Class<?> driverClass = Class.forName(_sqlDriverClassName);
            Driver driver = (Driver) driverClass.newInstance();
            DriverManager.registerDriver(driver);
        } catch (Exception e) {
            throw new RuntimeException("Error when starting sequencer", e);
        }
    }

    /**
     * Returns the instance of this class
     * @param tablePrefix
     * @param sqlDriverClassName
     * @param sqlUrl
     * @param sqlUsername
     * @param sqlPassword
     * @param log
     * @return
     */
    public static synchronized IdentifierSequencer getInstance(String tablePrefix,
                                                  String sqlDriverClassName,
                                                  String sqlUrl,
                                                  String sqlUsername,
                                                  String sqlPassword,
                                                  Log log) {
        // Only the first successful call's arguments are used; later calls get the same instance
        // whatever they pass.
        if (null == _instance) {
            _instance = new IdentifierSequencer(tablePrefix,
                                                sqlDriverClassName,
                                                sqlUrl,
                                                sqlUsername,
                                                sqlPassword,
                                                log);
        }
        return _instance;
    }

    /**
     * Returns a sql connection
     * @return
     * @throws SQLException
     */
    private Connection getConnection() throws SQLException {
        Connection connection = DriverManager.getConnection(_sqlUrl, _sqlUsername, _sqlPassword);
        connection.setAutoCommit(false); // Need explicit transaction for this one, as some updates won't do anything !!
        return connection;
    }

    /**
     * Gets the sequence object for a given identifier as stored in the database table.
     * @param connection
     * @param identifier
     * @return
     * @throws SQLException
     */
    private Sequence getSequence(Connection connection, String identifier) throws SQLException {
        String query =
            "SELECT " +
            SEQUENCER_COLUMN_STEP +
            ", " +
            SEQUENCER_COLUMN_NEXT_ID +
            " FROM " +
            TABLE_SEQUENCER +
            " WHERE " +
            SEQUENCER_COLUMN_IDENTIFIER +
            "=?";
        if (_log.isTraceEnabled()) {
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            parameters.add(new EmbeddedEcmSqlParameter(identifier));
            EmbeddedECMServiceImpl.logQuery(_log, query, parameters);
        }
        PreparedStatement statement = connection.prepareStatement(query);
        statement.setString(1, identifier);
        ResultSet resultSet = statement.executeQuery();
        try {
            // Returns null when the identifier has no row; the caller then creates one.
            if (resultSet.next()) {
                long nextId = resultSet.getLong(SEQUENCER_COLUMN_NEXT_ID);
                long step = resultSet.getLong(SEQUENCER_COLUMN_STEP);
                // The block starts at NEXT_ID as it was before the increment that reserved it.
                return new Sequence(nextId - step, nextId);
            }
            return null;
        } finally {
            close(resultSet);
        }
    }

    /**
     * Retrieves the default sequence step, stored in the row without identifier. Returns
     * null if there is no such row
     * @param connection
     * @return
     * @throws SQLException
     */
    private Long getSequenceStep(Connection connection) throws SQLException {
        Long result = null;
        String query =
            "SELECT " +
            SEQUENCER_COLUMN_STEP +
            " FROM " +
            TABLE_SEQUENCER +
            " WHERE " +
            SEQUENCER_COLUMN_IDENTIFIER +
            " IS NULL";
        if (_log.isTraceEnabled()) {
            List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
            EmbeddedECMServiceImpl.logQuery(_log, query, parameters);
        }
        PreparedStatement statement = connection.prepareStatement(query);
        ResultSet resultSet = statement.executeQuery();
        try {
            // If several rows have a null identifier, the first one returned is used.
            if (resultSet.next()) {
                long step = resultSet.getLong(SEQUENCER_COLUMN_STEP);
                result = new Long(step);
            }
            return result;
        } finally {
            close(resultSet);
        }
    }

    /**
     * Reserves a new block of values in the table for a given identifier,
     * creating its row if needed
     * @param identifier
     * @return
     * @throws SQLException
     */
    private Sequence createSequence(String identifier) throws SQLException {
        // A null identifier matches nothing in the UPDATE, and the INSERT would add a second null
        // row that looks like the default step row.
        if (null == identifier) {
            throw new RuntimeException("[identifier] parameter cannot be null");
        }
        Sequence sequence = null;
        Connection connection = getConnection();
        try {
            String query =
                "UPDATE " +
                TABLE_SEQUENCER +
                " SET " +
                SEQUENCER_COLUMN_NEXT_ID +
                "=" +
                SEQUENCER_COLUMN_NEXT_ID +
                " + " +
                SEQUENCER_COLUMN_STEP +
                " WHERE " +
                SEQUENCER_COLUMN_IDENTIFIER +
                "=?";
            if (_log.isTraceEnabled()) {
                List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
                parameters.add(new EmbeddedEcmSqlParameter(identifier));
                EmbeddedECMServiceImpl.logQuery(_log, query, parameters);
            }
            // Incrementing first and reading back in the same transaction means the values read
            // are the ones this call reserved. When no row exists, zero rows are updated and the
            // read finds nothing.
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setString(1, identifier);
            statement.executeUpdate();
            statement.close();
            sequence = getSequence(connection, identifier);
            if (null == sequence) {
                // No row for this identifier yet, add it using the default step
                Long step = getSequenceStep(connection);
                if (null == step) {
                    throw new SQLException("Undefined default sequence step in " + TABLE_SEQUENCER);
                }
                String updateQuery =
                    "INSERT INTO " +
                    TABLE_SEQUENCER +
                    " (" +
                    SEQUENCER_COLUMN_IDENTIFIER +
                    ", " +
                    SEQUENCER_COLUMN_NEXT_ID +
                    ", " +
                    SEQUENCER_COLUMN_STEP +
                    ") VALUES (?, ?, ?)";
                if (_log.isTraceEnabled()) {
                    List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
                    parameters.add(new EmbeddedEcmSqlParameter(identifier));
                    parameters.add(new EmbeddedEcmSqlParameter(new Long(2 * step.longValue())));
                    parameters.add(new EmbeddedEcmSqlParameter(step));
                    EmbeddedECMServiceImpl.logQuery(_log, updateQuery, parameters);
                }
                statement = connection.prepareStatement(updateQuery);
                statement.setString(1, identifier);
                // A new row starts at 2 * step, so the reserved block is step to 2 * step - 1.
                // Example: step 10 gives first value 10 and a block up to 19, leaving NEXT_ID at
                // 20. Values below step are never handed out.
                statement.setLong(2, 2 * step);
                statement.setLong(3, step);
                statement.executeUpdate();
                statement.close();
                sequence = getSequence(connection, identifier);
            }
            // Commits only after the block is read back. Any SQLException rolls back the increment
            // or insert, so no block is consumed.
            connection.commit();
            return sequence;
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    /**
     * Reserves a new block for a sequence, caches it and returns its current value.
     * @param identifier
     * @return
     * @throws SQLException
     */
    private long newSequenceAndGetValue(String identifier) throws SQLException {
        Sequence sequence = createSequence(identifier);
        // Replaces the exhausted block in the cache.
        _sequences.put(identifier, sequence);
        return sequence.current();
    }

    /**
     * Returns the next value for a sequence identified by its parameter. Updates the database
     * if necessary
     * @param identifier
     * @return
     * @throws SQLException
     */
    public synchronized long getNext(String identifier) throws SQLException {
        // Synchronized because the HashMap and the check-then-refill of a block must stay atomic;
        // the AtomicLong alone does not cover that. A null identifier misses the cache and fails
        // in createSequence.
        if (_sequences.containsKey(identifier)) {
            Sequence sequence = _sequences.get(identifier);
            long nextValue = sequence.next();
            // Past the block's max, so a new block is reserved and its first value is returned.
            if (nextValue > sequence.getMaxValue()) {
                return newSequenceAndGetValue(identifier);
            }
            return nextValue;
        } else {
            return newSequenceAndGetValue(identifier);
        }
    }
}
