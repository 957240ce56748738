package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;
import eu.w4.util.sql.SQLHelper;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EmbeddedECMServiceImpl extends SQLHelper implements EmbeddedECMService
{
	private final static byte[]	MAGIC_STRING_DO_NOT_USE_HASH	= { 0x01, 0x02, 0x03, 0x0A, 0x0B, 0x14, 0x1E, 0x62 };

	private final String TABLE_DOCUMENT_CONTENT;

	private final static Log	_log							= LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

	private final String _databaseProductName;

	private EmbeddedECMConnectionManager _embeddedECMConnectionManager;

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
		String startingPath = fileStoragePath.getFilePath();
		boolean isHashDirectoryUsed = fileStoragePath.isHashDirectoryUsed();
		String res = getFileFullPath(documentId, startingPath, isHashDirectoryUsed);
		if(!isHashDirectoryUsed)
		{
			return res;
		}
		// A hashed path that is missing on disk falls back to the plain path; when neither exists,
		// the lookup fails with a runtime exception that names both paths.
		if (!(new File(res)).exists())
		{
			String defaultRes = getFileFullPath(documentId, startingPath, false);
			if (!(new File(defaultRes)).exists())
			{
				throw new EmbeddedECMRuntimeException("Cannot find file " + defaultRes + " nor file " + res);
			}
			_log.warning("Need to fix file path for document " + documentId);

			// With no connection, as when called from deleteFiles, the plain path is still
			// returned but the stored value is left unchanged.
			if(connection == null)
			{
				_log.info("About to delete file path for document " + documentId);
			}
			else
			{
				List<EmbeddedEcmSqlParameter> parameters = new ArrayList<EmbeddedEcmSqlParameter>();
				// The stored path is rewritten with MAGIC_STRING_DO_NOT_USE_HASH so that later
				// reads report isHashDirectoryUsed as false and go straight to the plain path.
				parameters.add(new EmbeddedEcmSqlParameter(pathToBytes(startingPath, MAGIC_STRING_DO_NOT_USE_HASH)));
				parameters.add(new EmbeddedEcmSqlParameter(documentId));

				String query = "UPDATE " + this.TABLE_DOCUMENT_CONTENT + " SET " + "CONTENT" + "=? WHERE " + "ID" + "=?";
				// This runs on the caller's connection, so the rewrite is kept only if that
				// connection's transaction is committed; closeConnection rolls back when
				// autocommit is off.
				executeUpdate(connection, query, parameters);
				_log.info("Fixed file path for document " + documentId);
			}
			return defaultRes;
		}

		return res;
	}

	private void deleteFiles(Map<Long, FileStoragePath> filesToDelete)
	{
		if(filesToDelete == null)
		{
			return;
		}

		// One failing entry is logged and skipped, and the remaining files are still deleted. The
		// result of File.delete is ignored, so a file that cannot be removed passes silently.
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

	private Connection getConnection(boolean autocommit) throws SQLException
	{
		Connection connection = _embeddedECMConnectionManager.getConnection();
		connection.setAutoCommit(autocommit);
		return connection;
	}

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
				// Errors while rolling back or releasing are only logged, so closing never throws
				// to the caller.
				_log.error(e);
			}
		}
	}

	private Date getDate(java.sql.Timestamp timestamp)
	{
		if (timestamp == null)
		{
			return null;
		}
		// Truncates to whole seconds, dropping the milliseconds: a timestamp of 1700000000123 ms
		// becomes a Date of 1700000000000 ms. Negative times also round toward zero, because %
		// keeps the sign of the dividend.
		return (new java.util.Date(timestamp.getTime() - (timestamp.getTime() % 1000)));
	}

	private void setParameters(List<EmbeddedEcmSqlParameter> parameters, PreparedStatement preparedStatement) throws SQLException
	{
		if (parameters == null)
		{
			return;
		}
		// JDBC parameter indexes are 1-based while the list is 0-based, hence index - 1.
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
						// The full date is bound as a Timestamp, keeping the time of day, although
						// a null date is typed as DATE.
						preparedStatement.setTimestamp(index, new Timestamp(param.getDateValue().getTime()));
					}
					break;

				case BOOLEAN:
					if (param.isNullValue())
					{
						// PostgreSQL gets a boolean null type, other databases a numeric one
						if ("PostgreSQL".equals(_databaseProductName))
						{
							// 16 is java.sql.Types.BOOLEAN.
							preparedStatement.setNull(index, 16);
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
						// -5 is java.sql.Types.BIGINT.
						preparedStatement.setNull(index, -5);
					}
					else
					{
						preparedStatement.setLong(index, param.getLongValue());
					}
					break;

				case BYTES:
					if (param.isNullValue())
					{
						// -2 is java.sql.Types.BINARY.
						preparedStatement.setNull(index, -2);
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

	private int executeUpdate(Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		// The cast to Integer holds because the update branch of executeQuery returns the
		// autoboxed count from executeUpdate.
		return ((Integer) executeQuery(true, connection, query, parameters)).intValue();
	}

	private ResultSet executeQuery(Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		return ((ResultSet) executeQuery(false, connection, query, parameters));
	}

	/**
	 * Returns an Integer update count when isUpdate is true, otherwise an open ResultSet.
	 */
	private Object executeQuery(boolean isUpdate, Connection connection, String query, List<EmbeddedEcmSqlParameter> parameters) throws SQLException
	{
		logQuery(_log, query, parameters);
		PreparedStatement preparedStatement = connection.prepareStatement(query);
		// The statement is closed on every path except a successful query, including when binding
		// the parameters or executing throws.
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
				// The statement stays open, so the caller must close the statement behind the
				// returned ResultSet.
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

	static void logQuery(Log log, String query, List<EmbeddedEcmSqlParameter> parameters)
	{
		// Returns early so the message is only built when trace logging is on.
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
					// Byte arrays are logged with the array's default toString, not their
					// contents.
					case BYTES: message.append(parameter.getBytesValue()); break;
					case DOUBLE: message.append(parameter.getDoubleValue()); break;
				}
				message.append("]\n");
				index++;
			}
		}

		log.trace(message);
	}

	@Override
	public void release()
	{
		this._embeddedECMConnectionManager.closeAll();
	}
}
