package eu.w4.bpm;

/**
 * Unchecked exception that may be thrown by BPM API.
 * <b>NB:</b> this exceptions indicates an internal error in the server code.
 */
public class BPMInternalException extends BPMRuntimeException
{
	private static final long serialVersionUID = -2928686065541609396L;

	/**
	 * Do not use explicitly this constructor. kept alive because of the
	 * fact that this exception is serialized
	 */
	private BPMInternalException() 
	{
		// For deserialization only; application code must use the message constructors.
		super();
	}
	
	/**
	 * Build a BPMInternalException exception with the given message and cause.
	 * 
	 * @param message
	 *            the exception message
	 * @param cause
	 *            the internal exception
	 */
	public BPMInternalException(String message, Exception cause) 
	{
		// The cause must be an Exception, so an Error cannot be wrapped through this constructor.
		super(message, cause);
	}

	/**
	 * Build a BPMInternalException exception with the given message.
	 * 
	 * @param message
	 *            the exception message
	 */
	public BPMInternalException(String message) 
	{
		// Thrown for internal server errors, for example by utility classes such as BPMComments
		// when something tries to instantiate them.
		super(message);
	}

}
