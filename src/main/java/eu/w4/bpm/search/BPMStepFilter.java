package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMStepType;

/**
 * Filter to retrieve steps.
 *
 */
public interface BPMStepFilter
{
	/**
	 * No filter.
	 */
	static final BPMStepFilter NO_FILTER = null;

	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is smaller than 1.
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

   	/**
     * Return the steps which match this pattern.
     * @param stepName the name expression to filter, expecting % and _ wildcards.
     */
    public void stepNameLike( String stepName );

    /**
 	 * Returns only the steps of the processes with the specified name pattern.
 	 * <br>
	 * expression can use % and _ as wildcards.
	 * <br>
	 * % (resp. _) means any string of any length (including zero length) (resp. any single character).
     * @param processName pattern to filter.
     */
    public void processNameLike( String processName );

    /**
     * Returns only the steps of the process specified
     * @param processId process ID to filter.
     */
    public void processIs( BPMId processId );

    /**
     * Returns only the steps which match this step
     * @param stepId step ID to filter.
     * @throws NullPointerException 	if stepId is null.
     * @throws IllegalArgumentException if stepId is not a step identifier.
     */
    public void stepIs( BPMId stepId )
    	throws NullPointerException, IllegalArgumentException;

    /**
     * Returns only the step items with a type which complies with the specified operator and type
     * @param operator operator used to compare the stepType
     * @param stepType step type pattern to filter.
     */
    public void typeIs( BPMFilterOperator operator, BPMStepType stepType );
}
