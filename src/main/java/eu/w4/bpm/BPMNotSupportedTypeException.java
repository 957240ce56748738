package eu.w4.bpm;

public class BPMNotSupportedTypeException extends BPMRuntimeException {

    private static final long serialVersionUID = 7060913105137170068L;
    
    private BPMNotSupportedTypeException()
    {
        super();
    }

    /**
     * @param message
     * @param cause
     */
    public BPMNotSupportedTypeException(String message, Throwable cause)
    {
        // Unchecked, so callers are not forced to handle an unsupported type.
        super(message, cause);
    }
    
    /**
     * @param message
     */
    public BPMNotSupportedTypeException(String message)
    {
        super(message);
    }

    
    /**
     * Constructs the exception with a cause of the exception
     * @param cause the cause
     */
    public BPMNotSupportedTypeException(Throwable cause)
    {
        // With only a cause, the message handling is left to UncheckedException.
        super(cause);
    }

    
}
