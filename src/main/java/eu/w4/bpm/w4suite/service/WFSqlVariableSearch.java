package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.bpm.w4suite.WFLocator;
import eu.w4.data.DMLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFSqlVariableSearch 
	extends WFSqlSearchManager 
	{
	
	final static String VARIABLE_DATE_FORMAT = "yyyy/MM/dd  HH:mm:ss";
	
	private final WFSqlSearch _sqlSearch;
	
	public WFSqlVariableSearch (WFSqlSearch sqlSearch) {
		super(sqlSearch);
		_sqlSearch = sqlSearch;
	}
	
	/**
	 * Gives a String representing the given integer, positive or negative, as a sign character
	 * followed by exactly 10 digits.
	 * 
	 * A positive integer starts with a space and is padded with zeros:
	 * " 0000000021" for the number 21
	 * 
	 * A negative integer uses the minus sign to express it is negative:
	 * "-0000000021" for the number -21
	 * 
	 * @param value 
	 * 			the value to format
	 * @return the formatted integer
	 */
	private static String formatInteger(int value) {
		// Integer.MIN_VALUE negated overflows and stays negative, giving "--2147483648" (12
		// chars), which breaks the fixed width and ordering.
		Integer temp = value < 0 ? value * -1 : value;
		StringBuilder result = new StringBuilder(value < 0 ? "-" : " ");
		// Pads to 10 digits so that equal-sign values compare correctly as strings: 21 becomes "
		// 0000000021", 300 becomes " 0000000300".
		for (int i = temp.toString().length(); i < 10; i++) {
			result.append("0");
		}
		result.append(temp.toString());
		return result.toString();
	}
	
	/**
	 * Adds to the where clause a criterion on the integer value of a variable.
	 * <p>
	 * This method behaves differently whether the value is positive or negative.
	 * A positive value will generate one of the following restrictions:
	 * <pre>
	 * 	(value &gt;[=] param AND value &lt; '-0000000001')
	 * 	(value &lt;[=] param OR value &gt;= '-0000000001')
	 * </pre>
	 * A negative value will generate one of the following restrictions:
	 * <pre>	
	 * 	(value &lt;[=] param AND value &gt;= ' 0000000000')
	 * 	(value &gt;[=] param)
	 * </pre>
	 * Such a request must be generated because values are compared as encoded strings,
	 * in order not to retrieve results corresponding to alphabetical sorting.
	 *  
	 * @param where
	 * 			the where clause to enhance 
	 * @param parameters
	 * 			the parameters list to enhance 
	 * @param tableAlias
	 * 			the alias to use to designate variable table
	 * @param operator
	 * 			the operator to use 
	 * @param value
	 * 			the value to compare the variable to
	 */
	void addVariableIntValueCriterion(
			StringBuilder where, 
			List<WFSqlParameter> parameters, 
			String tableAlias, 
			BPMFilterOperator operator, 
			int value) {
		/*
		 * Integer values are stored as strings with a special encoding, so the compared
		 * value must be encoded the same way.
		 */
		String variableValue = formatInteger(value);	// encode the value as stored
		WFSqlParameter variableParameter = new WFSqlParameter(variableValue);
		// " 0000000000" is the smallest encoded non-negative value; "-0000000001" is the smallest
		// encoded negative value in string order.
		String zeroValue = formatInteger(0);
		WFSqlParameter zeroParameter = new WFSqlParameter(zeroValue);
		String minusOneValue = formatInteger(-1);
		WFSqlParameter minusOneParameter = new WFSqlParameter(minusOneValue);
		switch(operator) {
		case EQUAL:
			addCriterion(where, tableAlias, "value", operator);
			parameters.add(variableParameter);
			break;
		case DIFFERENT:
			addCriterion(where, tableAlias, "value", operator);
			parameters.add(variableParameter);
			break;
		case LOWER_THAN:
		case LOWER_EQUAL:
			/*
			 * Encoded negative values sort after positive ones and in reverse order.
			 */
			if (value < 0) {
				String sqlOperator;
				if ( operator == BPMFilterOperator.LOWER_EQUAL ) {
					sqlOperator = " >= ";
				} else {
					sqlOperator = " > ";
				}
				where. append( " (" );
				addColumnName(where, tableAlias, "value");
				where.append(sqlOperator).append("?) ");
				parameters.add(variableParameter);
			} else {
				where. append( " (" );
				addColumnName(where, tableAlias, "value");
				where.append( getOperatorAsString(operator) );
				where.append("? OR ");
				addColumnName(where, tableAlias, "value");
				where.append(" >= ");
				where.append("?) ");
				parameters.add(variableParameter);
				parameters.add(minusOneParameter);
			}
			break;
		case GREATER_THAN:
		case GREATER_EQUAL:
			/*
			 * Encoded negative values sort after positive ones and in reverse order.
			 */
			if (value < 0) {
				String sqlOperator;
				if ( operator == BPMFilterOperator.GREATER_EQUAL ) {
					sqlOperator = " <= ";
				} else {
					sqlOperator = " < ";
				}
				where. append( " (" );
				addColumnName(where, tableAlias, "value");
				where.append(sqlOperator).append("? AND ");
				addColumnName(where, tableAlias, "value");
				where.append( " >= " );
				where.append("?) ");
				// Parameters are added in the same order as their "?" placeholders appear in the
				// clause.
				parameters.add(variableParameter);
				parameters.add(zeroParameter);
			} else {
				where. append( " (" );
				addColumnName(where, tableAlias, "value");
				where.append( getOperatorAsString(operator) );
				where.append("? AND ");
				addColumnName(where, tableAlias, "value");
				where.append(" < ");
				where.append("?) ");
				parameters.add(variableParameter);
				parameters.add(minusOneParameter);
			}
			break;
		default:
			/*
			 * no criterion for other operators
			 */
			break;
		}
	}
	
	void createGenericSelect(StringBuilder select) {
		select.append("SELECT ");
		addColumnForSelectWithoutSeparator(select, "V", "tcid");
		addColumnForSelect(select, "V", "variable");
		addColumnForSelect(select, "V", "type");
		addColumnForSelect(select, "V", "rank");
		addColumnForSelect(select, "V", "value");
		addColumnForSelect(select, "V", "doc_id");
		addColumnForSelect(select, "DOC", "name");
		addColumnForSelect(select, "DOC", "class");
		addColumnForSelect(select, "DOC", "content_manager");
		addColumnForSelect(select, "DOC", "access_path");
		addColumnForSelect(select, "DOC", "creator_id");
		addColumnForSelect(select, "DA", "name");
		addColumnForSelect(select, "DOC", "registration_date");
	}
	
	/**
	 * Reverses formatInteger: trim drops the leading space, and Integer.valueOf accepts
	 * "-0000000021" as -21.
	 */
	static Integer getVariableIntValue(boolean isNull, String value) {
		if (isNull) {
			return null;
		}
		// positive values are stored with a leading space
		int intValue = Integer.valueOf( value.trim() );
		return intValue;
	}
	
	static Date getVariableDateValue(boolean isNull, String value)
	throws BPMException {
		if (isNull) {
			return null;
		}
		// A new SimpleDateFormat is built on each call because the class is not thread-safe. Note
		// the pattern contains two spaces between date and time.
		SimpleDateFormat sdf = new SimpleDateFormat(VARIABLE_DATE_FORMAT);
		try {
			Date dateValue = sdf.parse(value);
			return dateValue;
		} catch (ParseException exception) {
			throw new BPMException("Error while parsing variable value [" + value + "] ", exception);
		}
	}
	
	
	/**
	 * Builds a variable from its first stored row; list types start as a one-element list that
	 * later rows extend through addElementToList.
	 */
	static BPMVariable createVariable(
			String name, 
			BPMDataType<?> dataType,
			boolean valueIsNull, 
			String value
		)
	throws BPMException {
		BPMVariable variable;
		if (dataType.equals(BPMDataType.INTEGER)) {
			Integer intValue = getVariableIntValue(valueIsNull, value);
			variable = BPMVariables.createVariable(name, BPMDataType.INTEGER, intValue);
		} else if (dataType.equals(BPMDataType.INTEGER_LIST)) {
			Integer intValue = getVariableIntValue(valueIsNull, value);
			List<Integer> intListValue = new ArrayList<Integer>();
			// A null value is still added as an element, so the list keeps one entry per row.
			intListValue.add(intValue);
			variable = BPMVariables.createVariable(name, BPMDataType.INTEGER_LIST, intListValue);
		} else if (dataType.equals(BPMDataType.DATE)) {
			Date dateValue = getVariableDateValue(valueIsNull, value);
			variable = BPMVariables.createVariable(name, BPMDataType.DATE, dateValue);
		} else if (dataType.equals(BPMDataType.DATE_LIST)) {
			Date dateValue = getVariableDateValue(valueIsNull, value);
			List<Date> dateListValue = new ArrayList<Date>();
			dateListValue.add(dateValue);
			variable = BPMVariables.createVariable(name, BPMDataType.DATE_LIST, dateListValue);
		} else if (dataType.equals(BPMDataType.STRING)) {
			variable = BPMVariables.createVariable(name, BPMDataType.STRING, valueIsNull ? null : value);
		} else if (dataType.equals(BPMDataType.STRING_LIST)) {
			List<String> stringListValue = new ArrayList<String>();
			stringListValue.add(valueIsNull ? null : value);
			variable = BPMVariables.createVariable(name, BPMDataType.STRING_LIST, stringListValue);
		} else if (dataType.equals(BPMDataType.DOCUMENT)) {
			DMLocator documentValue = WFConverter.getDocumentLocator(valueIsNull ? null : value);
			variable = BPMVariables.createVariable(name, BPMDataType.DOCUMENT, documentValue);
		} else if (dataType.equals(BPMDataType.DOCUMENT_LIST)) {
			DMLocator documentValue = WFConverter.getDocumentLocator(valueIsNull ? null : value);			
			List<DMLocator> documentListValue = new ArrayList<DMLocator>();
			documentListValue.add(documentValue);
			variable = BPMVariables.createVariable(name, BPMDataType.DOCUMENT_LIST, documentListValue);
		} else {
			throw new BPMException("Unknown data type [" + dataType + "]");
		}
		return variable;
	}
	
	static void addElementToList(
			BPMVariable variable, 
			BPMDataType<?> dataType, 
			int rank, 
			boolean valueIsNull, 
			String value) 
	throws BPMException {
		@SuppressWarnings("unchecked")
		List<Object> variableValues = (List<Object>)variable.getValue();	
		if (dataType.equals(BPMDataType.INTEGER_LIST)) {
			Integer intValue = getVariableIntValue(valueIsNull, value);
			variableValues.add(intValue);
		} else if (dataType.equals(BPMDataType.DATE_LIST)) {
			Date dateValue = getVariableDateValue(valueIsNull, value);		
			variableValues.add(dateValue);
		} else if (dataType.equals(BPMDataType.STRING_LIST)) {
			variableValues.add(valueIsNull ? null : value);		
		} else if (dataType.equals(BPMDataType.DOCUMENT_LIST)) {
			DMLocator documentValue = WFConverter.getDocumentLocator(valueIsNull ? null : value);		
			variableValues.add(documentValue);
		} else {
			throw new BPMException("Type [" + dataType + "] is not supported");
		}
	}
	
	static void checkNewValueIndex(
			BPMVariable variable,
			int rank
		)
	throws BPMException {
		// Rows arrive ordered by rank, starting at 1; rank n must follow exactly n-1 values
		// already held, otherwise a gap or duplicate is rejected.
		if (rank - 1 != ((List<?>)variable.getValue()).size()) {
			throw new BPMException("Missing value for variable [" + variable.getIdentifier() + "] at position [" + rank + "] ");
		}
	}
	
	/**
	 * Used for type 4 rows, whose value comes from the joined document columns rather than the
	 * value column.
	 */
	static BPMVariable createNativeDocumentVariable(String name, BPMDataType<?> type, DMLocator value) {
		BPMVariable variable;
		if (!type.isList()) {
			variable = BPMVariables.createVariable(name, BPMDataType.DOCUMENT, value);
		} else {
			List<DMLocator> listValue = new ArrayList<DMLocator>();
			listValue.add(value);
			variable = BPMVariables.createVariable(name, BPMDataType.DOCUMENT_LIST, listValue);
		}
		return variable;
	}	
	
	DMLocator createNativeDocument(ResultSet resultSet)
	throws SQLException {
		// wasNull refers to this doc_id read, so it must be checked before any other column is
		// fetched.
		int documentId = getIdentifier(resultSet, "Vdoc_id");
		DMLocator locator;
		if (resultSet.wasNull()) {
			locator = null;
		} else {
			WFSessionService sessionService = _sqlSearch.getSessionService();
			String serverHost = sessionService.getServerHost();
			String serverInstance = sessionService.getInstanceName();
			String documentName = resultSet.getString("DOCname");
			String documentClass = resultSet.getString("DOCclass");
			String documentContentManager = resultSet.getString("DOCcontent_manager");
			String documentAccessPath = resultSet.getString("DOCaccess_path");
			int documentCreatorId = getIdentifier(resultSet, "DOCcreator_id"); 
			String documentCreatorName = resultSet.getString("DAname");
			Timestamp documentRegistrationTimestamp = resultSet.getTimestamp("DOCregistration_date");
			locator = new WFLocator(serverHost, 
													serverInstance, 
													documentId, 
													documentName, 
													documentClass, 
													documentContentManager, 
													documentAccessPath,
													new WFId(documentCreatorId, documentCreatorName),
													getDate(documentRegistrationTimestamp)
													);
		}
		return locator;
	}

	/**
	 * Groups rows into one variable map per tcid. The ORDER BY rank makes list elements come in
	 * position order, which checkNewValueIndex relies on.
	 */
	Map<Integer, BPMVariableMap> searchVariables(Connection connection, String query, List<WFSqlParameter> parameters, String arityColumnAlias)
	throws SQLException, BPMException {
		Map<Integer, BPMVariableMap> elementsVariables = new HashMap<Integer, BPMVariableMap>();
		StringBuilder finalQuery = new StringBuilder(query);
		finalQuery.append(" ORDER BY ");
		addColumnName(finalQuery, "V", "rank");
		ResultSet resultSet = executeQuery(connection, finalQuery.toString(), parameters);
		while (resultSet.next()) {
			int tcid = getIdentifier(resultSet, "Vtcid");
			short type = resultSet.getShort("Vtype");
			// The arity column alias is supplied by the subclass because it comes from a table the
			// subclass joins.
			short arity = resultSet.getShort(arityColumnAlias);
			String name = resultSet.getString("Vvariable");
			int rank = resultSet.getInt("Vrank");
			String value = resultSet.getString("Vvalue");
			// Must directly follow the value read, since wasNull reports on the last column read.
			boolean valueIsNull = resultSet.wasNull();
			BPMDataType<?> dataType = WFConverter.toBPMDataType(type, WFConverter.isMultiValued(arity));
			BPMVariableMap variableMap = elementsVariables.get(tcid);
			if (variableMap == null) {
				variableMap = BPMVariables.createVariableMap();
				elementsVariables.put(tcid, variableMap);
			}
			BPMVariable variable = variableMap.get(name);
			if (variable == null) {
				// type 4 is a native document
				if (4 == type) {
					DMLocator locator = createNativeDocument(resultSet);
					variable = createNativeDocumentVariable(name, dataType, locator);
				} else {
					variable = createVariable(name, dataType, valueIsNull, value);
				}
				variableMap.put(variable);
			} else {
				// A repeated name for a single-valued variable means inconsistent data.
				if (! variable.getType().isList()) {
					throw new BPMException("Could not have many values in variable [" + name + "]: arity is mono");
				}
				checkNewValueIndex(variable, rank);
				// A native document appended here bypasses addElementToList and is not checked
				// against the list's data type.
				if (4 == type) {
					DMLocator locator = createNativeDocument(resultSet);
					@SuppressWarnings("unchecked")
					List<Object> variableValues = (List<Object>)variable.getValue();
					variableValues.add(locator);
				} else {
					addElementToList(variable, dataType, rank, valueIsNull, value);
				}
			}
		}
		return elementsVariables;
	}
}
