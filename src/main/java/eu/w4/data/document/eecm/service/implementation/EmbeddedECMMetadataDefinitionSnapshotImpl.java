/*
 * Holds a fixed copy of one metadata definition's fields, set once by the package-private
 * constructor and afterwards only read through getters. The class is Serializable so copies can
 * travel to clients. getId is the only accessor kept inside the package; every other getter
 * implements the snapshot interface.
 */
package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;

import java.io.Serializable;

/**
 * Read-only copy of a metadata definition, sent to the clients. The built-in definitions have
 * negative identifiers.
 */
class EmbeddedECMMetadataDefinitionSnapshotImpl implements EmbeddedECMMetadataDefinitionSnapshot, Serializable
	{
	/**
	 * Changing this value makes copies serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6179120483387726408L;

	private int _id;
	private String _name;
	private int _repositoryId;
	private int _typeId;
	private String _label;
	private Class<?> _valueType;
	private boolean _hidden;
	private boolean _readOnly;
	private boolean _mandatory;
	private Object _defaultValue;

	/**
	 * Leaves every field at its Java default: ids 0, strings and objects null, flags false.
	 */
	private EmbeddedECMMetadataDefinitionSnapshotImpl()
		{
		}

	/**
	 * Stores each argument as given, without checks, so a null name, label, value type or default
	 * value is kept as null.
	 */
	EmbeddedECMMetadataDefinitionSnapshotImpl(int p_id, String p_name, int p_repositoryId, int p_typeId, String p_label, Class<?> p_valueType,
			boolean p_hidden, boolean p_readOnly, boolean p_mandatory, Object p_defaultValue)
		{
		_id = p_id;
		_name = p_name;
		_repositoryId = p_repositoryId;
		_typeId = p_typeId;
		_label = p_label;
		_valueType = p_valueType;
		_hidden = p_hidden;
		_readOnly = p_readOnly;
		_mandatory = p_mandatory;
		_defaultValue = p_defaultValue;
		}

	/**
	 * Get the definition id.
	 *
	 * @return the definition id
	 */
	int getId()
		{
		// Package-private, so it cannot implement an interface method; callers that hold only the
		// snapshot interface cannot read the identifier.
		return _id;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getTypeId()
	 */
	public int getTypeId()
		{
		return _typeId;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getName()
	 */
	public String getName()
		{
		return _name;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getRepositoryId()
	 */
	public int getRepositoryId()
		{
		return _repositoryId;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getLabel()
	 */
	public String getLabel()
		{
		return _label;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getValueType()
	 */
	public Class<?> getValueType()
		{
		return _valueType;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#isHidden()
	 */
	public boolean isHidden()
		{
		return _hidden;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#isReadOnly()
	 */
	public boolean isReadOnly()
		{
		return _readOnly;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#isMandatory()
	 */
	public boolean isMandatory()
		{
		return _mandatory;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot#getDefaultValue()
	 */
	public Object getDefaultValue()
		{
		// Returns the stored reference itself, so a mutable default value is shared with whoever
		// built the snapshot.
		return _defaultValue;
		}
	}
