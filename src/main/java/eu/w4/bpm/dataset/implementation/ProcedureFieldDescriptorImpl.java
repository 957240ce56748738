/*
 * Describes procedures-table fields on top of TableFieldDescriptorImpl and provides the count
 * field that FieldDescriptorFactoryImpl returns for ProcedureFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.ProcedureFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the procedures table
 */

public class ProcedureFieldDescriptorImpl 
	extends TableFieldDescriptorImpl 
	implements ProcedureFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER with no parent join, the base for count queries on
	 * procedures.
	 */
	static final ProcedureFieldDescriptor PROCEDURE_COUNT_FIELD = new ProcedureFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null); 
	
	/**
	 * call super constructor
	 */

	protected ProcedureFieldDescriptorImpl() {
		super();
	}

	/**
	 * JoinDescriptorImpl calls this constructor by reflection; its public visibility and parameter
	 * types must stay.
	 */
	public ProcedureFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);	}

	private static final long serialVersionUID = -7939269606779054570L;
}
