/*
 * Checked base exception that MarshallingService's methods declare, so their callers must catch or
 * declare it.
 */
package eu.w4.marshalling;

/**
 * Marshalling exception
 */
public class MarshallingException extends Exception {

	private static final long serialVersionUID = -28485834275446692L;

	public MarshallingException() {
		super();
	}
	public MarshallingException(String message) {
		super(message);
	}

	public MarshallingException(String message, Throwable t) {
		super(message, t);
	}
}
