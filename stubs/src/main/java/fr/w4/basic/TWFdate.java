// Stand-in of the workflow engine's Java library (fr.w4): a date
package fr.w4.basic;

import java.io.Serializable;

/**
 * A date (milliseconds since 1970) or a duration (milliseconds); an unset date means "no date".
 */
public class TWFdate implements Serializable
{
  private long _time;

  private boolean _set;

  /**
   * Creates an unset date.
   */
  public TWFdate()
  {
  }

  /**
   * Creates a date or a duration in milliseconds.
   */
  public TWFdate(final long p_time)
  {
    _time = p_time;
    _set = true;
  }

  /**
   * @return true when a date is set
   */
  public boolean isSet()
  {
    return _set;
  }

  public long getTime()
  {
    return _time;
  }
}
