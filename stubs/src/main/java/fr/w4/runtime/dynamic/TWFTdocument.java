// Stand-in of the workflow engine's Java library (fr.w4): list of documents
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFvector;

/**
 * List of documents.
 */
public class TWFTdocument extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFdocument documentAt(final int p_index)
  {
    return (TWFdocument) get(p_index);
  }
}
