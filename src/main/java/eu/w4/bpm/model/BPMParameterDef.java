package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataEntity;

/**
 * @deprecated Use BPMParameter for BPM Definition
 *
 */
@Deprecated
public interface BPMParameterDef extends BPMDataEntity {

	// --------------------------------------------------------------------------
	// CALLBACK METHODS
	// --------------------------------------------------------------------------
	
	BPMParameterMode getMode();
	/**
	 * Tells whether the parameter was added as an extended parameter.
	 */
	boolean isExtended();
}
