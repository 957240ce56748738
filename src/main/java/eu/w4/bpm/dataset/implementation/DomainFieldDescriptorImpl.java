/*
 * Describes domains-table fields on top of TableFieldDescriptorImpl and provides the count field
 * that FieldDescriptorFactoryImpl returns for DomainFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.DomainFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the domains table
 */

public class DomainFieldDescriptorImpl 
	extends TableFieldDescriptorImpl
	implements DomainFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER and has no parent join.
	 */
	static final DomainFieldDescriptor DOMAIN_COUNT_FIELD = new DomainFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null);
	
	/**
	 * call super constructor
	 */
	
	protected DomainFieldDescriptorImpl() {
		super();
	}

	/**
	 * JoinDescriptorImpl finds this constructor by reflection; changing its parameters or
	 * visibility breaks joins.
	 */
	public DomainFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);
	}

	private static final long serialVersionUID = 1632637712979056123L;
}
