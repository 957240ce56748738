/*
 * Declares the session-scoped operations on domains: lookup, filtered search, creation, deletion,
 * description and upper domain changes. As for actors, createDomainFilter and createDomainSort
 * take no session id, and their results are then passed with a session id to searchDomains. A
 * domain carries an upper domain id, which is set by setUpperDomainId and exposed by
 * BPMDomainSnapshot.getUpperDomainId.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.util.List;

/**
 * Implementations are handed out by BPMService.getDomainService().
 */
public interface BPMDomainService
{
	BPMDomainSnapshot getDomain(BPMSessionId 	sessionId,
								BPMId			domainId)
		throws BPMException;
	
	List<BPMDomainSnapshot> searchDomains(BPMSessionId      sessionId,
								   		  BPMDomainFilter    sampleFilter,
								   		  List<BPMDomainSort> listOfSorts)
		throws BPMException;
	
	BPMDomainFilter createDomainFilter()
		throws BPMException;
	
	/**
	 * Builds one sort criterion pairing a BPMDomainSortBy key with a BPMSortMode.
	 */
	BPMDomainSort createDomainSort(BPMDomainSortBy  sortBy, BPMSortMode sortMode) 
		throws BPMException;

	BPMDomainSnapshot createDomain(BPMSessionId	sessionId,
								String		name)
		throws BPMException;
	
	void deleteDomain(BPMSessionId sessionId,
					  BPMId		   domainId)
		throws BPMException;

	/**
	 * Overload of deleteDomain that adds a force flag.
	 */
	void deleteDomain(BPMSessionId sessionId,
					  BPMId		   domainId,
					  boolean	   force)
		throws BPMException;

	/**
	 * Overload taking an extra BPMId besides the name; the shorter form passes only the name.
	 */
	BPMDomainSnapshot createDomain(BPMSessionId sessionId,
							       String	    name,
							       BPMId		domainId)
		throws BPMException;
	
	void setDescription(BPMSessionId 	sessionId, 
					    BPMId    		domainId, 
					    String			description) 
		throws BPMException;
	
	/**
	 * Takes the domain and its new upper domain, both as ids.
	 */
	void setUpperDomainId(BPMSessionId	sessionId, 
						  BPMId			domainId, 
						  BPMId			upperDomainId)
		throws BPMException; 
}
