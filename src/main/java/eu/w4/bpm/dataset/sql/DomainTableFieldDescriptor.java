/*
 * Maps the four domain fields to SQL column names and java.sql.Types codes through one
 * DomainFieldDescriptorImpl per constant. The getters delegate to that object.
 */
package eu.w4.bpm.dataset.sql;

import java.sql.Types;

import eu.w4.bpm.dataset.DomainFieldDescriptor;
import eu.w4.bpm.dataset.implementation.DomainFieldDescriptorImpl;
import eu.w4.common.dataset.JoinDescriptor;

public enum DomainTableFieldDescriptor implements DomainFieldDescriptor {

	ID("id", Types.INTEGER),
	NAME("name", Types.VARCHAR),
	DESCRIPTION("description", Types.VARCHAR),
	/**
	 * The only field whose column differs from its name: "upperDomainId" reads "upper_domain_id"
	 * as Types.INTEGER.
	 */
	UPPER_DOMAIN_ID("upperDomainId", "upper_domain_id", Types.INTEGER);

	private final DomainFieldDescriptorImpl _descriptor;

	/**
	 * The column name defaults to the logical name, so ID maps to "id".
	 */
	DomainTableFieldDescriptor(String name, int columnType) {
		this(name, name, columnType);
	}

	DomainTableFieldDescriptor(String name, String columnName, int columnType) {
		_descriptor = new DomainFieldDescriptorImpl(name, columnName,columnType,null);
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
