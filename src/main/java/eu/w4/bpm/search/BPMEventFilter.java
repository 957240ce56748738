package eu.w4.bpm.search;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.service.BPMEventClass;

import java.util.Date;

/**
 * Filter to retrieve events step items
 */
public interface BPMEventFilter
{
	/**
	 * No filter.
	 */
	static final BPMEventFilter NO_FILTER = null;
	
	/**
	 * Returns only the first n results found.
	 * @param maxSize Number of results
	 * @throws IllegalArgumentException if maxSize is strictly negative
	 */
	public void maxSizeIs( int maxSize )
		throws IllegalArgumentException;

	/**
	 * Returns events with the specified topic pattern.
	 * <br/>
	 * Topic pattern is a "xpath" like expression.
	 * @param topic Topic like
	 */
	public void topicLike( String topic );
	
	/**
	 * Event name like
	 * @param eventName name of event
	 */
	public void eventNameLike( final String eventName );
	
	/**
	 * Returns only the specified event
	 * @param event event id
	 * @throws NullPointerException 	if event is null.
	 * @throws IllegalArgumentException if event identifier is not correct.
	 */
	public void eventIs( BPMId event )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which are created by the creator with this BPMId
	 * @param creator actor.
	 * @throws NullPointerException 	if creator is null.
	 * @throws IllegalArgumentException if creator identifier is not correct.
	 */
	public void creatorIs( BPMId creator )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the alive events.
	 */
	public void stateIsAlive();
	
	/**
	 * Returns only the events with the specified state.
	 * @param state Requested state
	 */
	public void stateIs( BPMState state );
	
	/**
	 * Returns only the events with the specified state checked with the operator
	 * @param operator 	Comparison operator
	 * @param state 	Requested state
	 */	
	public void stateIs( BPMFilterOperator operator, BPMState state );

	/**
	 * Returns only the events which does not have the specified state
	 * @param state Excluded state
	 */	
	public void stateIsNot( BPMState state );
	
	/**
	 * Returns only the events with start date between the specified dates.
	 * @param from Minimum date
	 * @param to Maximum date
	 * @throws IllegalArgumentException if from is greater than to
	 */
	public void creationDateBetween( Date from, Date to ) 
		throws IllegalArgumentException;

	/**
	 * Returns only the events with end date between the specified dates.
	 * @param from Minimum date
	 * @param to Maximum date
	 * @throws IllegalArgumentException if from is greater than to
	 */
	public void endDateBetween( Date from, Date to ) 
		throws IllegalArgumentException;
	
	/**
	 * Returns only the events with overdue date between the specified dates.
	 * @param from Minimum date
	 * @param to Maximum date
	 * @throws IllegalArgumentException if from is greater than to
	 */
	public void overdueDateBetween( Date from, Date to ) 
		throws IllegalArgumentException;
	
	/**
	 * Returns only the events which are awaited by the specified task.
	 * @param requiringTask The task
	 * @throws NullPointerException 	if requiringTask is null
	 * @throws IllegalArgumentException if requiringTask identifier is not correct.
	 */
	public void waitingTaskIs( BPMId requiringTask )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which are awaited by the same workcases than the specified workcase.
	 * @param requiringCase The workcase
	 * @throws NullPointerException 	if requiringCase is null.
	 * @throws IllegalArgumentException if requiringCase identifier is not correct.
	 */
	public void waitingWorkcaseIs( BPMId requiringCase )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which may be sent by the specified task.
	 * @param terminatingTask The task
	 * @throws NullPointerException 	if terminatingTask is null
	 * @throws IllegalArgumentException if terminatingTask identifier is not correct.
	 */
	public void terminationTaskIs( BPMId terminatingTask )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which may be sent by the same workcases than the specified workcase.
	 * @param terminatingCase The workcase
	 * @throws NullPointerException 	if terminatingCase is null.
	 * @throws IllegalArgumentException if terminatingCase identifier is not correct.
	 */
	public void terminationWorkcaseIs( BPMId terminatingCase )
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which are linked to the specified document.
	 * @param ewmlId document Id
	 * @throws NullPointerException 	if ewmlId is null.
	 * @throws IllegalArgumentException if ewmlId identifier is not correct.
	 */
	public void registeredDocumentIs( final BPMId ewmlId ) 
		throws NullPointerException, IllegalArgumentException;
	
	/**
	 * Returns only the events which match the given class
	 * @param eventClass event class to match
	 */
	public void classIs( BPMEventClass eventClass );
}
