// Stand-in of the workflow engine's Java library (fr.w4): list of references
package fr.w4.basic;

/**
 * List of references.
 */
public class TWFTname extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFname nameAt(final int p_index)
  {
    return (TWFname) get(p_index);
  }
}
