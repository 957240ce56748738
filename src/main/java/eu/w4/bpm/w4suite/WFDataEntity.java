package eu.w4.bpm.w4suite;

import eu.w4.bpm.BPMDataEntity;
import eu.w4.bpm.BPMDataType;

import java.io.Serializable;
import java.util.Locale;

/**
 * WFDataEntity is the base class defining some attributes for objects that can
 * be stored in data fields depending on their data type.
 */
public class WFDataEntity implements BPMDataEntity, Serializable
{
	/** Version for serialization */
	private static final long	serialVersionUID	= 1930456317812824201L;

	/**
	 * Equality and hash code rest only on this field, so it must be set before an instance is
	 * compared or put in a hash collection.
	 */
	private String				_identifier;

	private BPMDataType			_dataType;

	private String				_label;

	/** Protected constructor to invoke when extending the class */
	protected WFDataEntity()
	{
		// Nothing to do
	}

	/**
	 * Constructor
	 * 
	 * @param identifier
	 *            The identifier of this entity
	 */
	public WFDataEntity(String identifier)
	{
		this._identifier = identifier;
	}

	/**
	 * Constructor
	 * 
	 * @param identifier
	 *            The identifier of this parameter
	 * @param dataType
	 *            The type of this parameter
	 */
	public WFDataEntity(String identifier, BPMDataType dataType)
	{
		this(identifier);
		this._dataType = dataType;
	}

	/**
	 * Constructor
	 * 
	 * @param identifier
	 *            The identifier of this parameter
	 * @param dataType
	 *            The type of this parameter
	 * @param label
	 *            The label of this parameter
	 */
	public WFDataEntity(String identifier, BPMDataType dataType, String label)
	{
		this(identifier, dataType);
		this._label = label;

	}

	/**
	 * @see eu.w4.bpm.BPMDataEntity#getIdentifier()
	 */
	public final String getIdentifier()
	{
		return this._identifier;
	}

	/**
	 * @see eu.w4.bpm.BPMDataEntity#getLabel(java.util.Locale)
	 */
	public final String getLabel(Locale locale)
	{
		// The locale is ignored; every locale gets the same single label.
		return this._label;
	}

	/**
	 * @see eu.w4.bpm.BPMDataEntity#getLabel()
	 */
	public final String getLabel()
	{
		return _label;
	}

	/**
	 * Set the label of this parameter
	 * 
	 * @param label
	 *            The label to set.
	 */
	public final void setLabel(String label)
	{
		this._label = label;

	}

	/**
	 * Set the identifier of this entity
	 * 
	 * @param identifier
	 *            The identifier of this entity.
	 */
	public final void setIdentifier(String identifier)
	{
		// Changing the identifier changes equals and hashCode, so an instance held in a HashSet or
		// as a HashMap key would no longer be found.
		this._identifier = identifier;

	}

	/**
	 * @see eu.w4.bpm.BPMDataEntity#getType()
	 */
	public final BPMDataType getType()
	{
		return this._dataType;
	}

	/**
	 * Set the type of this entity
	 * 
	 * @param type
	 *            The _dataType to set.
	 */
	public final void setType(BPMDataType type)
	{
		this._dataType = type;

	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @param object
	 *            The object to compare
	 * @return <code>true</code> If the object is the same as this one, or is
	 *         of class WFDataEntity and has the same identifier.
	 */
	@Override
	public final boolean equals(Object object)
	{
		if (object == this)
		{
			return true;
		}

		// Any subclass instance with the same identifier is equal, for example a WFParameter and a
		// plain WFDataEntity both named "x".
		if (object instanceof WFDataEntity)
		{
			// same type, now compare identifiers
			return _identifier.equals(((WFDataEntity) object).getIdentifier());
		}

		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 * @return Object hashcode
	 */
	@Override
	public final int hashCode()
	{
		// Throws NullPointerException when the identifier is null, so unidentified entities cannot
		// go into hash collections.
		return _identifier.hashCode();
	}
}
