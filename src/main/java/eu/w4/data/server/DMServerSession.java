/*
 * Combines data and document operations with a session id, user name and close.
 */
package eu.w4.data.server;

import eu.w4.data.service.DMSessionId;

public interface DMServerSession
	extends DMDataServerSession, DMDocumentServerSession
{
	DMSessionId getId();
	
	String getUserName();
	
	void close();
}
