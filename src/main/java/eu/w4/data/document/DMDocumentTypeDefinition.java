package eu.w4.data.document;

import eu.w4.data.DMObjectNotFoundException;

import java.util.Collection;
import java.util.Map;

/**
 * This interface describes a document type definition. For example we can have a documento type
 * definition bla, that has bla_metadata1, bla_metadata2.
 */
public interface DMDocumentTypeDefinition
{
	/**
	 * Returns identifier for document type .
	 * 
	 * @return The identification of the document type.
	 */
	DMDocumentTypeId getId();

	/**
	 * Add a new meta data definition.
	 * 
	 * @param name
	 *            The bla_metadata2 to add.
	 * @param type
	 *            The bla_metadata2 meta data type.
	 * @param caption
	 *            The bla_metadata2 meta data caption (for the service client application).
	 * @param notNull
	 *            Set to true if this meta data can not have a <code>null</code> value assigned.
	 * @param hidden
	 *            Set to <code>true</code> if this metadata if for internal use.
	 * @param possibleValues
	 *            The possible values for meta data.
	 * @param readOnly
	 *            set to true if this meta data is read only.
	 */
	void addMetaDataDefinition(String name, Class<?> type, String caption, boolean notNull,
			boolean hidden, Map<String, Object> possibleValues, boolean readOnly);

	/**
	 * Add a new meta data definition.
	 * 
	 * @param name
	 *            The bla_metadata2 to add.
	 * @param type
	 *            The bla_metadata2 meta data type.
	 * @param caption
	 *            The bla_metadata2 meta data caption (for the service client application).
	 * @param notNull
	 *            Set to <code>true</code> if this meta data can not have a <code>null</code> value
	 *            assigned.
	 * @param hidden
	 *            Set to <code>true</code> if this metadata if for internal use.
	 * @param possibleValues
	 *            The possible values for meta data.
	 * @param readOnly
	 *            set to <code>true</code> if this meta data is read only.
	 * @param defaultValue
	 *            The default value of the metadata, can be <code>null</code> unless the metadata is
	 *            notNull.
	 */
	void addMetaDataDefinition(String name, Class<?> type, String caption, boolean notNull,
			boolean hidden, Map<String, Object> possibleValues, boolean readOnly,
			Object defaultValue);

	/**
	 * Get meta data definition.
	 * 
	 * @param name
	 *            The bla_metadata2 to get the definition of.
	 * @throws DMObjectNotFoundException
	 *             If the document type doesn't have a definition for the specified name.
	 */
	DMMetaDataDefinition getMetaDataDefinition(String name) throws DMObjectNotFoundException;

	/**
	 * List meta data definitions. By default, when implemented in repositories, this call retrieves
	 * the meta data definitions of the exact document type, and does not return the meta data
	 * definitions of its parent document types. In case of multiple document type in the parent
	 * inheritance builds a map of all meta data. It will override the meta data definition with the
	 * one that is more concrete type (the one on the queried document type and not on its parent).
	 * 
	 * @return A collection of all meta data definitions
	 */
	Collection<DMMetaDataDefinition> getMetaDataDefinitions();
}
