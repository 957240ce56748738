package eu.w4.bpm;

public class BPMDomainUsedInWorkcaseException extends BPMNativeException
{

    private static final long serialVersionUID = 8689430982372666254L;




    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMDomainUsedInWorkcaseException()
    {
        // Private no-argument constructor used by deserialization; without an explicit code the
        // native error code stays at -1.
        super();
    }


    /**
     * @param nativeErrorCode
     * @param message
     * @param cause
     */
    public BPMDomainUsedInWorkcaseException(int nativeErrorCode, String message, Throwable cause)
    {
        super(nativeErrorCode, message, cause);
    }

    
    /**
     * @param nativeErrorCode
     * @param message
     */
    public BPMDomainUsedInWorkcaseException(int nativeErrorCode, String message)
    {
        super(nativeErrorCode, message);
    }
    
}
