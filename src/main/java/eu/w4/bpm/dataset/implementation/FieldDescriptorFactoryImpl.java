package eu.w4.bpm.dataset.implementation;

import eu.w4.common.dataset.FieldDescriptorFactory;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.sql.TableFieldDescriptor;

import java.io.Serializable;

/**
 * Factory bound to one field descriptor interface. T is the joining side of every join it builds.
 */
public class FieldDescriptorFactoryImpl<T extends TableFieldDescriptor> implements FieldDescriptorFactory<T>, Serializable {
	
	private final Class<T> _fieldDescriptorClass;

	/**
	 * Count fields of the tables, the tasks one first.
	 */
	private static final TableFieldDescriptor[] COUNT_FIELDS = {TaskFieldDescriptorImpl.TASK_COUNT_FIELD, ActivityFieldDescriptorImpl.ACTIVITY_COUNT_FIELD,
		ActorFieldDescriptorImpl.ACTOR_COUNT_FIELD, DomainFieldDescriptorImpl.DOMAIN_COUNT_FIELD, NodeFieldDescriptorImpl.NODE_COUNT_FIELD,
		ProcedureFieldDescriptorImpl.PROCEDURE_COUNT_FIELD, RoleFieldDescriptorImpl.ROLE_COUNT_FIELD, WorkcaseFieldDescriptorImpl.WORKCASE_COUNT_FIELD};
	
	/**
	 * Returns a fresh instance on every call; nothing is cached or shared.
	 */
	static public <T extends TableFieldDescriptor> FieldDescriptorFactoryImpl<T> getFieldDescriptorFactory(final Class<T> fieldDescriptorClass) {
		return new FieldDescriptorFactoryImpl<T>(fieldDescriptorClass);
	}
	
	/**
	 * @brief constructor just for serialization
	 */
	private FieldDescriptorFactoryImpl() {
		this(null);
	}
	
	private FieldDescriptorFactoryImpl(final Class<T> fieldDescriptorClass) {
		_fieldDescriptorClass = fieldDescriptorClass;
	}
	
	 /**
     * Get a descriptor able to be used to count table elements matching the condition.
     * @example select count(*) from table where ...
     * @return A field descriptor counting elements of this table
     */
    public T getCountFieldDescriptor() {
		// Hands back the count field of the table of the bound class. The cast throws
		// ClassCastException when the bound class is none of these tables.
		for (final TableFieldDescriptor countField : COUNT_FIELDS) {
			if (_fieldDescriptorClass.isInstance(countField)) {
				return _fieldDescriptorClass.cast(countField);
			}
		}
		return _fieldDescriptorClass.cast(TaskFieldDescriptorImpl.TASK_COUNT_FIELD);
    }

    /**
     * Get a join descriptor linking the present table to an other table.
     * @param name The name of the join
     * @param fieldDescriptorClass The field descriptor class of the joined table
     * @return A join descriptor from this table to the joined table
     */
    public <T2 extends TableFieldDescriptor> JoinDescriptor<T, T2> getJoinDescriptor(final String name, final Class<T2> fieldDescriptorClass) {
    	// The bound class becomes the joining side and the argument the joined side. The name is
    	// passed through unchecked.
    	return new JoinDescriptorImpl<T, T2>(name, _fieldDescriptorClass, fieldDescriptorClass);
    }

	private static final long serialVersionUID = 1L;
	
}
