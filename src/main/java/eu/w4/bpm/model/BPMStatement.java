/*
 * One mapping statement: its mode, its target, and a source held as either an entity or a value.
 */
package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataEntity;

public interface BPMStatement {
	BPMMappingMode getMappingMode();
	String getSource();
	String getTarget();
	Object getSourceAsValue();
	BPMDataEntity getSourceAsEntity();
	BPMDataEntity getTargetAsEntity();
	boolean isSourceAsValue();
}
