/*
 * Describes roles-table fields on top of TableFieldDescriptorImpl and provides the count field
 * that FieldDescriptorFactoryImpl returns for RoleFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.RoleFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the roles table
 */

public class RoleFieldDescriptorImpl 
	extends TableFieldDescriptorImpl 
	implements RoleFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER and has no parent join.
	 */
	static final RoleFieldDescriptor ROLE_COUNT_FIELD = new RoleFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null); 
	
	/**
	 * call super constructor
	 */

	protected RoleFieldDescriptorImpl() {
		super();
	}

	/**
	 * Found by reflection in JoinDescriptorImpl, so it must keep its visibility and parameter
	 * types.
	 */
	public RoleFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);	}

	private static final long serialVersionUID = 2682534523353231763L;
}
