package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMIOMode;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMParameter;
import eu.w4.bpm.model.BPMActivityDef;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.bpm.w4suite.WFParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link BPMActivityDef}
 */
public final class WFActivityDef extends WFGeneratedIdEntity implements BPMActivityDef, Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long serialVersionUID = 6748233732400200296L;

	/**
	 * Default and extended parameters share this list, told apart by isExtended.
	 */
	private final List<BPMParameter> _parameterList = new ArrayList<BPMParameter>();

	/**
	 * This constructor shouldn't be used since it will create an entity with no id. This constructor is for internal use only.
	 */
	private WFActivityDef() {
		super();
	}

	/**
	 * Default constructor
	 * 
	 * @param explicitId the id to be used
	 */
	public WFActivityDef(BPMId explicitId) {
		super(explicitId);
	}

	@Override
	public String getLabel() {
		throw new BPMNotYetImplementedException("WFActivityDef.getLabel");
	}

	@Override
	public String getLabel(Locale locale) {
		throw new BPMNotYetImplementedException("WFActivityDef.getLabel(Locale)");
	}

	public List<BPMParameter> getParameterList() {
		return _parameterList;
	}

	public void removeExtendedParameter(String identifier) {
		// An unknown identifier gives null here, and the next line then throws
		// NullPointerException.
		BPMParameter foundParameter = getParameter(identifier);

		if (foundParameter.isExtended()) {
			_parameterList.remove(foundParameter);
		} else {
			throw new RuntimeException("The parameter '" + identifier + "' is not an extended parameter. It can not be remove.");
		}
	}

	public void removeAllExtendedParameters() {
		// After a removal the index is stepped back so the element that moved into the freed slot
		// is not skipped.
		for (int ii = 0; ii < _parameterList.size(); ii++) {
			BPMParameter currentParam = _parameterList.get(ii);
			if (currentParam.isExtended()) {
				_parameterList.remove(currentParam);
				// Decrease index since the list is now smaller
				ii--;
			}
		}
	}

	public List<BPMParameter> getExtendedParameterList() {
		return getParameterList(true);
	}

	public List<BPMParameter> getDefaultParameterList() {
		return getParameterList(false);
	}

	private List<BPMParameter> getParameterList(boolean getExtended) {
		// Result
		List<BPMParameter> selectedParameters = new ArrayList<BPMParameter>();

		// Adds matching parameters into result
		for (BPMParameter parameter : _parameterList) {
			if (parameter.isExtended() == getExtended) {
				selectedParameters.add(parameter);
			}
		}

		return selectedParameters;
	}

	/**
	 * Returns the first parameter with this identifier whatever its mode, or null when none is
	 * found.
	 */
	public BPMParameter getParameter(String identifier) {
		BPMParameter parameterWithGivenIdentifier = null;
		for (BPMParameter parameter : _parameterList) {
			if (parameter.getIdentifier().equals(identifier)) {
				parameterWithGivenIdentifier = parameter;
				break;
			}
		}

		return parameterWithGivenIdentifier;
	}

	public List<BPMParameter> getParameterList(BPMDataType dataType) {
		// Result
		List<BPMParameter> selectedParameters = new ArrayList<BPMParameter>();

		// Adds matching parameters into result
		for (BPMParameter parameter : _parameterList) {
			if (parameter.getType().equals(dataType)) {
				selectedParameters.add(parameter);
			}
		}

		return selectedParameters;
	}

	public void addExtendedParameter(String identifier, BPMDataType dataType, BPMIOMode mode) {
		// First, let's check that the parameter isn't already defined with the given mode
		boolean exists = false;
		for (BPMParameter parameter : _parameterList) {
			// Modes are compared by reference, so the same identifier can appear once for each
			// mode.
			if (parameter.getIdentifier().equals(identifier) && (parameter.getMode() == mode)) {
				exists = true;
				break;
			}
		}

		if (exists) {
			throw new RuntimeException("The parameter '" + identifier + "' already exists for mode '" + mode + "'");
		} else {
			// The last argument marks the new parameter as extended, so the remove methods can
			// delete it later.
			WFParameter newParameter = new WFParameter(identifier, dataType, mode, true);
			_parameterList.add(newParameter);
		}
	}
}
