package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;

/**
 * Filter to retrieve processes.
 *
 */
public interface BPMProcessFilter
{
	/**
	 * No filter.
	 */
	static final BPMProcessFilter NO_FILTER = null;

	/**
	 * Only returns the processes that involved the initiator actor.
	 * @param initiator actor initiavtor.
	 */
	public void initiatorIs( BPMId initiator );

	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is not positive
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Returns only the processes with the specified name pattern.
	 * <br>
	 * expression can use % and _ as wildcards.
	 * <br>
	 * % (resp. _) means any string of any length (including zero length) (resp. any single character).
	 * @param processName comma separated process names to filter.
	 * @throws IllegalArgumentException if expression is null, empty or invalid.
	 */
	public void processNameLike(String processName )
		throws IllegalArgumentException;

	/**
	 * Returns only results particular to an process matching the ID processId
	 * @param procId process ID
	 * @throws NullPointerException 	if procId is null
	 * @throws IllegalArgumentException if procId is not a process identifier
	 */
	public void processIs( BPMId procId )
		throws NullPointerException,IllegalArgumentException;
}
