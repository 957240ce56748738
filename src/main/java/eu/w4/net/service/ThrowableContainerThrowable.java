/*
 * Replacement Throwable for exceptions whose class is outside the recognised package prefixes. It
 * keeps the message, a copy of the stack trace and the original toString text, and it wraps the
 * cause recursively. This way only this class appears in a marshalled result.
 */
package eu.w4.net.service;

public class ThrowableContainerThrowable extends Throwable {
	private static final long serialVersionUID = 5633243739532099355L;

	private String _toString;

	@SuppressWarnings("unused")
	private ThrowableContainerThrowable() {
	}

	ThrowableContainerThrowable(Throwable initialThrowable) {
		// The cause also goes through encapsulateThrowable, so each level of the chain is either a
		// recognised class or another container.
		super(initialThrowable.getMessage(), ThrowableHelper.encapsulateThrowable(initialThrowable.getCause()));
		StackTraceElement[] initialStackTraceElements = initialThrowable.getStackTrace();
		int length = initialStackTraceElements.length;
		StackTraceElement[] stackTraceElements = new StackTraceElement[initialStackTraceElements.length];
		System.arraycopy(initialStackTraceElements, 0, stackTraceElements, 0, length);
		super.setStackTrace(stackTraceElements);
		// Saved so that toString still prints the original class name and message, for example
		// "a.b.CustomException: bad", instead of this class's name.
		_toString = initialThrowable.toString();
	}

	@Override
	public String toString() {
		return _toString;
	}
}
