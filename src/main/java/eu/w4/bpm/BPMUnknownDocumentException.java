package eu.w4.bpm;

public class BPMUnknownDocumentException extends BPMException {

	/**
	 * This serialVersionUID is also used by BPMUnknownDomainException. It is harmless because the
	 * classes differ, but it must stay fixed.
	 */
	private static final long serialVersionUID = -6326814610964582976L;

	/**
     * Do not use explicitly this constructor. kept alive because of
     * the fact that this exception is serialized
     */
    private BPMUnknownDocumentException() 
    {
        super();
    }
    
	public BPMUnknownDocumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public BPMUnknownDocumentException(String message) {
		super(message);
	}

}
