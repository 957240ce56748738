package eu.w4.util;

import java.util.Base64;

/**
 * Base64Coder encodes bytes to Base64 text (standard alphabet, padded, no line
 * breaks) and decodes it back. This class cannot be instantiated.
 */
public final class Base64Coder
{

  /**
   * Private constructor: this class has static methods only.
   */
  private Base64Coder()
  {
    throw new UnsupportedOperationException("The " + Base64Coder.class.getSimpleName()
                                              + " class is intended for static methods only");
  }

  /**
   * Encodes bytes to Base64 characters.
   *
   * @param p_bytes the bytes to encode
   * @return the Base64 characters
   */
  public static char[] encode(final byte[] p_bytes)
  {
    // A null array throws NullPointerException. For example {1, 2, 3} encodes to "AQID".
    return Base64.getEncoder().encodeToString(p_bytes).toCharArray();
  }

  /**
   * Decodes Base64 text; line breaks and other characters outside the alphabet are skipped.
   *
   * @param p_string the Base64 text
   * @return the decoded bytes
   * @throws IllegalArgumentException if the text is not valid Base64
   */
  public static byte[] decode(final String p_string)
  {
    // Because the MIME decoder is used, "AQ\r\nID" still decodes to {1, 2, 3}. Bad padding throws
    // IllegalArgumentException.
    return Base64.getMimeDecoder().decode(p_string);
  }
}
