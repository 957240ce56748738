package eu.w4.bpm;

public class BPMUnauthorizedActionOnSystemDomainException extends BPMNativeException
{

    private static final long serialVersionUID = 2306702141313874656L;

    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMUnauthorizedActionOnSystemDomainException() 
    {
        // For deserialization only; the native error code stays at -1.
        super();
    }
    
    /**
     * @param nativeErrorCode
     * @param message
     * @param cause
     */
    public BPMUnauthorizedActionOnSystemDomainException(int nativeErrorCode, String message, Throwable cause)
    {
        // The code and message come from the native server error.
        super(nativeErrorCode, message, cause);
    }

    /**
     * @param nativeErrorCode
     * @param message
     */
    public BPMUnauthorizedActionOnSystemDomainException(int nativeErrorCode, String message)
    {
        super(nativeErrorCode, message);
    }

}
