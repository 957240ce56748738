package eu.w4.bpm.search;

/**
 * Generic sort for search.
 * @see BPMActorSort
 * @see BPMCastSort
 * @see BPMDomainSort
 * @see BPMEventSort
 * @see BPMRoleSort
 * @see BPMProcessSort
 * @see BPMTaskSort
 * @see BPMWorkcaseSort
 */
public interface BPMSort
{
	/**
	 * No sort mode.
	 */
	static final BPMSortMode NO_SORT_MODE = null;
	
	/**
	 * Returns the sort mode used to generate search results.
	 * @return sort mode. 
	 */
	public BPMSortMode getMode();
	
	/**
	 * Defines sort mode used to generate results.
	 * @param mode sort mode.
	 */
	public void setMode( BPMSortMode mode );
}
