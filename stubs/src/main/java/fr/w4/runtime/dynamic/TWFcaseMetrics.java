// Stand-in of the workflow engine's Java library (fr.w4): durations of a workcase
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;

import java.io.Serializable;

/**
 * Durations of a workcase (TWFdate durations in milliseconds).
 */
public class TWFcaseMetrics implements Serializable
{
  private TWFdate _dormantDuration;
  private TWFdate _activeDuration;
  private TWFdate _onholdDuration;
  private TWFdate _suspendedDuration;

  public TWFdate getDormantDuration()
  {
    return _dormantDuration;
  }

  public void setDormantDuration(final TWFdate p_dormantDuration)
  {
    _dormantDuration = p_dormantDuration;
  }

  public TWFdate getActiveDuration()
  {
    return _activeDuration;
  }

  public void setActiveDuration(final TWFdate p_activeDuration)
  {
    _activeDuration = p_activeDuration;
  }

  public TWFdate getOnholdDuration()
  {
    return _onholdDuration;
  }

  public void setOnholdDuration(final TWFdate p_onholdDuration)
  {
    _onholdDuration = p_onholdDuration;
  }

  public TWFdate getSuspendedDuration()
  {
    return _suspendedDuration;
  }

  public void setSuspendedDuration(final TWFdate p_suspendedDuration)
  {
    _suspendedDuration = p_suspendedDuration;
  }
}
