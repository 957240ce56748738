package eu.w4.bpm;

public interface BPMIdentifiedEntity 
{
	/**
	 * This method returns the identifier that is associated to the
	 * current object. Identifier from a given execution object will 
	 * not change during the whole object life.
	 * 
	 * @return the identifer of the current object
	 */
	BPMId getId();
}
