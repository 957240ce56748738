/*
 * Declares the document operations a repository provider carries out, each addressed by locator,
 * snapshot, name or query and never by session id, because DMDocumentProviderSession extends this
 * interface and the session object itself is the context. Most methods also declare
 * DMProviderException for provider-side failures, next to the not-found and already-exists
 * conditions. Creating, checking in, renaming, copying, moving and updating all return a locator
 * for the resulting item. The interface also extends DMDocumentLock and adds explicit lockDocument
 * and unlockDocument calls.
 */
package eu.w4.data.document.spi;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentLock;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidContentPartNumberException;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.search.DMQuery;
import eu.w4.data.search.DMQueryFactory;
import eu.w4.data.spi.DMDataProviderService;
import eu.w4.data.spi.DMProviderException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DMDocumentProviderService extends DMDataProviderService, DMDocumentLock
{
	/**
	 * Content comes as one source here, or as an array of content parts in the overload below.
	 */
	DMLocator createDocument( DMLocator folder, DMDocumentInfo info, DMDocumentContentSource contentSource )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException, DMProviderException;
	
	DMLocator createDocument( DMLocator folder, DMDocumentInfo info, DMDocumentContentSource[] contentSources )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException, DMProviderException;

	DMDocumentItemSnapshot getMostCurrentVersion( DMLocator locator ) throws DMObjectNotFoundException, DMProviderException;

	List<DMDocumentSnapshot> getVersions( DMLocator locator ) throws DMObjectNotFoundException, DMProviderException; 

	/**
	 * Returns every content part as an array; the overload below fetches one part by number and
	 * declares DMInvalidContentPartNumberException for a number that names no part.
	 */
	DMDocumentContentSource[] getContent( DMLocator locator  ) throws DMObjectNotFoundException, DMProviderException;
	
	DMDocumentContentSource getContent( DMLocator locator, int contentPartNumber  )
		throws DMObjectNotFoundException, DMInvalidContentPartNumberException, DMProviderException;

	/**
	 * contentPartNumber selects the content part that the given source sets in the new version, as
	 * in the session service's checkinContent.
	 */
	DMLocator checkinContent( int contentPartNumber, DMLocator locator, DMDocumentContentSource contentSource )
        throws DMException, DMObjectNotFoundException, DMProviderException;

	DMLocator checkinContent( int contentPartNumber, DMLocator locator, DMDocumentContentSource[] contentSources )
        throws DMException, DMObjectNotFoundException, DMProviderException;

    DMLocator createFolder( DMLocator parentFolder, DMDocumentInfo info )
		throws DMObjectNotFoundException, DMObjectAlreadyExistsException, DMProviderException;
	
    DMDocumentFolderSnapshot getRootFolder() throws DMProviderException;

    List<DMDocumentItemSnapshot> getChildren( DMLocator folder ) throws DMObjectNotFoundException, DMProviderException;

    /**
     * Tells a folder locator from a document locator, for example before calling getChildren.
     */
    boolean isFolder( DMLocator locator ) throws DMObjectNotFoundException, DMProviderException;
    
    DMLocator rename( DMLocator locator, String newName )
    	throws DMObjectNotFoundException, DMObjectAlreadyExistsException, DMProviderException;

	DMLocator copyDocument( DMLocator document, DMLocator targetFolder, String newName )
		throws DMObjectNotFoundException, DMObjectAlreadyExistsException, DMInvalidDocumentFolderException, DMProviderException;
	
	/**
	 * Unlike copyDocument, this takes no new name, so the item is moved under its current name.
	 */
	DMLocator moveDocument( DMLocator document, DMLocator targetFolder )
		throws DMObjectNotFoundException, DMObjectAlreadyExistsException, DMInvalidDocumentFolderException, DMProviderException;
	
	public void lockDocument( DMLocator locator, long timeout ) throws DMObjectNotFoundException, DMProviderException;
	
	public void unlockDocument( DMLocator locator ) throws DMObjectNotFoundException, DMProviderException;
	
	public String getPath(  DMLocator locator  ) throws DMObjectNotFoundException, DMProviderException;
	
	/**
	 * Writes the given property map onto the item described by the snapshot and returns that
	 * item's locator.
	 */
	DMLocator update( DMDocumentItemSnapshot locator, Map<String,Object> properties ) throws DMObjectNotFoundException, DMProviderException;
	
	/**
	 * Queries are built with this factory and run by search(DMQuery), which takes no folder; the
	 * two path-based lookups below are scoped to a folder.
	 */
	DMQueryFactory getQueryFactory();
	
	List<DMDocumentItemSnapshot> search( DMQuery query ) throws DMProviderException;
	
	/**
	 * Returns every item matching path under folder, whereas searchByPath returns a single item.
	 */
	List<DMDocumentItemSnapshot> search( DMLocator folder, String path ) throws DMObjectNotFoundException;

	DMDocumentItemSnapshot searchByPath( DMLocator folder, String path ) throws DMObjectNotFoundException;
	
	DMDocumentItemSnapshot getDocumentItem( DMLocator locator )
		throws DMObjectNotFoundException, DMProviderException;
	
	/**
	 * Fetches all metadata as one map; getMetaDataKeySet and getMetaDataValue read only the keys
	 * or a single value.
	 */
	Map<String,Object> retrieveMetaData( DMLocator locator )
		throws DMObjectNotFoundException;
	
	Set<String> getMetaDataKeySet( DMLocator locator )
		throws DMObjectNotFoundException, DMProviderException;
	
	Object getMetaDataValue( DMLocator locator, String key )
		throws DMObjectNotFoundException, DMProviderException;
	
	DMDocumentTypeDefinition getDocumentTypeDefinition( DMDocumentTypeId documentType );
		
	DMDocumentTypeId getDocumentTypeId( String documentTypeName ) throws DMObjectNotFoundException;
	
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMLocator folder ) throws DMObjectNotFoundException;
	
	/**
	 * Same as the one-argument form but restricted by the given DMDocumentType.
	 */
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMLocator folder, DMDocumentType documentType ) throws DMObjectNotFoundException;
	
	/**
	 * Takes no source or locator, so the answer covers this provider as a whole.
	 */
	boolean capabilitySupported( DMRepositoryCapability capability );
}
