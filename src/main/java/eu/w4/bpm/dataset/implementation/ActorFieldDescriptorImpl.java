/*
 * Describes actors-table fields on top of TableFieldDescriptorImpl and supplies the row-count
 * field that FieldDescriptorFactoryImpl returns for ActorFieldDescriptor.
 */
package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.ActorFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * @brief defines a set of field and join available on the actors table
 */

public class ActorFieldDescriptorImpl 
	extends TableFieldDescriptorImpl 
	implements ActorFieldDescriptor {

	/**
	 * Selects count(*) as an INTEGER with no parent join.
	 */
	static final ActorFieldDescriptor ACTOR_COUNT_FIELD = new ActorFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null);
	
	/**
	 * call super constructor
	 */

	protected ActorFieldDescriptorImpl() {
		super();
	}

	/**
	 * Looked up by reflection in JoinDescriptorImpl, so its visibility and parameter types must
	 * not change.
	 */
	public ActorFieldDescriptorImpl(
		final String name,
		final String columnName,
		final int type,
		final JoinDescriptor parentDescriptor) {
		
		super(name, columnName, type, parentDescriptor);
	}

	private static final long serialVersionUID = -3174212060419455924L;
}
