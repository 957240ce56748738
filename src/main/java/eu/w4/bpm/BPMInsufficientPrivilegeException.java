package eu.w4.bpm;

public class BPMInsufficientPrivilegeException extends BPMNativeException
{
	private static final long serialVersionUID = -1351065297643631932L;

	/**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMInsufficientPrivilegeException() 
    {
        super();
    }
    
    /**
     * Build a BPMInsufficientPrivilegeException exception with the given message and cause.
     * 
     * @param message the exception message
     * @param cause the internal exception
     */
    public BPMInsufficientPrivilegeException(String message, Exception cause) 
    {
        // No native code is available through this constructor, so it stores -1, the same default
        // used when no code is given.
        super(-1, message, cause);
    }

    /**
     * Build a BPMInsufficientPrivilegeException exception with the given code, message and cause.
     * 
     * @param errorCode the exception code
     * @param message the exception message
     * @param cause the internal cause
     */
    public BPMInsufficientPrivilegeException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }
    
}
