/*
 * Describes one metadata field of a type: its name, repository, label, Java value class, hidden,
 * read-only and mandatory flags, and default value.
 */
package eu.w4.data.document.eecm.service;

public interface EmbeddedECMMetadataDefinitionSnapshot
	{
	public int getTypeId();
	public String getName();
	public int getRepositoryId();
	public String getLabel();
	public Class<?> getValueType();
	public boolean isHidden();
	public boolean isReadOnly();
	public boolean isMandatory();
	public Object getDefaultValue();
	}
