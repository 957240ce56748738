package eu.w4.common.dataset;

import eu.w4.common.dataset.sql.TableFieldDescriptor;

/**
 * Factory to create instances of field descriptors
 */
public interface FieldDescriptorFactory<T extends TableFieldDescriptor> {
  /**
   * Create a count field descriptor for the current table
   * 
   * @return the count field descriptor
   */
  public T getCountFieldDescriptor();

  /**
   * Returns a join descriptor for the specified name for the current field
   * descriptor and returns a <code>FieldDescriptor</code> of the specified
   * class.
   * 
   * @param name
   *          the join descriptor to return
   * @param fieldDescriptorClass
   *          the FieldDescriptor to wrap within the JoinDescriptor
   * @return the resulting join descriptor
   */
  public <T2 extends TableFieldDescriptor> JoinDescriptor<T, T2> getJoinDescriptor(
      String name, Class<T2> fieldDescriptorClass);

}
