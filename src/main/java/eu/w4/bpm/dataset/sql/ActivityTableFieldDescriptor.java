/*
 * Maps each activity field to its SQL column name and java.sql.Types code by wrapping one
 * ActivityFieldDescriptorImpl per constant. The enum class builds these once, and every getter
 * just forwards to that wrapped object.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.ActivityFieldDescriptor;
import eu.w4.bpm.dataset.implementation.ActivityFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum ActivityTableFieldDescriptor implements ActivityFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	DESCRIPTION("description", Types.VARCHAR),
	/**
	 * The three-argument form is used when the column differs from the logical name:
	 * "creationDate" is read from column "creation_date" as Types.TIMESTAMP.
	 */
	CREATION_DATE("creationDate", "creation_date",	Types.TIMESTAMP),
	AUTHOR_ID("authorId", "author_id",	Types.INTEGER),
	STANDARD_DURATION("standardDuration", "standard_duration",	Types.FLOAT),
	TYPE("type",	Types.SMALLINT),
	COMMAND_LINE("commandLine",	"command_line",	Types.VARCHAR);

	private final ActivityFieldDescriptorImpl _descriptor;

	/**
	 * Reuses the logical name as the column name, so ID gets name "id", column "id" and type
	 * Types.INTEGER.
	 */
	ActivityTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	ActivityTableFieldDescriptor(String name, String columnName, int columnType) {
		_descriptor = new ActivityFieldDescriptorImpl(name, columnName,columnType,null);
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
