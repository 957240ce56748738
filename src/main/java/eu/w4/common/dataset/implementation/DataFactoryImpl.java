package eu.w4.common.dataset.implementation;

import eu.w4.common.dataset.DataRow;
import eu.w4.common.dataset.FieldDescriptor;
import eu.w4.marshalling.w4.DoNotCrossNetwork;

import java.util.List;

/**
 * Factory to create instances of {@link eu.w4.common.dataset.DataTable},
 * {@link eu.w4.common.dataset.DataRow} and
 * {@link eu.w4.common.dataset.FieldDescriptor}
 * 
 */
@DoNotCrossNetwork
public class DataFactoryImpl {
	/**
	 * Created eagerly at class load, so every caller of getDataFactory gets this same instance
	 * with no locking.
	 */
	private static final DataFactoryImpl _dataFactory = new DataFactoryImpl();
	
	/**
	 * Get the static data factory instance, there is only one instance per VM
	 * @return the data factory instance available
	 */
	public static DataFactoryImpl getDataFactory() {
		return _dataFactory;
	}
	
	/**
	 * Private so the shared instance from getDataFactory is the only one.
	 */
	private DataFactoryImpl() {
	}
	
	/**
	 * Create a table with, grid.
	 * 
	 * @param headers the headers of this table
	 * @param rows the rows of this table
	 * @return a table instance
	 * 
	 */
	public DataTableImpl createDataTable(FieldDescriptor[] headers,
			List<? extends DataRow> rows) {
		// The headers array and rows list are stored as given, so later changes by the caller show
		// through the table.
		return new DataTableImpl(headers, rows);
	}
	
	/**
	 * Create a field descriptor with the specified name
	 * @param name the name of the field descriptor
	 * @return the field descriptor created
	 */
	public FieldDescriptorImpl createFieldDescriptor(String name) {
		return new FieldDescriptorImpl(name);
	}
	
	/**
	 * Create a data row with the specified values.
	 * @param values the values to include within the row
	 * @return created data row
	 */
	public DataRowImpl createDataRow(Object[] values) {
		// The values array backs the row directly; its length is whatever the caller passed and is
		// not checked against any headers.
		return new DataRowImpl(values);
	}
	
}
