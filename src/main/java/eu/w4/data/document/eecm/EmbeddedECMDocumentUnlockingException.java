/*
 * Checked exception raised around unlocking a document. Alongside the message it records the
 * document's numeric id and a locker string. Every public constructor fills both fields, so the
 * getters return exactly what the thrower supplied.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMDocumentUnlockingException extends EmbeddedECMException {
  private static final long serialVersionUID = 7603471864447627656L;
  private long _id;
  private String _locker;
  
  /**
   * The private constructors are unreachable from outside. If used, they would leave id at 0 and
   * locker null.
   */
  private EmbeddedECMDocumentUnlockingException() {
    super();
  }
  
  private EmbeddedECMDocumentUnlockingException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  /**
   * Unlike the cause-taking overload, this one has no underlying exception, so getCause stays
   * null.
   */
  public EmbeddedECMDocumentUnlockingException(final long id_, final String locker_, final String message_) {
    super(message_);
    this._id = id_;
    this._locker = locker_;
  }
  
  public EmbeddedECMDocumentUnlockingException(final long id_, final String locker_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._id = id_;
    this._locker = locker_;
  }
  
  public long getId() {
    return this._id;
  }
  
  public String getLocker() {
    return this._locker;
  }
}
