package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;

/**
 * Thrown when the service has not been initialized for a key.
 */
public class BPMNotInitializedException extends BPMException
{
	/**
	 * Creates a new BPMNotInitializedException with no reason.
	 */
	private BPMNotInitializedException()
	{
		// This block is intentionally empty
	}

	/**
	 * Creates a new BPMNotInitializedException for the specified key.
	 * @param key The key for which the service has not been initialized.
	 */
	public BPMNotInitializedException(String key)
	{
		// The key is added to the message, so a null key shows up as "null".
		super("The service has not been initialized for key: "+ key);
	}
	
	/**
	 * The serialization id must stay fixed so serialized instances remain compatible.
	 */
	private static final long serialVersionUID = 83338222165076413L;
}
