package eu.w4.data.document.client;

import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.client.DMObject;
import eu.w4.data.document.DMDocumentItemSnapshot;

import java.util.Map;

/**
 * Parent interface of DMDocumentFolder and DMDocument
 * providing the additional abstractions to a DMObject
 */
public interface DMDocumentItem extends DMObject,
	DMDocumentItemSnapshot
	{
	
        /**
         * Updates this DMDocumentItem.
         * 
         * @param updateMetaData
         *            the metadata to be updated
         * @return the DMLocator object of the updated DMDocumentItem
         * @throws DMObjectNotFoundException
         * @throws DMRuntimeException
         */
        DMLocator update(Map<String, Object> updateMetaData)
                throws DMObjectNotFoundException, DMRuntimeException;

        /**
         * Deletes the DMDocumentItem.
         * 
         * @return true if the DMDocumentItem was deleted successful
         * @throws DMRuntimeException
         */
        boolean delete() throws DMRuntimeException;
        
        /**
         * Renames the DMDocumentItem.
         * 
         * @param name the new name
         * @return the new DMDocumentItem Locator
         * @throws DMObjectNotFoundException
         * @throws DMObjectAlreadyExistsException
         */
        DMLocator rename(String name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
    
	}
