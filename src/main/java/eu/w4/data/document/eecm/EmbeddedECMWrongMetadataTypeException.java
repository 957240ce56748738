/*
 * Checked exception for metadata of the wrong type. It holds a message and optional cause. Because
 * the empty constructor is private, outside callers always provide a message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMWrongMetadataTypeException extends EmbeddedECMException {
  private static final long serialVersionUID = -1046132304970178687L;
  
  private EmbeddedECMWrongMetadataTypeException() {
    super();
  }
  
  public EmbeddedECMWrongMetadataTypeException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMWrongMetadataTypeException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
