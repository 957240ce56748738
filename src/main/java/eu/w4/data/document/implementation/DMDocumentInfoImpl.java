/*
 * Holds a document item's name, type name and metadata map as passed to buildDMInfo, with only
 * getters to read them back.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.document.DMDocumentInfo;

import java.io.Serializable;
import java.util.Map;

public class DMDocumentInfoImpl implements DMDocumentInfo, Serializable {
	private static final long serialVersionUID = 4049778070842942760L;
	private String _name;
	private String _typeName;
	private Map<String, Object> _metaData;

	public DMDocumentInfoImpl() {}

	private DMDocumentInfoImpl(String documentItemName, String documentItemTypeName, Map<String, Object> metaData) {
		_name = documentItemName;
		_typeName = documentItemTypeName;
		// The map is kept by reference, so later changes to the caller's map show through
		// getMetaData.
		_metaData = metaData;

	}

	public static final DMDocumentInfo buildDMInfo(String documentItemName, String documentItemTypeName, Map<String, Object> metaData) {
		return new DMDocumentInfoImpl(documentItemName, documentItemTypeName, metaData);
	}

	public final String getName() {
		return _name;
	}

	public final String getDocumentTypeName() {
		return _typeName;
	}

	public final Map<String, Object> getMetaData() {
		return _metaData;
	}
}
