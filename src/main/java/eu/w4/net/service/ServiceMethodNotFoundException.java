package eu.w4.net.service;

/**
 * Raised on the server when the called method does not exist on the service, or cannot be called
 * with the given arguments.
 */
public class ServiceMethodNotFoundException extends ServiceMethodCallingException {
	private static final long serialVersionUID = -5302412736081874207L;

	/**
	 * Nothing in this class calls this constructor; it can only be reached by reflection, hence
	 * the suppressed warning.
	 */
	@SuppressWarnings("unused")
	private ServiceMethodNotFoundException() {
	}

	public ServiceMethodNotFoundException(String message) {
		super(message);
	}

	public ServiceMethodNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
