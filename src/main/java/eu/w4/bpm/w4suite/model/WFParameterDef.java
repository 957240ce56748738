package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.model.BPMParameterDef;
import eu.w4.bpm.model.BPMParameterMode;
import eu.w4.bpm.w4suite.WFDataEntity;

import java.io.Serializable;

/**
 * Used to defined a parameter for an activity or a mapping
 */
@Deprecated
public final class WFParameterDef
	extends
		WFDataEntity
	implements
		BPMParameterDef,
		Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long		serialVersionUID	= 4081549460712953784L;

	/**
	 * Set by the constructor and open to change later with setMode.
	 */
	private BPMParameterMode	_mode;

	private boolean						_isExtended				= false;

	/**
	 * This constructor shouldn't be used since it will create an entity with no id.
	 * This constructor is for internal use only.
	 */
	private WFParameterDef() {
		super();
	}

	/**
	 * Construct a new non-extended parameter using the following data
	 * 
	 * @param identifier the identifier to be used
	 * @param dataType the data type to be used
	 * @param mode the parameter mode
	 */
	public WFParameterDef(String identifier,
							BPMDataType dataType,
							BPMParameterMode mode) {
		// Parameters built with this constructor start as non-extended, and WFActivity marks its
		// added parameters extended afterwards.
		this(identifier, dataType, mode, false);
	}

	/**
	 * Construct a new extended or not parameter using the following data
	 * 
	 * @param identifier the identifier to be used
	 * @param dataType the data type to be used
	 * @param mode the parameter mode
	 * @param isExtended indicate if the parameter is it extended
	 */
	public WFParameterDef(String identifier,
							BPMDataType dataType,
							BPMParameterMode mode,
							boolean isExtended) {
		// Identifier and data type are kept by WFDataEntity; this class adds only the mode and the
		// extended flag.
		super(identifier, dataType);
		_mode = mode;
		_isExtended = isExtended;
	}

	/**
	 * Return the mode defined for this parameter
	 * 
	 * @return the parameter mode
	 */
	public BPMParameterMode getMode() {
		return _mode;
	}

	/**
	 * Change the parameter mode defined for this parameter
	 * 
	 * @param mode define the new parameter mode
	 */
	public void setMode(BPMParameterMode mode) {
		_mode = mode;
	}

	/**
	 * Return if this parameter is extended or not
	 * 
	 * @return if this parameter is extended or not
	 */
	public boolean isExtended() {
		return _isExtended;
	}

	/**
	 * Change parameter extended mode
	 * 
	 * @param extended true to extend parameter or false to revert back to default mode
	 */
	public void setExtended(boolean extended) {
		// Changing this flag moves the parameter between the default and extended lists of its
		// activity and changes whether it can be removed.
		_isExtended = extended;
	}
}
