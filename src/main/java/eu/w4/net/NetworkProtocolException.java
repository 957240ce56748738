/*
 * Checked exception thrown when a message header or protocol negotiation is malformed, mismatched
 * or names an unsupported version.
 */
package eu.w4.net;

public class NetworkProtocolException extends Exception {

	private static final long serialVersionUID = -3919667628759397423L;

	public NetworkProtocolException() {
		super();
	}

	public NetworkProtocolException(String message) {
		super(message);
	}

	public NetworkProtocolException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
