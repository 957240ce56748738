package eu.w4.marshalling.w4;

import eu.w4.marshalling.w4.converter.Converter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Fields and meta-information for a given class
 * 
 *
 */
public class MarshalledClassDefinition {
	/**
	 * The class definition's type
	 */
	private Class<?> _type;
	
	/**
	 * Type identifier
	 */
	private String _identifier;
	
	/**
	 * 1 if the associated type is an array. 0 otherwise
	 */
	private byte _isArray;
	
	/**
	 * Associated super-type's definition, if any
	 */
	private MarshalledClassDefinition _superTypeDefinition;
	
	/**
	 * Number of fields
	 */
	private int _numberOfFields;
	
	/**
	 * List of available fields for the given type
	 */
	private List<Field> _fields;
	
	/**
	 * Converter, if any
	 */
	private Converter _converter;
	
	/**
	 * Initialization flag
	 */
	private boolean _converterWasSet = false;
	
	/**
	 * Creates a new class definition
	 * @param type			The associated type
	 * @param identifier	Type identifier
	 */
	MarshalledClassDefinition(Class<?> type, String identifier){
		_type			= type;
		_identifier		= identifier;
		// Stored as a byte because this value is written to the stream as-is, 1 for array types
		// and 0 otherwise.
		_isArray		= (byte)(type.isArray() ? 1 : 0);
		_fields			= new ArrayList<Field>();
	}
	
	/**
	 * Returns the associated type
	 */
	Class<?> getType(){
		return _type;
	}
	
	/**
	 * Returns the identifier
	 */
	String getIdentifier(){
		return _identifier;
	}
	
	/**
	 * Reports if the associated type is an array
	 * @return	<tt>1</tt> or <tt>0</tt>
	 */
	byte isArray(){
		return _isArray;
	}
	
	int getNumberOfFields(){
		return _numberOfFields;
	}
	
	/**
	 * Includes the extra count passed for the super pseudo-field, so a class with 2 marshalled
	 * fields and a superclass stores 3.
	 */
	void setNumberOfFields(int number){
		_numberOfFields = number;
	}
	
	/**
	 * Returns this associated type's super-type definition, if any
	 */
	MarshalledClassDefinition getSuperTypeDefinition(){
		return _superTypeDefinition;
	}
	
	/**
	 * Sets this associated type's super-type definition
	 */
	void setSuperTypeDefinition(MarshalledClassDefinition definition){
		_superTypeDefinition = definition;
	}
	
	/**
	 * Returns this associated type's {@link Converter}, if any
	 */
	synchronized Converter getConverter(){
		// Lazy lookup: the flag, not a null converter, marks that the lookup happened, so a null
		// result is remembered and the registry is not asked again.
		if (!this._converterWasSet){
			this._converterWasSet = true;
			
			this._converter = ConverterRegistry.getInstance().getConverter(_type);
		}
		
		return _converter;
	}
	
	/**
	 * Sets this associated type's {@link Converter}
	 */
	synchronized void setConverter(Converter converter){
		this._converterWasSet = true; 
		this._converter = converter;
	}
	
	/**
	 * Returns the list of available fields
	 */
	List<Field> getFields(){
		return _fields;
	}
}
