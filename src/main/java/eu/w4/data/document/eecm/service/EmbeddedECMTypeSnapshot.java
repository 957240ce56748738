package eu.w4.data.document.eecm.service;

import eu.w4.data.document.eecm.EmbeddedECMItemType;

/**
 * A type belongs to exactly one repository and applies to a single item kind.
 */
public interface EmbeddedECMTypeSnapshot
	{
	/**
	 * Get the type id.
	 * @return the type id
	 */
	public int getId();
	/**
	 * Get the repository id.
	 * @return the repository id
	 */
	public int getRepositoryId();
	/**
	 * Get the type name.
	 * @return the type name.
	 */
	public String getName();
	/**
	 * Get the asosiated item type.
	 * @return the item type
	 */
	public EmbeddedECMItemType getItemType();
	}
