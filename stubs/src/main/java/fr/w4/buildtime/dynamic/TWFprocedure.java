// Stand-in of the workflow engine's Java library (fr.w4): a procedure
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;

/**
 * A procedure (one revision). Publication status 1 or 3 active, 2 inactive.
 */
public class TWFprocedure extends TWFprocedureRef
{
  private String _description;
  private TWFroleRef _roleInitiatorRef;
  private TWFroleRef _roleResponsibleRef;
  private short _publicationStatus;
  private int _revisionNumber;
  private TWFdate _stdTotalDuration;
  private TWFdate _alarmDuration;
  private TWFdate _overdueDuration;

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }

  public TWFroleRef getRoleInitiatorRef()
  {
    return _roleInitiatorRef;
  }

  public void setRoleInitiatorRef(final TWFroleRef p_roleInitiatorRef)
  {
    _roleInitiatorRef = p_roleInitiatorRef;
  }

  public TWFroleRef getRoleResponsibleRef()
  {
    return _roleResponsibleRef;
  }

  public void setRoleResponsibleRef(final TWFroleRef p_roleResponsibleRef)
  {
    _roleResponsibleRef = p_roleResponsibleRef;
  }

  public short getPublicationStatus()
  {
    return _publicationStatus;
  }

  public void setPublicationStatus(final short p_publicationStatus)
  {
    _publicationStatus = p_publicationStatus;
  }

  public int getRevisionNumber()
  {
    return _revisionNumber;
  }

  public void setRevisionNumber(final int p_revisionNumber)
  {
    _revisionNumber = p_revisionNumber;
  }

  public TWFdate getStdTotalDuration()
  {
    return _stdTotalDuration;
  }

  public void setStdTotalDuration(final TWFdate p_stdTotalDuration)
  {
    _stdTotalDuration = p_stdTotalDuration;
  }

  public TWFdate getAlarmDuration()
  {
    return _alarmDuration;
  }

  public void setAlarmDuration(final TWFdate p_alarmDuration)
  {
    _alarmDuration = p_alarmDuration;
  }

  public TWFdate getOverdueDuration()
  {
    return _overdueDuration;
  }

  public void setOverdueDuration(final TWFdate p_overdueDuration)
  {
    _overdueDuration = p_overdueDuration;
  }
}
