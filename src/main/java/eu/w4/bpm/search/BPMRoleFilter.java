package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;

/**
 * Filter to retrieve roles.
 *
 */
public interface BPMRoleFilter
{
	/**
	 * No filter.
	 */
    public static final BPMRoleFilter NO_FILTER = null;
    
    /**
	 * Filters only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is smaller than 1
	 */
	public void maxSizeIs( final int maxSize ) 
		throws IllegalArgumentException;
    
    /**
	 * Filter roles by actor.
	 * @param actor actor
	 * @throws NullPointerException 	if actor is null.
	 * @throws IllegalArgumentException if actor's identifier is not correct.
	 */
    public void assignedTo( BPMId actor )
    	throws NullPointerException, IllegalArgumentException;
    
    /**
     * Returns only the roles which refer to this domain.
     * @param domain single domain to filter.
     */
    public void refersDomain( BPMId domain );
	
	/**
     * Returns only the roles which refer to these domains and inner organizational levels.
     * @param domain single domain to filter.
     */
	public void refersDomainOrUpperDomains( BPMId domain );
    
    /**
	 * Filter roles not assigned to the actor.
	 * @param actor actor
	 * @throws NullPointerException 	if actor is null.
	 * @throws IllegalArgumentException if actor's identifier is not correct.
	 */
    public void notAssignedTo( BPMId actor )
    	throws NullPointerException, IllegalArgumentException;
    
    /**
     * Returns only the roles which does not refer to this domain.
     * @param domain single domain to filter.
     */
	public void doesNotReferDomain( BPMId domain );
	
    /**
	 * Filter roles by role name.
	 * @param roleName role name
	 */
	public void roleNameLike(String roleName);

    /**
	 * Filter roles by description.
	 * @param description role description
	 */
	public void descriptionLike(String description);
	
	/**
	 * Filter roles which have no actors assigned to them
	 */
	public void noneAssigned();
	
	/**
	 * Filter on a particular role
	 * @param role role identifier
	 * @throws NullPointerException 	if role is null.
	 * @throws IllegalArgumentException if role's identifier is not correct.
	 */
	public void roleIs( BPMId role )
		throws NullPointerException, IllegalArgumentException;

    /**
     * Allows only roles used inside a workcase (para. step of the WF process)
     * @param step identifier of the corresponding step
     * @throws NullPointerException if step is null.
     * @throws IllegalArgumentException if step's identifier is not correct.
     */
    public void usedInProcess( BPMId step )
    	throws NullPointerException, IllegalArgumentException;

}
