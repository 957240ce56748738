package eu.w4.common.dataset;

/**
 * Field descriptor within the column headers of an
 * {@link eu.w4.common.dataset.DataRow}
 */
public interface FieldDescriptor {
  /**
   * Gets the unique Java name for this field to be mapped on to the output type
   * @return the Java name, e.g. customAttribute-15
   */
  public String getName();
}
