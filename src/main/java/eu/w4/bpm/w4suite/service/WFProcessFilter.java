/*
 * Collects process search criteria: an optional initiator, a maximum size and an ordered list of
 * WFProcessSelection entries, which package code reads through its getters. processIs and
 * processNameLike each append one selection and extend a readable description joined by " AND ",
 * which toString returns. initiatorIs and processIs accept an id whose numeric object id is set
 * or, failing that, whose logical id is explicit. The filter is mutable and has no
 * synchronization.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible of storing information on the process 
 */
public class WFProcessFilter implements BPMProcessFilter, Serializable
{
	private static final long serialVersionUID = 706332121958883766L;

	private static final Log _log = LogFactory.getLog( DefaultLogSection.BPMAPI );

	
	/**
	 * Initiator of the process.
	 */
	private BPMId _initiator;
	
	/**
	 * Maximum number of process to return.
	 */
	private short _maxSize;
	
	/**
	 * Grows with each selection added; it is only exposed by toString and plays no part in equals
	 * or hashCode.
	 */
	private final StringBuilder _toString;
	
	private final List<WFProcessSelection> _selections = new ArrayList<WFProcessSelection>();

	/**
	 * Default constructor 
	 */
	public WFProcessFilter()
	{
		_toString = new StringBuilder();
	}
	
	/**
	 * Puts " AND " before every criterion except the first; for example, processIs by name A then
	 * B gives "PROCESS IS [A] AND PROCESS IS [B]".
	 */
	private StringBuilder getToString( final String criterion )
	{
		if( _toString.length() > 0 )
		{
			_toString.append( " AND " );
		}
		_toString.append( criterion );
		return _toString;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void initiatorIs( final BPMId actorId )
	{
		if( actorId == null ) throw new NullPointerException( "actorId == null" );
		
		// The id is accepted if its numeric object id is set or its logical id is explicit;
		// otherwise it throws IllegalArgumentException. The initiator is not added to the
		// description.
		final int wfactorId = WFId.toWFId( actorId ).getObjectId();
		if( !WFClientSideHelper.isSet( wfactorId ) )
		{
			final String actorName = actorId.getLogicalId();
			if( !BasicHelper.isExplicit( actorName ) )
			{
				throw new IllegalArgumentException( "actorId is not set:" + actorId );
			}
		}
		
		_initiator = actorId;
	}

	/*
	 * Return the list of process selections
	 */
	final List<WFProcessSelection> getProcessSelections()
	{
		return _selections;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void maxSizeIs( final int maxSize ) throws IllegalArgumentException
	{
		if( _log.isDebugEnabled() )
		{
			_log.debug( "maxSizeIs: in:" );
			_log.debug( "maxSizeIs:   maxSize=" + maxSize );
		}
		
		// The range check is delegated to the helper, and the checked value is stored as a short
		// for getMaxSize.
		_maxSize = WFClientSideHelper.checkMaxSize( maxSize );
		
		if( _log.isDebugEnabled() )
		{
			_log.debug( "maxSizeIs: return" );
		}
	}

	/**
	 * True once initiatorIs has stored an actor.
	 */
	final boolean isForWorkcaseCreation()
	{
		return _initiator != null;
	}

	final short getMaxSize()
	{
		return _maxSize;
	}

	@Override
	public final boolean equals( Object object )
	{
      if ( object == null ) return false;
      if ( !(object instanceof WFProcessFilter) ) return false;

      final WFProcessFilter wfProcessFilter = (WFProcessFilter)object;
      if (_initiator == null)	// accept null, but we must evaluate the 2 items are both null
      {
         if (wfProcessFilter._initiator != null)
         {
            return false;
         }         
      }
      else if ( ! _initiator.equals( wfProcessFilter._initiator) )
      {
         return false;
      }
      // Selections are compared with List.equals, and WFProcessSelection does not override equals,
      // so entries match only when they are the same objects.
      final boolean isEqual = BasicHelper.areEqual( _maxSize, wfProcessFilter._maxSize )
                           && BasicHelper.areEqual( _initiator, wfProcessFilter._initiator )
                           && BasicHelper.areEqual( _selections, wfProcessFilter._selections );
      return isEqual;
	}

   @Override
   public final int hashCode()
   {
   	// Hashes only the initiator, which agrees with equals because equal filters always have equal
   	// initiators.
   	return _initiator == null ? 0 : _initiator.hashCode();
   }

	/**
	 * This method is responsible of creating a new process selection entry
	 * @param processNamePattern Name of the process to add to the selection fields
	 */
	public final void processNameLike(	final String processNamePattern	)
	{
		if( _log.isDebugEnabled() )
		{
			_log.debug( "processNameLike: in:" );
			_log.debug( "processNameLike:   processNamePattern=" + processNamePattern );
		}
		
		// Stores the pattern as a string value under the NAME criterion with the EQUAL operator.
		final WFProcessSelection processSelection = new WFProcessSelection( WFProcessCriterion.NAME, BPMFilterOperator.EQUAL, processNamePattern );
		
		// add an element to the selection fields list
		_selections.add( processSelection );

		getToString( "NAME LIKE [" + processNamePattern + "]" );
		
		if( _log.isDebugEnabled() )
		{
			_log.debug( "processNameLike: return" );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void processIs( final BPMId processId )
	{
		WFClientSideHelper.checkProcessIdIsNotNull( processId );
		final int wfProcessId = WFId.toWFId( processId ).getObjectId();
		// A set object id gives an ID-valued selection holding the whole BPMId, and the
		// description shows the number; otherwise the logical name is stored as a string value.
		if( WFClientSideHelper.isSet( wfProcessId ) )
		{
			final WFProcessSelection selection = new WFProcessSelection( WFProcessCriterion.NAME, BPMFilterOperator.EQUAL, processId );
			// add an element to the selection fields list
			_selections.add( selection );
			getToString( "PROCESS IS [" + Integer.toString( wfProcessId ) + "]" );
		}
		else
		{
			final String processName = processId.getLogicalId();
			if( !BasicHelper.isExplicit( processName ) )
			{
				throw new IllegalArgumentException( "processId is not set:" + processId );
			}
			final WFProcessSelection selection = new WFProcessSelection( WFProcessCriterion.NAME, BPMFilterOperator.EQUAL, processName );
			// add an element to the selection fields list
			_selections.add( selection );
			getToString( "PROCESS IS [" + processName + "]" );
		}
	}

   @Override
   public final String toString()
   {
   	return _toString.toString();
   }

}
