package eu.w4.bpm.dataset.implementation;

import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.TableFieldDescriptorImpl;

import java.sql.Types;

/**
 * base class for implementation of fields and joins available on the tasks table
 */

public class TaskFieldDescriptorImpl 	
    extends TableFieldDescriptorImpl
    implements TaskFieldDescriptor {
	/**
     * field counting the rows of the table
     */
    static final TaskFieldDescriptor TASK_COUNT_FIELD = new TaskFieldDescriptorImpl("count", "count(*)", Types.INTEGER, null);
    
    /**
     * @brief constructor just for serialization 
     */
    
    protected TaskFieldDescriptorImpl() {
    	// Leaves the fields to be filled by serialization.
    	super();
    }
    
    /**
     * @brief normal constructor
     */
    
    public TaskFieldDescriptorImpl(
    	final String name,
    	final String columnName,
    	final int type,
    	final JoinDescriptor parentDescriptor) {
    	
    	// A null parentDescriptor targets the tasks table directly. A non-null one, as set by
    	// JoinDescriptorImpl, targets the joined view.
    	super(name, columnName, type, parentDescriptor);
    }

	/**
	 * Fixed so serialized descriptors sent between client and server stay compatible.
	 */
	private static final long serialVersionUID = 2660145876026046735L;
}
