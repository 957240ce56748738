/*
 * Maps each process node field to its SQL column name and java.sql.Types code by wrapping a
 * NodeFieldDescriptorImpl built once per constant. Callers get the name, column, type and join
 * descriptor through the forwarding getters.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.NodeFieldDescriptor;
import eu.w4.bpm.dataset.implementation.NodeFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum NodeTableFieldDescriptor implements NodeFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	PROCEDURE_ID("procedureId", "procedure_id", Types.INTEGER),
	TYPE("type", Types.SMALLINT),
	DESCRIPTION("description", Types.VARCHAR),
	PRIORITY("priority", Types.SMALLINT),
	/**
	 * Declared as Types.FLOAT, while the separate ALARM_SECONDS column below is Types.INTEGER, so
	 * the two are read as different kinds of value.
	 */
	ALARM_DATE("alarmDate", "alarm_date",	Types.FLOAT),
	OVERDUE_DATE("overdueDate",	"overdue_date",	Types.FLOAT),
	ROLE_ID("roleId", "role_id", Types.INTEGER),
	SAME_AS_ID("sameAsId", "same_as_id", Types.INTEGER),
	DYN_ASSIGN("dynAssign", "dyn_assign", Types.VARCHAR),
	DISPATCH_ALGO("dispatchAlgo", "dispatch_algo", Types.SMALLINT),
	COMMAND_LINE("commandLine", "command_line", Types.VARCHAR),
	/**
	 * "spOrActivityId" is stored in column "sp_or_activity_id" as Types.INTEGER.
	 */
	SP_OR_ACTIVITY_ID("spOrActivityId", "sp_or_activity_id", 	Types.INTEGER),
	ALARM_SECONDS("alarmSeconds", "alarm_seconds", Types.INTEGER),
	OVERDUE_SECONDS("overdueSeconds", "overdue_seconds", Types.INTEGER),
	/**
	 * ALARM_CALENDAR and OVERDUE_CALENDAR are single-byte Types.TINYINT columns.
	 */
	ALARM_CALENDAR("alarmCalendar", "alarm_calendar", Types.TINYINT),
	OVERDUE_CALENDAR("overdueCalendar", "overdue_calendar", Types.TINYINT);

	private final NodeFieldDescriptorImpl _descriptor;

	/**
	 * With one name, the column name equals it, so PRIORITY maps to column "priority" of
	 * Types.SMALLINT.
	 */
	NodeTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	NodeTableFieldDescriptor(String name, String columnName, int columnType) {
		_descriptor = new NodeFieldDescriptorImpl(name, columnName,columnType,null);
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
