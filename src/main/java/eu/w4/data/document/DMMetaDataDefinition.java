package eu.w4.data.document;

import java.util.Map;

/**
 * The metadata definitions formally describe the metadata that is to be associated with
 * documents of the type for which it is defined. The metadata definitions can be
 * created with the following properties:
 * <table border="1">
 * <tr>
 * <th>Property Name</th>
 * <th>Optional</th>
 * <th>Allowed Values</th>
 * </tr>
 * <tr>
 * <td>Name</td>
 * <td>No</td>
 * <td>Any valid metadata name</td>
 * </tr>
 * <tr>
 * <td>Type</td>
 * <td>No</td>
 * <td>Any type supported by the repository</td>
 * </tr>
 * <tr>
 * <td>Caption</td>
 * <td>Yes</td>
 * <td>Any string value (of course). Default is the metadata name.</td>
 * </tr>
 * <tr>
 * <td>Is Hidden</td>
 * <td>Yes</td>
 * <td>True or false (default)</td>
 * </tr>
 * <tr>
 * <td>Is Read Only</td>
 * <td>Yes</td>
 * <td>True or false (default)</td>
 * </tr>
 * <tr>
 * <td>Default Value</td>
 * <td>Yes</td>
 * <td>Any valid value according to the type</td>
 * </tr>
 * <tr>
 * <td>Not Null</td>
 * <td>Yes</td>
 * <td>True or false (default). If Not Null true, Default Value should not be null</td>
 * </tr>
 * <tr>
 * <td>Possible Values</td>
 * <td>Yes</td>
 * <td>A list of pairs [name,value] of the same type as the metadata</td>
 * </tr>
 * </table>
 **/
public interface DMMetaDataDefinition
{
	/**
	 * Returns the name of the metadata definition.
	 * 
	 * @return The name of the metadata definition
	 */
	String getName();

	/**
	 * Returns the type supported by the metadata definition (the type should be any comprised in the
	 * Object type). Default types are String, Long, Double, Date, though repositories can implement
	 * others types.
	 * 
	 * @return The type of the metadata definition
	 */
	Class<?> getType();

	/**
	 * Returns the caption for the metadata definition.
	 * 
	 * @return The caption for the metadata definition seen by the user.
	 */
	String getCaption();

	/**
	 * Checks whether the metadata is not nullable.
	 * 
	 * @return <code>true</code> if the metadata value should not be <code>null</code>.
	 */
	boolean isNotNull();

	/**
	 * Checks whether the metadata is meant to hide information only for internal use.
	 * 
	 * @return <code>true</code> if this metadata is for internal use only, not to be displayed to the final user.
	 */
	boolean isHidden();

	/**
	 * Returns the possible values for the meta data definition, if the value is an enumeration. The
	 * list of possibilities is a list of <name,value> elements where the type of the value should be
	 * the same of the <b>type</b> of the metadata definition.
	 * 
	 * @return A map with the name/value of possible values if the meta data definition is an
	 *         enumeration, <tt>null</tt> if the metadata definition does not have a limited number
	 *         of values.
	 */
	Map<String, Object> getPossibleValues();

	/**
	 * Returns the default value for the meta data definition. For example, if the meta data name is
	 * expiration date, you could set to default five years after an object is added to the
	 * repository. This default value is used in 2 cases: <br/>
	 * <br/>
	 * -When a new document is created and the metadata is not given as input.<br/>
	 * -When new metadata definitions are created for a document and the document is already created.
	 * 
	 * @return The default value for the meta data.
	 */
	Object getDefaultValue();

	/**
	 * Checks if this metadata definition is read only. A types (such as a user creation) can be
	 * <code>read only</code>, that is, it should be set only by the repository and not by the user.
	 * 
	 * @return <code>true</code> if the metadata is read only or <code>false</code> if the metadata
	 *         should be set by the user.
	 */
	boolean isReadOnly();
}
