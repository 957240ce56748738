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
		// Always hands back the task count field. The cast throws ClassCastException unless
		// TaskFieldDescriptorImpl is assignable to the bound class.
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
