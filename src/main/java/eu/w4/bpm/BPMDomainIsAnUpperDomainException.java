package eu.w4.bpm;

public class BPMDomainIsAnUpperDomainException extends BPMNativeException
{

    private static final long serialVersionUID = 2592113098185387799L;




    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMDomainIsAnUpperDomainException()
    {
        // For deserialization only; leaves the native error code at its default of -1.
        super();
    }

    
    /**
     * @param errorCode
     * @param message
     * @param cause
     */
    public BPMDomainIsAnUpperDomainException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    
    /**
     * @param errorCode
     * @param message
     */
    public BPMDomainIsAnUpperDomainException(int errorCode, String message)
    {
        super(errorCode, message);
    }

}
