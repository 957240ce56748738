package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

import java.util.List;

/**
 * Definition of a BPM Process, that contains metadata relative to a business process.
 *
 */
public interface BPMProcessDef extends BPMIdentifiedEntity, BPMLabelledEntity {

    // ------------------------------------------------------------------------
    // CALLBACKS
    // ------------------------------------------------------------------------
    
	// ------------------------------------------------------------------------
    // Variable defs methods
    // ------------------------------------------------------------------------
    List<BPMVariableDef> getVariableDefList();
    /**
     * Looks up a variable definition by its code.
     */
    BPMVariableDef getVariableDef(String code);
    /**
     * Returns only the variables of the given data type.
     */
    List<BPMVariableDef> getVariableDefList(BPMDataType dataType);
    
}
