/*
 * Checked exception for failures around a service call itself, such as unmarshalling, marshalling
 * or reflective access, as opposed to errors thrown by the service.
 */
package eu.w4.net.service;

public class ServiceMethodCallingException extends Exception {
	private static final long serialVersionUID = -1721408675760734491L;

	public ServiceMethodCallingException() {
		super();
	}

	public ServiceMethodCallingException(String message) {
		super(message);
	}

	public ServiceMethodCallingException(String message, Throwable cause) {
		super(message, cause);
	}
}
