package eu.w4.bpm;

public class BPMDomainAlreadyExistsException extends BPMNativeException
{

    private static final long serialVersionUID = -48384312155889584L;




    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMDomainAlreadyExistsException()
    {
        // For deserialization only; the error code keeps its default of -1.
        super();
    }

    
    /**
     * @param errorCode
     * @param message
     * @param cause
     */
    public BPMDomainAlreadyExistsException(int errorCode, String message, Throwable cause)
    {
        // The error code is kept by BPMNativeException and read back with getNativeErrorCode.
        super(errorCode, message, cause);
    }

    
    /**
     * @param errorCode
     * @param message
     */
    public BPMDomainAlreadyExistsException(int errorCode, String message)
    {
        super(errorCode, message);
    }
    
}
