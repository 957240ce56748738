package eu.w4.common.dataset.implementation;

import eu.w4.common.dataset.DataRow;

import java.io.Serializable;
import java.util.Arrays;

/**
 * DataRow implementation returning a row from an object array of data
 * 
 */
public class DataRowImpl implements DataRow, Serializable {

	private static final long serialVersionUID = -8211297531688930724L;
	
	private final Object[] m_objects;
	
	/**
	 * Creates a new DataRow instance
	 * @param objects the object array backing this datarow instance
	 */
	DataRowImpl(Object[] objects) {
		// The array is kept, not copied, so changes to it by the caller change this row.
		m_objects = objects;
	}
	
	/* no-argument constructor leaving the row without values */
	protected DataRowImpl() {
		m_objects = null;
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.DataRow#getField(int)
	 */
	public Object getField(int i) {
		// An index outside the array throws ArrayIndexOutOfBoundsException, and a row built with
		// the no-argument constructor throws NullPointerException.
		return m_objects[i];
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(m_objects);
	}

	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		
		if(obj instanceof DataRowImpl) {
			DataRowImpl thatObj = (DataRowImpl) obj;
			
			// Arrays.equals compares element by element, so two rows holding equal values are
			// equal even if they are different arrays; two null arrays are also equal.
			areEqual = Arrays.equals(m_objects, thatObj.m_objects);
		}
		
		return areEqual;
	}

	@Override
	public String toString() {
		return Arrays.toString(m_objects);
	}
}
