package eu.w4.bpm;

/**
 * Unlike BPMUnknownDocumentException, this carries a native error code.
 */
public class BPMUnknownDomainException extends BPMNativeException
{

    private static final long serialVersionUID = -6326814610964582976L;

    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMUnknownDomainException() 
    {
        // For deserialization only; the native error code stays at -1.
        super();
    }
    
    public BPMUnknownDomainException(int nativeErrorCode, String message, Throwable cause)
    {
        super(nativeErrorCode, message, cause);
    }

    public BPMUnknownDomainException(int nativeErrorCode, String message)
    {
        super(nativeErrorCode, message);
    }

}
