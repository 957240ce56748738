package eu.w4.data.document;

/**
 * Repositories that have the capability to store multiple parts may access individual parts.
 * Representation of an individual part of a document.
 **/
public interface DMDocumentContentPart extends DMDocumentContentSource
{

	/**
	 * Returns the part number.
	 * 
	 * @return The part number of this part.
	 * 
	 */
	int getPartNumber();
}
