// Stand-in of the workflow engine's Java library (fr.w4): an event
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.engine.Engine;
import fr.w4.runtime.ref.TWFeventRef;

/**
 * An event. Classes: 1 workcase termination, 2 document, 3 custom... see constants. States as tasks: 1 waiting, 501 occurred.
 */
public class TWFevent extends TWFeventRef
{
  private String _topic;
  private short _state;
  private short _eventClass;
  private TWFactorRef _creatorRef;
  private TWFdate _creationDate;
  private TWFdate _deadline;
  private TWFdate _lastChangeDate;
  private TWFname _relatedObject;

  /** Workcase termination event. */
  public static final short WF_WORKCASE_TERMINATION = 1;
  /** Document event. */
  public static final short WF_DOCUMENT = 2;
  /** Task termination event. */
  public static final short WF_TASK_TERMINATION = 3;
  /** Time event. */
  public static final short WF_TIME = 4;
  /** Custom event. */
  public static final short WF_OTHER = 5;

  /**
   * Stores the changes of this object (deadline).
   */
  public void wfModifyEvent() throws TWFexception
  {
    Engine.current().modifyEvent(this);
  }

  public String getTopic()
  {
    return _topic;
  }

  public void setTopic(final String p_topic)
  {
    _topic = p_topic;
  }

  public short getState()
  {
    return _state;
  }

  public void setState(final short p_state)
  {
    _state = p_state;
  }

  public short getEventClass()
  {
    return _eventClass;
  }

  public void setEventClass(final short p_eventClass)
  {
    _eventClass = p_eventClass;
  }

  public TWFactorRef getCreatorRef()
  {
    return _creatorRef;
  }

  public void setCreatorRef(final TWFactorRef p_creatorRef)
  {
    _creatorRef = p_creatorRef;
  }

  public TWFdate getCreationDate()
  {
    return _creationDate;
  }

  public void setCreationDate(final TWFdate p_creationDate)
  {
    _creationDate = p_creationDate;
  }

  public TWFdate getDeadline()
  {
    return _deadline;
  }

  public void setDeadline(final TWFdate p_deadline)
  {
    _deadline = p_deadline;
  }

  public TWFdate getLastChangeDate()
  {
    return _lastChangeDate;
  }

  public void setLastChangeDate(final TWFdate p_lastChangeDate)
  {
    _lastChangeDate = p_lastChangeDate;
  }

  public TWFname getRelatedObject()
  {
    return _relatedObject;
  }

  public void setRelatedObject(final TWFname p_relatedObject)
  {
    _relatedObject = p_relatedObject;
  }
}
