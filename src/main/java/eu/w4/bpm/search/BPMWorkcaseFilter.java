package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;

import java.util.Date;

/**
 * Filter to retrieve process instances.
 *
 */
public interface BPMWorkcaseFilter extends BPMWorkcaseAttachment
{
	/**
	 * No filter.
	 */
	static final BPMWorkcaseFilter NO_FILTER = null;

	/**
	 * Returns only the processes with names like the expression.
	 * <br>
	 * expression can use % and _ as wildcards.
	 * <br>
	 * % (resp. _) means any string of any length (including zero length) (resp. any single character).
     * @param expression the name expression to filter, expecting % and _ wildcards.
	 */
	public void processNameLike( String expression );

	/**
	 * Returns only the alive processes.
	 */
	public void stateIsAlive();

	/**
	 * Returns only the archived or not processes.
	 * @param archived 	If true, returns archived processes
	 * 					If false, returns not archived processes (alive processes are included)
	 */
	public void stateIsArchived( boolean archived );
	
	/**
	 * Returns only the processes with the specified state.
	 * @param state process state
	 */
	public void stateIs( BPMState state );
	
	/**
	 * Returns only the processes with the specified state
	 * @param evaluator comparison operator
	 * @param state process state
	 */
	public void stateIs( BPMFilterOperator evaluator, BPMState state );

	/**
	 * Returns only the processes started by the specified initiator.
	 * @param initiatorId Actor ID.
	 */
	public void initiatorIs( BPMId initiatorId );
	
	/**
	 * Returns only the processes which the specified actor is responsible of.
	 * @param responsibleId Actor ID.
	 */
	public void responsibleIs( BPMId responsibleId );

	/**
	 * Returns only the processes attached to the specified actor.
	 * @param coordinatorId Actor ID.
	 */
	public void coordinatorIs( BPMId coordinatorId );

	/**
	 * Returns only the processes which the specified actor has worked on.
	 * @param participantId Actor ID.
	 */
	public void participantIs( BPMId participantId );

	/**
	 * Returns only the processes with a creation date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void createdBetween( Date from, Date to );

	/**
	 * Returns only the processes with a closing date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void endedBetween( Date from, Date to );

	/**
	 * Returns only the processes with an alarm date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void alarmDateBetween( Date from, Date to );

	/**
	 * Returns only the processes with an overdue date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void overdueDateBetween( Date from, Date to );

	/**
	 * Returns only the processes which contain a variable with the specified name.
	 * @param variableName the variable name.
	 */
	public void containsVariable( String variableName );

	/**
	 * Returns only the processes which contain a variable with the specified name, operator and value.
	 * @param variableName the variable name.
	 * @param evaluator comparison operator.
	 * @param value value to compare with.
	 */
	public void containsVariable( String variableName, BPMFilterOperator evaluator, Object value );

	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is smaller than 1.
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Aggregates filters using an "or" logical operator.
	 * @param additionalFilters One or more filter to "or"
	 */
	public void or( BPMWorkcaseFilter ... additionalFilters );

	/**
 	 * Only filters on processes that matches the names in the filter
 	 * @param expression The name of the workcases
 	 */
 	public void workcaseNameLike(String expression );

 	/**
 	 * Only filters on the process which matches the process ID in the filter
 	 * @param workcaseId workcase ID to filter.
 	 * @throws NullPointerException 	if workcaseId is null.
	 * @throws IllegalArgumentException if workcaseId is not a workcase identifier.
 	 */
 	public void workcaseIs( BPMId workcaseId )
 		throws NullPointerException, IllegalArgumentException;

    /**
     * Returns only the processes which refer to this domain.
     * @param domain single domain to filter.
     */
    public void domainIs( BPMId domain );

	/**
 	 * Only filters on processes that are on domains which match the names in the filter
 	 * @param expression The name of the domain
 	 */
 	public void domainNameLike(String expression );

 	/**
     * Filters on processes matching the hint with the specified operator.
     * @param hint Hint to match
     * @param evaluator filter operator
     */
 	public void hint( BPMFilterOperator evaluator, String hint );
}
