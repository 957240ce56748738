package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;

/**
 * Filter to retrieve domains.
 *
 */
public interface BPMDomainFilter
{
	/**
	 * No filter.
	 */
	static final BPMDomainFilter NO_FILTER = null;

	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 */
	public void maxSizeIs( int maxSize );

	/**
	 * Returns only the domains which refer to this actor.
	 * @param actor single actor to filter.
	 */
	public void refersActor( BPMId actor );

	/**
	 * Returns only the domains which does not refer to this actor.
	 * @param actor single actor to filter.
	 */
	public void doesNotReferActor( BPMId actor );

	/**
	 * Returns only the domains which refer to this role.
	 * @param role single role to filter.
	 */
	public void refersRole( BPMId role );

	/**
	 * Returns only the domains which does not refer to this roles.
	 * @param role single role to filter.
	 */
	public void doesNotReferRole( BPMId role );

	/**
	 * Returns all the sub domains of the domains which comply with all the requirements.
	 */
	public void withSubDomains();

	/**
	 * Returns only the domains with the specified names.
	 * @param domainName comma separated domain names to filter.
	 */
	public void domainNameLike(String domainName );
	
	/**
	 * Returns only the results needed. 
	 * <br>
	 * This method is focused on work with linear structure of domains.
	 * @param domain domain pattern
	 */
	public void domainIs( BPMId domain );
	
	/**
	 * Returns only the domains under the specified upper domain.
	 * @param upperDomain upper domain
	 */
	public void upperDomainIs( BPMId upperDomain );
}
