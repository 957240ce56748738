package eu.w4.common.dataset.sql;

import eu.w4.marshalling.w4.DoNotCrossNetwork;

/**
 * A SQL query specification contains the fields that are returned from a query and the SQL query
 */
@DoNotCrossNetwork
public class SQLQuery {
  /**
   * The array is kept as passed and returned as is by getSelectedFields, so callers share it.
   */
  private final TableFieldDescriptor[] _selectedFields;
  
  private final String _query;

  /**
   * Creates a query information instance, storing the selected fields and the query string
   * @param selectedFields the selected fields from the query
   * @param sqlQuery the query in SQL
   */
  public SQLQuery(TableFieldDescriptor[] selectedFields, String sqlQuery) {
    _selectedFields = selectedFields;
    // Nothing here checks that the query selects the same columns, in the same order, as the
    // selected fields.
    _query = sqlQuery;
  }

  /**
   * Gets the fields that has been selected from the database
   * @return the fields that has been selected from the database
   */
  public TableFieldDescriptor[] getSelectedFields() {
    return _selectedFields;
  }

  /**
   * Gets the query string to execute on the database
   * @return the query string
   */
  public String getQuery() {
    return _query;
  }
}
