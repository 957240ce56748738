/*
 * Shared checked not-found exception that records the numeric id of the missing item. The document
 * and folder variants extend it and pass their id through its public constructors. A single catch
 * of this type therefore covers both cases.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMItemNotFoundException extends EmbeddedECMException {
  private static final long serialVersionUID = -4629932050352396834L;
  private long _id;
  
  /**
   * Protected constructors without an id leave it at 0. Subclasses call them only from their own
   * private constructors.
   */
  protected EmbeddedECMItemNotFoundException() {
    super();
  }
  
  protected EmbeddedECMItemNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMItemNotFoundException(final long id_, final String message_) {
    super(message_);
    this._id = id_;
  }
  
  public EmbeddedECMItemNotFoundException(final long id_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._id = id_;
  }
  
  public long getId() {
    return this._id;
  }
}
