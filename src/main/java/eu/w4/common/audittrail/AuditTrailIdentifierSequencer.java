package eu.w4.common.audittrail;

import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that hands out the audit trail identifiers per name from blocks reserved in the table
 * &lt;prefix&gt;AT_SEQUENCER, so one database round trip covers STEP values. Each row holds
 * IDENTIFIER, NEXT_ID and STEP, and one row with a null IDENTIFIER holds the default step.
 */
public final class AuditTrailIdentifierSequencer
{
	private static final Log _log = LogFactory.getLog(DefaultLogSection.AUDIT_TRAIL);

	/** The single instance of the sequencer */
	private static AuditTrailIdentifierSequencer _instance;

	/** The name of the sequencer table */
	private final String _tableSequencer;

	private final String _sqlUrl;
	private final String _sqlUsername;
	private final String _sqlPassword;

	/** Next value to hand out, by identifier */
	private final Map<String, Long> _nextValues = new HashMap<String, Long>();

	/** Last value of the reserved block, by identifier */
	private final Map<String, Long> _maxValues = new HashMap<String, Long>();

	/**
	 * The sequencer table name is the prefix plus "AT_SEQUENCER"; for example, the prefix "X_"
	 * gives "X_AT_SEQUENCER".
	 */
	private AuditTrailIdentifierSequencer(String p_tablePrefix, String p_sqlUrl, String p_sqlUsername, String p_sqlPassword)
	{
		_tableSequencer = p_tablePrefix + "AT_SEQUENCER";
		_sqlUrl = p_sqlUrl;
		_sqlUsername = p_sqlUsername;
		_sqlPassword = p_sqlPassword;
	}

	/**
	 * Returns the instance of this class; only the first call's arguments are used.
	 *
	 * @param p_tablePrefix the prefix of the sequencer table name
	 * @param p_sqlDriverClassName the JDBC driver class, already loaded by the caller
	 * @param p_sqlUrl the JDBC URL
	 * @param p_sqlUsername the database user
	 * @param p_sqlPassword the database password
	 * @return the sequencer
	 */
	public static synchronized AuditTrailIdentifierSequencer getInstance(String p_tablePrefix, String p_sqlDriverClassName,
			String p_sqlUrl, String p_sqlUsername, String p_sqlPassword)
	{
		// Later calls get the first instance whatever their arguments. The driver class name is
		// never used here.
		if (_instance == null)
		{
			_instance = new AuditTrailIdentifierSequencer(p_tablePrefix, p_sqlUrl, p_sqlUsername, p_sqlPassword);
		}
		return _instance;
	}

	/**
	 * Returns the next value for an identifier, reserving a new block in the database when the
	 * current one is used up.
	 *
	 * @param p_identifier the name of the sequence, e.g. "TRACE_ID"
	 * @return the next value
	 * @throws SQLException if a new block could not be reserved
	 */
	public synchronized Long getNext(String p_identifier) throws SQLException
	{
		Long l_next = _nextValues.get(p_identifier);
		// A new block is reserved on the first call for an identifier, or when the block is used
		// up. reserveBlock sets the maximum before the next value is stored, so the maximum is
		// never missing here.
		if (l_next == null || l_next > _maxValues.get(p_identifier))
		{
			l_next = reserveBlock(p_identifier);
		}
		// Keeps one past the value returned. Once this passes the maximum, the next call reserves
		// a block.
		_nextValues.put(p_identifier, l_next + 1);
		return l_next;
	}

	/**
	 * Moves NEXT_ID one step on (creating the row with the default step if needed) and records
	 * the reserved block NEXT_ID - STEP to NEXT_ID - 1.
	 *
	 * @return the first value of the block
	 */
	private long reserveBlock(String p_identifier) throws SQLException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Reserving a block of identifiers [" + p_identifier + "] in " + _tableSequencer);
		}
		Connection l_connection = DriverManager.getConnection(_sqlUrl, _sqlUsername, _sqlPassword);
		try
		{
			l_connection.setAutoCommit(false);
			// The database adds STEP itself, so separate processes reserve disjoint blocks. For
			// example, with NEXT_ID 100 and STEP 20, the update gives 120 and the block is 100 to
			// 119.
			update(l_connection, "UPDATE " + _tableSequencer + " SET NEXT_ID = NEXT_ID + STEP WHERE IDENTIFIER = ?", p_identifier);
			long[] l_row = select(l_connection, "SELECT NEXT_ID, STEP FROM " + _tableSequencer + " WHERE IDENTIFIER = ?", p_identifier);
			if (l_row == null)
			{
				// No row for this identifier yet: it starts at 2 * step with the default step.
				long[] l_default = select(l_connection, "SELECT STEP, STEP FROM " + _tableSequencer + " WHERE IDENTIFIER IS NULL", null);
				if (l_default == null)
				{
					// With no default row, the update is rolled back below and nothing is
					// reserved.
					throw new SQLException("Undefined default sequence step in " + _tableSequencer);
				}
				PreparedStatement l_statement = l_connection.prepareStatement(
						"INSERT INTO " + _tableSequencer + " (IDENTIFIER, NEXT_ID, STEP) VALUES (?, ?, ?)");
				try
				{
					l_statement.setString(1, p_identifier);
					l_statement.setLong(2, 2 * l_default[0]);
					l_statement.setLong(3, l_default[0]);
					l_statement.executeUpdate();
				}
				finally
				{
					l_statement.close();
				}
				l_row = new long[] { 2 * l_default[0], l_default[0] };
			}
			// Committed before the maximum is recorded, so a failed commit leaves the in-memory
			// block unchanged.
			l_connection.commit();
			_maxValues.put(p_identifier, l_row[0] - 1);
			return l_row[0] - l_row[1];
		}
		catch (SQLException e)
		{
			// Undoes the NEXT_ID move when any step fails. The connection is closed in every case.
			l_connection.rollback();
			throw e;
		}
		finally
		{
			l_connection.close();
		}
	}

	private static void update(Connection p_connection, String p_query, String p_identifier) throws SQLException
	{
		PreparedStatement l_statement = p_connection.prepareStatement(p_query);
		try
		{
			l_statement.setString(1, p_identifier);
			l_statement.executeUpdate();
		}
		finally
		{
			l_statement.close();
		}
	}

	/**
	 * @return the two long columns of the first row, or null if there is none
	 */
	private static long[] select(Connection p_connection, String p_query, String p_identifier) throws SQLException
	{
		PreparedStatement l_statement = p_connection.prepareStatement(p_query);
		try
		{
			// The default-step query has no parameter, so a null identifier binds nothing.
			if (p_identifier != null)
			{
				l_statement.setString(1, p_identifier);
			}
			ResultSet l_resultSet = l_statement.executeQuery();
			// Only the first row is read. Closing the statement also closes its result set.
			return l_resultSet.next() ? new long[] { l_resultSet.getLong(1), l_resultSet.getLong(2) } : null;
		}
		finally
		{
			l_statement.close();
		}
	}
}
