package eu.w4.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Helper class for building SQL statements and closing ResultSets. See the
 * SQLHelper() constructor for details.
 */
public class SQLHelper
{
	public static final String SEPARATOR_TABLE_COLUMN 					= ".";
	public static final String SEPARATOR_FIELDS 						= ", ";

	// SQL KEYWORDS
	public static final String SQL_SELECT 								= "SELECT ";
	public static final String SQL_FROM 								= " FROM";
	public static final String SQL_WHERE 								= " WHERE ";
	public static final String SQL_ORDER_BY								= " ORDER BY ";

	// 		OPERATORS
	public static final String SQL_OPERATOR_EQUAL 						= " = ";
	public static final String SQL_OPERATOR_GREATER_EQUAL 				= " >= ";
	public static final String SQL_OPERATOR_GREATER_THAN 				= " > ";
	public static final String SQL_OPERATOR_LOWER_EQUAL 				= " <= ";
	public static final String SQL_OPERATOR_LOWER_THAN 					= " < ";
	public static final String SQL_OPERATOR_NOT_EQUAL 					= " <> ";
	public static final String SQL_OPERATOR_LIKE 						= " LIKE ";
	public static final String SQL_OPERATOR_NOT_LIKE 					= " NOT LIKE ";

	public static final String SQL_UNION 								= " UNION ";
	public static final String SQL_AS									= " AS ";
	public static final String SQL_DISTINCT								= "DISTINCT ";


	protected SQLHelper()
	{
		// Having this constructor with protected visibility avoids the
		// SQLHelper beeing instanciated in classes not inheriting from it.
	}

	/**
	 * Closes the resultSet and its statement.
     *
	 * @param resultSet
	 * 				The resultSet to close.
	 */
	public void close(final ResultSet resultSet) throws SQLException
	{
		// The statement is fetched before the result set is closed because it may no longer be
		// obtainable afterwards.
		final Statement statement = resultSet.getStatement();
		resultSet.close();
		// If closing the result set throws, the statement is left open; a null result set fails at
		// once.
		statement.close();
	}
}
