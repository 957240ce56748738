/*
 * Holds a document type id and its metadata definitions keyed by name. Each addMetaDataDefinition
 * overload builds a DMMetaDataDefinitionImpl and stores it under its name, replacing any earlier
 * definition with that name. getMetaDataDefinition throws DMObjectNotFoundException for a name
 * that is absent. Equality compares the id and the whole definition map, while the hash uses only
 * the id.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMMetaDataDefinition;
import eu.w4.data.implementation.DMMetaDataDefinitionImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class DMDocumentTypeDefinitionImpl implements	DMDocumentTypeDefinition, Serializable {
	private static final long serialVersionUID = 3020193080802469591L;
	private DMDocumentTypeId _documentTypeId;
	/**
	 * Final and initialized here, so it is never null, even after the no-argument constructor;
	 * definitions are added to it in place.
	 */
	private final Map<String, DMMetaDataDefinition> _metaDataDefinitions = new HashMap<String, DMMetaDataDefinition>();

	DMDocumentTypeDefinitionImpl() {}

	DMDocumentTypeDefinitionImpl(DMDocumentTypeId documentTypeId) {
		_documentTypeId = documentTypeId;
	}

	public static final DMDocumentTypeDefinition buildDMDocumentTypeDefinition(DMDocumentTypeId documentTypeId) {
		return new DMDocumentTypeDefinitionImpl(documentTypeId);
	}

	public void addMetaDataDefinition(
		String name,
		Class<?> type,
		String caption,
		boolean isNotNull,
		boolean isHidden,
		Map<String, Object> possibleValues,
		boolean isReadOnly
	) {
		DMMetaDataDefinition metaDataDef = new DMMetaDataDefinitionImpl(name,type,caption,isNotNull,isHidden,possibleValues,isReadOnly);
		_metaDataDefinitions.put(name, metaDataDef);
	}

	public void addMetaDataDefinition(
		String name,
		Class<?> type,
		String caption,
		boolean isNotNull,
		boolean isHidden,
		Map<String, Object> possibleValues,
		boolean isReadOnly,
		Object defaultValue
	) {
		// Differs from the other overload only by passing a default value to the definition.
		DMMetaDataDefinition metaDataDef = new DMMetaDataDefinitionImpl(name,type,caption,isNotNull,isHidden,possibleValues,isReadOnly, defaultValue);
		_metaDataDefinitions.put(name, metaDataDef);
	}

	public DMDocumentTypeId getId() {
		return _documentTypeId;
	}

	public DMMetaDataDefinition getMetaDataDefinition(String name) throws DMObjectNotFoundException {
		DMMetaDataDefinition metaDataDef = _metaDataDefinitions.get(name);
		if(metaDataDef == null) {
			throw new DMObjectNotFoundException(name);
		}
		return metaDataDef;
	}

	public Collection<DMMetaDataDefinition> getMetaDataDefinitions() {
		// Returns the map's live values view, so later additions appear in it and removals through
		// it drop definitions from this type.
		return _metaDataDefinitions.values();
	}

	@Override
	public String toString() {
		// Calls through the id, so a definition built with a null id throws NullPointerException
		// here and in hashCode.
		return _documentTypeId.toString();
	}

	@Override
	public boolean equals(Object object) {
		boolean equal = false;
		// Any other class gives false. The id is compared first, with null matching only null, and
		// then both definition maps must hold equal entries under the same names.
		if(object instanceof DMDocumentTypeDefinitionImpl) {
			DMDocumentTypeDefinitionImpl documentTypeDef = (DMDocumentTypeDefinitionImpl) object;
			equal = true;
			if(_documentTypeId != null) {
				equal &= _documentTypeId.equals(documentTypeDef._documentTypeId);
			} else {
				equal &= documentTypeDef._documentTypeId == null;
			}
			if(!equal) {
				return false;
			}
			if(_metaDataDefinitions != null) {
				equal = _metaDataDefinitions.equals(documentTypeDef._metaDataDefinitions);
			} else {
				equal &= (documentTypeDef._metaDataDefinitions == null);
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		return _documentTypeId.hashCode();
	}
}
