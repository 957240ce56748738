package eu.w4.net;

/**
 * To be raised when the protocol tried to communicate within is not supported by the service.
 */
public class UnsupportedProtocolException extends NetworkProtocolException {

	/**
	 * A fixed serial version keeps serialized instances compatible across changes to this class.
	 */
	private static final long serialVersionUID = 5373661571157696409L;

	public UnsupportedProtocolException() {
		super();
	}

	public UnsupportedProtocolException(String message) {
		super(message);
	}

	public UnsupportedProtocolException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
