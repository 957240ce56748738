package eu.w4.common.dataset;

/**
 * Join descriptor for the current field descriptor to some other object
 */
public interface JoinDescriptor<T1 extends FieldDescriptor, T2 extends FieldDescriptor> {
  /**
   * Get the referred name to the field descriptor used to join to this
   * field descriptor
   * 
   * @return the name of application object to join to
   */
  public String getName();

  /**
   * Get the field descriptor used to join to the specified object
   * 
   * @param joinTo
   *          the object to join to
   * @return the join field descriptor
   */
  public T1 getFieldDescriptor(T2 joinTo);
}
