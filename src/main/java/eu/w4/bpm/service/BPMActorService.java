/*
 * Declares the session-scoped operations on actors: lookup and search, creation and deletion,
 * passwords, role assignment, status flags, attributes, startable processes and synchronization.
 * Searches take two steps. First a filter from createActorFilter or createCastFilter and sorts
 * from createActorSort or createCastSort are built, and these factories take no session id. Then
 * they are passed with a session id to searchActors or searchCasts. Every other method takes the
 * session id first and reports failures through BPMException. Actors are addressed by BPMId,
 * except at creation, where an authentication name and password describe the new actor.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMCastFilter;
import eu.w4.bpm.search.BPMCastSort;
import eu.w4.bpm.search.BPMCastSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implementations are handed out by BPMService.getActorService().
 */
public interface BPMActorService
{
	// -----------------------------------------------------------------------
	// Actor Search and retrieval
	// -----------------------------------------------------------------------

	BPMActorSnapshot getActor(BPMSessionId   sessionId,
							  BPMId          actorId)
		throws BPMException;
	
	/**
	 * Takes a filter of the type createActorFilter returns and a list of sorts of the type
	 * createActorSort returns, each pairing a BPMActorSortBy key with a BPMSortMode.
	 */
	List<BPMActorSnapshot> searchActors(BPMSessionId			sessionId,
			  							BPMActorFilter    		sampleFilter,
			  							List<BPMActorSort> 		listOfSorts)
		throws BPMException;
	
	/**
	 * Searches casts, each result a BPMCastSnapshot holding an actor, a role and a domain
	 * snapshot; the filter and sorts are of the types createCastFilter and createCastSort return.
	 */
	List<BPMCastSnapshot> searchCasts(BPMSessionId		sessionId, 
									  BPMCastFilter		sampleFilter, 
									  List<BPMCastSort> listOfSorts) 
		throws BPMException;
	
	// -----------------------------------------------------------------------
	// Actor Creation and deletion
	// -----------------------------------------------------------------------

	BPMActorSnapshot createActor(BPMSessionId    sessionId,
								 String     	 authenticationName,
								 String		     password)
		throws BPMException;
	
	/**
	 * Short form of deletion; the overload below adds a force flag.
	 */
	void deleteActor(BPMSessionId	sessionId,
					 BPMId			actorId)
		throws BPMException;
	
	// -----------------------------------------------------------------------
	// Actor creation and deletion with more values
	// -----------------------------------------------------------------------
	

	void deleteActor(BPMSessionId	sessionId,
					 BPMId			actorId,
					 boolean		force)
		throws BPMException;

	/**
	 * Beyond the short form's authentication name and password, this form also takes a first name,
	 * last name, email address and locale.
	 */
	BPMActorSnapshot createActor(BPMSessionId   sessionId,
								 String     	authenticationName,
								 String			password,
								 String			firstName,
								 String			lastName,
								 String			emailAddress,
								 Locale			locale)
		throws BPMException;
	
	// -----------------------------------------------------------------------
	// Actor Search initialization
	// -----------------------------------------------------------------------

	BPMActorFilter createActorFilter()
		throws BPMException;
	
	/**
	 * Builds one sort criterion from a key and a direction; no session id is passed, so it can be
	 * built ahead of the search call.
	 */
	BPMActorSort createActorSort(BPMActorSortBy sortBy, BPMSortMode sortMode) 
		throws BPMException;

	/**
	 * Factory for the filter that searchCasts takes; like the other factories it needs no session
	 * id.
	 */
	BPMCastFilter createCastFilter()
		throws BPMException;
	
	/**
	 * Builds one cast sort criterion from a BPMCastSortBy key and a BPMSortMode.
	 */
	BPMCastSort createCastSort(BPMCastSortBy sortBy, BPMSortMode sortMode) 
		throws BPMException;
	
	// -----------------------------------------------------------------------
	// Actor modification 
	// -----------------------------------------------------------------------
	
	void changePassword(BPMSessionId    sessionId,
						BPMId			actorId,
						String			oldPassword,
						String			newPassword)
		throws BPMException;
	
	/**
	 * Unlike the four-argument form, no old password is passed, only the new one.
	 */
	void changePassword(BPMSessionId  sessionId,
						BPMId		  actorId,
						String		  newPassword)
		throws BPMException;

	// -----------------------------------------------------------------------
	// Role assignation
	// -----------------------------------------------------------------------
	
	void assignRole(BPMSessionId sessionId,
					BPMId		 actorId,
					BPMId		 roleId)
		throws BPMException; 

	/**
	 * Domain-scoped form of assignRole; the three-argument form passes no domain id.
	 */
	void assignRole(BPMSessionId sessionId,
					BPMId		 actorId,
					BPMId		 roleId,
					BPMId		 domainId)
		throws BPMException; 

	/**
	 * Counterpart of the three-argument assignRole, with no domain id.
	 */
	void unassignRole(BPMSessionId sessionId,
					  BPMId		   actorId,
					  BPMId		   roleId)
		throws BPMException; 

	/**
	 * Counterpart of the domain-scoped assignRole.
	 */
	void unassignRole(BPMSessionId sessionId,
					  BPMId		   actorId,
					  BPMId		   roleId,
					  BPMId		   domainId)
		throws BPMException; 

	// -----------------------------------------------------------------------
	// Various flags
	// -----------------------------------------------------------------------
	
	void setManager(BPMSessionId    sessionId,
					BPMId			actorId,
					BPMId			managerId)
		throws BPMException; 
	
	/**
	 * BPMActorSnapshot exposes a matching isPresent() getter.
	 */
	void setPresent(BPMSessionId	sessionId,
					BPMId			actorId,
					boolean			present)
		throws BPMException;

	/**
	 * BPMActorSnapshot exposes a matching isDisable() getter.
	 */
	void setDisable(BPMSessionId	sessionId,
					BPMId			actorId,
					boolean			disable)
		throws BPMException;

	/**
	 * Takes the substitute as another actor's id; BPMActorSnapshot exposes a matching
	 * getSubstituteId().
	 */
	void setSubstitute(BPMSessionId	sessionId,
			   		   BPMId		actorId,
			   		   BPMId		substituteId)
		throws BPMException;

	// -------------------------------------------------------------------------
	// Attributes
	// -------------------------------------------------------------------------

	void setAttributes(BPMSessionId		sessionId,
					   BPMId			actorId,
					   Map<String, Object>	attributes)
		throws BPMException;
	
	/**
	 * No actor id is passed, so the result depends on the session alone;
	 * BPMProcessService.isStartable checks a single process id instead.
	 */
	List<BPMId> getStartableProcessIds(BPMSessionId	sessionId)
		throws BPMException;

	/**
	 * Three synchronize overloads follow: by one actor id, with a force flag, or with the session
	 * alone; BPMRoleService declares the same three shapes for roles.
	 */
	void synchronize(BPMSessionId sessionId, 
			         BPMId actorId)
		throws BPMException;

	/**
	 * Takes no actor id, only a force flag.
	 */
	void synchronize(BPMSessionId sessionId, 
			         boolean force)
		throws BPMException;

	/**
	 * Session-only form, with neither an actor id nor a force flag.
	 */
	void synchronize(BPMSessionId sessionId)
    	throws BPMException;
}
