package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepType;

import java.util.Date;

/**
 * Filter to retrieve tasks.
 *
 */
public interface BPMTaskFilter extends BPMTaskAttachment
{
	/**
	 * No filter.
	 */
	static final BPMTaskFilter NO_FILTER = null;

	/**
	 * Returns tasks which are assigned to the specified user / group.
	 * @param actorId user / group to filter.
	 */
	public void assigneeIs(  BPMId actorId );

	/**
	 * Returns tasks which are assigned to the specified user / group.
	 * @param actorId user / group to filter.
	 * @param includeSubstitutes if true, includes tasks assigned to actorId's substitutes.
	 */
	public void assigneeIs( BPMId actorId, boolean includeSubstitutes );

	/**
	 * Returns tasks which are assigned to the pool of the specified user / group.
	 * @param actorId user / group to filter.
	 */
	public void inPoolOfActor( BPMId actorId );

	/**
	 * Returns tasks which are coordinated by the specified user / group.
	 * @param actorId user / group to filter.
	 */
	public void coordinatorIs( BPMId actorId );

	/**
	 * Returns only the tasks which are assigned to the specified role.
	 * @param roleId role to filter.
	 */
	public void roleIs( BPMId roleId );

	/**
	 * Returns tasks which are part of the specified workcase.
	 * @param workcaseId workcase to filter.
	 */
	public void workcaseIs( BPMId workcaseId );

	/**
	 * Returns only the tasks which are alive or have not been archived.
	 */
	public void stateIsActive();

	/**
	 * Sends only the tasks which are archived or not.
	 * @param archived 	If true, returns archived tasks
	 * 					If false, returns not archived tasks (alive tasks are included)
	 */
	public void stateIsArchived( boolean archived );
	
	/**
	 * Returns only the alive tasks.
	 */
	public void stateIsAlive();
	
	/**
	 * Returns only the tasks with the specified state
	 * @param state task state
	 */
	public void stateIs( BPMState state );
	
	/**
	 * Returns only the tasks with the specified state using operator
	 * @param evaluator comparison operator
	 * @param state task state
	 */
	public void stateIs( BPMFilterOperator evaluator, BPMState state );

	/**
	 * Returns tasks on the specified step ID
	 * @param stepId to filter.
	 * @throws NullPointerException 	 if stepId is null.
	 * @throws IllegalArgumentException if stepId is a bad identifier for step.
	 */
	public void onStep( BPMId stepId )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns tasks which are not on the specified step ID
	 * @param stepId to filter.
	 */
	public void notOnStep( BPMId stepId );

	/**
	 * Returns tasks which have a step with specified type
	 * @param evaluator used to filter
	 * @param type to filter.
	 */
	public void stepTypeIs( BPMFilterOperator evaluator, BPMStepType type );

	/**
	 * Returns only human tasks.
	 */
	public void stepTypeIsHuman();
	
	/**
	 * Returns only service tasks.
	 */
	public void stepTypeIsService();
	
	/**
	 * Returns tasks which are proceeded by the specified activity.
	 * @param activityId activity to filter.
	 */
	public void activityIs( BPMId activityId );

	/**
	 * Returns tasks which has an activity with the specified name.
	 * @param activityName comma separated activities to filter.
	 */
	public void activityNameLike( String activityName );

	/**
	 * Returns only the tasks which attached to processes list 
	 * @param processName processname filter
	 */
	public void processIn( final String... processName );

	/**
	 * Returns only the first n results found.
	 * @param maxSize the maximum of results to be returned.
	 * @throws IllegalArgumentException if maxSize is a negative integer
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Returns only the tasks which contains a variable with the specified name.
	 * @param fieldName the variables name.
	 */
	public void containsVariable( String fieldName );


	/**
	 * Returns only the tasks which contains a variable with the specified name, the specified operator and value.
	 * @param fieldName the variables name.
	 * @param evaluator comparison operator.
	 * @param value value to compare with.
	 */
	public void containsVariable( String fieldName, BPMFilterOperator evaluator, Object value );

	/**
	 * Returns only the tasks with a creation date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void createdBetween( Date from, Date to );

	/**
	 * Returns only the tasks with a closing date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void endedBetween( Date from, Date to );

	/**
	 * Returns only the tasks with an alarm date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void alarmDateBetween( Date from, Date to );

	/**
	 * Returns only the tasks with an overdue date between specified dates.
	 * @param from earliest date.
	 * @param to latest date.
	 */
	public void overdueDateBetween( Date from, Date to );

	/**
	 * Aggregates filters using an "or" logical operator.
	 * @param additionnalFilters One or more filter to "or"
	 */
	public void or( BPMTaskFilter ... additionnalFilters );

	/**
 	 * Only filters on tasks that are on workcases which match the names in the filter
 	 * @param workcaseName The name of the workcases
 	 */
 	public void workcaseNameLike( String workcaseName );

 	/**
     * Returns only the tasks which refer to this domain.
     * @param domain single domain to filter.
     */
    public void domainIs( BPMId domain );

	/**
 	 * Only filters on tasks that are on domains which match the names in the filter
 	 * @param expression The name of the domain
 	 */
 	public void domainNameLike(String expression );

 	/**
     * Filters on tasks matching the hint with the specified operator.
     * @param hint Hint to match
     * @param evaluator filter operator
     */
 	public void hint( BPMFilterOperator evaluator, String hint );
}
