package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMIOMode;
import eu.w4.bpm.BPMParameter;

import java.io.Serializable;

/**
 * WFParameter is the W4Suite specific implementation to represent all BPM
 * objects defining parameters of an object (i.e. BPMExchangeableEntity)
 */
public final class WFParameter extends WFDataEntity implements BPMParameter, Serializable
{
	/** Version for serialization */
	private static final long serialVersionUID = -7260089750897295169L;

	/**
	 * The identifier of a parameter is the name passed to the constructor, so two parameters with
	 * the same name are equal whatever their mode or type.
	 */
	private BPMIOMode _mode;
	
	private boolean _isExtended;

	/** Forbid parameterless constructor */
	private WFParameter()
	{
		// Nothing to do.
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The identifier of this parameter
	 * @param dataType
	 *            The type of this parameter
	 * @param mode
	 *            The mode of this parameter
	 */
	public WFParameter(String name, BPMDataType dataType, BPMIOMode mode)
	{
		// Parameters built through this constructor are not extended.
		this(name, dataType, mode, false);
	}
	
	/**
	 * @param name
	 *            The identifier of this parameter
	 * @param dataType
	 *            The type of this parameter
	 * @param mode
	 *            The mode of this parameter
	 * @param isExtended
	 *            Whether this parameter is extended
	 */
	public WFParameter(String name, BPMDataType dataType, BPMIOMode mode, boolean isExtended)
	{
		super(name, dataType);
		this._mode = mode;
		this._isExtended = isExtended;
	}
	
	/**
	 * @see eu.w4.bpm.BPMParameter#getMode()
	 */
	public BPMIOMode getMode()
	{
		return this._mode;
	}

	/**
	 * Set only at construction; no setter changes it later.
	 */
	public boolean isExtended() 
	{
		return _isExtended;
	}
}
