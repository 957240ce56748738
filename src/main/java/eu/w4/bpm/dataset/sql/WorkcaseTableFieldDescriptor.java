/*
 * Maps each workcase field to its SQL column name and java.sql.Types code. Each constant holds a
 * WorkcaseFieldDescriptorImpl built once when the enum initialises, and every getter forwards to
 * it. Date fields are declared as Types.TIMESTAMP, and ids as Types.INTEGER.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.WorkcaseFieldDescriptor;
import eu.w4.bpm.dataset.implementation.WorkcaseFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum WorkcaseTableFieldDescriptor implements WorkcaseFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	PROCEDURE_ID("procedureId",	"procedure_id",	Types.INTEGER),
	INITIATOR_ID("initiatorId",	"initiator_id", Types.INTEGER),
	RESPONSIBLE_ID("responsibleId",	"responsible_id", Types.INTEGER),
	RESP_ROLE_ID("respRoleId",	"resp_role_id", Types.INTEGER),
	/**
	 * PRIORITY and STATE use the single-name form, so their columns are "priority" and "state".
	 */
	PRIORITY("priority",	Types.SMALLINT),
	ICN_ID("icnId",	"icn_id", Types.INTEGER),
	STATE("state", Types.SMALLINT),
	CREATION_DATE("creationDate", "creation_date", Types.TIMESTAMP),
	OVERDUE_DATE("overdueDate",	"overdue_date",	Types.TIMESTAMP),
	ALARM_DATE("alarmDate",	"alarm_date",	Types.TIMESTAMP),
	END_DATE("endDate",	"end_date",	Types.TIMESTAMP),
	/**
	 * PARENT_TASK_ID and SERVER_PARENT_TASK_ID are two distinct columns, "parent_task_id" and
	 * "server_parent_task_id".
	 */
	PARENT_TASK_ID("parentTaskId",	"parent_task_id", Types.INTEGER),
	SERVER_PARENT_TASK_ID("serverParentTaskId", "server_parent_task_id", Types.INTEGER),
	OVERDUE_DETECTED("overdueDetected", "overdue_detected", Types.TINYINT),
	ALARM_DETECTED("alarmDetected", "alarm_detected", Types.TINYINT),
	/**
	 * The semicolon ends the constant list, so new fields go before it.
	 */
	DOMAIN_ID("domainId", "domain_id", Types.INTEGER);

	private final WorkcaseFieldDescriptorImpl _descriptor;

	/**
	 * Repeats the name as the column name, so ID maps to column "id".
	 */
	WorkcaseTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	WorkcaseTableFieldDescriptor(String name, String columnName, int columnType) {
		// Passes null as the fourth argument, and getJoinDescriptor returns whatever the
		// implementation keeps for it.
		_descriptor = new WorkcaseFieldDescriptorImpl(name, columnName,columnType,null);
	}

	@Override
	public String getName() {
		return _descriptor.getName();
	}

	/**
	 * Returns the literal column string from the constant, for example "end_date" for END_DATE.
	 */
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
