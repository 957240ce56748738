/*
 * Maps each task field to its SQL column name and java.sql.Types code through one
 * TaskFieldDescriptorImpl per constant. Several column names do not follow the logical name.
 * Because every mapping is written out literally, the column string in each constant is the one
 * that counts. The getters only forward to the wrapped descriptor.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.dataset.implementation.TaskFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum TaskTableFieldDescriptor implements TaskFieldDescriptor {

	ID("id", Types.INTEGER),
	WORKCASE_ID("workcaseId", "workcase_id", Types.INTEGER),
	/**
	 * The column is "case_name", not "workcase_name", so "workcaseName" cannot be turned into its
	 * column by a naming rule.
	 */
	WORKCASE_NAME("workcaseName", "case_name", Types.VARCHAR),
	PROCEDURE_ID("procedureId", "procedure_id", Types.INTEGER),
	/**
	 * "procedureName" reads column "proc_name".
	 */
	PROCEDURE_NAME("procedureName", "proc_name", Types.VARCHAR),
	NODE_ID("nodeId", "node_id", Types.INTEGER),
	TYPE("type", Types.SMALLINT),
	/**
	 * "activitySubProcedureId" reads column "sp_activity_id", and the name column below is
	 * "sp_activity_name".
	 */
	ACTIVITY_SUBPROCEDURE_ID("activitySubProcedureId", "sp_activity_id", Types.INTEGER),
	ACTIVITY_SUBPROCEDURE_NAME("activitySubProcedureName", "sp_activity_name", Types.VARCHAR),
	ACTOR_ID("actorId", "actor_id", Types.INTEGER),
	ACTOR_NAME("actorName", "actor_name", Types.VARCHAR),
	ROLE_ID("roleId", "role_id", Types.INTEGER),
	PRIORITY("priority", Types.SMALLINT),
	STATE("state", Types.SMALLINT),
	OUT_VALUE("outValue", "out_value", Types.VARCHAR),
	CREATION_DATE("creationDate", "creation_date", Types.TIMESTAMP),
	OVERDUE_DATE("overdueDate", "overdue_date", Types.TIMESTAMP),
	ALARM_DATE("alarmDate", "alarm_date", Types.TIMESTAMP),
	START_PROCESS_DATE("startProcessDate", "start_process_date", Types.TIMESTAMP),
	END_DATE("endDate", "end_date", Types.TIMESTAMP),
	/**
	 * The two-argument form is used here, so the logical name and column are both "dormant" and
	 * not "dormantDuration".
	 */
	DORMANT_DURATION("dormant", Types.FLOAT),
	ACTIVE_DURATION("active", Types.FLOAT),
	/**
	 * "onHold" maps to column "on_hold", while "suspended" on the next line keeps a single shared
	 * name.
	 */
	ON_HOLD_DURATION("onHold", "on_hold", Types.FLOAT),
	SUSPENDED_DURATION("suspended", Types.FLOAT),
	/**
	 * "lastChangeDate" reads column "last_change" as Types.TIMESTAMP.
	 */
	LAST_CHANGE_DATE("lastChangeDate", "last_change", Types.TIMESTAMP),
	PARENT_SERVER_ID("parentServerId", "parent_server_id", Types.INTEGER),
	PARENT_SERVER_TASK_ID("parentServerTaskId", "parent_server_task_id", Types.INTEGER),
	/**
	 * OVERDUE_DETECTED and ALARM_DETECTED are single-byte Types.TINYINT columns.
	 */
	OVERDUE_DETECTED("overdueDetected", "overdue_detected", Types.TINYINT),
	ALARM_DETECTED("alarmDetected", "alarm_detected", Types.TINYINT),
	DOMAIN_ID("domainId", "domain_id", Types.INTEGER);

	private final TaskFieldDescriptorImpl _descriptor;

	/**
	 * With one name, the column name repeats it, so STATE maps to "state" of Types.SMALLINT.
	 */
	TaskTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	TaskTableFieldDescriptor(String name, String columnName, int columnType) {
		_descriptor = new TaskFieldDescriptorImpl(name, columnName,columnType,null);
	}

	@Override
	public String getName() {
		return _descriptor.getName();
	}

	@Override
	public String getColumnName() {
		return _descriptor.getColumnName();
	}

	@Override
	public int getColumnType() {
		return _descriptor.getColumnType();
	}

	@Override
	public JoinDescriptor getJoinDescriptor() {
		return _descriptor.getJoinDescriptor();
	}

}
