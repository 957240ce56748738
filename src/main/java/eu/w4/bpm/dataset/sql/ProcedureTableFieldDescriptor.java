/*
 * Maps each procedure definition field to its SQL column name and java.sql.Types code. Each
 * constant owns a ProcedureFieldDescriptorImpl created once at enum initialisation, and each
 * interface getter forwards to it.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.ProcedureFieldDescriptor;
import eu.w4.bpm.dataset.implementation.ProcedureFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum ProcedureTableFieldDescriptor implements ProcedureFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	/**
	 * "revisionNum" maps to column "revision_num" as Types.SMALLINT.
	 */
	REVISION_NUM("revisionNum",	"revision_num",	Types.SMALLINT),
	DESCRIPTION("description", Types.VARCHAR),
	PUB_STAT("pubStat",	"pub_stat",	Types.SMALLINT),
	CREATION_DATE("creationDate", "creation_date", Types.TIMESTAMP),
	AUTHOR_ID("authorId", "author_id", Types.INTEGER),
	INIT_ROLE_ID("initRoleId",	"init_role_id",	Types.INTEGER),
	RESP_ROLE_ID("respRoleId",	"resp_role_id",	Types.INTEGER),
	/**
	 * "standardTotalDuration" maps to "standard_total_duration", a Types.FLOAT column.
	 */
	STANDARD_TOTAL_DURATION("standardTotalDuration",	"standard_total_duration",	Types.FLOAT),
	ALARM_DATE("alarmDate", "alarm_date", Types.FLOAT),
	/**
	 * OVERDUE_LIMIT and ALARM_DATE are both Types.FLOAT, separate from the INTEGER *_SECONDS
	 * columns below.
	 */
	OVERDUE_LIMIT("overdueLimit", "overdue_limit", Types.FLOAT),
	PRIORITY("priority",	Types.SMALLINT),
	ICN_ID("icnId",	"icn_id", Types.INTEGER),
	ALARM_SECONDS("alarmSeconds", "alarm_seconds", Types.INTEGER),
	OVERDUE_SECONDS("overdueSeconds", "overdue_seconds", Types.INTEGER),
	ALARM_CALENDAR("alarmCalendar", "alarm_calendar", Types.TINYINT),
	OVERDUE_CALENDAR("overdueCalendar", "overdue_calendar", Types.TINYINT);

	private final ProcedureFieldDescriptorImpl _descriptor;

	/**
	 * The single-name form makes the column name equal the logical name, for example PRIORITY uses
	 * "priority".
	 */
	ProcedureTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	ProcedureTableFieldDescriptor(String name, String columnName, int columnType) {
		// Builds the wrapped descriptor once per constant, passing null as the fourth argument.
		_descriptor = new ProcedureFieldDescriptorImpl(name, columnName,columnType,null);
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
