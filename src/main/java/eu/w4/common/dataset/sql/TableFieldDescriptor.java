package eu.w4.common.dataset.sql;

import eu.w4.common.dataset.FieldDescriptor;
import eu.w4.common.dataset.JoinDescriptor;

import java.sql.Types;

/**
 * Field descriptor when representing a field within a
 * {@link java.sql.ResultSet} within a table or view
 * e.g. "_table1._id_col" in the IndexDescriptor:
 * <pre>
 * "index_col1=app_obj1.idx_col1;index_col2=_table1._id_col;"
 * </pre>
 *
 */
public interface TableFieldDescriptor extends FieldDescriptor {
  /** Constant name string for the count field of grids */
  public static final String COUNT_FIELD_NAME = "count";

  /** Constant column name for the count field of grids */
  public static final String COUNT_COLUMN_NAME = "count(*)";

  /** Constant column type for the count field of grids */
  public static final int COUNT_COLUMN_TYPE = Types.INTEGER;
  
  /**
   * Gets the column that this field descriptor selects
   * @return the column name
   */
  public String getColumnName();
  
  /**
   * Get the table column type this field descriptor represents
   * @return the table column type this field descriptor represents
   */
  public int getColumnType();
  
  /**
   * Get the join descriptor for this field
   * @return the join descriptor for this field
   */
  public JoinDescriptor getJoinDescriptor();
}
