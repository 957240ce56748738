package eu.w4.data.document;

/**
 * The document type definition defines a common set of attributes (metadata definitions) that
 * define a document (document type definitions may have a superclass that defines a common set of
 * attributes that is shared with other document type definitions).
 **/
public interface DMDocumentTypeId
{
	/**
	 * Returns the name of the document type.
	 * 
	 * @return The document type name. The name should be unique for the repository.
	 */
	String getName();

	/**
	 * Returns the name that caption come with the document instead of an id.
	 * 
	 * @return The document type caption string. Cannot be null.
	 */
	String getCaption();

	/**
	 * Returns the external representation that the user views.
	 * 
	 * @return The external representation of the document.
	 */
	String toExternal();

	/**
	 * Returns the repository that is associated with this document.
	 * 
	 * @return The document repository locator.
	 */
	String getRepository();
}
