/*
 * Maps each actor field, such as identity, contact, address and billing data, to its SQL column
 * name and java.sql.Types code. Each constant holds its own ActorFieldDescriptorImpl, built once
 * at enum initialisation. The four getters forward to that object, so the values never change
 * after construction.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.ActorFieldDescriptor;
import eu.w4.bpm.dataset.implementation.ActorFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum ActorTableFieldDescriptor implements ActorFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	DESCRIPTION("description",Types.VARCHAR),
	SERVER_ID("serverId","server_id",Types.INTEGER),
	/**
	 * Two-argument constants like PRESENCE reuse the logical name, so the column is "presence",
	 * read as Types.TINYINT.
	 */
	PRESENCE("presence",Types.TINYINT),
	SUBSTITUTE_ID("substituteId","substitute_id",Types.INTEGER),
	NOTIFY_METHOD("notifyMethod","notify_method",Types.SMALLINT),
	SUSPENSION_DELAY("suspensionDelay","suspension_delay",Types.FLOAT),
	MANAGER_ID("managerId","manager_id",Types.INTEGER),
	LAST_NAME("lastName","last_name",Types.VARCHAR),
	FIRST_NAME("firstName","first_name",Types.VARCHAR),
	PHOTOGRAPH_ID("photographId","photograph_id",Types.INTEGER),
	BUILDING("building",Types.VARCHAR),
	ROOM("room",Types.VARCHAR),
	PHONE_NUMBER("phoneNumber","phone_number",Types.VARCHAR),
	FAX_NUMBER("faxNumber","fax_number",Types.VARCHAR),
	TELEX_NUMBER("telexNumber","telex_number",Types.VARCHAR),
	EMAIL("email",Types.VARCHAR),
	/**
	 * Column names are written out literally rather than derived, so "addressLine1" maps to
	 * "address_line_1" with an underscore before the digit.
	 */
	ADDRESS_LINE_1("addressLine1","address_line_1", Types.VARCHAR),
	ADDRESS_LINE_2("addressLine2", "address_line_2", Types.VARCHAR),
	ADDRESS_LINE_3("addressLine3", "address_line_3", Types.VARCHAR),
	ADDRESS_LINE_4("addressLine4", "address_line_4", Types.VARCHAR),
	POSTAL_CODE("postalCode", "postal_code", Types.VARCHAR),
	COUNTRY("country",Types.VARCHAR),
	LANGUAGE("language",Types.VARCHAR),
	/**
	 * The semicolon on its own line ends the constant list, so any new constant must go above it.
	 */
	HOURLY_BILLING_RATE("hourlyBillingRate", "hourly_billing_rate", Types.FLOAT)
	;

	private final ActorFieldDescriptorImpl _descriptor;

	/**
	 * Delegates to the three-argument constructor with the name repeated as the column name.
	 */
	ActorTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	ActorTableFieldDescriptor(String name, String columnName, int columnType) {
		// Passes null as the fourth argument, and getJoinDescriptor returns whatever the wrapped
		// implementation reports for that slot.
		_descriptor = new ActorFieldDescriptorImpl(name, columnName,columnType,null);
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
