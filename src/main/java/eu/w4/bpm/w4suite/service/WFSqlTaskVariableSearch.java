package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariableMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * This class is in charge of building and performing SQL SELECT queries to retrieve task variables
 * information.
 * 
 */
public final class WFSqlTaskVariableSearch extends WFSqlVariableSearch {

    /* ********************************************************************************************
     * CONSTRUCTOR AND OTHER METHODS
     * ********************************************************************************************
     */

    /**
     * Constructor.
     * 
     * @param sqlSearch instance of {@link WFSqlSearch}
     */
    WFSqlTaskVariableSearch(WFSqlSearch sqlSearch) {
        super(sqlSearch);
    }

    /**
     * The generic columns come first; the "AV" arity column is read back under the label
     * "AVarity".
     */
    private void createSelect(StringBuilder select) {
        // Common columns
        createGenericSelect(select);
        // Activity-Variable columns
        addColumnForSelect(select, "AV", "arity");
    }

    /**
     * Archived variables and tasks live in separate tables, but both branches use the aliases "V"
     * and "T" so the joins and WHERE that follow stay the same.
     */
    private void createFrom(StringBuilder from, boolean isArchived) {
        from.append(" FROM");
        if (isArchived) {
            addTable(from, "online_archived_case_var", "V");
            addTableInnerJoin(from, "online_archived_task", "T", "id", "V", "tcid");
        } else {
            addTable(from, "case_variable", "V");
            addTableInnerJoin(from, "task", "T", "id", "V", "tcid");
        }
        // Join variables with the activity they belong to
        from.append(" INNER JOIN");
        addTable(from, "activity_variable", "AV");
        from.append(" ON (");
        // joins AV.activity_id with T.sp_activity_id
        addJoin(from, "AV", "activity_id", "T", "sp_activity_id");
        from.append(" AND ");
        addJoin(from, "AV", "name", "V", "variable");
        from.append(") ");

        // left join of the variable's document on V.doc_id
        addTableLeftJoin(from, "document", "DOC", "id", "V", "doc_id");
        // left join of the document's creator on DOC.creator_id
        addTableLeftJoin(from, "actor", "DA", "id", "DOC", "creator_id");
    }

    /**
     * taskIdsQuery is placed inside an IN criterion on T.id, so it must be a query returning task
     * ids, with its placeholders bound from the parameters list.
     */
    private void createWhere(StringBuilder where, String taskIdsQuery) {

        where.append(" WHERE ");
        addInCriterion(where, "T", "id", taskIdsQuery);
    }

    /* ********************************************************************************************
     * TASK VARIABLE SEARCH FUNCTIONS
     * ********************************************************************************************
     */

    Map<Integer, BPMVariableMap> performSearchVariables(Connection connection, String taskIdsQuery,
            List<WFSqlParameter> parameters, boolean isArchived) throws SQLException, BPMException {

        StringBuilder query = new StringBuilder();
        // Create and perform query
        createSelect(query);
        createFrom(query, isArchived);
        createWhere(query, taskIdsQuery);

        // "AVarity" must match the label of the arity column added in createSelect.
        return searchVariables(connection, query.toString(), parameters, "AVarity");

    }

}
