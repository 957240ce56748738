package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.service.BPMEventSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Snapshot class of the event implementation
 * <p>
 * Snapshot class is here to keep readable data after object
 *  destruction
 * 
 */
public final class WFEventSnapshot extends WFGeneratedIdEntity implements BPMEventSnapshot, Serializable
{
	/**
	 * Fixed serial version, so serialized snapshots stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 5467875561305379575L;

	/** Type of Event Topic */
	private String _topic;

	/** Type of Event Class */
	private BPMEventClass _class;

	/** State of the event */
	private BPMState _state;

	/** label of the event */
	private String _label;
	
	/** creator id */
	private BPMId _creatorId;
	
	/** creation date */
	private Date _creationDate;
	
	/** deadline date */
	private Date _deadlineDate;
	
	/** last change date */
	private Date _lastChangeDate;
	
	/** related object Id */
	private BPMId _relatedObjectId;

	// Because of serialization but MUST not be used
	private WFEventSnapshot( )
	{
	}

	/**
	 * Constructor
	 * @param bpmId the identifier
	 * @param topic Topic of Event
	 * @param state the state
	 * @param eventClass the class
	 * @param name the name of the event (can be non unique)
	 * @param creatorId identifier of the creator
	 * @param creationDate date of event creation
	 * @param deadlineDate the deadline date
	 * @param lastChangeDate date of last change
	 * @param relatedObjectId id of the related object
	 */
	WFEventSnapshot( final BPMId bpmId,
			         final String topic, 
			         final BPMState state, 
			         final BPMEventClass eventClass, 
			         final String name,
			         final BPMId creatorId,
			         final Date creationDate,
			         final Date deadlineDate,
			         final Date lastChangeDate,
			         final BPMId relatedObjectId)
	{
		// The identifier is held by WFGeneratedIdEntity and takes part in equals and hashCode
		// through evaluateEquals and evaluateHashCode.
		super( bpmId );
		// Values are stored as given, so the snapshot keeps returning them after the server object
		// changes or is destroyed.
		_topic       = topic;
		_state       = state;
		_class       = eventClass;
		_label       = name;
		_creatorId   = creatorId;
		_creationDate = creationDate;
		_deadlineDate = deadlineDate;
		_lastChangeDate = lastChangeDate;
		_relatedObjectId = relatedObjectId;
	}

	/**
	 * {@inheritDoc}
	 */
	public BPMState getState( )
	{
		return _state;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTopic( )
	{
		return _topic;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public BPMEventClass getEventClass( )
	{
		return _class;
	}


	/**
	 * {@inheritDoc}
	 */
	public String getLabel( )
	{
		return _label;
	}

	/**
	 * Returns the label; the locale is ignored.
	 */
	public String getLabel( final Locale arg0 )
	{
		return _label;
	}

   public BPMId getCreatorId()
   {
      return _creatorId;
   }

   public Date getCreationDate()
   {
      return _creationDate;
   }

   /*
    * (non-Javadoc)
    * @see eu.w4.bpm.service.BPMEventSnapshot#getDeadlineDate()
    */
   public Date getDeadlineDate()
   {
      return _deadlineDate;
   }
   
   /* (non-Javadoc)
    * @see eu.w4.bpm.service.BPMEventSnapshot#getLastChangeDate()
    */
   public Date getLastChangeDate()
   {
      return _lastChangeDate;
   }

   /* (non-Javadoc)
    * @see eu.w4.bpm.service.BPMEventSnapshot#getRelatedObjectId()
    */
   public BPMId getRelatedObjectId()
   {
      return _relatedObjectId;
   }

   /**
    * Two snapshots are equal only when the inherited identity and every stored field match; null
    * fields compare through BasicHelper.areEqual.
    */
   @Override
   public boolean equals( final Object object )
   {
      if ( object == null ) return false;
      if ( !(object instanceof WFEventSnapshot) ) return false;
      if ( !super.evaluateEquals( object ) ) return false;

      final WFEventSnapshot wfEvent = (WFEventSnapshot)object;
      final boolean isEqual = BasicHelper.areEqual( _topic, wfEvent._topic )
                           && BasicHelper.areEqual( _state, wfEvent._state )
                           && BasicHelper.areEqual( _class, wfEvent._class )
                           && BasicHelper.areEqual( _label, wfEvent._label )
                           && BasicHelper.areEqual( _creatorId, wfEvent._creatorId )
                           && BasicHelper.areEqual( _creationDate, wfEvent._creationDate )
                           && BasicHelper.areEqual( _deadlineDate, wfEvent._deadlineDate )
                           && BasicHelper.areEqual( _lastChangeDate, wfEvent._lastChangeDate )
                           && BasicHelper.areEqual( _relatedObjectId, wfEvent._relatedObjectId );
      return isEqual;
   }

   /**
    * The hash uses only the inherited identity, so it stays consistent with equals, which also
    * requires equal identity.
    */
   @Override
   public int hashCode()
   {
      return super.evaluateHashCode();
   }
}
