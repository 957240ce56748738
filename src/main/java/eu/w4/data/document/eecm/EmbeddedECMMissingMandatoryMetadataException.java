/*
 * Checked exception for a required metadata entry that was not supplied. It keeps the entry's name
 * beside the message. Both public constructors set the name, so getName returns the value the
 * thrower passed.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMMissingMandatoryMetadataException extends EmbeddedECMException {
  private static final long serialVersionUID = 2850013005117266741L;
  private String _name;
  
  /**
   * The private constructors would leave the name null. Other classes cannot reach them.
   */
  private EmbeddedECMMissingMandatoryMetadataException() {
    super();
  }
  
  private EmbeddedECMMissingMandatoryMetadataException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMMissingMandatoryMetadataException(final String name_, final String message_) {
    super(message_);
    this._name = name_;
  }
  
  public EmbeddedECMMissingMandatoryMetadataException(final String name_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._name = name_;
  }
  
  public String getName() {
    return this._name;
  }
}
