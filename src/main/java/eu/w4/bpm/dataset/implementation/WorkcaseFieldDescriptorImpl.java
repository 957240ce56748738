/*
 * Describes workcases-table fields on top of TableFieldDescriptorImpl and provides the count field
 * that FieldDescriptorFactoryImpl returns for WorkcaseFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.WorkcaseFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

public class WorkcaseFieldDescriptorImpl 
	extends TableFieldDescriptorImpl
	implements WorkcaseFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER and has no parent join.
	 */
	static final WorkcaseFieldDescriptor WORKCASE_COUNT_FIELD = new WorkcaseFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null); 
	
	/**
	 * call super constructor
	 */

	protected WorkcaseFieldDescriptorImpl() {
		super();
	}

	/**
	 * JoinDescriptorImpl calls this constructor by reflection, so its visibility and parameter
	 * types must not change.
	 */
	public WorkcaseFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);
	}

	private static final long serialVersionUID = 5645994153786399072L;
}
