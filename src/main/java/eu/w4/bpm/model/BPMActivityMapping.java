/*
 * Builds the statements of an activity's mapping, each one for INPUT or OUTPUT. A statement maps a
 * source to a target, given either as data entities or as names, or it sets a fixed value on a
 * target. Each setter returns the BPMStatement, which can later be passed to removeStatement.
 */
package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataEntity;

import java.util.List;

public interface BPMActivityMapping {

	// ------------------------------------------------------------------------
	// MODIFIER METHODS
	// ------------------------------------------------------------------------
	BPMStatement setStatement(
		    BPMDataEntity sourceField, 
		    BPMDataEntity targetField,
		    BPMMappingMode mode
	);
	
	BPMStatement setStatement(
		    String sourceName, 
		    String targetCode,
		    BPMMappingMode mode
	);
	
	BPMStatement setValueStatement(
	        Object value, 
	        BPMDataEntity target,
	        BPMMappingMode mode
    );
    
    BPMStatement setValueStatement(
            Object value, 
            String target,
            BPMMappingMode mode
    );
    
	List<BPMStatement> getStatements(BPMMappingMode mode);
	boolean removeStatement(BPMStatement statement);
	void removeAllStatements();
	
}
