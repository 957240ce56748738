package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.calendar.Duration;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Implementation of process snapshot interface which freezes a revision of a process definition.
 * <p>
 * This class is an immutable class: once instantiated, none of its data can be modified.
 * </p>
 */
public final class WFProcessSnapshot extends WFGeneratedIdEntity implements BPMProcessSnapshot, Serializable
{
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = 2289498066886960571L;

  /**
   * <p>
   * The label of the process at this revision.
   * </p>
   */
  private String _label;

  /**
   * <p>
   * The description of the process at this revision.
   * </p>
   */
  private String _description;

  /**
   * <p>
   * The standard duration of the process at this revision.
   * </p>
   */
  private Duration _standardDuration;

  /**
   * <p>
   * The alarm duration of the process at this revision.
   * </p>
   */
  private Duration _alarmDuration;

  /**
   * <p>
   * The overdue duration of the process at this revision.
   * </p>
   */
  private Duration _overdueDuration;

  /**
   * <p>
   * The initiator role of the process at this revision.
   * </p>
   */
  private BPMId _initiatorRoleId;

  /**
   * <p>
   * The responsible role id of the process at this revision.
   * </p>
   */
  private BPMId _responsibleRoleId;

  /**
   * <p>
   * The revision of the process captured by this snapshot.
   * </p>
   */
  private int _revisionNumber;

  /**
   * <p>
   * Hidden constructor.
   * </p>
   */
  private WFProcessSnapshot()
  {
    // Hidden constructor
  }

  /**
   * <p>
   * Framework constructor: builds the snapshot.
   * </p>
   * @param bpmId the id of the snapshot
   * @param label label of the process
   * @param description description of process
   * @param standardDuration standard duration of process
   * @param alarmDuration alarm duration of process
   * @param overdueDuration overdue duration of process
   * @param initiatorRoleId the id of the initiator role
   * @param responsibleRoleId the id of the responsible role
   * @param revisionNumber the revisionNumber of the snapshot
   */
  WFProcessSnapshot(BPMId bpmId, String label, String description, Duration standardDuration, Duration alarmDuration,
      Duration overdueDuration, BPMId initiatorRoleId, BPMId responsibleRoleId, int revisionNumber)
  {
    // The id goes to the generated-id base class, which equals and hashCode rely on; all other
    // fields are set once here and have no setters.
    super(bpmId);
    _label = label;
    _description = description;
    _standardDuration = standardDuration;
    _alarmDuration = alarmDuration;
    _overdueDuration = overdueDuration;
    _initiatorRoleId = initiatorRoleId;
    _responsibleRoleId = responsibleRoleId;
    _revisionNumber = revisionNumber;
  }

  public String getLabel()
  {
    return _label;
  }

  /**
   * The locale is ignored, so every locale gets the same single label captured at this revision.
   */
  public String getLabel(Locale arg0)
  {
    return _label;
  }

  public String getDescription()
  {
    return _description;
  }

  public Duration getStandardDuration()
  {
    return _standardDuration;
  }

  public Duration getAlarmDuration()
  {
    return _alarmDuration;
  }

  public Duration getOverdueDuration()
  {
    return _overdueDuration;
  }

  public BPMId getInitiatorRoleId()
  {
    return _initiatorRoleId;
  }

  public BPMId getResponsibleRoleId()
  {
    return _responsibleRoleId;
  }

  public int getRevisionNumber()
  {
    return _revisionNumber;
  }

  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (!(object instanceof WFProcessSnapshot))
    {
      return false;
    }
    // Identity from the generated-id base class is compared first, so two snapshots with different
    // ids are never equal even when every field below matches.
    if (!super.evaluateEquals(object))
    {
      return false;
    }
    WFProcessSnapshot wfProcess = (WFProcessSnapshot) object;
    // Fields are compared through BasicHelper.areEqual so that null durations, roles or texts on
    // both sides can still count as equal.
    boolean isEqual = BasicHelper.areEqual(_label, wfProcess._label)
        && BasicHelper.areEqual(_description, wfProcess._description)
        && BasicHelper.areEqual(_standardDuration, wfProcess._standardDuration)
        && BasicHelper.areEqual(_alarmDuration, wfProcess._alarmDuration)
        && BasicHelper.areEqual(_overdueDuration, wfProcess._overdueDuration)
        && BasicHelper.areEqual(_initiatorRoleId, wfProcess._initiatorRoleId)
        && BasicHelper.areEqual(_responsibleRoleId, wfProcess._responsibleRoleId)
        && BasicHelper.areEqual(_revisionNumber, wfProcess._revisionNumber);
    return isEqual;
  }

  /**
   * Only the base-class id feeds the hash, which stays consistent with equals because equal
   * snapshots must already share that identity.
   */
  @Override
  public int hashCode()
  {
    return super.evaluateHashCode();
  }
}
