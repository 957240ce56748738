package eu.w4.bpm;

import eu.w4.bpm.implementation.BPMIdImpl;
import eu.w4.util.basic.BasicHelper;

/**
 * The BPMLogicalId represents a BPMId using a PM Artifact's logical naming and identification key.
 * 
 * Warning: a logical id is a unique identifier passed in the BPMProcess definition IL. It may not be
 * used to find a PM artifact if used in an other environment than the declaring domain due to the fact
 * that identifiers may be transformed.
 * 
 * This BPMId implementation will be serialized if used in a Web Services/CS environment.
 * 
 * @see eu.w4.bpm.BPMId
 */
public final class BPMLogicalId extends BPMIdImpl 
{

	private static final long serialVersionUID = 7278034800364668660L;

	/**
	 * Builds a logical id from a String representation
	 * @param logicalId The String based logical id
	 */
	public BPMLogicalId(String logicalId) 
	{
		// Only the logical id is set and the internal id is null. A null or empty name is
		// rejected.
		super(null, BasicHelper.checkIsExplicit(logicalId,
				"Cannot create a BPMLogicalId from a null or empty identifier"));
	}
	
	/**
	 * Do not use explicitly this constructor. kept alive because of
	 * the fact that this identifier is serialized
	 */
	private BPMLogicalId() 
	{
		// Deserialization only; leaves both ids unset.
		super();
	}
}
