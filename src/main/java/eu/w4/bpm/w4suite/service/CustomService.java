package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMCustomService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.data.DMLocator;

/**
 * This interface is used to customize some methods
 */
public interface CustomService extends BPMCustomService {

	/**
	 * Get the document locator from a specific DOCUMENT_TYPE
	 * 
	 * @param sessionId
	 * @param documentType
	 * @return the document locator
	 * @throws BPMException
	 */
	DMLocator getDocumentLocator(BPMSessionId sessionId, int documentType) throws BPMException;
}
