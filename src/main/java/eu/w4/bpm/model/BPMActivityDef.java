/*
 * Activity definition contract that replaces the deprecated BPMActivity, with the same methods but
 * typed on BPMParameter and BPMIOMode. Parameters are looked up by name, listed whole or by data
 * type, or given as separate extended and default lists. Add and remove methods exist only for
 * extended parameters.
 */
package eu.w4.bpm.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMIOMode;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMParameter;

import java.util.List;

public interface BPMActivityDef extends BPMIdentifiedEntity, BPMLabelledEntity {

	// --------------------------------------------------------------------------
	// PARAMETER METHODS
	// --------------------------------------------------------------------------
	
	// --------------------------------------------------------------------------
	// Parameter methods
	// --------------------------------------------------------------------------
	BPMParameter getParameter(String paramName);
	
	// --------------------------------------------------------------------------
	// List parameter methods
	// --------------------------------------------------------------------------
	public List<BPMParameter> getParameterList();
	/**
	 * Takes the BPMDataType to select parameters by, of the same kind that addExtendedParameter
	 * receives.
	 */
	public List<BPMParameter> getParameterList(BPMDataType dataType);
	
	public List<BPMParameter> getExtendedParameterList();
	public List<BPMParameter> getDefaultParameterList();
	
	// --------------------------------------------------------------------------
	// Modifier methods
	// --------------------------------------------------------------------------
	public void addExtendedParameter(String paramName, BPMDataType dataType, BPMIOMode mode);
	/**
	 * Looks up the extended parameter by the name given to addExtendedParameter.
	 */
	public void removeExtendedParameter(String paramName);
	public void removeAllExtendedParameters();

}
