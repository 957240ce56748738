package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;

/**
 * Filter to retrieve actors.
 *
 */
public interface BPMActorFilter
{
	/**
	 * No filter.
	 */
	static final BPMActorFilter NO_FILTER = null;
	
	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is smaller than 1
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Returns only the actors which have this role assignated to.
	 * @param role single role to filter.
	 */
	public void hasRole( BPMId role );

	/**
	 * Returns only the actors which have a role assigned under this domain.
	 * @param domain single domain to filter.
	 */
	public void refersDomain( BPMId domain );

	/**
	 * Returns only the actors which have a role assigned under these domains and iner organizational levels.
	 * @param domain single domain to filter.
	 */
	public void refersDomainOrUpperDomains( BPMId domain );

	/**
	 * Returns only the actors which have no role assigned to.
	 */
	public void hasNoRole();

	/**
	 * Returns only the actors which have not this role assigned to.
	 * @param role single role to filter.
	 * @throws NullPointerException 	if role is null.
	 * @throws IllegalArgumentException if role's identifier is not correct.
	 */
	public void hasNotTheRole( BPMId role )
		throws NullPointerException, IllegalArgumentException;

	/**
	 * Returns only the actors which have no role assigned under this domain.
	 * @param domain single domain to filter.
	 */
	public void doesNotReferDomain( BPMId domain );

	/**
	 * Returns only the actors with the specified names.
	 * @param name the actor name to filter.
	 */
	public void actorNameLike(String name );


	/**
	 * Returns only the actors specified.
	 * @param actor the actor to filter.
	 * @throws NullPointerException     if actor is null.
	 * @throws IllegalArgumentException if actor's identifier is not correct.
	 */
	public void actorIs( BPMId actor )
		throws NullPointerException, IllegalArgumentException;

	/**
	 * Returns only the actors specified with this firstName.
	 * @param name the firstName to filter.
	 */
	public void actorFirstNameLike(String name );

	/**
	 * Returns only the actors specified with this lastName.
	 * @param name the lastName to filter.
	 */
	public void actorLastNameLike(String name );

	/**
	 * Returns only the actors specified.
	 * @param manager the manager's id.
	 */
	public void managerIs( BPMId manager);

	/**
	 * Returns only the absent actors (superseded by their substitutes)
	 */
	public void isAbsent();
	
	/**
	 * Returns only the present actors (who didn't define any substitutes)
	 */
	public void isPresent();

   /**
    * Returns the actor's with an e-mail like the specified expression.
    * @param email the e-mail expression to filter, expecting * and ? wildcards
    */
   public void emailLike( String email );
   
   /**
    * Returns the actors who use the specified substitute
    * @param actor the actor to filter.
    * @throws NullPointerException     if actor is null.
    * @throws IllegalArgumentException if actor's identifier is not correct.
    */
   public void substituteIs( BPMId actor )
   	throws NullPointerException, IllegalArgumentException;

   /**
    * Returns the actors working for the workcase specified
    * @param workcase the workcase to filter.
    * @throws NullPointerException     if workcase is null.
    * @throws IllegalArgumentException if workcase's identifier is not correct.
    */
   public void involvedWorkcaseIs( final BPMId workcase )
	   throws NullPointerException, IllegalArgumentException;

   	/**
     * Returns only the actors who has an attribute called attributeName
     * @param attributeName attribute name
     * @param attributeValue attribute value
     */
	public void containsAttribute( String attributeName, String attributeValue );
	
	/**
     * Returns only the actors with the specified role name. 
     * <br />
     * @param roleName role name to filter
     */
	public void hasRoleNameLike( String roleName );
}
