package eu.w4.util;

import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class represents binary large objects.
 */
public class Blob
  implements Serializable
{

  // constant =================================================================

  /** The serial version UID. */
  private static final long serialVersionUID = 149225755327551575L;
  
  // private ==================================================================
  
  /** The binary data. */
  private byte[] _data;

  // constructor ==============================================================

  /**
   * Construct an empty Blob.
   */
  public Blob()
  {
    // does nothing
  }

  /**
   * Construct a {@code Blob} by specifying its binary data.
   *
   * @param data the binary data
   */
  public Blob(byte[] data)
  {
    // The array is kept by reference, not copied, so later writes to the caller's array show
    // through this Blob.
    setData(data);
  }

  // public ===================================================================

  /**
   * Return the binary data.
   *
   * @return {@code null} if binary data is {@code null}
   */
  public byte[] getData()
  {
    // Returns the stored array itself, so a caller that modifies it changes this Blob's data and
    // its hash code.
    return _data;
  }

  /**
   * Set a new value for binary data.
   *
   * @param data the binary data
   */
  public void setData(byte[] data)
  {
    _data = data;
  }

  /**
   * Indicate whether some other object is "equal to" this one.
   * 
   * @param   obj   the reference object with which to compare.
   * @return  {@code true} if this object is the same as the obj
   *          argument; {@code false} otherwise.
   */
  @Override
  public final boolean equals(final Object obj)
  {
    boolean isEqual;
    
    if (obj == this)
    {
      isEqual = true;
    }
    else if (obj instanceof Blob)
    {
      // compare the binary data of both blobs
      final Blob blob = (Blob) obj;
      // Arrays.equals compares the contents of the arrays: two Blobs holding distinct arrays with
      // the same bytes are equal. Two Blobs with null data are equal.
      isEqual = Arrays.equals(_data, blob.getData());
    }
    else
    {
      isEqual = false;
    }
    return isEqual;
  }
  
  /**
   * Returns a hash code value for this identifier.
   * 
   * @return  a hash code value for this object.
   */
  @Override
  public final int hashCode()
  {
      // Consistent with equals: content hash of the array, or 0 when the data is null.
      return Arrays.hashCode(_data);
  }

  /**
   * Return a representation of this {@code Blob}.
   *
   * @return an empty string if binary data is {@code null}.
   */
  @Override
  public final String toString()
  {
    // Array toString gives a type-and-hash text, not the bytes' contents.
    return _data == null ? BasicHelper.EMPTY_STRING : _data.toString();
  }

}
