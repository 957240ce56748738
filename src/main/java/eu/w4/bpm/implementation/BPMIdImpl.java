/*
 * Identifies a BPM entity by an internal id, a logical id, or both, and gives it value semantics:
 * equals compares both parts, hashCode picks one of them, and toString joins them with a '#'
 * marker.
 */
package eu.w4.bpm.implementation;

import eu.w4.bpm.BPMId;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

public class BPMIdImpl implements BPMId, Serializable {

	// ------------------------------------------------------------------------
	// SETTINGS
	// ------------------------------------------------------------------------
	
	private static final long serialVersionUID = 6105176312360275393L;
	
	private static final String INTERNAL_MARKER = "#";
	
	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------
	
	private String _internalId;
	private String _logicalId;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Protected constructor
	// ------------------------------------------------------------------------
	protected BPMIdImpl() {
		// Do nothing
	}
	
	public BPMIdImpl(String internalId, String logicalId) {
		
		// When the internal id passes isExplicit, it is kept, and a logical id failing isExplicit
		// is stored as null; otherwise the internal id is dropped and the logical id must pass
		// checkIsExplicit, e.g. ("", "order") keeps only "order".
		if (BasicHelper.isExplicit(internalId)) {
			_internalId = internalId;
			_logicalId = BasicHelper.isExplicit(logicalId) ? logicalId : null;
		}
		else {
			_internalId = null;
			_logicalId = BasicHelper.checkIsExplicit(
			    logicalId, 
			    "Cannot create a BPMIdImpl from a null or empty identifier");
		}
			
	}
	
	// ------------------------------------------------------------------------
	// CALLBACKS
	// ------------------------------------------------------------------------

	@Override
	public String getInternalId() {
		return _internalId;
	}
	
	@Override
	public String getLogicalId() {
		return _logicalId;
	}
	
	// ------------------------------------------------------------------------
	// STANDARD JAVA CALLBACKS
	// ------------------------------------------------------------------------
	
	@Override
	public boolean equals(Object obj) {
		
		boolean isEqual;
		
		if (obj == this) {
			isEqual = true;
		}
		else if (!(obj instanceof BPMId)) {
			isEqual = false;
		}
		else {
			BPMId id = (BPMId)obj;
			// Compares against the BPMId interface, so ids from other implementations with the
			// same two parts are equal.
			isEqual =		
					BasicHelper.areEqual(_internalId, id.getInternalId()) 
					&& BasicHelper.areEqual(_logicalId, id.getLogicalId());
		}
		
		return isEqual;
	}
	
	@Override
	public int hashCode() {
		
		int hashCode;
		
		// Equal ids share the same internal id, so hashing it when explicit, and the logical id
		// otherwise, keeps hashCode consistent with equals.
		if (BasicHelper.isExplicit(_internalId)) {
			hashCode = _internalId.hashCode();
		} else {
			hashCode = _logicalId.hashCode();
		}		
		
		return hashCode;
		
	}
	
	@Override
	public String toString() {
		// Puts the logical id first, then '#' and the internal id, e.g. logical "order" and
		// internal "42" give "order#42", and an internal id alone gives "#42".
		return (BasicHelper.isExplicit(_logicalId) ? _logicalId :  "") + (BasicHelper.isExplicit(_internalId) ? INTERNAL_MARKER + _internalId : "");
	}	
	
}
