// Stand-in of the workflow engine's Java library (fr.w4): byte content
package fr.w4.basic;

import java.io.Serializable;

/**
 * Byte content.
 */
public class TWFblob implements Serializable
{
  private byte[] _data;

  /**
   * Creates a blob on the given bytes.
   */
  public TWFblob(final byte[] p_data)
  {
    _data = p_data;
  }

  public byte[] getData()
  {
    return _data;
  }
}
