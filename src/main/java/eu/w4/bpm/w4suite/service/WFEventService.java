/*
 * Runs event operations against the native workflow API. Each public remote operation resolves the
 * BPMSessionId to a WFNativeSession through the shared session service. It then opens the
 * connection with WFConverter, makes the native call, converts the result to snapshots or ids, and
 * closes the connection in a finally block. Native TWFexception failures are converted to
 * BPMException, logged and rethrown, while runtime exceptions and errors are logged and rethrown
 * unchanged. The occur method first calls getEvent, which opens and closes its own connection,
 * before it opens a second one. Filter and sort factories build objects locally without any
 * connection.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.implementation.BPMEventSortImpl;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.service.BPMEventService;
import eu.w4.bpm.service.BPMEventSnapshot;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.runtime.dynamic.TWFTevent;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.search.TWFTeventSelection;
import fr.w4.search.TWFeventSortBy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is the implementation of the event service interface for WFBPM. 
 * 
 */
public class WFEventService implements BPMEventService
{
	private static final Log _log = LogFactory.getLog( DefaultLogSection.BPMAPI );
	/**
	 * Appended after a feature name with its own leading space, so the message reads "Multi sort
	 * elements  not yet supported", with two spaces.
	 */
	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";
	
	/**
	 * Turns session ids into native sessions; it is set once in the constructor and used by every
	 * call on this instance.
	 */
	private final WFSessionService _sessionService;

	/**
	 * Constructor
	 */
	private WFEventService( final WFSessionService sessionService )
	{
		WFSessionService.checkService( sessionService );
		_sessionService = sessionService;
	}

	/**
	 * @param sessionService
	 * @return the instance corresponding to the session service
	 */
	public static WFEventService getService( final WFSessionService sessionService)
	{
		// Each call builds a new instance and nothing is cached, so instances share only the
		// session service passed in.
		return new WFEventService( sessionService );
	}
	
