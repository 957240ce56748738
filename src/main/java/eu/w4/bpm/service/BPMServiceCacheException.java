package eu.w4.bpm.service;

/**
 * Thrown when a misuse of the service cache occurs.
 * 
 * 
 */
public class BPMServiceCacheException extends RuntimeException {
	
	/** serialVersionUID */
	private static final long serialVersionUID = -833924542289388029L;

	/**
	 * Creates a new instance of <code>BPMServiceCacheException</code> without detail message.
	 */
	public BPMServiceCacheException() {
	}
	
	/**
	 * Constructs an instance of <code>BPMServiceCacheException</code> with the specified detail message.
	 * @param msg the detail message.
	 */
	public BPMServiceCacheException(String msg) {
		// Unchecked, so cache conflicts surface from registerService and getService without any
		// throws clause.
		super(msg);
	}
	
	/**
	 * Constructs an instance of <code>BPMServiceCacheException</code> with the specified detail message and exception.
	 * @param msg the detail message
	 * @param throwable the exception associated to this one 
	 */
	public BPMServiceCacheException(String msg, Throwable throwable) {
		// Keeps the cause so the original stack trace is preserved.
		super(msg, throwable);
	}
}
