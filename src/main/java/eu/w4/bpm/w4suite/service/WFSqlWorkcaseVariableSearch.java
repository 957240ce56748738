/*
 * Fetches the variables of a set of live or archived workcases, keyed by workcase id.
 * performSearchVariables builds the query from the parent's generic variable columns plus the
 * procedure variable's arity, a FROM that picks live or archived tables, and a WHERE that limits
 * workcase ids to a caller subquery. The parent's searchVariables then orders rows by rank and
 * folds them into variable maps.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariableMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * This class manages search about workcases' variables  
 *
 */
public final class WFSqlWorkcaseVariableSearch 
	extends WFSqlVariableSearch 
	{
		
	public WFSqlWorkcaseVariableSearch (WFSqlSearch sqlSearch) {
		super(sqlSearch);
	}
	
	private void createSelect(StringBuilder select) {
		createGenericSelect(select);
		// The arity decides in searchVariables whether a variable is built as a single value or a
		// list.
		addColumnForSelect(select, "PV", "arity");
	}
	
	private void createFrom(StringBuilder from, boolean isArchived) {
		String workcaseTableName;
		if (isArchived) {
			workcaseTableName = "online_archived_case";
		} else {
			workcaseTableName = "workcase";
		}
		from.append(" FROM");
		if (isArchived) {
			addTable(from, "online_archived_case_var", "V");
			addTableInnerJoin(from, workcaseTableName, "W", "id", "V", "tcid");
		} else {
			addTable(from, "case_variable", "V");
			addTableInnerJoin(from, workcaseTableName, "W", "id", "V", "tcid");
		}
		from.append(" INNER JOIN");
		addTable(from, "procedure_variable", "PV");
		// Procedure variables are matched on both the workcase's procedure_id and the variable
		// name.
		from.append(" ON (");
		addJoin(from, "PV", "procedure_id", "W", "procedure_id");
		from.append(" AND ");
		addJoin(from, "PV", "name", "V", "variable");
		from.append(") ");
		// Left joins keep variables with no document: their doc_id is null and the DOC and DA
		// columns come back null.
		addTableLeftJoin(from, "document", "DOC", "id", "V", "doc_id");
		addTableLeftJoin(from, "actor", "DA", "id", "DOC", "creator_id");
	}
	
	private void createWhere(StringBuilder where, String workcaseIdsQuery) {
		where.append(" WHERE ");
		addInCriterion(where, "W", "id", workcaseIdsQuery);
	}
		
	Map<Integer, BPMVariableMap> performSearchVariables(
			Connection connection, 
			String workcaseIdsQuery,
			List<WFSqlParameter> parameters,
			boolean isArchived) 
	throws SQLException, BPMException {
		StringBuilder query = new StringBuilder();
		createSelect(query);
		createFrom(query, isArchived);
		createWhere(query, workcaseIdsQuery);
		// "PVarity" must match the alias produced for the arity column added in createSelect.
		return searchVariables(connection, query.toString(), parameters, "PVarity");
	}
	
}
