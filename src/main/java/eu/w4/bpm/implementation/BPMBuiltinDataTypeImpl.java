/*
 * Describes a single, non-list data type by its Java class, with a display label and a business
 * type id that is set after construction. The label comes from the caller or defaults to the
 * class's simple name, and toString returns it. Equality treats the type as its list flag, data
 * class and element type, so two instances of the same class compare equal whatever their labels
 * or business ids.
 */
package eu.w4.bpm.implementation;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMId;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Locale;

public final class BPMBuiltinDataTypeImpl<T> implements BPMDataType<T>, Serializable {

	// ------------------------------------------------------------------------
	// SETTINGS
	// ------------------------------------------------------------------------
	
	private static final long serialVersionUID = -5430090663262075922L;
	
	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------
	
	private Class<T> _dataClass;
	private String _label;
	/**
	 * Stays null until setBusinessTypeId is called, because neither public constructor sets it;
	 * equals and hashCode ignore it.
	 */
	private BPMId _businessTypeId;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------
	
	// ------------------------------------------------------------------------
	// Private constructor
	// ------------------------------------------------------------------------
	private BPMBuiltinDataTypeImpl() {
		// Do nothing
	}
	
	// ------------------------------------------------------------------------
	// Without label
	// ------------------------------------------------------------------------
	public BPMBuiltinDataTypeImpl(Class<T> dataClass) {
		_dataClass = dataClass;
		// Defaults the label to the simple class name, e.g. Integer.class gives "Integer"; a null
		// dataClass fails here with a NullPointerException.
		_label = dataClass.getSimpleName();
	}
	
	// ------------------------------------------------------------------------
	// With label
	// ------------------------------------------------------------------------
	public BPMBuiltinDataTypeImpl(Class<T> dataClass, String label) {
		_dataClass = dataClass;
		_label = label;
	}
	
	// ------------------------------------------------------------------------
	// CALLBACKS
	// ------------------------------------------------------------------------
	
	@Override
	public BPMId getBusinessTypeId() {
		return _businessTypeId;
	}
	
	@Override
	public void setBusinessTypeId(BPMId bpmTypeId) {
		_businessTypeId = bpmTypeId;
	}
	
	@Override
	public Class<T> getDataClass() {
		return _dataClass;
	}
	
	@Override
	public BPMDataType<?> getListElementType() {
		// A non-list type has no element type, yet equals still compares this null against the
		// other type's element type.
		return null;
	}
	
	@Override
	public boolean isList() {
		return false;
	}

    /**
     * The locale is not used, so every locale gets the same label.
     */
    public String getLabel(Locale locale) {
        return _label;
    }
    
	@Override
	public String getLabel() {
		return _label;
	}
	
	// ------------------------------------------------------------------------
	// STANDARD JAVA CALLBACKS
	// ------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return getLabel();
	}

	@Override
	public boolean equals(Object obj) {

		boolean isEqual;
		
		if (obj == this) {
			isEqual = true;
		} 
		else if (!(obj instanceof BPMDataType))	{
			isEqual = false;
		} 
		else {
			
			@SuppressWarnings("rawtypes")
			BPMDataType dataType = (BPMDataType)obj;
			
			// Reads the other side through the BPMDataType interface, so an instance of another
			// implementation with the same list flag, class and element type also counts as equal.
			isEqual = 
				BasicHelper.areEqual(this.isList(), dataType.isList()) 
				&& BasicHelper.areEqual(this.getDataClass(), dataType.getDataClass()) 
				&& BasicHelper.areEqual(this.getListElementType(), dataType.getListElementType());
			
		}
		
		return isEqual;
	}
	
	@Override
	public int hashCode() {
		// Hashes the data class, which equals compares, so equal types share a hash code
		// whatever their labels.
		return BasicHelper.hashCode(_dataClass);
	}

}
