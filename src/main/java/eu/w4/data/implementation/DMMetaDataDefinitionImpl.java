/*
 * Describes one metadata field: its name, value type, caption, default value, allowed values and
 * three flags for not-null, hidden and read-only. The constructors fill the fields, and the class
 * has no setters. The getters replace a null caption with "" and null possible values with an
 * empty map. Equality covers name, type, caption, the not-null and hidden flags and possible
 * values, while hashing uses the name alone.
 */
package eu.w4.data.implementation;

import eu.w4.data.document.DMMetaDataDefinition;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public final class DMMetaDataDefinitionImpl implements DMMetaDataDefinition, Serializable
{
	private static final long serialVersionUID = 86475656602789980L;

	private String _name;
	private Class<?> _type;
	private String _caption;
	private Object _defaultValue;

	private boolean _isNotNull;
	private boolean _isHidden;
	/**
	 * Stored as given and returned as is by getPossibleValues, so later changes to the caller's
	 * map show through.
	 */
	private Map<String, Object> _possibleValues;
	private boolean _isReadOnly;

	public DMMetaDataDefinitionImpl()
	{
	}

	/**
	 * Leaves the default value null; the other constructor takes it as its last argument.
	 */
	public DMMetaDataDefinitionImpl(
		String name,
		Class<?> valueType,
		String caption,
		boolean isNotNull,
		boolean isHidden,
		Map<String, Object> possibleValues,
		boolean isReadOnly)
	{
		_name = name;
		_type = valueType;
		_caption = caption;
		_isNotNull = isNotNull;
		_isHidden = isHidden;
		_possibleValues = possibleValues;
		_isReadOnly = isReadOnly;
	}

	public DMMetaDataDefinitionImpl(
			String name,
			Class<?> valueType,
			String caption,
			boolean isNotNull,
			boolean isHidden,
			Map<String, Object> possibleValues,
			boolean isReadOnly, 
			Object defaultValue)
	{
		_name = name;
		_type = valueType;
		_caption = caption;
		_isNotNull = isNotNull;
		_isHidden = isHidden;
		_possibleValues = possibleValues;
		_isReadOnly = isReadOnly;
		_defaultValue = defaultValue;
	}
	
	public String getCaption()
	{
		if ( _caption == null )
		{
			return "";
		}
		else
		{
			return _caption;
		}
	}

	public String getName()
	{
		return _name;
	}

	public Map<String, Object> getPossibleValues()
	{
		if ( _possibleValues == null )
		{
			// Collections.emptyMap is immutable, so a caller that adds to the result must handle
			// this case.
			return Collections.emptyMap();
		}
		else
		{
			return _possibleValues;
		}
	}

	public Class<?> getType()
	{
		return _type;
	}
	
	public boolean isHidden()
	{
		return _isHidden;
	}

	public boolean isNotNull()
	{
		return _isNotNull;
	}

	public boolean isReadOnly()
	{
		return _isReadOnly;
	}
	
	@Override
	public String toString()
	{
		return _name.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		boolean equal = false;

		if (o instanceof DMMetaDataDefinitionImpl)
		{
			DMMetaDataDefinitionImpl metaDataDef = (DMMetaDataDefinitionImpl) o;
			
			equal = true;
			
			if ( _name != null )
			{
				equal &= _name.equals(metaDataDef._name);
			}
			else
			{
				equal &= (metaDataDef._name == null);
			}
			
			if ( ! equal )
			{
				return false;
			}

			if ( _type != null )
			{
				equal &= _type.equals(metaDataDef._type);
			}
			else
			{
				equal &= (metaDataDef._type == null);
			}

			if ( ! equal )
			{
				return false;
			}
			
			if ( _caption != null )
			{
				equal &= _caption.equals(metaDataDef._caption);
			}
			else
			{
				equal &= (metaDataDef._caption == null);
			}

			// Read-only and default value are not compared, so two definitions that differ only in
			// those count as equal.
			equal &= (_isNotNull == metaDataDef._isNotNull);
			equal &= (_isHidden == metaDataDef._isHidden);

			if ( ! equal )
			{
				return false;
			}
			
			if ( _possibleValues != null )
			{
				equal &= _possibleValues.equals(metaDataDef._possibleValues);
			}
			else
			{
				equal &= (metaDataDef._possibleValues == null); 
			}
		}

		return equal;
	}

	@Override
	public int hashCode()
	{
		// Agrees with equals because equal definitions always have equal names.
		return _name.hashCode();
	}
	
	public Object getDefaultValue() {
		return _defaultValue;
	}

}
