package eu.w4.bpm.service;

import eu.w4.bpm.BPMNativeException;
import eu.w4.util.basic.BasicHelper;

/**
 * An exception thrown when the session is invalid.
 */
public class BPMInvalidSessionException extends BPMNativeException
{
	private static final long serialVersionUID = 833382030165076413L;
	
	/**
	 * The session this exception refers to. Constructors that are not given one use NO_SESSION_ID.
	 */
	private final BPMSessionId _sessionId;

	/**
	 * Create a new BPMInvalidSessionException with no cause.
	 */
	protected BPMInvalidSessionException()
	{
		// Kept for subclasses. Sets no message and no cause.
		_sessionId = BPMSessionId.NO_SESSION_ID;
	}
	
	/**
	 * Create a new BPMInvalidSessionException with the corresponding message
	 * and cause.
	 * @param msg The reason of the exception.
	 * @param cause The cause of the exception.
	 * @param sessionId A BPMSessionId.
	 */
	public BPMInvalidSessionException(String msg, Exception cause, BPMSessionId sessionId)
	{
		// The convenience constructors use 415 as the default error code.
		this(415, msg, cause, sessionId);
	}
	
	/**
	 * Create a new BPMInvalidSessionException with the corresponding message
	 * and no cause.
	 * @param msg The reason of the exception.
	 */
	public BPMInvalidSessionException(String msg)
	{
		// Uses 415 with no cause and no session.
		this(415, msg, BasicHelper.NO_CAUSE, BPMSessionId.NO_SESSION_ID);
	}

	/**
	 * Create a new BPMInvalidSessionException with the specified error
	 * code a message and cause.
	 * @param code The utility error code of the exception.
	 * @param msg The reason of the exception.
	 * @param t The cause of the exception.
	 * @param sessionId A BPMSessionId.
	 */
	public BPMInvalidSessionException(int code, String msg, Throwable t, BPMSessionId sessionId)
	{
		// Code, message and cause go to the parent class. The session is kept here.
		super(code, msg, t);
		_sessionId = sessionId;
	}
	
	/**
	 * Create a new BPMInvalidSessionException with the specified error
	 * code a message and cause.
	 * @param code The utility error code of the exception.
	 * @param msg The reason of the exception.
	 * @param t The cause of the exception.
	 */
	public BPMInvalidSessionException(int code, String msg, Throwable t)
	{
		// Same as the four-argument form, with no session.
		this(code, msg, t, BPMSessionId.NO_SESSION_ID);
	}
	
	/**
	 * Create a new BPMInvalidSessionException with the specified error
	 * code and a message.
	 * @param code The utility error code of the exception.
	 * @param msg The reason of the exception.
	 */
	public BPMInvalidSessionException(int code, String msg)
	{
		this(code, msg, BasicHelper.NO_CAUSE, BPMSessionId.NO_SESSION_ID);
	}

	/**
	 * Returns NO_SESSION_ID when no session was given.
	 */
	public BPMSessionId getSessionId()
	{
		return _sessionId;
	}

}
