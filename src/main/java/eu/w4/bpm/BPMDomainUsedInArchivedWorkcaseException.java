package eu.w4.bpm;

public class BPMDomainUsedInArchivedWorkcaseException extends BPMNativeException
{

    /**
     * This serialVersionUID is the same as in BPMDomainIsAnUpperDomainException; they are distinct
     * classes, so this causes no conflict.
     */
    private static final long serialVersionUID = 2592113098185387799L;




    /**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMDomainUsedInArchivedWorkcaseException()
    {
        // For deserialization only; the native error code stays at its default of -1.
        super();
    }

    
    /**
     * @param errorCode
     * @param message
     * @param cause
     */
    public BPMDomainUsedInArchivedWorkcaseException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    
    /**
     * @param errorCode
     * @param message
     */
    public BPMDomainUsedInArchivedWorkcaseException(int errorCode, String message)
    {
        super(errorCode, message);
    }

}
