package eu.w4.common.dataset;

/**
 * Generic table of objects
 * 
 */
public interface DataTable extends DataSet<DataRow> {
	
	/**
	 * Get all headers 
	 * @return array of headers for this table
	 * @throws DataSetException
	 */
	public FieldDescriptor[] getHeaders() throws DataSetException;

}
