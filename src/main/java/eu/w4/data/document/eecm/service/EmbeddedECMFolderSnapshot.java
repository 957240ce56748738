/*
 * Marks folder items; it adds nothing to the item snapshot contract.
 */
package eu.w4.data.document.eecm.service;

public interface EmbeddedECMFolderSnapshot extends EmbeddedECMItemSnapshot
	{
	
	}
