package eu.w4.util;

/**
 * Helper is a utility class that provides static methods on strings and on the
 * big-endian byte form of the primitive numbers written on the network and in
 * the w4 marshalling stream. This class cannot be instantiated.
 */
public final class Helper
{

  /** Number of bytes of an encoded short */
  private static final int SHORT_SIZE = 2;

  /** Number of bytes of an encoded int */
  private static final int INT_SIZE = 4;

  /** Number of bytes of an encoded long */
  private static final int LONG_SIZE = 8;

  /** Number of bits in a byte */
  private static final int BYTE_BITS = 8;

  /** Mask of the low byte */
  private static final int BYTE_MASK = 0xFF;

  /**
   * Private constructor: this class has static methods only.
   */
  private Helper()
  {
    throw new UnsupportedOperationException("The " + Helper.class.getSimpleName()
                                              + " class is intended for static methods only");
  }

  /**
   * Tells whether a string is null or empty.
   *
   * @param p_string the string to test
   * @return true if the string is null or has no character
   */
  public static boolean isEmpty(final String p_string)
  {
    // A string of spaces is not empty.
    return p_string == null || p_string.length() == 0;
  }

  /**
   * Encodes a short in 2 bytes, most significant first.
   *
   * @param p_value the value to encode
   * @return the 2 bytes of the value
   */
  public static byte[] shortToByteArray(final short p_value)
  {
    return toByteArray(p_value, SHORT_SIZE);
  }

  /**
   * Encodes an int in 4 bytes, most significant first.
   *
   * @param p_value the value to encode
   * @return the 4 bytes of the value
   */
  public static byte[] intToByteArray(final int p_value)
  {
    return toByteArray(p_value, INT_SIZE);
  }

  /**
   * Encodes a long in 8 bytes, most significant first.
   *
   * @param p_value the value to encode
   * @return the 8 bytes of the value
   */
  public static byte[] longToByteArray(final long p_value)
  {
    return toByteArray(p_value, LONG_SIZE);
  }

  /**
   * Decodes the short written by {@link #shortToByteArray(short)}.
   *
   * @param p_bytes the bytes to read
   * @param p_offset the index of the first of the 2 bytes
   * @return the decoded value
   */
  public static short byteArrayToShort(final byte[] p_bytes, final int p_offset)
  {
    // The narrowing cast restores the sign: bytes {0xFF, 0xFE} read as 65534, and the cast turns
    // that into -2.
    return (short) fromByteArray(p_bytes, p_offset, SHORT_SIZE);
  }

  /**
   * Decodes the int written by {@link #intToByteArray(int)}.
   *
   * @param p_bytes the bytes to read
   * @param p_offset the index of the first of the 4 bytes
   * @return the decoded value
   */
  public static int byteArrayToInt(final byte[] p_bytes, final int p_offset)
  {
    return (int) fromByteArray(p_bytes, p_offset, INT_SIZE);
  }

  /**
   * Decodes the long written by {@link #longToByteArray(long)}.
   *
   * @param p_bytes the bytes to read
   * @param p_offset the index of the first of the 8 bytes
   * @return the decoded value
   */
  public static long byteArrayToLong(final byte[] p_bytes, final int p_offset)
  {
    return fromByteArray(p_bytes, p_offset, LONG_SIZE);
  }

  private static byte[] toByteArray(final long p_value, final int p_size)
  {
    byte[] l_bytes = new byte[p_size];
    for (int l_index = 0; l_index < p_size; l_index++)
    {
      // The value is shifted right by 8 * (p_size - 1 - index), so the most significant byte comes
      // first. For example 0x01020304 gives {1, 2, 3, 4}. A negative int is sign-extended to long,
      // but only its low p_size bytes are kept: -2 as a short gives {0xFF, 0xFE}.
      l_bytes[l_index] = (byte) (p_value >>> (BYTE_BITS * (p_size - 1 - l_index)));
    }
    return l_bytes;
  }

  /**
   * This reads exactly p_size bytes starting at p_offset. Fewer bytes left in the array throws
   * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
   */
  private static long fromByteArray(final byte[] p_bytes, final int p_offset, final int p_size)
  {
    long l_value = 0;
    for (int l_index = 0; l_index < p_size; l_index++)
    {
      // The mask stops sign extension: byte 0xFE is -2, and without the mask the OR would set
      // every high bit of the value.
      l_value = (l_value << BYTE_BITS) | (p_bytes[p_offset + l_index] & BYTE_MASK);
    }
    return l_value;
  }
}
