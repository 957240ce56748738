package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.model.BPMProcessDef;
import eu.w4.bpm.model.BPMVariableDef;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * W4 Implementation for BPM Process
 */
public final class WFProcessDef
	extends
		WFGeneratedIdEntity
	implements
		BPMProcessDef,
		Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long		serialVersionUID	= -8939577151296803632L;

	/**
	 * The list passed to the constructor is stored as is, so later changes made by the caller show
	 * up here.
	 */
	private List<BPMVariableDef>	_variableList;

	/**
	 * This constructor shouldn't be used since it will create an entity with no id.
	 * This constructor is for internal use only.
	 */
	private WFProcessDef() {
		super();
	}

	public WFProcessDef(	BPMId explicitId,
							List<BPMVariableDef> variableList) {
		super(explicitId);
		_variableList = variableList;
	}

	/* (non-Javadoc)
	 * @see eu.w4.bpm.model.BPMProcessDef#getLabel() */
	public String getLabel() {
		throw new BPMNotYetImplementedException("WFProcessDef.getLabel");
	}

	/* (non-Javadoc)
	 * @see eu.w4.bpm.model.BPMProcessDef#getLabel(java.util.Locale) */
	public String getLabel(Locale locale) {
		throw new BPMNotYetImplementedException("WFProcessDef.getLabel(Locale)");
	}

	public List<BPMVariableDef> getVariableDefList() {
		return _variableList;
	}

	public BPMVariableDef getVariableDef(String identifier) {
		// With a null list this loop throws NullPointerException; when identifiers repeat, the
		// first match wins.
		for (BPMVariableDef variableDef : _variableList) {
			if (variableDef.getIdentifier().equals(identifier)) {
				return variableDef;
			}
		}

		return null;
	}

	public List<BPMVariableDef> getVariableDefList(BPMDataType dataType) {
		List<BPMVariableDef> foundVariableDef = new ArrayList<BPMVariableDef>();

		for (BPMVariableDef variableDef : _variableList) {
			// Data types are compared with equals, as WFActivity does: a type that crossed the
			// network is a copy.
			if (variableDef.getType().equals(dataType)) {
				foundVariableDef.add(variableDef);
			}
		}

		return foundVariableDef;
	}
}
