/*
 * Native BPM exception subclass that adds no state of its own; its public constructors pass the
 * native error code, message and optional cause on to BPMNativeException.
 */
package eu.w4.bpm;

public class BPMDomainAssignedToActorException extends BPMNativeException
{

    /**
     * Through BPMNativeException's no-argument constructor, an instance built here has no message
     * and keeps that class's default error code of -1.
     */
    private BPMDomainAssignedToActorException()
    {
        super();
    }

    
    /**
     * @param nativeErrorCode
     * @param message
     * @param cause
     */
    public BPMDomainAssignedToActorException(int nativeErrorCode, String message, Throwable cause)
    {
        super(nativeErrorCode, message, cause);
    }

    
    /**
     * @param nativeErrorCode
     * @param message
     */
    public BPMDomainAssignedToActorException(int nativeErrorCode, String message)
    {
        super(nativeErrorCode, message);
    }
    
    private static final long serialVersionUID = 36104117676063425L;
    
}
