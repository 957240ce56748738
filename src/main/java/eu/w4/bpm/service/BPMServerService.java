/*
 * Server-level calls made within a session: version string, configuration parameters, OS type, and
 * updates of the LDAP configuration and of one calendar's configuration.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMOsType;

public interface BPMServerService
{
	String getServerVersion(BPMSessionId sessionId)
		throws BPMException;

	BPMConfigurationParameters getServerConfigurationParameters(BPMSessionId	sessionId)
		throws BPMException;
	
	BPMOsType getOsType(BPMSessionId		sessionId)
		throws BPMException ;

	void updateLdapConfiguration(BPMSessionId sessionId)
	    throws BPMException;

	/**
	 * Unlike updateLdapConfiguration, this call targets one calendar by its id.
	 */
	void updateCalendarConfiguration(BPMSessionId sessionId,
			                         BPMId calendarId)
        throws BPMException;
}
