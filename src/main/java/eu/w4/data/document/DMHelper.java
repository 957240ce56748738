package eu.w4.data.document;

import eu.w4.data.document.implementation.DMDocumentInfoImpl;

import java.util.Map;

/**
 * This class is a helper for building DMDocumentInfo objects. It also contains the document's
 * path separation character.
 */
public final class DMHelper
{
	/**
	 * The default document path separation character.
	 */
	public static final String PATH_SEPARATOR = "/";

	/**
	 * Private constructor to avoid instances of that class.
	 * 
	 */
	private DMHelper()
	{
		// NULL
	}

	/**
	 * Build a new DMDocumentInfo object.
	 * 
	 * @param documentItemName
	 *            The name of the document item.
	 * @param documentItemTypeName
	 *            The name of the document type.
	 * @param metaData
	 *            The document meta data.
	 * @return the new DMDocumentInfo object.
	 */
	public static DMDocumentInfo buildDMInfo(String documentItemName, String documentItemTypeName,
			Map<String, Object> metaData)
	{
		// Delegates construction so callers depend only on the interface, not on the
		// implementation class.
		return DMDocumentInfoImpl.buildDMInfo(documentItemName, documentItemTypeName, metaData);
	}

}
