package eu.w4.common.dataset.implementation;

import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.sql.TableFieldDescriptor;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

/** Implementation of the field descriptor model of a table column. */
public abstract class TableFieldDescriptorImpl implements TableFieldDescriptor,
    Serializable {
  private static final long serialVersionUID = -6577915582029944322L;
  private final String _name;
  private final String _columnName;
  private final int _columnType;
  /**
   * Raw type, so the descriptor's type parameters are not checked here.
   */
  private final JoinDescriptor _joinDescriptor;
  
  /**
   * Creates a table field descriptor with the specified parameters
   * @param name the name of the field
   * @param columnName the dataset/table column name
   * @param columnType the type of the column
   * @param joinDescriptor the information about performing any joins
   */
  protected TableFieldDescriptorImpl(String name, String columnName,
      int columnType, JoinDescriptor joinDescriptor) {
    _name = name;
    _columnName = columnName;
    _columnType = columnType;
    _joinDescriptor = joinDescriptor;
  }

  /**
   * Creates a new TableFieldDescriptorImpl.
   */
  protected TableFieldDescriptorImpl() {
    _name = null;
    _columnName = null;
    _columnType = 0;
    // Zero is used as the column type when no value is given.
    _joinDescriptor = null;
  }

  /*
   * (non-Javadoc)
   * @see eu.w4.common.dataset.FieldDescriptor#getName()
   */
  public String getName() {
    return _name;
  }

  /* (non-Javadoc)
   * @see eu.w4.common.dataset.sql.TableFieldDescriptor#getColumnName()
   */
  public String getColumnName() {
    return _columnName;
  }

  /* (non-Javadoc)
   * @see eu.w4.common.dataset.sql.TableFieldDescriptor#getColumnType()
   */
  public int getColumnType() {
    return _columnType;
  }

  /* (non-Javadoc)
   * @see eu.w4.common.dataset.sql.TableFieldDescriptor#getJoinDescriptor()
   */
  public JoinDescriptor getJoinDescriptor() {
    return _joinDescriptor;
  }
  
  @Override
  public int hashCode() {
    // The join descriptor is left out, matching equals, so two descriptors differing only in their
    // join are equal and hash alike.
    return BasicHelper.hashCode(_name) + BasicHelper.hashCode(_columnName) + _columnType;
  }

  @Override
  public boolean equals(Object obj) {
    boolean areEqual = false;
    
    // Any TableFieldDescriptor is compared by name, column name and column type, not only
    // subclasses of this class.
    if (obj instanceof TableFieldDescriptor) {
      TableFieldDescriptor thatObj = (TableFieldDescriptor) obj;

      areEqual = BasicHelper.areEqual(_name, thatObj.getName()) &&
          BasicHelper.areEqual(_columnName, thatObj.getColumnName()) &&
          _columnType == thatObj.getColumnType();
    }

    return areEqual;
  }

  @Override
  public String toString() {
    // A null name prints as an empty string rather than the text null.
    return (_name == null) ? "" : _name;
  }
}
