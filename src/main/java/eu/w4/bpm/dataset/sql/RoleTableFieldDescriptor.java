/*
 * Maps the role fields to SQL column names and java.sql.Types codes by wrapping a
 * RoleFieldDescriptorImpl in each constant. All getters delegate to that object.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.RoleFieldDescriptor;
import eu.w4.bpm.dataset.implementation.RoleFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum RoleTableFieldDescriptor implements RoleFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	DESCRIPTION("description", Types.VARCHAR),
	SUSPENSION_DELAY("suspensionDelay",	"suspension_delay",	Types.FLOAT),
	/**
	 * "upperRoleId" is read from column "upper_role_id" as Types.INTEGER.
	 */
	UPPER_ROLE_ID("upperRoleId", "upper_role_id",	Types.INTEGER),
	HOURLY_BILLING_RATE("hourlyBillingRate", "hourly_billing_rate", Types.FLOAT);

	private final RoleFieldDescriptorImpl _descriptor;

	/**
	 * Uses the logical name as the column name, so NAME maps to "name".
	 */
	RoleTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	RoleTableFieldDescriptor(String name, String columnName, int columnType) {
		// Passes null as the fourth argument, which getJoinDescriptor later forwards from the
		// implementation.
		_descriptor = new RoleFieldDescriptorImpl(name, columnName,columnType,null);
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
