package eu.w4.common.interception;

import eu.w4.common.UncheckedException;

/**
 * Undeclared checked exceptions occurs when the internal code case a checked exception and the operator implementation
 * doesn't declare any such exception or is a subclass of any such exception 
 */
public class UndeclaredCheckedException extends UncheckedException {
	/**
	 * Unchecked, so it can carry a checked exception out of a method that does not declare it.
	 */
	private static final long serialVersionUID = -1566114544170380374L;

	/** Initializes the undeclared checked exception */
	public UndeclaredCheckedException() {
		super();
	}

	/**
	 * Initializes the undeclared checked exception
	 * @param message the message of this exception
	 * @param t the root cause of this exception
	 */
	public UndeclaredCheckedException(String message, Throwable t){
		// The cause may be the checked exception being carried; it is passed to the superclass
		// unchanged.
		super(message, t);
	}

	/**
	 * Initializes the undeclared checked exception
	 * @param message the message of this exception
	 */
	public UndeclaredCheckedException(String message) {
		super(message);
	}

	/**
	 * Initializes the undeclared checked exception
	 * @param t the root cause of this exception
	 */
	public UndeclaredCheckedException(Throwable t) {
		super(t);
	}

}
