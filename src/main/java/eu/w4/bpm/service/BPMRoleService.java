/*
 * Declares the session-scoped operations on roles: lookup, filtered search, assignment checks,
 * creation, deletion, description and upper role changes, and synchronization. createRoleFilter
 * and createRoleSort take no session id, and their results are then passed with a session id to
 * searchRoles. A role carries an upper role id, given at creation or by setUpperRoleId and exposed
 * by BPMRoleSnapshot.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.util.List;

/**
 * Implementations are handed out by BPMService.getRoleService().
 */
public interface BPMRoleService
{
	BPMRoleSnapshot getRole(BPMSessionId 	sessionId,
							BPMId			roleId)
		throws BPMException;
	
	List<BPMRoleSnapshot> searchRoles(BPMSessionId      sessionId,
							   		 BPMRoleFilter    sampleFilter,
							   		 List<BPMRoleSort> listOfSorts)
		throws BPMException;
	
	BPMRoleFilter createRoleFilter()
		throws BPMException;
	
	BPMRoleSort createRoleSort(BPMRoleSortBy  sortBy, BPMSortMode sortMode) 
		throws BPMException;
	
	/**
	 * This form takes actorId before roleId, while the five-argument overload takes roleId,
	 * domainId, then actorId; since all are BPMId, swapping them still compiles.
	 */
	boolean isAssignedTo(BPMSessionId	sessionId,
					  	 BPMId			actorId,
					  	 BPMId			roleId)
		throws BPMException;
	
	/**
	 * Tells whether the actor holds the role on the domain; when strict, a role held on an upper
	 * domain does not count.
	 */
	boolean isAssignedTo(BPMSessionId	sessionId,
					     BPMId			roleId,
					     BPMId			domainId,
					     BPMId			actorId,
					     boolean		strict)
		throws BPMException;

	BPMRoleSnapshot createRole(BPMSessionId sessionId,
							   String		name)
		throws BPMException;

	void deleteRole(BPMSessionId	sessionId,
					BPMId			roleId)
		throws BPMException;

	/**
	 * Overload of deleteRole that adds a force flag.
	 */
	void deleteRole(BPMSessionId	sessionId,
					BPMId			roleId,
					boolean			force)
		throws BPMException;
	
	/**
	 * Sets the upper role at creation; setUpperRoleId changes it later.
	 */
	BPMRoleSnapshot createRole(BPMSessionId sessionId,
				       		   String		name,
				       		   BPMId		upperRoleId)
		throws BPMException;
	
	void setDescription(BPMSessionId 	sessionId, 
					    BPMId    		roleId, 
					    String			description) 
		throws BPMException;
	
	/**
	 * Takes the role and its new upper role, both as ids.
	 */
	void setUpperRoleId(BPMSessionId sessionId, 
			  					BPMId		 roleId, 
			  					BPMId		 upperRoleId)
		throws BPMException; 

	/**
	 * Same three synchronize shapes as BPMActorService, here by role id, with a force flag, or
	 * with the session alone.
	 */
	void synchronize(BPMSessionId sessionId, 
			         BPMId roleId)
		throws BPMException;

	void synchronize(BPMSessionId sessionId, 
			         boolean force)
		throws BPMException;

	void synchronize(BPMSessionId sessionId)
	    throws BPMException;
}
