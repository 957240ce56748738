/*
 * Records audited service calls in relational audit tables over plain JDBC. init picks the
 * connection settings, loads the driver, builds the prefixed table names, checks that the version
 * table holds exactly one row equal to the expected schema version, and creates the identifier
 * sequencer; it must run before any logging call, because those calls use the fields and sequencer
 * it sets. logBefore writes one trace row, then parameter rows and, for variable maps, variable
 * rows, and returns the trace id. logAfterSuccess and logAfterFailure receive that id back as the
 * custom context and add one result row. Each logging call opens its own auto-commit connection
 * and closes it before returning.
 */
package eu.w4.common.audittrail;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.bpm.w4suite.service.WFSessionKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.service.DMSessionId;
import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.DefaultConfigurationParameter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Database audit trail logger.
 * Each field namely the database driver classname,
 * URL, login and password are extracted from
 * w4Suite main keys if no specific audit trail database connection
 * parameter is provided. Otherwise, if one of specific audit trail connection
 * is provided, all the parameters must be provided with the "server.auditTrail.database.sql" prefix to
 * be initialized.
 * All the parameters are provided at init().
 * Each table name is a prefixed by the {@link DefaultConfigurationParameter#SERVER_AUDIT_TRAIL_DATABASE_TABLE_PREFIX},
 * and value is provided by the Configuration singleton.
 */
public class AuditTrailDatabaseLogger implements AuditTrailLogger {
	
	/** The result of an audited action */
	@DoNotCrossNetwork
	public enum ActionResult {FAILURE, SUCCESS}
	
	/** Maximum number of characters of a column content */
	public static final int MAX_LENGTH = 2000;
	
	/** Recorded value whenever an empty variable map is logged for a parameter */
	public static final String EMPTY_RECORD_VALUE = "*** empty ***";
	
	/** Recorded value whenever a secret is logged for a parameter */
	public static final String SECRET_RECORD_VALUE = "*** not registered ***";
	
	/** Recorded value whenever a variable map is logged for a parameter */
	public static final String VARIABLE_RECORD_VALUE = "*** registered as variable records ***";
	
	/**
	 * Used only by toString when an object's own toString returns null: the fallback is the class
	 * name, this separator, then the identity hash code.
	 */
	private static final String CLASS_IDENTITY_SEPARATOR = ":";
	
	private static final Log _log = LogFactory.getLog(DefaultLogSection.AUDIT_TRAIL);
	
	/**
	 * init accepts only this schema version; any other value in the version table makes it throw.
	 */
	private static final int EXPECTED_SCHEMA_VERSION = 1;
	/**
	 * Ranks of variable records start here, so list element index 0 is stored with rank 1 and
	 * index 2 with rank 3.
	 */
	private static final int FIRST_RECORD_RANK = 1;
	
	/**
	 * Initial capacities of the value lists; each equals the number of placeholders in the
	 * matching INSERT (4 for parameters, 5 for traces, 6 for variables).
	 */
	private static final int PARAMETER_COLUMN_NB = 4;
	private static final int TRACE_COLUMN_NB = 5;
	private static final int VARIABLE_COLUMN_NB = 6;
	
	/**
	 * If any passed parameter key or any global configuration key starts with this prefix, init
	 * reads the audit-trail-specific connection keys instead of the shared suite keys.
	 */
	private static final String AUDIT_TRAIL_DATABASE_PREFIX = "server.auditTrail.database.sql";
	/**
	 * Sequence names handed to the sequencer, one per kind of row, so traces, parameters and
	 * variables are numbered independently.
	 */
	private static final String TRACE_ID = "TRACE_ID";
	private static final String PARAM_ID = "PARAM_ID";
	private static final String VARIABLE_ID = "VARIABLE_ID";
	private static final String VERSION_COLUMN_VERSION = "VERSION";
	/**
	 * For this method the actor comes from the loginName argument; for every other method it comes
	 * from the sessionId argument.
	 */
	private static final String OPEN_SESSION_METHOD_NAME = "openSession";
	private static final String OPEN_SESSION_ACTOR_ARG_NAME = "loginName";
	/**
	 * The sessionId argument is used to find the actor and is never written as a parameter record.
	 */
	private static final String SESSION_ID_ARG_NAME = "sessionId";
	
	/**
	 * Matched as substrings of the lower-cased argument name, so "newPassword" becomes
	 * "newpassword", which contains "password", and is recorded as SECRET_RECORD_VALUE.
	 */
	private static final String[] SECRETS = new String[]{"certificate","password"};
	
	/**
	 * Table names stay null until init has run, so logging before init would build queries against
	 * a "null" table name.
	 */
	private String TABLE_PARAMETER;
	private String TABLE_RESULT;
	private String TABLE_TRACE;
	private String TABLE_VARIABLE;
	private String TABLE_VERSION;
	/**
	 * Kept so that every later call can open a fresh connection with the same settings.
	 */
	private String _sqlUrl;
	private String _sqlUsername;
	private String _sqlPassword;
	private AuditTrailIdentifierSequencer _identifierSequencer;
	
	/**
	 * Returns true only after the schema check passes; a missing driver class, a failed
	 * connection, a missing or extra version row, or a wrong version ends in an exception instead.
	 */
	public boolean init(Map<ServerConfigurationKey, String[]> parameters) throws Exception {
		if(_log.isDebugEnabled()){
			_log.debug("in:");
		}
		ServerConfigurationKey driverKey, connectionURLKey, connectionUserNameKey, connectionPasswordKey;

		// All four keys come from one set, so a specific URL is never combined with the shared
		// driver, login or password.
		if(isAuditTrailSpecificConnectionUsed(parameters)){
			driverKey = ServerConfigurationKey.SERVER_AUDIT_TRAIL_DATABASE_SQL_DRIVER_CLASS_NAME;
			connectionURLKey = ServerConfigurationKey.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_URL;
			connectionUserNameKey = ServerConfigurationKey.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_USERNAME;
			connectionPasswordKey = ServerConfigurationKey.SERVER_AUDIT_TRAIL_DATABASE_SQL_CONNECTION_PASSWORD;
		}
		else{
			driverKey = WFServerConfigurationKey.W4_SUITE_SQL_DRIVER_CLASS_NAME;
			connectionURLKey = WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_URL;
			connectionUserNameKey = WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_USERNAME;
			connectionPasswordKey = WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_PASSWORD;
		}
		
	    // driver
 	    String sqlDriverClassName = ConfigurationHelper.getConfigurationFirstValue(parameters, driverKey);
 	    // Loading the driver class lets an older driver register itself with DriverManager before
 	    // the first getConnection.
 	    Class.forName(sqlDriverClassName);
 	    
		// connection parameters
	    _sqlUrl = ConfigurationHelper.getConfigurationFirstValue(parameters, connectionURLKey);
	    _sqlUsername = ConfigurationHelper.getConfigurationFirstValue(parameters, connectionUserNameKey);
	    _sqlPassword = ConfigurationHelper.getConfigurationFirstValue(parameters, connectionPasswordKey);
 	    // table names
 	    String tablePrefix = Configuration.getValue(DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_DATABASE_TABLE_PREFIX);

		// With a prefix of "W4_", for example, this gives "W4_AT_PARAMETER"; the prefix is read
		// from the global configuration, not from the passed parameters.
		TABLE_PARAMETER = tablePrefix+"AT_PARAMETER";
		TABLE_RESULT = tablePrefix+"AT_RESULT";
		TABLE_TRACE = tablePrefix+"AT_TRACE";
		TABLE_VARIABLE = tablePrefix+"AT_VARIABLE";
		TABLE_VERSION = tablePrefix+"AT_VERSION";

		// version of the database
		Connection connection = DriverManager.getConnection(_sqlUrl,_sqlUsername,_sqlPassword);
		// The finally block closes the connection even when a version check throws.
		try {
			// Number of lines
			ResultSet resultSet = executeQuery(connection,"SELECT COUNT(*) FROM "+TABLE_VERSION,null);
			// COUNT(*) returns exactly one row, so this next() needs no check.
			resultSet.next();
			int numberOfLines = resultSet.getInt(1);
			// Both an empty table and several rows fail here, and -1 is reported as the found
			// version.
			if (numberOfLines != 1) {
				throw new AuditTrailVersionException(
						EXPECTED_SCHEMA_VERSION,-1,
						"Expected schema version was ["+EXPECTED_SCHEMA_VERSION+
						"] but no version was found");
			}
			// Version
			resultSet = executeQuery(connection,
					"SELECT "+VERSION_COLUMN_VERSION+" FROM "+TABLE_VERSION,null);
			resultSet.next();
			// There is exactly one row at this point, so the first row read is the only version.
			int version = resultSet.getInt(VERSION_COLUMN_VERSION);
			if (version != EXPECTED_SCHEMA_VERSION) {
				throw new AuditTrailVersionException(
						EXPECTED_SCHEMA_VERSION,version,
						"Expected schema version was ["+EXPECTED_SCHEMA_VERSION+
						"] but found version was ["+version+"]");
			}
		} finally {
			// The result sets are not closed one by one; they end with this connection.
			closeConnection(connection);
		}

		// creates an instance of the sequencer
		_identifierSequencer = AuditTrailIdentifierSequencer.getInstance(tablePrefix, sqlDriverClassName, _sqlUrl,_sqlUsername ,_sqlPassword);
		if(_log.isDebugEnabled()){
			_log.debug("return");
		}
	   return true;
   }

	/**
	 * A null parameter map returns false without looking at the global configuration; otherwise
	 * the passed keys are checked first and the global keys only if none of them matched.
	 */
	private boolean isAuditTrailSpecificConnectionUsed(Map<ServerConfigurationKey, String[]> parameters) {
		boolean isSpecific = false;
		if(parameters!=null){
			for(ServerConfigurationKey parameterKey : parameters.keySet()){
				String parameterName = parameterKey.getConfigurationParameter().getName();
				if(parameterName.startsWith(AUDIT_TRAIL_DATABASE_PREFIX)){
					isSpecific = true;
					break;
				}
			}		
			if(!isSpecific){
				Set<String> configKeys = Configuration.getKeys();
				for(String configKey:configKeys){
					if(configKey.startsWith(AUDIT_TRAIL_DATABASE_PREFIX)){
						isSpecific = true;
						break;
					}
				}
			}
		}
		return isSpecific;
	}
	
	/**
	 * Nothing is released here, because this class keeps no connection open between calls.
	 */
	public void dispose(Map<ServerConfigurationKey, String[]> parameters) {
    }

	public Object logBefore(InterceptedMethod method, Map<String, Object> arguments) throws Exception {
		// The id is drawn before any insert and is both the trace row's ID and the value handed
		// back as the custom context.
		Long traceId = _identifierSequencer.getNext(TRACE_ID);

		// inserts the new trace records
		List<AuditTrailSqlParameter> traceValues = new ArrayList<AuditTrailSqlParameter>(TRACE_COLUMN_NB);
		// Values are added in the column order of the INSERT below: ID, ACTOR, ACTION_DATE,
		// SERVICE, METHOD.
		traceValues.add(new AuditTrailSqlParameter(traceId));
		traceValues.add(new AuditTrailSqlParameter(getPerformingActor(method, arguments)));
		traceValues.add(new AuditTrailSqlParameter(new Date()));
		traceValues.add(new AuditTrailSqlParameter(method.getServiceName()));
		traceValues.add(new AuditTrailSqlParameter(method.getMethodName()));
		
		// With auto-commit each insert is committed on its own, so a failure partway through keeps
		// the trace row and the parameter rows already written.
		Connection connection = getConnection(true);
		try {
			executeUpdate(connection, 
					"INSERT INTO "+TABLE_TRACE+" (ID, ACTOR, ACTION_DATE, SERVICE, METHOD) VALUES (?, ?, ?, ?, ?)", traceValues);
			
			// Every argument goes through logParameters, which itself skips the session id
			// argument.
			for(Entry<String, Object> entry : arguments.entrySet()){
				logParameters(connection, traceId, entry);
			}
		} finally {
			closeConnection(connection);
		}
		// This Long is what insertResult later casts the custom context to.
		return traceId;
	}

	/**
	 * Returns the performing actor of this audit.
	 * 
	 * @param method
	 *            the method for which the agent is searched
	 * @param arguments
	 *            the list of arguments of this method
	 * @return the performing actor of this audit
	 */
	private static String getPerformingActor(InterceptedMethod method,
			Map<String, Object> arguments) {
		String performingActor;
		// The actor may be null when the openSession call has no loginName argument.
		if (method.getMethodName().equals(OPEN_SESSION_METHOD_NAME)) {
			performingActor = (String) arguments.get(OPEN_SESSION_ACTOR_ARG_NAME);
		}
		else {
			Object sessionIdAsObject = arguments.get(SESSION_ID_ARG_NAME);
			// A missing session id, or one of any other type, falls through to the fixed unknown
			// actor text.
			if (sessionIdAsObject instanceof BPMSessionId){
				BPMSessionId sessionId = (BPMSessionId) sessionIdAsObject;
				performingActor = (String) sessionId.getParameters().get(WFSessionKey.ACTOR_NAME);
			}
			else if (sessionIdAsObject instanceof DMSessionId){
				DMSessionId sessionId = (DMSessionId) sessionIdAsObject;
				performingActor = sessionId.getUserName();
			}
			else if (sessionIdAsObject instanceof EmbeddedECMSessionId){
				EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) sessionIdAsObject;
				performingActor = sessionId.getUsername();
			}
			else {
				performingActor = "** unknown **";
			}
		}
		return performingActor;
	}
	
	private void logParameters(Connection connection, Long traceId, Entry<String, Object> entry) throws SQLException, AuditTrailException {
		String entryKey = entry.getKey();
		// The session id argument is skipped here, so it never gets a parameter row.
		if(!SESSION_ID_ARG_NAME.equals(entryKey)){
			Object entryValue = entry.getValue();
			
			// Getting value to record
			boolean isTracedArray;
			String stringValue;
			// The secret check comes first, so a secret array is written as one masked row rather
			// than one row per element.
			if (isSecret(entryKey)) {
				isTracedArray = false;
				stringValue = SECRET_RECORD_VALUE;
			} else if (entryValue != null && entryValue.getClass().isArray()) {
				isTracedArray = true;
				stringValue = null;
			} else {
				isTracedArray = false;
				stringValue = toString(entryValue);
			}
			
			if (isTracedArray) {
				int arrayLength = Array.getLength(entryValue);
				for (int ii = 0; ii < arrayLength; ++ ii) {
					Object elementValue = Array.get(entryValue, ii);
					// The raw element is passed too, so an element that is a variable map still
					// gets its variable rows.
					logSingleParameter(connection, traceId, entryKey+"["+ii+"]", elementValue, toString(elementValue));
				}
			} else {
				// A null argument yields a null string, so its VALUE column is written as SQL
				// NULL.
				logSingleParameter(connection, traceId, entryKey, entryValue, stringValue);
			}
		}
	}

	/**
	 * The check is case-insensitive; a null name is never a secret.
	 */
	private static boolean isSecret(String entryKey) {
		boolean isSecret = false;
		if (entryKey != null) {
			String lowerCaseEntryKey = entryKey.toLowerCase();
			for (String secret : SECRETS) {
				if (lowerCaseEntryKey.contains(secret)) {
					isSecret = true;
					break;
				}
			}
		}
		
		return isSecret;
	}
	
	private void logSingleParameter(Connection connection, Long traceId, String parameterName, Object parameterValue, String stringValue) throws SQLException, AuditTrailException {
		// Each parameter row gets its own id, which the variable rows of a variable map point to.
		Long parameterId = _identifierSequencer.getNext(PARAM_ID);

		// inserts the new parameter record only
		List<AuditTrailSqlParameter> parameterValues = new ArrayList<AuditTrailSqlParameter>(PARAMETER_COLUMN_NB);
		parameterValues.add(new AuditTrailSqlParameter(parameterId));
		parameterValues.add(new AuditTrailSqlParameter(traceId));
		parameterValues.add(new AuditTrailSqlParameter(parameterName));
		parameterValues.add(new AuditTrailSqlParameter(stringValue));
		
		executeUpdate(connection, 
				"INSERT INTO "+TABLE_PARAMETER+" (ID, TRACE_ID, NAME, VALUE) VALUES (?, ?, ?, ?)",
				parameterValues);
		
		// Insert variable records if necessary
		if (parameterValue instanceof BPMVariableMap) {
			// For a variable map the VALUE column holds only the marker from toString, and the
			// variables themselves go to the variable table keyed by this parameter id.
			logVariables(connection, parameterId, (BPMVariableMap) parameterValue);
		}
	}

	private void logVariables(Connection connection, Long parameterId, BPMVariableMap variableMap) throws SQLException, AuditTrailException {
		for (BPMVariable variable : variableMap.values()) {
			logSingleVariable(connection, parameterId, variable);
		}
	}
	
	private void logSingleVariable(Connection connection, Long parameterId, BPMVariable singleVariable) throws SQLException, AuditTrailException {
		// Create embedded variable records
		String variableName = singleVariable.getIdentifier();
		BPMDataType variableType = singleVariable.getType();
		// A list variable gives one row per element, all with the element type name and ranks 1,
		// 2, 3 for three elements; an empty list gives no row; any other variable gives a single
		// row with rank 1.
		if (variableType.isList()) {
			@SuppressWarnings("rawtypes")
			List valueList = (List) singleVariable.getValue();
			int listSize = valueList.size();
			String elementTypeName = variableType.getListElementType().toString();
			
			for (int ii = 0; ii < listSize; ++ ii) {
				logVariableRecord(connection, parameterId, variableName, elementTypeName, ii + FIRST_RECORD_RANK, valueList.get(ii));
			}
		} else {
			logVariableRecord(connection, parameterId, variableName, variableType.toString(), FIRST_RECORD_RANK, singleVariable.getValue());
		}
	}

	private void logVariableRecord(Connection connection, Long parameterId,
			String variableName, String typeName, int rank, Object variableValue) throws SQLException, AuditTrailException {
		Long variableId = _identifierSequencer.getNext(VARIABLE_ID);
		
		// inserts the new variable record
		List<AuditTrailSqlParameter> variableValues = new ArrayList<AuditTrailSqlParameter>(VARIABLE_COLUMN_NB);
		variableValues.add(new AuditTrailSqlParameter(variableId));
		variableValues.add(new AuditTrailSqlParameter(parameterId));
		variableValues.add(new AuditTrailSqlParameter(variableName));
		variableValues.add(new AuditTrailSqlParameter(typeName));
		variableValues.add(new AuditTrailSqlParameter(Integer.valueOf(rank)));
		// The value is stored through toString, so it is cut to MAX_LENGTH characters and null
		// stays null.
		variableValues.add(new AuditTrailSqlParameter(toString(variableValue)));

		executeUpdate(connection,
				"INSERT INTO "+TABLE_VARIABLE+" (ID, PARAMETER_ID, NAME, TYPE, RANK, VALUE) VALUES (?, ?, ?, ?, ?, ?)",
				variableValues);
	}
	
	/**
	 * customContext is the trace id returned by logBefore for the same call.
	 */
	public void logAfterSuccess(Object customContext, InterceptedMethod method, Map<String, Object> arguments, Object returnedObject) throws Exception {
		insertResult(customContext, ActionResult.SUCCESS);
	}

	public void logAfterFailure(Object customContext, InterceptedMethod method, Map<String, Object> arguments, Throwable throwable) throws Exception {
		insertResult(customContext, ActionResult.FAILURE);
	}

	/**
	 * The cast to Long below fails if the custom context is not the value logBefore returned.
	 */
	private void insertResult(Object traceId, ActionResult actionResult) throws SQLException, AuditTrailException {
		List<AuditTrailSqlParameter> parameters = new ArrayList<AuditTrailSqlParameter>(2);
		// The result row reuses the trace id as its ID, which ties it to the trace row.
		parameters.add(new AuditTrailSqlParameter((Long) traceId));
		parameters.add(new AuditTrailSqlParameter(actionResult.toString()));

		Connection connection = getConnection(true);
		try {
			executeUpdate(connection, "INSERT INTO "+TABLE_RESULT+" (ID, RESULT) VALUES (?, ?)", parameters);
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * A new connection is opened on every call; none is pooled or reused by this class.
	 */
	private Connection getConnection(boolean autoCommit) throws SQLException {
 		Connection connection = DriverManager.getConnection(_sqlUrl, _sqlUsername, _sqlPassword);
		connection.setAutoCommit(autoCommit);
		return connection;
	}
	private void closeConnection(Connection connection) {
	    try {
	    	// Work on a manual-commit connection is rolled back before closing; the logging calls
	    	// here open auto-commit connections, so for them the close is direct.
	    	if (!connection.getAutoCommit()) {
				// rollback because this connection will not be reused
	    		rollbackConnection(connection);
			}
	        connection.close();
        }
        catch (SQLException exception) {
        	// Close errors are logged and not thrown, so a failed close does not replace the
        	// outcome of the work done before it.
        	_log.error(exception);
        }
	}
	private void rollbackConnection(Connection connection) {
		try {
	        connection.rollback();
        }
        catch (SQLException exception) {
			_log.error(exception);
        }
	}
	
	/**
	 * Cuts the time to whole seconds: 12345 ms becomes 12000 ms; since Java's remainder keeps the
	 * sign, -1500 ms becomes -1000 ms, rounding toward zero.
	 */
	public static Date getDate(Timestamp timestamp) {
		Date convertedDate;
		if (timestamp == null) {
			convertedDate = null;
		} else {
			// Truncates the date to the second.
			convertedDate = new Date(
					timestamp.getTime() - timestamp.getTime() % 1000);
		}
		return convertedDate;
	}
	
	public static void setParameters(List<AuditTrailSqlParameter> parameters, PreparedStatement preparedStatement) throws SQLException, AuditTrailException {
		int parameterSize = CollectionHelper.size(parameters);
		// JDBC placeholders are numbered from 1, so placeholder n takes list element n-1.
		for (int index=1; index<=parameterSize; index++) {
			AuditTrailSqlParameter parameter = parameters.get(index-1);
			switch (parameter.getType()) {
				case STRING:
					if (parameter.isNullValue()) {
						// Each null is bound with the SQL type matching its parameter type, so
						// drivers that need a type for NULL accept it.
						preparedStatement.setNull(index, Types.VARCHAR);
					}
					else {
						preparedStatement.setString(index, parameter.getStringValue());
					}
					break;
				case INTEGER:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.INTEGER);
					}
					else {
						preparedStatement.setInt(index, parameter.getIntegerValue());
					}
					break;
				case DATE:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.DATE);
					}
					else {
						// The date is bound as a timestamp, so its time of day is kept, not just
						// the day.
						preparedStatement.setTimestamp(index, new Timestamp(parameter.getDateValue().getTime()));
					}
					break;
				case BOOLEAN:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.NUMERIC);
					}
					else {
						preparedStatement.setBoolean(index, parameter.getBooleanValue());
					}
					break;
				case LONG:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.BIGINT);
					}
					else {
						preparedStatement.setLong(index, parameter.getLongValue());
					}
					break;
				case BYTES:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.BLOB);
					}
					else {
						preparedStatement.setBytes(index, parameter.getBytesValue());
					}
					break;
				case DOUBLE:
					if (parameter.isNullValue()) {
						preparedStatement.setNull(index, Types.DOUBLE);
					}
					else {
						preparedStatement.setDouble(index, parameter.getDoubleValue());
					}
					break;
				default:
					String message = "SQL parameter type ["+parameter.getType()+"] is not supported";
					_log.error(message);
					// A type not handled above stops the statement before it runs.
					throw new AuditTrailException(message);
			}
		}
	}
	
	/**
	 * Returns the number of rows changed, unboxed from the shared private method.
	 */
	public static int executeUpdate(Connection connection, String query, List<AuditTrailSqlParameter> parameters) throws SQLException, AuditTrailException {
		return (Integer) executeQuery(true, connection, query, parameters);
	}

	/**
	 * The statement and result set are not closed here; the caller owns them until its connection
	 * is closed.
	 */
	public static ResultSet executeQuery(Connection connection, String query, List<AuditTrailSqlParameter> parameters) throws SQLException, AuditTrailException {
		return (ResultSet) executeQuery(false, connection, query, parameters);
	}
	
	/**
	 * Returns a string representation of this object, truncated to the first n
	 * characters, where n is defined by {@link #MAX_LENGTH}.
	 * 
	 * @param obj
	 *            the object whose string representation is desired
	 * @return a string representation of this object, truncated to the first n
	 *         characters
	 */
	public static String toString(Object obj) {
		// Null stays null, a variable map becomes the empty or registered marker, and anything
		// else becomes its toString, falling back to class name plus identity hash when that is
		// null.
		String stringValue;
		if (obj == null) {
			stringValue = null;
		}
		else if (obj instanceof BPMVariableMap) {
			if (((BPMVariableMap) obj).isEmpty()) {
				stringValue = EMPTY_RECORD_VALUE;
			} else {
				stringValue = VARIABLE_RECORD_VALUE;
			}
		}
		else {
			String rawStringValue = obj.toString();
			String unlimitedStringValue;
			if (rawStringValue == null) {
				unlimitedStringValue = obj.getClass().getName()
						+ CLASS_IDENTITY_SEPARATOR + System.identityHashCode(obj);
			}
			else {
				unlimitedStringValue = rawStringValue;
			}
			
			// A 2500-character value keeps its first 2000 characters; one of 2000 or fewer is kept
			// whole.
			if (unlimitedStringValue.length() <= MAX_LENGTH) {
				stringValue = unlimitedStringValue;
			} else {
				stringValue = unlimitedStringValue.substring(0, MAX_LENGTH);
			}
		}
		
		return stringValue;
	}
	
	private static Object executeQuery(boolean isUpdate, Connection connection, String query, List<AuditTrailSqlParameter> parameters) throws SQLException, AuditTrailException {
		// The message is built only when trace logging is on, so the loop costs nothing otherwise.
		if(_log.isTraceEnabled()){
			StringBuilder message = new StringBuilder("Executing query: [");
			message.append(query);
			message.append("]\n");
			// init's version queries pass null parameters and are logged with this line.
			if(parameters==null){
				message.append("With no parameters.\n");
			}else{
				message.append("With parameters:\n");
				int index = 1;
				for(AuditTrailSqlParameter parameter : parameters){
					message.append("[" + index + "]: [");
					switch (parameter.getType()) {
						case STRING:
							message.append(parameter.getStringValue());
							break;
						case INTEGER:
							message.append(parameter.getIntegerValue());
							break;
						case DATE:
							message.append(parameter.getDateValue());
							break;
						case BOOLEAN:
							message.append(parameter.getBooleanValue());
							break;
						case LONG:
							message.append(parameter.getLongValue());
							break;
						case BYTES:
							message.append(parameter.getBytesValue());
							break;
						case DOUBLE:
							message.append(parameter.getDoubleValue());
							break;
						// An unknown type shows as empty brackets here; setParameters then throws
						// for it.
						default:
					}
					message.append("]\n");
					index++;
				}
			}
			_log.trace(message);
		}
		
		// The prepared statement is never closed in this method; it stays open until its
		// connection is closed.
		PreparedStatement preparedStatement = connection.prepareStatement(query);
		setParameters(parameters, preparedStatement);
		
		// The Object result is an Integer row count for updates and a ResultSet otherwise,
		// matching the casts in the two public wrappers.
		if (isUpdate) {
			int rowCount = preparedStatement.executeUpdate();
			return Integer.valueOf(rowCount);
		} else {
			ResultSet resultSet = preparedStatement.executeQuery();
			return resultSet;
		}
	}
}
