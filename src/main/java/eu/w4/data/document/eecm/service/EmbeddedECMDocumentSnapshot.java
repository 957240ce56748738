package eu.w4.data.document.eecm.service;

/**
 * Snapshot of a document; the content id is a Long, so it can be null.
 */
public interface EmbeddedECMDocumentSnapshot extends EmbeddedECMItemSnapshot
	{
	/**
	 * Get the document content identifier.
	 * This identifier can be used to retrieve or update document content.
	 * 
	 * @return the document content identifier.
	 */
	public Long getContentId();
	}
