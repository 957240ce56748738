package eu.w4.common.dataset.implementation;

import eu.w4.common.dataset.FieldDescriptor;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

/**
 * Implementation of a field descriptor
 * 
 */
public class FieldDescriptorImpl implements FieldDescriptor, Serializable {
	
	private static final long serialVersionUID = 6928461190817705901L;
	
	private final String m_name;
	
	/**
	 * Create a field descriptor 
	 * @param name the name of this descriptor
	 */
	FieldDescriptorImpl(String name) {
		m_name = name;
	}
	
	/* no-argument constructor leaving the descriptor without a name */
	protected FieldDescriptorImpl() {
		m_name = null;
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.FieldDescriptor#getName()
	 */
	public String getName() {
		return m_name;
	}
	
	@Override
	public int hashCode() {
		return BasicHelper.hashCode(m_name);
	}

	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		
		// Any FieldDescriptor with the same name counts as equal, not only this class, so equality
		// with other implementations can be one-sided if they compare differently.
		if(obj instanceof FieldDescriptor) {
			FieldDescriptor thatObj = (FieldDescriptor) obj;
			
			areEqual = BasicHelper.areEqual(m_name, thatObj.getName());
		}
		
		return areEqual;
	}

	@Override
	public String toString() {
		// A null name prints as an empty string rather than the text null.
		return (m_name == null) ? "" : m_name;
	}

}
