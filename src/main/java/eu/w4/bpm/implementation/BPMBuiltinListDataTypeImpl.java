/*
 * Describes a list data type whose elements have another BPMDataType, and builds its label from
 * that element's label. Every instance reports the raw List class as its data class and true for
 * isList, so equality between two list types comes down to their element types, and hashCode
 * hashes that element type alone. The business type id is set separately after construction and,
 * like the label, takes no part in equals.
 */
package eu.w4.bpm.implementation;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMId;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public final class BPMBuiltinListDataTypeImpl<T> implements BPMDataType<List<? extends T>>, Serializable {

	// ------------------------------------------------------------------------
	// SETTINGS
	// ------------------------------------------------------------------------
	
	private static final long serialVersionUID = 6763004262239804725L;
	
	/**
	 * Raw List.class is held untyped so it can be cast to the parameterised Class that
	 * getDataClass must return, since Java has no class literal for List<? extends T>.
	 */
	@SuppressWarnings("rawtypes")
	private final static Class listClass = List.class;
	
	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------
	
	@SuppressWarnings("unchecked")
	private final Class<List<? extends T>> _cls = BPMBuiltinListDataTypeImpl.listClass;
	private BPMDataType _listElementType;
	private String _label;
	private BPMId _businessTypeId;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------
	
	// ------------------------------------------------------------------------
	// Private constructor
	// ------------------------------------------------------------------------
	private BPMBuiltinListDataTypeImpl() {
		// Do nothing
	}
	
	public BPMBuiltinListDataTypeImpl(BPMDataType<T> listElementType) {
		_listElementType = listElementType;
		// The label is the element label plus the simple name of List, e.g. an element labelled
		// "Integer" gives "Integer List"; a null element type fails here with a
		// NullPointerException.
		_label = listElementType.getLabel() + " " + BPMBuiltinListDataTypeImpl.listClass.getSimpleName();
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
	public Class<List<? extends T>> getDataClass() {
		return _cls;
	}
	
	@Override
	public BPMDataType getListElementType() {
		return _listElementType;
	}
	
	@Override
	public boolean isList() {
		return true;
	}

	/**
	 * Ignores the locale and returns the label built in the constructor.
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

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof BPMDataType)) {
			return false;
		}
		
		BPMDataType dataType = (BPMDataType)obj;
		
		// The three checks are joined with &&, so the data class and element type are compared
		// only once the list flags agree.
		boolean isEqual = 
			BasicHelper.areEqual(this.isList(), dataType.isList()) 
			&& BasicHelper.areEqual(this.getDataClass(), dataType.getDataClass()) 
			&& BasicHelper.areEqual(this.getListElementType(), dataType.getListElementType());
		
		return isEqual;
	
	}
	
	@Override
	public int hashCode() {
		// Hashes the element type, which equals compares, so equal list types share a hash code
		// whatever their labels.
		return BasicHelper.hashCode(_listElementType);
	}

}