	/**
	 * Access remote server to retrieve an event
	 * 
	 * @param eventId of the event to be retrieved
	 * @throws BPMException if an unexpected error occurs
	 */
	public final BPMEventSnapshot getEvent( final BPMSessionId sessionId, final BPMId eventId )
	throws BPMException
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "Calling getEvent(sessionId=" + sessionId + ", eventId=" + eventId + ")" );
		}
		// Resolved outside the try, so an invalid session fails with BPMInvalidSessionException
		// before any connection is opened, and the finally close is never reached.
		WFNativeSession nativeSession = toNativeSession( sessionId );
		try
		{
			// The connection must be open before the native fetch; the finally block closes it on
			// success and on every failure path.
			WFConverter.openConnection( nativeSession );
			final TWFeventRef eventRef = WFConverter.toTWFeventRef( eventId );
			return WFConverter.toWFEventSnapshot( eventRef.wfGetEvent() );
		}
		catch( TWFexception e )
		{
			// Native failures reach callers only as BPMException, converted by WFConverter.
			final BPMException exp = WFConverter.toBPMException( e );
			_log.error( this, exp );
			throw exp;
		}
		catch ( RuntimeException re )
		{
            _log.error( this, re );
			throw re;
		}
		catch ( Error err )
		{
            _log.error( this, err );
			throw err;
		}
		finally
		{
			WFConverter.closeConnection( nativeSession );
		}
	}
	

	/**
	 * Access remote server to search events allowed by the current session & matching criterias
	 * 
	 * @param sessionId identifying current session
	 * @param filter the filter to apply, <code>null</code> means no filter
	 * @param sortList at most one sort element
	 * @throws BPMNotYetImplementedException if more than one sort element is given
	 * @throws BPMException if an unexpected error occurs
	 */
	public final List<BPMEventSnapshot> searchEvents( final  BPMSessionId sessionId, final BPMEventFilter filter, final List<BPMEventSort> sortList )
	throws BPMException
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "Calling searchEvents(sessionId=" + sessionId + ", filter=" + filter + ", sortList=" + sortList + ")" );
		}
		WFNativeSession nativeSession = toNativeSession( sessionId );
		try
		{
			short maxSize;
			TWFTeventSelection eventSelections;
			if ( filter == null )
			{
				/* NULL === NO_FILTER ! */
				maxSize = 0;
				eventSelections = TWFTeventSelection.NO_EVENT_SELECTION;
			}
			else
			{
				// The cast needs a WFEventFilter, such as the one createEventFilter returns; any
				// other BPMEventFilter fails with ClassCastException, which the RuntimeException
				// branch logs and rethrows.
				final WFEventFilter wfFilter = (WFEventFilter)filter;
				eventSelections = WFConverter.toTWFTeventSelection( wfFilter );
				maxSize = wfFilter.getMaxSize();
			}
			TWFeventSortBy sortBy;
			TWFsortMode sortMode;
			// Only zero or one sort element is supported; for example, a list of two throws here
			// before the connection is opened.
			int sortNb = CollectionHelper.size( sortList );
			if ( sortNb > 1 )
			{
				throw new BPMNotYetImplementedException( "Multi sort elements " + NOT_YET_SUPPORTED_MSG );
			}
			else if ( sortNb == 0 )
			{
				sortBy   = TWFeventSortBy.WF_NOSORT;
				sortMode = TWFsortMode.WF_NOSORT;
			}
			else // sortNb = 1
			{
				final BPMEventSort eventSort = sortList.get(0);
				sortBy   = WFConverter.toTWFsortBy( eventSort.getSortBy() );
				sortMode = WFConverter.toTWFsortMode( eventSort.getMode() );
			}
			
			// Opened only after the filter and sort are converted, but the finally block still
			// calls closeConnection when one of those earlier steps throws.
			WFConverter.openConnection( nativeSession );
			final TWFTevent tEvents = TWFTevent.wfSearchEvent( eventSelections, sortBy, sortMode, maxSize );
			return toBPMEventSnapshotList( tEvents );
		}
		catch( TWFexception e )
		{
			final BPMException exp = WFConverter.toBPMException( e );
			_log.error( exp );
			throw exp;
		}
		catch ( RuntimeException re )
		{
            _log.error( re );
			throw re;
		}
		catch ( Error err )
		{
            _log.error( err );
			throw err;
		}
		finally
		{
			WFConverter.closeConnection( nativeSession );
		}
		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMEventFilter createEventFilter( )
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "Calling createEventFilter()" );
		}
		return new WFEventFilter( );
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public final BPMEventSort createEventSort( final BPMEventSortBy sortBy, final BPMSortMode sortMode )
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug( "Calling createEventSort()" );
		}
		return new BPMEventSortImpl( sortBy, sortMode );
	}
	

	private WFNativeSession toNativeSession( final BPMSessionId sessionId ) throws BPMInvalidSessionException
	{
		return _sessionService.toNativeSession( sessionId );
	}

	/**
	 * Copies the native result in index order 0 to n-1 into an ArrayList sized by getNbItems,
	 * converting each item to a snapshot; a result with zero items gives an empty list.
	 */
	private final static List<BPMEventSnapshot> toBPMEventSnapshotList( final TWFTevent tEvents ) throws BPMException, TWFexception
	{
		final int listSize = tEvents.getNbItems();
		final List<BPMEventSnapshot> eventList = new ArrayList<BPMEventSnapshot>( listSize );
		for ( int ii=0; ii < listSize; ii++ )
		{
			final TWFevent eventItem = tEvents.eventAt( ii );
			eventList.add( WFConverter.toWFEventSnapshot( eventItem ) ) ;
		}
		return eventList;
		
	}

	/**
	 * @param sessionId identifier of the current session
	 * @param eventId identifier of the event that should occur
	 * @throws BPMException if the event is not a custom event or an unexpected error occurs
	 * @see BPMEventService#occur
	 */
	public final void occur( final BPMSessionId sessionId, final BPMId eventId ) throws BPMException
	{
		if ( _log.isDebugEnabled() )
		{
			_log.debug("Calling occur(sessionId=" + sessionId + ", eventId=" + eventId + ")");
		}

		// Runs a full getEvent round trip with its own connection, so events whose class is not
		// CUSTOM are rejected before the native occur call.
		BPMEventSnapshot event = getEvent(sessionId, eventId);
		
		if ( event.getEventClass() != BPMEventClass.CUSTOM )
			throw new BPMException("Forbidden action on event whose event class is not equal to OTHER");

		WFNativeSession nativeSession = toNativeSession(sessionId);
		
		try
		{
			final TWFeventRef eventRef = WFConverter.toTWFeventRef( eventId );

			WFConverter.openConnection( nativeSession );
	      // Signals the occurrence on the server while the second connection is open.
	      eventRef.wfEventOccurred();
		}
		catch ( TWFexception e )
		{
		   final BPMException exp = WFConverter.toBPMException( e );
		   _log.error( exp );
		   throw exp;
		}
		catch ( RuntimeException re )
		{
            _log.error( re );
			throw re;
		}
		catch ( Error err )
		{
            _log.error( err );
			throw err;
		}
		finally
		{
			WFConverter.closeConnection( nativeSession );
		}
	}

	/**
	 * Sets the deadline date of the event
	 * 
	 * @param sessionId identifier of the current session
	 * @param eventId identifier of the event to modify
	 * @param deadline the deadline date to set
	 */
   public final void setDeadlineDate(BPMSessionId sessionId, BPMId eventId, Date deadline) throws BPMException
   {
      if ( _log.isDebugEnabled() )
		{
			_log.debug("Calling setDeadlineDate(" +
					"sessionId=" + sessionId + ", " +
					"eventId=" + eventId + ", " +
					"deadline=" + deadline +
					")");
		}

      WFNativeSession nativeSession = toNativeSession(sessionId);

	   try
		{
		   WFConverter.openConnection( nativeSession );
		   // A read-modify-write inside one connection: fetch the current event, replace only its
		   // deadline, then send it back with wfModifyEvent.
		   TWFevent event = WFConverter.toTWFeventRef( eventId ).wfGetEvent();
         event.setDeadline( WFConverter.toTWFdate(deadline) );
         event.wfModifyEvent();
		}
		catch ( TWFexception e )
		{
			final BPMException exp = WFConverter.toBPMException( e );
			_log.error( exp );
			throw exp;
		}
		catch ( RuntimeException re )
		{
            _log.error( re );
			throw re;
		}
		catch ( Error err )
		{
            _log.error( err );
			throw err;
		}
		finally
		{
			WFConverter.closeConnection( nativeSession );
		}
   }

   /**
    * Creates a custom event through a new TWFruntimeFactory with the given name and topic, and
    * returns the native reference converted to a BPMId; the connection is closed in finally on
    * every path.
    */
   public final BPMId createCustomEvent(BPMSessionId sessionId, String name, String topic) throws BPMException
   {
      if ( _log.isDebugEnabled() )
      {
         _log.debug("Calling createCustomEvent(" +
               "sessionId=" + sessionId + ", " +
               "name=" + name + ", " +
               "topic=" + topic +
               ")");
      }

      WFNativeSession nativeSession = toNativeSession(sessionId);

      try
      {
         WFConverter.openConnection( nativeSession );
         TWFruntimeFactory rf = TWFruntimeFactory.newInstance();
         final TWFeventRef eventRef = rf.wfCreateEvent(name, (short) 5, topic, null, null);
         return WFConverter.toBPMId(eventRef);
      }
      catch ( TWFexception e )
      {
         final BPMException exp = WFConverter.toBPMException( e );
         _log.error( this, exp );
         throw exp;
      }
      catch ( RuntimeException re )
      {
         _log.error( this, re );
         throw re;
      }
      catch ( Error err )
      {
         _log.error( this, err );
         throw err;
      }
      finally
      {
         WFConverter.closeConnection( nativeSession );
      }
   }
}
