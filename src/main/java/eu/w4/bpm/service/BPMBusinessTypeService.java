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
	 * Builds the locator of a business data item from its repository, its native id there and its
	 * business type.
	 */
	BPMDataLocator buildBPMDataLocator(BPMSessionId sessionId,
								  	   String repository,
								  	   String externalNativeObjectId,
								  	   BPMId businessTypeId) 
		throws BPMException;
		
}
