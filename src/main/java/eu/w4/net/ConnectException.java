package eu.w4.net;

/**
 * Checked exception raised when a remote service cannot be reached.
 */
public class ConnectException extends Exception {

	/**
	 * This value keeps serialized exceptions readable between both ends.
	 */
	private static final long serialVersionUID = 4127805913657204563L;

	public ConnectException() {
		super();
	}

	public ConnectException(String message) {
		super(message);
	}

	public ConnectException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
