package eu.w4.common.audittrail;

import eu.w4.common.UncheckedException;

/**
 * Unchecked error raised when a call's sections do not match the audit trail transaction it runs
 * in.
 */
public class AuditTrailTransactionException extends UncheckedException
{
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3412358867226005307L; 

	/**
	 * Constructor
	 */
	public AuditTrailTransactionException()
	{
		// No message or cause; prefer a constructor that describes the mismatch.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param message the message of the exception
	 * @param cause the root cause of the exception
	 */
	public AuditTrailTransactionException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param message the message of the exception
	 */
	public AuditTrailTransactionException(String message)
	{
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param cause the root cause of the exception
	 */
	public AuditTrailTransactionException(Throwable cause)
	{
		super(cause);
	}
}
