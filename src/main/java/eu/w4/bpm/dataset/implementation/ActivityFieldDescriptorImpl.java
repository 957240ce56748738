/*
 * Describes activities-table fields on top of TableFieldDescriptorImpl and supplies the row-count
 * field that FieldDescriptorFactoryImpl returns for ActivityFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.ActivityFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the activities table
 */

public class ActivityFieldDescriptorImpl 
	extends TableFieldDescriptorImpl
	implements ActivityFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER with no parent join.
	 */
	static final ActivityFieldDescriptor ACTIVITY_COUNT_FIELD = new ActivityFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null); 
	
	/**
	 * call super constructor
	 */

	protected ActivityFieldDescriptorImpl() {
		super();
	}

	/**
	 * Must stay public with these parameter types: JoinDescriptorImpl finds it by reflection to
	 * copy joined fields.
	 */
	public ActivityFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);
	}

	private static final long serialVersionUID = -4588939921633755192L;

}
