/*
 * Declares the data operations of a server session: list sources, and create, read, update, delete
 * and copy data, addressed by DMLocator, DMData or source name.
 */
package eu.w4.data.server;

import eu.w4.data.DMData;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectNotFoundException;

import java.util.List;

public interface DMDataServerSession
{
	List<String> getSources();
	
	DMLocator createData(String source, DMData data);
	DMData getData(DMLocator locator) throws DMObjectNotFoundException;
	
	DMLocator updateData(DMData data) throws DMObjectNotFoundException;
	
	boolean deleteData(DMLocator locator);
	
	DMLocator copyData(DMData data);
	DMLocator copyData(DMLocator locator) throws DMObjectNotFoundException;
	DMLocator copyData(String source, DMData data);
	DMLocator copyData(String source, DMLocator dataLocator) throws DMObjectNotFoundException;
	
	/**
	 * Two ways to get a locator: from its external string form, or from a repository name plus a
	 * provider-side id.
	 */
	DMLocator buildDataLocatorFromExternal(String externalDataId);
	DMLocator buildDataLocatorFromNativeObjectId(String repository, Object providerNativeDataId);
}
