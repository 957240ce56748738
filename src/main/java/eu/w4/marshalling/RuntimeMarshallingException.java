/*
 * Unchecked marshalling failure for code that cannot declare a checked exception; it does not
 * extend MarshallingException, so catching that type misses it.
 */
package eu.w4.marshalling;

/**
 * Marshalling exception
 */
public class RuntimeMarshallingException extends RuntimeException {

	private static final long serialVersionUID = -1547184450258528028L;

	public RuntimeMarshallingException() {
		super();
	}
	public RuntimeMarshallingException(String message) {
		super(message);
	}

	public RuntimeMarshallingException(String message, Throwable t) {
		super(message, t);
	}
}
