package eu.w4.bpm;

/**
 * This exception will be thrown when an error occured while connecting to the
 * BPM service.
 */
public class BPMConnectException extends BPMException {
    private static final long serialVersionUID = 1226162661589241560L;

    protected BPMConnectException() {
    }

    /**
     * The cause may be null; the message-only constructor passes null.
     */
    public BPMConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public BPMConnectException(String message) {
        this(message, null);
    }
}
