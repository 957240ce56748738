// Stand-in of the workflow engine's Java library (fr.w4): one typed value
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * One typed value: type 1 integer (Integer), 2 date (TWFdate), 3 string (String), 4 document (TWFdocument), 5 blob (TWFblob).
 */
public class TWFdata implements Serializable
{
  private short _type;
  private Object _value;

  /** Integer value. */
  public static final short WF_INT = 1;
  /** Date value. */
  public static final short WF_DATE = 2;
  /** String value. */
  public static final short WF_STRING = 3;
  /** Document value. */
  public static final short WF_DOCUMENT = 4;
  /** Blob value. */
  public static final short WF_BLOB = 5;

  /**
   * Creates a value of the given type.
   */
  public TWFdata(final short p_type, final Object p_value)
  {
    _type = p_type;
    _value = p_value;
  }

  public short getType()
  {
    return _type;
  }

  public Object getValue()
  {
    return _value;
  }
}
