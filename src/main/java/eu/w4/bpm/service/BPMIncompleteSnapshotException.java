package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;

/**
 * Exception for a snapshot that lacks data.
 */
public class BPMIncompleteSnapshotException extends BPMException
{
	/**
	 * Creates a new BPMIncompleteSnapshotException with no reason.
	 */
	private BPMIncompleteSnapshotException()
	{
		// This block is intentionally empty
	}

	/**
	 * Creates a new BPMIncompleteSnapshotException with the specified reason.
	 * @param message The reason of the exception.
	 */
	public BPMIncompleteSnapshotException(String message)
	{
		// The no-argument constructor is private, so a message is always required.
		super(message);
	}
	
	/**
	 * The serialization id must stay fixed so serialized instances remain compatible.
	 */
	private static final long serialVersionUID = 6770125471995636986L;
}
