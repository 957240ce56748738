package eu.w4.util;

/**
 * This class represents the signature of an entity.
 */
public class Signature
  extends Blob
{

  // constant =================================================================

  /** The serial version UID. */
  private static final long serialVersionUID = 2365043607009723364L;

  // constructor ==============================================================
  /**
   * Construct an empty Signature.
   */
  public Signature()
  {
    // does nothing
  }

  /**
   * Construct a {@code Signature} by specifying its binary data.
   *
   * @param data the binary data
   */
  public Signature(byte[] data)
  {
    // Equality and hashing are inherited and final, so a Signature and a Blob sharing the same
    // array compare equal to each other.
    super(data);
  }

}
