package eu.w4.common;

/**
 * This is the base checked exception, and it carries an optional message and cause.
 */
public class CheckedException extends Exception {

	private static final long serialVersionUID = -8439656252482830008L;

	/**
	 * Default constructor to allow any non controlled subclass to instantiate the exception
	 */
	protected CheckedException() {

		// Empty constructor
	}
	
	/**
	 * Creates the exception
	 * 
	 * @param message the exception message text
	 * @param throwable the nested exception
	 */
	public CheckedException(final String message, final Throwable throwable) {

		super(message, throwable);
	}
	
	/**
	 * Creates the exception
	 * 
	 * @param message the exception message text
	 */
	public CheckedException(final String message) {

		// Passing a null cause here is the same as having no nested exception.
		this(message, null);
	}
	
	public CheckedException(final Throwable throwable) {

		// With a null message, Throwable reports no text of its own.
		this(null, throwable);
	}
}
