package eu.w4.bpm;

import eu.w4.common.UncheckedException;

/**
 * Base class for all unchecked exceptions thrown by the BPM API.
 */
public class BPMRuntimeException extends UncheckedException
{
    private static final long serialVersionUID = -7947719841168453598L;
    
    /**
     * Do not use explicitly this constructor. kept alive because of the fact that this exception is serialized
     */
    protected BPMRuntimeException() {
        // For deserialization only; application code must use a constructor that takes a message
        // or a cause.
        super();
    }
    
    /**
     * Build a BPMRuntimeException exception with the given message and cause.
     * 
     * @param message the exception message
     * @param cause the cause
     */
    public BPMRuntimeException(String message, Throwable cause) 
    {
        // Both the message and the cause may be null; the single-argument constructors pass null
        // for the one they do not take.
        super(message, cause);
    }    
    
    /**
     * Build a BPMRuntimeException exception with the given message.
     * 
     * @param message the exception message
     */
    public BPMRuntimeException(String message) 
    {
        this(message, null);
    }
    
    /**
     * Build a BPMRuntimeException exception with the given cause.
     * 
     * @param cause the exception cause
     */
    public BPMRuntimeException(Throwable cause) 
    {
        this(null, cause);
    }
}
