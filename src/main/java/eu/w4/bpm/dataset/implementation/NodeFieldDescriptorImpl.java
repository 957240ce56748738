/*
 * Describes nodes-table fields on top of TableFieldDescriptorImpl and provides the count field
 * that FieldDescriptorFactoryImpl returns for NodeFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.NodeFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the nodes table
 */

public class NodeFieldDescriptorImpl 
	extends TableFieldDescriptorImpl 
	implements NodeFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER and has no parent join.
	 */
	static final NodeFieldDescriptor NODE_COUNT_FIELD = new NodeFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null);
	
	/**
	 * call super constructor
	 */

	protected NodeFieldDescriptorImpl() { 
		super();
	}

	/**
	 * Reached by reflection from JoinDescriptorImpl, so its visibility and parameter types must
	 * stay as they are.
	 */
	public NodeFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);	}

	private static final long serialVersionUID = -3760929152204958753L;
}
