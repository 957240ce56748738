/*
 * Exposes an item's id, nullable parent folder id, type and metadata values keyed by name.
 */
package eu.w4.data.document.eecm.service;

import java.util.Map;

public interface EmbeddedECMItemSnapshot
	{
	public long getId();
	public Long getParentFolderId();
	public EmbeddedECMTypeSnapshot getType();
	public Map<String, Object> getMetadatas();
	}
