/*
 * Builds the column list and role joins of a process SELECT, then turns one result row back into a
 * WFProcessSnapshot. createProcessSelect prefixes every column with the given table alias and
 * left-joins the category table twice, under that alias plus "IR" for the initiator role and plus
 * "RR" for the responsible role. getProcess reads each value by a label made of the same alias and
 * column name, so both methods must be given the same alias.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.w4suite.WFId;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is in charge of building and performing SQL SELECT queries to retrieve process
 * snapshot information.
 * 
 */
public final class WFSqlProcessSearch extends WFSqlSearchManager {

    /* ********************************************************************************************
     * CONSTRUCTOR AND OTHER METHODS
     * ********************************************************************************************
     */

    /**
     * Constructor.
     * 
     * @param sqlSearch instance of {@link WFSqlSearch}
     */
    WFSqlProcessSearch(WFSqlSearch sqlSearch) {
        super(sqlSearch);
    }

    void createProcessSelect(StringBuilder select, StringBuilder from, String procedureTableAlias) {
        addColumnForSelectWithoutSeparator(select, procedureTableAlias, "id");
        addColumnForSelect(select, procedureTableAlias, "name");
        addColumnForSelect(select, procedureTableAlias, "description");
        addColumnForSelect(select, procedureTableAlias, "std_total_duration");
        addColumnForSelect(select, procedureTableAlias, "alarm_date");
        addColumnForSelect(select, procedureTableAlias, "overdue_limit");
        // Initiator role
        addColumnForSelect(select, procedureTableAlias + "IR", "name");
        // Responsible role
        addColumnForSelect(select, procedureTableAlias + "RR", "name");
        // Revision number
        addColumnForSelect(select, procedureTableAlias, "revision_num");
        // Initiator and responsible roles
        addColumnForSelect(select, procedureTableAlias, "init_role_id");
        addColumnForSelect(select, procedureTableAlias, "resp_role_id");
        // FROM
        addTableLeftJoin(from, "category", procedureTableAlias + "IR", "id", procedureTableAlias,
                "init_role_id");
        // A left join keeps process rows whose responsible or initiator role id is null; those
        // rows then carry null role names.
        addTableLeftJoin(from, "category", procedureTableAlias + "RR", "id", procedureTableAlias,
                "resp_role_id");
    }

    /* ********************************************************************************************
     * GET FUNCTIONS (INSTANCE FROM RESULTSET)
     * ********************************************************************************************
     */

    static WFProcessSnapshot getProcess(ResultSet resultSet, String procedureTableAlias)
            throws SQLException, BPMException {
        int id = getIdentifier(resultSet, procedureTableAlias + "id");
        String label = resultSet.getString(procedureTableAlias + "name");
        String description = resultSet.getString(procedureTableAlias + "description");
        WFId bpmId = new WFId(id, label);
        // getFloat returns 0 for SQL NULL, so a missing duration reaches getDuration as 0 rather
        // than failing.
        float standardDurationFloat = resultSet.getFloat(procedureTableAlias + "std_total_duration");
        float alarmDurationFloat = resultSet.getFloat(procedureTableAlias + "alarm_date");
        float overdueDurationFloat = resultSet.getFloat(procedureTableAlias + "overdue_limit");
        // Initiator role
        int initiatorRoleId = getIdentifier(resultSet, procedureTableAlias + "init_role_id");
        WFId bpmInitiatorRoleId;
        // wasNull describes the last column read on this row, so this test must come directly
        // after the role id is read; with a null id the WFId stays null and the role name is never
        // read.
        if (resultSet.wasNull()) {
            bpmInitiatorRoleId = null;
        } else {
            String initiatorRoleName =
                    resultSet.getString(procedureTableAlias + "IR" + "name");
            bpmInitiatorRoleId = new WFId(initiatorRoleId, initiatorRoleName);
        }

        // Responsible role
        int responsibleRoleId = getIdentifier(resultSet, procedureTableAlias + "resp_role_id");
        WFId bpmResponsibleRoleId;
        // Same rule as for the initiator role: no read may come between the responsible role id
        // and this test.
        if (resultSet.wasNull()) {
            bpmResponsibleRoleId = null;
        } else {
            String responsibleRoleName =
                    resultSet.getString(procedureTableAlias + "RR" + "name");
            bpmResponsibleRoleId = new WFId(responsibleRoleId, responsibleRoleName);
        }

        int revisionNumber = resultSet.getInt(procedureTableAlias + "revision_num");

        // The name is passed both inside bpmId and as the separate label argument.
        return new WFProcessSnapshot(bpmId, label, description, getDuration(standardDurationFloat),
                getDuration(alarmDurationFloat), getDuration(overdueDurationFloat),
                bpmInitiatorRoleId, bpmResponsibleRoleId, revisionNumber);
    }

}
