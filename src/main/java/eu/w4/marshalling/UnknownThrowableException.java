package eu.w4.marshalling;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <p>Object that is thrown if another
 * unknown throwable is caught (not declared by method).
 * All calls are delegated to the wrapped throwable.
 */
public class UnknownThrowableException extends Exception {

	private static final long serialVersionUID = -32680666096244070L;
	private Throwable _throwable;

	/**
	 * Private constructor
	 */
	private UnknownThrowableException() {
		super();
		// Sets a non-null value so that the delegating methods do not throw NullPointerException.
		_throwable = new Throwable();
	}

	/**
	 * @param throwable the wrapped throwable
	 */
	public UnknownThrowableException(Throwable throwable) {
		super();
		_throwable = throwable;
	}

	@Override
	public Throwable getCause() {
		// Returns the wrapped throwable's cause, not the wrapped throwable itself.
		return _throwable.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return _throwable.getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return _throwable.getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return _throwable.getStackTrace();
	}

	@Override
	public Throwable initCause(Throwable cause) {
		return _throwable.initCause(cause);
	}

	@Override
	public void printStackTrace() {
		_throwable.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream stream) {
		_throwable.printStackTrace(stream);
	}

	@Override
	public void printStackTrace(PrintWriter writer) {
		_throwable.printStackTrace(writer);
	}

	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		_throwable.setStackTrace(stackTrace);
	}

	@Override
	public String toString() {
		return _throwable.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares the wrapped throwable with obj, so a wrapper is not equal to itself unless the
		// wrapped throwable says so.
		return _throwable.equals(obj);
	}
	
	// Called by the super constructor before _throwable is assigned
	@Override
	public Throwable fillInStackTrace() {
		// Exception's constructor calls this while _throwable is still null; returning null there
		// skips recording the wrapper's own trace.
		if (_throwable != null) {
			return _throwable.fillInStackTrace();
		}
		return null;
	}
	
	@Override
	public int hashCode() {
		return _throwable.hashCode();
	}
	
}
