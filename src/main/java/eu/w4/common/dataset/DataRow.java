package eu.w4.common.dataset;

/**
 * Data row. Consists of the values of the fields of the current data row
 * indexed from 0 in the same order as the headers themselves
 * 
 */
public interface DataRow {

	/**
	 * Get the field value with the specified index. 
	 * 
	 * <p>
	 * If <code>field_index</code> is not in the range 0 to length field_index - 1, 
	 * a DataSetException is thrown.
	 * 
	 * @param field_index the index of the field (0..)
	 * @return the field value at the specified index, may be null
	 * @throws DataSetException if <code>field_index</code> is not in the range 0 to length field_index - 1.
	 */
	public Object getField(int field_index) throws DataSetException;
	
}
