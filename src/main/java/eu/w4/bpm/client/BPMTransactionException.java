/*
 * Exception that carries a numeric type code through BPMNativeException; the constructors given no
 * type pass -1.
 */
package eu.w4.bpm.client;

import eu.w4.bpm.BPMNativeException;

/**
 * 	Exception thrown by the service in case of error
 */
public class BPMTransactionException extends BPMNativeException
{
	private static final long serialVersionUID = 833382030165076413L;

	/**
	 * Private, so only this class can create an instance with type -1 and no message.
	 */
	private BPMTransactionException()
    {
        super(-1);
    }

    public BPMTransactionException(int type, String message, Throwable cause)
    {
    	super(type, message, cause);
    }

    public BPMTransactionException(int type, String message)
    {
        super(type, message);
    }

    public BPMTransactionException(String message, Exception exception)
    {
        super(-1, message, exception);
    }

    public BPMTransactionException(String message)
    {
        super(-1, message);
    }
}
