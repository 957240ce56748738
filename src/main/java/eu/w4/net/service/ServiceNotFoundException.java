/*
 * Raised when no registered service matches the requested type name. It keeps that name so a
 * caller can report which service was missing.
 */
package eu.w4.net.service;

public class ServiceNotFoundException extends ServiceMethodCallingException {
	private static final long serialVersionUID = 3558592392793347776L;

	private String _serviceName;

	/**
	 * Both private constructors leave _serviceName null. They can only be used from inside this
	 * class, for example reflectively.
	 */
	@SuppressWarnings("unused")
	private ServiceNotFoundException() {
	}

	@SuppressWarnings("unused")
	private ServiceNotFoundException(String message, Throwable cause) {
	}

	public ServiceNotFoundException(String serviceName, String message) {
		super(message);
		_serviceName = serviceName;
	}

	public ServiceNotFoundException(String serviceName, String message, Throwable cause) {
		super(message, cause);
		_serviceName = serviceName;
	}

	public String getServiceName() {
		return _serviceName;
	}
}
