/*
 * Checked exception for a document that is already locked. It carries the document's numeric id
 * and the locker string alongside the message. Both public constructors set both fields, so getId
 * and getLocker return whatever the thrower passed.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMDocumentAlreadyLockedException extends EmbeddedECMException {
  private static final long serialVersionUID = 7603471864447627656L;
  private long _id;
  private String _locker;
  
  /**
   * The two private constructors can only be used inside this class. An instance built through
   * them would keep id 0 and a null locker.
   */
  private EmbeddedECMDocumentAlreadyLockedException() {
    super();
  }
  
  private EmbeddedECMDocumentAlreadyLockedException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  /**
   * The message goes to the superclass, while id and locker are kept here for callers that need
   * them without parsing the text.
   */
  public EmbeddedECMDocumentAlreadyLockedException(final long id_, final String locker_, final String message_) {
    super(message_);
    this._id = id_;
    this._locker = locker_;
  }
  
  public EmbeddedECMDocumentAlreadyLockedException(final long id_, final String locker_, final String message_, final Exception cause_) {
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
