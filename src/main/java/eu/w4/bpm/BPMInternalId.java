package eu.w4.bpm;

import eu.w4.bpm.implementation.BPMIdImpl;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;

/**
 * The BPMInternalId lets use a Long (or an int casting to Long) to build
 * and handle an internal identifier.
 * 
 * This BPMId implementation will be serialized if used in a Web Services/CS environment.
 * 
 * @see eu.w4.bpm.BPMId
 */
public final class BPMInternalId extends BPMIdImpl 
{
	private static final long serialVersionUID = 4869453265164865680L;

	/**
	 * Do not use explicitly this constructor. kept alive because of
	 * the fact that this identifier is serialized
	 */
	private BPMInternalId() 
	{
		super();
	}
	
	/**
	 * Builds an internal id from int identifier.
	 * @param internalId The id to handle
	 */
	public BPMInternalId(int internalId)
    {
	    // The int is turned into a long through WFId.getLongId, not by a plain widening cast.
	    this(WFId.getLongId(internalId));
    }
	
	/**
	 * Builds an internal id from long identifier.
	 * @param internalId The id to handle
	 */
	public BPMInternalId(long internalId)
    {
	    // The id is stored in decimal string form, so 42L becomes "42".
	    this(Long.toString(internalId));
    }

	/**
	 * Builds an internal id from its String representation
	 * @param internalId The String based internal id
	 */
	public BPMInternalId(String internalId) 
	{
		// The internal id is required and the logical id is left null. A null or empty string is
		// rejected before the parent constructor runs.
		super(BasicHelper.checkIsExplicit(internalId,
				"Cannot create a BPMInternalId from a null or empty identifier"), null);
	}

}
