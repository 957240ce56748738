/*
 * A checked marshalling failure that adds nothing of its own; all three constructors pass straight
 * to MarshallingException.
 */
package eu.w4.marshalling;

public class ClassNotAvailableException extends MarshallingException {

	private static final long serialVersionUID = 1023264139189485049L;

	public ClassNotAvailableException() {
		super();
	}
	public ClassNotAvailableException(String message) {
		super(message);
	}

	public ClassNotAvailableException(String message, Throwable t) {
		super(message, t);
	}

}
