package eu.w4.bpm;

/**
 * A BPMVariable is a typed data exchange operational endpoint that
 * may be read and set by BPM Tools.
 *
 * A process has its own variables when the network of activities that composes
 * it may have its own variables.
 *
 * One has to differentiate both general and active variables.
 * <i>General</i> variables are variables that may be read from any task.
 * They can only be set when a task defines them. It could then be read only from
 * tasks that are explicitly linked to the one that holds their declaration.
 * <i>Active</i> variables are variables that may be read and set by all tasks
 * during all execution.
 * 
 * When an active variable has been declared, it must be given a value (i.e. null).
 * During the complete execution of the task, it is possible to read and set the
 * value of the variables.
 * <i>General</i> variables will not exist any longer at the end of the task. They
 * will be correctly unset.
 *
 * @see eu.w4.bpm.BPMDataType
 */
public interface BPMVariable extends BPMDataEntity {

	/**
	 * Retuns if the current variable can be written or not
	 *
	 * @return true if the variable cannot be written, false otherwise
	 */
	boolean isReadOnly();

	/**
	 * Get the value associate byt the variable for the current execution.
	 * If the values has not been set during the activity execution, it returns null.
	 *
	 * @return the associated value or null
	 */
	<T> T getValue();

	/**
	 * Sets the values used by the variable for the current execution
	 *
	 * @param value the new value of the variable
	 * @throws BPMException if the value is incompatible with the declared type
	 */
	void setValue(Object value) throws BPMException;
}
