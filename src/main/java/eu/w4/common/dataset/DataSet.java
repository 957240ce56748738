package eu.w4.common.dataset;

/**
 * Generic set of object representing a set of result from a "query". 
 * Similar to java.sql.ResultSet but operates at a higher level. 
 * 
 * @param <T> the retrieved type 
 */
public interface DataSet<T> {

	/**
	 * Get the next object in the table and return whether there are any more
	 * 
	 * @return whether there are any more objects available in the DataSet
	 * @throws DataSetException
	 */
	public boolean next() throws DataSetException;
	
	/**
	 * Roll back the iterator and start at the beginning again
	 * @throws DataSetException
	 */
	public void beforeFirst() throws DataSetException;
	
	/**
	 * Return the current object, null should be legal. 
	 * Should call next() prior to calling getObject().
	 * 
	 * @return the current object, which may be null
	 * @throws DataSetException if called prior to calling next() 
	 * or when no more data rows are left 
	 */
	public T getObject() throws DataSetException;
	
}
