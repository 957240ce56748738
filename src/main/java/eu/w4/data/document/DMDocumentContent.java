package eu.w4.data.document;

/**
 * Metadata for part management. Class that contain the metadata that is directly associated with
 * repositories that support parts.
 **/
public interface DMDocumentContent
{

	/**
	 * Returns the total number of content parts.
	 * 
	 * @return The number of total content parts for this document.
	 */
	int getPartCount();

	/**
	 * Retrieves all content parts.
	 * 
	 * @return All content parts of this document.
	 */
	DMDocumentContentPart[] getContentParts();

	/**
	 * Retrieves the specified part.
	 * 
	 * @param partNumber
	 *            The part number to retrieve.
	 * 
	 * @return The specified part of this document.
	 * 
	 * @throws DMInvalidContentPartNumberException
	 *             if the specified part number does not exists on this document
	 */
	DMDocumentContentPart getContentPart(int partNumber);
}
