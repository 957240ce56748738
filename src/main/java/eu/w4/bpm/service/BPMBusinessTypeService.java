package eu.w4.bpm.service;

import eu.w4.bpm.BPMDataLocator;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;

/**
 * Business type lookups and data locator building.
 */
public interface BPMBusinessTypeService
{
	BPMBusinessTypeSnapshot getBusinessType(BPMSessionId sessionId, BPMId businessTypeId) 
		throws BPMException;
	
	/**
	 * Builds a locator for a data item from a workcase uid, a step uid and a data id.
	 */
	BPMDataLocator buildBPMDataLocator(BPMSessionId sessionId,
								  	   String workcaseUid,
								  	   String stepUid,
								  	   BPMId dataId) 
		throws BPMException;
		
}
