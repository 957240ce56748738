package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.model.BPMVariableDef;
import eu.w4.bpm.w4suite.WFDataEntity;

import java.io.Serializable;

/**
 * W4 Implementation for BPM Variable
 */
public class WFVariableDef
	extends
		WFDataEntity
	implements
		BPMVariableDef,
		Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long	serialVersionUID	= -268404988378934669L;

	/**
	 * Starts false unless setReadOnly is called; no constructor sets it.
	 */
	private boolean				_isReadOnly;

	/**
	 * This constructor shouldn't be used since it will create an entity with no id.
	 * This constructor is for internal use only.
	 */
	private WFVariableDef() {
		super();
	}

	/**
	 * Create a new BPM model level variable Definition
	 * 
	 * @param identifier the identifier for this variable
	 */
	public WFVariableDef(String identifier) {
		// This constructor passes no data type or label, so those stay whatever WFDataEntity gives
		// them by default.
		super(identifier);
	}

	/**
	 * Create a new BPM model level variable Definition
	 * 
	 * @param identifier the identifier to be used
	 * @param dataType the data type to be used
	 * @param label the label for this variable
	 */
	public WFVariableDef(String identifier,
							BPMDataType dataType,
							String label) {
		super(identifier, dataType, label);
	}

	public final void setReadOnly(boolean isReadOnly) {
		_isReadOnly = isReadOnly;
	}

	public final boolean isReadOnly() {
		return _isReadOnly;
	}
}
