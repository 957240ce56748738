package eu.w4.common.dataset;

import eu.w4.common.CheckedException;

/**
 * Thrown when any error occurs in the support of DataSet, DataTable, DataRow or 
 * FieldDescriptor
 * 
 */
public class DataSetException extends CheckedException {

	private static final long serialVersionUID = 756805220655325962L;

	protected DataSetException() {
	}

	/**
	 * Creates a new dataset exception when constructing a dataset exception 
	 * e.g. length of field descriptors doesn't match the length of the rows
	 * @param message the error message
	 * @param cause the root cause of throw this exception
	 */
	public DataSetException(String message, Throwable cause) {
		// Both message and cause may be null; the one-argument constructors pass null for the part
		// they don't take.
		super(message, cause);
	}
	
	/**
	 * Creates a new dataset exception when constructing a dataset exception 
	 * e.g. length of field descriptors doesn't match the length of the rows
	 * @param message the error message
	 */
	public DataSetException(String message) {
		this(message, null);
	}
	
	/**
	 * Creates a new dataset exception wrapping the specified cause
	 * 
	 * @param cause the root cause of throw this exception
	 */
	public DataSetException(Throwable cause) {
		// The message is passed as null rather than taken from the cause, so any message text
		// comes only from how the superclass handles a null message.
		this(null, cause);
	}
	
}
