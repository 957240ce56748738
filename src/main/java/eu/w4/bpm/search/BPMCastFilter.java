package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;

/**
 * Filter to retrieve cast links.
 *
 */
public interface BPMCastFilter
{
	/**
	 * No filter.
	 */
	static final BPMCastFilter NO_FILTER = null;

	/**
	 * Filters casts with only the first n results found.
	 * @param maxSize Number of results
	 * @throws IllegalArgumentException if strictly negative
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Filters casts with the specified actor.
	 * @param actor Actor
	 * @throws NullPointerException 	if actor is null.
	 * @throws IllegalArgumentException if actor's identifier is not correct.
	 */
	public void actorIs( BPMId actor )
		throws NullPointerException, IllegalArgumentException;

	/**
	 * Filters casts with the specified role.
	 * @param role Role
	 * @throws NullPointerException 	if role is null
	 * @throws IllegalArgumentException if role's identifier is not correct.
	 */
	public void roleIs( BPMId role )
		throws NullPointerException, IllegalArgumentException;

   	/**
     * Filters casts with the specified domain.
     * @param domain Domain.
     * @throws NullPointerException if domain is null.
     * @throws IllegalArgumentException if domain's identifier is not correct.
     */
   	public void domainIs( BPMId domain )
   		throws NullPointerException, IllegalArgumentException;
    
   	/**
     * Aggregates filters using an "or" logical operator.
     * @param filters One or more filter to "or"
     */
   	public void or( BPMCastFilter... filters );
}
