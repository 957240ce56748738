// Stand-in of the workflow engine's Java library (fr.w4): list of variable mappings
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFvector;

/**
 * List of variable mappings.
 */
public class TWFTvariableMapping extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFvariableMapping variableMappingAt(final int p_index)
  {
    return (TWFvariableMapping) get(p_index);
  }
}
