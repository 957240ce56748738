package eu.w4.bpm;

import eu.w4.common.CheckedException;
import eu.w4.util.basic.BasicHelper;

/**
 * Base class for all checked exceptions that could be thrown by BPM API's methods.
 */
public class BPMException extends CheckedException 
{
    private static final long serialVersionUID = -5436901632428266768L;

    /**
     * Do not use explicitly this constructor. kept alive because of the fact that this exception is serialized
     */
    protected BPMException() {
        super();
    }
    
    /**
     * Build a BPMException exception with the given message and cause.
     * 
     * @param message the exception message
     * @param cause the internal exception
     */
    public BPMException(String message, Exception cause) 
    {
        // Public callers may only pass an Exception as the cause; the Throwable overload is
        // protected.
        super(message, cause);
    }
    
    /**
     * Build a BPMException exception with the given message and cause.
     * HEADS UP: One has to use this constructor <b>only</b> if it has been impossible
     * to select a more pertinent constructor!
     * 
     * @param message the exception message
     * @param cause the internal cause
     */
    protected BPMException(String message, Throwable cause)
    {
        // Accepts any Throwable, Errors included, so only subclasses may call it.
        super(message, cause);
    }
    
    /**
     * Build a BPMException exception with the given message and no cause.
     * 
     * @param message the exception message
     */
    public BPMException(String message)
    {
        // BasicHelper.NO_CAUSE is a shared marker for "no cause", passed instead of a literal
        // null.
        this(message, BasicHelper.NO_CAUSE);
    }
}
