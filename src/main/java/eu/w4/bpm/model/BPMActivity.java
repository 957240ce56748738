/*
 * Deprecated activity contract, replaced by BPMActivityDef, that exposes parameters as
 * BPMParameterDef with a BPMParameterMode. Parameters can be fetched by name, listed all at once
 * or by data type, or split into extended and default lists. Only extended parameters have add and
 * remove methods.
 */
package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

import java.util.List;

/**
 * @deprecated Use BPMActivityDef for BPM Definition
 *
 */
@Deprecated
public interface BPMActivity extends BPMIdentifiedEntity, BPMLabelledEntity {

	// --------------------------------------------------------------------------
	// PARAMETER METHODS
	// --------------------------------------------------------------------------
	
	// --------------------------------------------------------------------------
	// Parameter methods
	// --------------------------------------------------------------------------
	BPMParameterDef getParameter(String paramName);
	
	// --------------------------------------------------------------------------
	// List parameter methods
	// --------------------------------------------------------------------------
	List<BPMParameterDef> getParameterList();
	/**
	 * A variant of getParameterList that takes a BPMDataType to select parameters by.
	 */
	List<BPMParameterDef> getParameterList(BPMDataType dataType);
	
	List<BPMParameterDef> getExtendedParameterList();
	List<BPMParameterDef> getDefaultParameterList();
	
	// --------------------------------------------------------------------------
	// Modifier methods
	// --------------------------------------------------------------------------
	void addExtendedParameter(String paramName, BPMDataType dataType, BPMParameterMode mode);
	/**
	 * Removal is by name, matching the name passed to addExtendedParameter.
	 */
	void removeExtendedParameter(String paramName);
	void removeAllExtendedParameters();

}
