/*
 * Entry point that hands out each specialised service: session, task, workcase, actor, event,
 * role, domain, business type, process, activity, server, document, custom, utility and embedded
 * ECM services. Every getter except getParameters declares BPMException. getParameters returns a
 * configuration map keyed by ConfigurationKey.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.service.UtilityService;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.service.DMDocumentService;

import java.util.Map;

public interface BPMService
{
	BPMSessionService getSessionService()
		throws BPMException;
	
	BPMTaskService getTaskService()
		throws BPMException;

	BPMWorkcaseService getWorkcaseService()
		throws BPMException;

	BPMActorService getActorService()
		throws BPMException;

	BPMEventService getEventService()
		throws BPMException;

	BPMRoleService getRoleService()
		throws BPMException;
	
	BPMDomainService getDomainService()
		throws BPMException;
	
	BPMBusinessTypeService getBusinessTypeService()
		throws BPMException;
	
	BPMProcessService getProcessService()
		throws BPMException;
	
	BPMActivityService getActivityService()
		throws BPMException;
	
	BPMServerService getServerService()
		throws BPMException;
	
	/**
	 * Returns a document service type from the data package rather than a BPM-prefixed one.
	 */
	DMDocumentService getDocumentService()
		throws BPMException;

	BPMCustomService getCustomService()
		throws BPMException;

	UtilityService getUtilityService()
		throws BPMException;

	EmbeddedECMService getEmbeddedECMService()
		throws BPMException;
	
	/**
	 * Because the key type is a wildcard, callers can read entries but cannot put a typed key into
	 * the map; getParameters declares no BPMException.
	 */
	Map<? extends ConfigurationKey, String> getParameters();
}
