package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.model.BPMActivity;
import eu.w4.bpm.model.BPMParameterDef;
import eu.w4.bpm.model.BPMParameterMode;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link eu.w4.bpm.model.BPMActivity}
 */
@Deprecated
public final class WFActivity
	extends
		WFGeneratedIdEntity
	implements
		BPMActivity,
		Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long	serialVersionUID	= 6493471109941955215L;

	/**
	 * This one list holds both default and extended parameters, and the isExtended flag on each
	 * entry tells them apart.
	 */
	private final List<BPMParameterDef> _parameterList = new ArrayList<BPMParameterDef>();

	/**
	 * This constructor shouldn't be used since it will create an entity with no id. This constructor is for internal use only.
	 */
	private WFActivity() {
		super();
	}

	/**
	 * Build this WF activity using the given id
	 * 
	 * @param id the id to be used
	 */
	public WFActivity(BPMId id) {
		super(id);
	}

	/* (non-Javadoc)
	 * @see eu.w4.bpm.model.BPMActivity#getLabel() */
	public String getLabel() {
		throw new BPMNotYetImplementedException("WFActivity.getLabel");
	}

	/* (non-Javadoc)
	 * @see eu.w4.bpm.model.BPMActivity#getLabel(java.util.Locale) */
	public String getLabel(Locale locale) {
		throw new BPMNotYetImplementedException("WFActivity.getLabel(Locale)");
	}

	/**
	 * Returns the live list itself, so a caller that changes it also changes this activity.
	 */
	public List<BPMParameterDef> getParameterList() {
		return _parameterList;
	}

	public void removeExtendedParameter(String identifier) {
		// getParameter returns null for an unknown identifier, and the next line then throws
		// NullPointerException.
		BPMParameterDef l_FoundParam = getParameter(identifier);

		if (l_FoundParam.isExtended()) {
			_parameterList.remove(l_FoundParam);
		} else {
			throw new RuntimeException("This parameter is not an extended parameter. It can not be remove.");
		}
	}

	public void removeAllExtendedParameters() {
		// The index stays on a slot after a removal so the element that shifted into it is still
		// checked.
		for (int ii = 0; ii < _parameterList.size(); ii++) {
			BPMParameterDef l_CurrentParam = _parameterList.get(ii);
			if (l_CurrentParam.isExtended()) {
				// remove(Object) deletes the first equal element, which is this one as long as
				// equals is not overridden to match others.
				_parameterList.remove(l_CurrentParam);
				// Decrease index since the list is now smaller
				ii--;
			}
		}
	}

	public List<BPMParameterDef> getExtendedParameterList() {
		return getParameterList(true);
	}

	public List<BPMParameterDef> getDefaultParameterList() {
		return getParameterList(false);
	}

	private List<BPMParameterDef> getParameterList(boolean getExtended) {
		// Result
		List<BPMParameterDef> l_List = new ArrayList<BPMParameterDef>();

		// Adds matching parameters into result
		for (BPMParameterDef l_CurrentParam : _parameterList) {
			if (l_CurrentParam.isExtended() == getExtended) {
				l_List.add(l_CurrentParam);
			}
		}

		return l_List;
	}

	/**
	 * Returns the first match only, so when an identifier exists in several modes the earliest
	 * added one wins.
	 */
	public BPMParameterDef getParameter(String identifier) {
		BPMParameterDef l_FoundParam = null;
		for (BPMParameterDef l_CurrentParam : _parameterList) {
			if (l_CurrentParam.getIdentifier().equals(identifier)) {
				l_FoundParam = l_CurrentParam;
				break;
			}
		}

		return l_FoundParam;
	}

	public List<BPMParameterDef> getParameterList(BPMDataType dataType) {
		// Result
		List<BPMParameterDef> l_List = new ArrayList<BPMParameterDef>();

		// Adds matching parameters into result
		for (BPMParameterDef l_CurrentParam : _parameterList) {
			// A parameter whose type is null throws NullPointerException here.
			if (l_CurrentParam.getType().equals(dataType)) {
				l_List.add(l_CurrentParam);
			}
		}

		return l_List;
	}

	public void addExtendedParameter(String identifier, BPMDataType dataType, BPMParameterMode mode) {
		// First, let's check that the parameter isn't already defined with the given mode
		boolean l_Exists = false;
		for (BPMParameterDef l_CurrentParam : _parameterList) {
			// The same identifier may be added once for each mode, and only a repeated identifier
			// and mode pair is rejected.
			if (l_CurrentParam.getIdentifier().equals(identifier) && (l_CurrentParam.getMode() == mode)) {
				l_Exists = true;
				break;
			}
		}

		if (l_Exists) {
			throw new RuntimeException("Parameter already exists");
		} else {
			WFParameterDef l_NewParameterDef = new WFParameterDef(identifier, dataType, mode);
			l_NewParameterDef.setExtended(true);
			_parameterList.add(l_NewParameterDef);
		}
	}
}
