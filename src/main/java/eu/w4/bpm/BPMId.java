package eu.w4.bpm;

/**
 * The BPMId represents an identifier for any kind of PM artifacts in the PM server.
 * It encapsulates the logical and/or internal ids of the artifact.
 * 
 * If used in a cs environment, the BPMId implementation will be serialized/deserialized.
 * 
 * @see eu.w4.bpm.BPMInternalId
 * @see eu.w4.bpm.BPMLogicalId
 */
public interface BPMId 
{
    /**
     * Get the internal identifier of this BPMId if available
     * 
     * @return the internal identifiers if available, null otherwise
     */
	String getInternalId();
	
	/**
     * Get the logical identifier of this BPMId if available
     * 
     * @return the logical identifiers if available, null otherwise
     */
	String getLogicalId();
}
