/*
 * Checked exception for a version that does not match what was expected. It carries both integers,
 * the expected version and the one actually found, beside the message. Public constructors always
 * set both, so a caller can read getExpectedVersion and getFoundVersion to report the mismatch,
 * for example expected 3 but found 4.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMVersionException extends EmbeddedECMException {
  private static final long serialVersionUID = 5348601740314033968L;
  private int _expectedVersion;
  private int _foundVersion;
  
  /**
   * The private constructors are not reachable from other classes. Through them, both versions
   * would stay 0.
   */
  private EmbeddedECMVersionException() {
    super();
  }
  
  private EmbeddedECMVersionException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMVersionException(final int expectedVersion_, final int foundVersion_, final String message_) {
    super(message_);
    this._expectedVersion = expectedVersion_;
    this._foundVersion = foundVersion_;
  }
  
  public EmbeddedECMVersionException(final int expectedVersion_, final int foundVersion_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._expectedVersion = expectedVersion_;
    this._foundVersion = foundVersion_;
  }
  
  public int getExpectedVersion() {
    return this._expectedVersion;
  }
  
  public int getFoundVersion() {
    return this._foundVersion;
  }
}
