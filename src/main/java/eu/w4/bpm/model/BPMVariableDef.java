/*
 * A process variable's data entity that adds only a flag saying whether it is read-only.
 */
package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataEntity;

public interface BPMVariableDef extends BPMDataEntity {
	
	// ------------------------------------------------------------------------
    // READ ONLY
    // ------------------------------------------------------------------------
	boolean isReadOnly();
}
