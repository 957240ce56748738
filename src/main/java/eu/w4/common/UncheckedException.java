package eu.w4.common;

/**
 * This is the unchecked counterpart of CheckedException, with the same constructor set.
 */
public class UncheckedException extends RuntimeException {

	private static final long serialVersionUID = 5951537967082773977L;

	/**
	 * Default constructor to allow any non controlled subclass to instantiate the exception
	 */
	protected UncheckedException() {

		// Empty constructor
	}
	
	/**
	 * Creates the exception
	 * 
	 * @param message the exception message text
	 * @param throwable the nested exception
	 */
	public UncheckedException(final String message, final Throwable throwable) {

		super(message, throwable);
	}
	
	/**
	 * Creates the exception
	 * 
	 * @param message the exception message text
	 */
	public UncheckedException(final String message) {

		// Passing a null cause here is the same as having no nested exception.
		this(message, null);
	}
	
	public UncheckedException(final Throwable throwable) {

		// With a null message, Throwable reports no text of its own.
		this(null, throwable);
	}
}
