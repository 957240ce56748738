package eu.w4.common.dataset.implementation;

import eu.w4.common.dataset.DataRow;
import eu.w4.common.dataset.DataSetException;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptor;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Grid implementation backed by an array of headers and the implementation of a
 * list defined within the constructor of this grid
 * 
 */
public class DataTableImpl implements DataTable, Serializable {

	private static final long serialVersionUID = 2362834446399532740L;

	/**
	 * -1 means before the first row; values from 0 to size - 1 point at a row, and size means past
	 * the end.
	 */
	private int m_index = -1;
	private final FieldDescriptor[] m_headers;
	private final List<? extends DataRow> m_rows;

	/**
	 * Creates a table with all fields specified
	 * @param headers the headers of this created table
	 * @param rows the rows of this created table
	 */
	DataTableImpl(FieldDescriptor[] headers, List<? extends DataRow> rows) {
		m_headers = headers;
		m_rows = rows;
	}

	/* no-argument constructor leaving the table without headers and rows */
	protected DataTableImpl() {
		m_headers = null;
		m_rows = null;
	}

	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.DataTable#getHeaders()
	 */
	public FieldDescriptor[] getHeaders() {
		return m_headers;
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.DataSet#next()
	 */
	public boolean next() {
		// The index stops at size, so calling next repeatedly past the end never moves it further
		// and keeps returning false.
		if(m_index < m_rows.size()) m_index++;
		return m_index < m_rows.size();
	}
	
	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.DataSet#beforeFirst()
	 */
	public void beforeFirst() {
		// Only the cursor is reset; the rows are left as they are and can be walked again.
		m_index = -1;	
	}

	/* (non-Javadoc)
	 * @see eu.w4.common.dataset.DataSet#getObject()
	 */
	public DataRow getObject() throws DataSetException {
		// Checked before the upper bound, so a table with no rows still reports that next must be
		// called first.
		if(m_index < 0) throw new DataSetException("Should call next first");
		if(m_index >= m_rows.size()) throw new DataSetException("No more rows");
		
		return m_rows.get(m_index);
	}
	
	@Override
	public int hashCode() {
		// Summing the two hashes keeps hashCode consistent with equals, which compares the same
		// two fields; the cursor position is left out of both.
		return Arrays.hashCode(m_headers) + BasicHelper.hashCode(m_rows);
	}

	@Override
	public boolean equals(Object obj) {
		boolean areEqual = false;
		
		if(obj instanceof DataTableImpl) {
			DataTableImpl thatObj = (DataTableImpl) obj;
			
			areEqual = Arrays.equals(m_headers, thatObj.m_headers)
				&& BasicHelper.areEqual(m_rows, thatObj.m_rows);
		}
		
		return areEqual;
	}

	@Override
	public String toString() {
		return "{" + Arrays.toString(m_headers) + "," + m_rows + "}";
	}


}
