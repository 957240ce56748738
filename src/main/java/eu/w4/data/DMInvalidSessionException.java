/*
 * Final unchecked exception for an invalid session, with or without a session id. A null id
 * appears as "null" in the message.
 */
package eu.w4.data;

import eu.w4.data.service.DMSessionId;

public final class DMInvalidSessionException extends DMRuntimeException
{
    private static final long serialVersionUID = -3020194954426631950L;
    
    public DMInvalidSessionException() 
    {
        super ("Data Manager session is not valid.");        
    }
    
    public DMInvalidSessionException(DMSessionId sessionId) 
    {
        super ("Data Manager session " + sessionId + " is not valid.");        
    }
}
