package eu.w4.util.calendar;

import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

/**
 * The Duration class represents structure, meaning that the
 * values for {@code years}, {@code months}, {@code days},
 * {@code hours}, {@code minutes}, {@code seconds} and
 * {@code milliseconds} are not internally normalized (and thus could legally
 * be 0 or negative).
 * <br>
 * Also, an undefined value is automatically set to its default
 * value: 0.
 */
public class Duration
  implements Serializable
{

  // constant =================================================================

  /** The serial version UID. */
  private static final long serialVersionUID = -4771707221268651645L;

  // private ==================================================================

  /** The years value. */
  private int _years;

  /** The months value. */
  private int _months;

  /** The days value. */
  private int _days;

  /** The hours value. */
  private int _hours;

  /** The minutes value. */
  private int _minutes;

  /** The seconds value. */
  private int _seconds;

  /** The milliseconds value */
  private int _milliseconds;

  // constructor ==============================================================

  /**
   * Create a {@code Duration} with undefined values, which means that all
   * the fields will be initialized to 0.
   */
  public Duration()
  {
    // does nothing
  }

  /**
   * Create a {@code Duration} from the specified fields, which may be
   * 0 (undefined) or even negative. It is up to the application to enforce any
   * additional constraints.
   *
   * @param years the years value
   * @param months the months value
   * @param days the days value
   * @param hours the hours value
   * @param minutes the minutes value
   * @param seconds the seconds value
   * @param milliseconds the milliseconds value
   *
   */
  public Duration(final int years,
                  final int months,
                  final int days,
                  final int hours,
                  final int minutes,
                  final int seconds,
                  final int milliseconds)
  {
    // set the field values
    _years = years;
    // Values are stored as given with no normalisation, so 90 minutes and 1 hour 30 minutes stay
    // distinct.
    _months = months;
    _days = days;
    _hours = hours;
    _minutes = minutes;
    _seconds = seconds;
    _milliseconds = milliseconds;
  }

  /**
   * Create a {@code Duration} from the specified fields, which may be
   * 0 (undefined) or even negative. The milliseconds value is set to
   * 0. It is up to the application to enforce any
   * additional constraints.
   *
   * @param years the years value
   * @param months the months value
   * @param days the days value
   * @param hours the hours value
   * @param minutes the minutes value
   * @param seconds the seconds value
   *
   * @see #Duration(int, int, int, int, int, int, int)
   */
  public Duration(final int years,
                  final int months,
                  final int days,
                  final int hours,
                  final int minutes,
                  final int seconds)
  {
    // Delegates so the field assignments exist in one place; milliseconds default to 0.
    this(years,
         months,
         days,
         hours,
         minutes,
         seconds,
         0);
  }

  // public ===================================================================

  /**
   * Return the years value.
   *
   * @return the years value (can be 0 or negative if undefined)
   */
  public int getYears()
  {
    return _years;
  }

  /**
   * Return the months value.
   *
   * @return the months value (can be 0 or negative if undefined)
   */
  public int getMonths()
  {
    return _months;
  }

  /**
   * Return the days value.
   *
   * @return the days value (can be 0 or negative if undefined)
   */
  public int getDays()
  {
    return _days;
  }

  /**
   * Return the hours value.
   *
   * @return the hours value (can be 0 or negative if undefined)
   */
  public int getHours()
  {
    return _hours;
  }

  /**
   * Return the minutes value.
   *
   * @return the minutes value (can be 0 or negative if undefined)
   */
  public int getMinutes()
  {
    return _minutes;
  }

  /**
   * Return the seconds value.
   *
   * @return the seconds value (can be 0 or negative if undefined)
   */
  public int getSeconds()
  {
    return _seconds;
  }

  /**
   * Return the milliseconds value.
   *
   * @return the milliseconds value (can be 0 or negative if undefined)
   */
  public int getMilliseconds()
  {
    return _milliseconds;
  }

  /**
   * Indicate whether some other object is "equal to" this one.
   *
   * @param   obj   the reference object with which to compare.
   * @return  {@code true} if this object is the same as the obj
   *          argument; {@code false} otherwise.
   */
  @Override
  public final boolean equals(final Object obj)
  {
    boolean isEqual;

    if (obj == this)
    {
      isEqual = true;
    }
    else
    {
      // Since equals is final and uses instanceof, a subclass instance can equal a plain Duration
      // with the same fields.
      if (obj instanceof Duration)
      {
        // get the duration
        final Duration duration = (Duration) obj;

        // compare all the fields, and compute the result
        isEqual = _years == duration._years
          && _months == duration._months
          && _days == duration._days
          && _hours == duration._hours
          && _minutes == duration._minutes
          && _seconds == duration._seconds
          && _milliseconds == duration._milliseconds;
      }
      else
      {
        isEqual = false;
      }
    }

    return isEqual;
  }

  /**
   * Return a hash code value for this identifier.
   *
   * @return  a hash code value for this object.
   */
  @Override
  public final int hashCode()
  {
    // a real hashCode isn't necessary but at least very easy to compute
    return _years
      + _months
      + _days
      + _hours
      + _minutes
      + _seconds
      + _milliseconds;
  }

  /**
   * Return a basic representation of this {@code Duration}, listing all
   * its fields.
   *
   * @return the fields of this {@code Duration} between braces
   */
  @Override
  public final String toString()
  {
    // All seven fields are always listed in declaration order, e.g. {1,2,0,0,0,0,0} for one year
    // and two months.
    return BasicHelper.STRUCT_BEGIN
      + _years + BasicHelper.SEPARATOR
      + _months + BasicHelper.SEPARATOR
      + _days + BasicHelper.SEPARATOR
      + _hours + BasicHelper.SEPARATOR
      + _minutes + BasicHelper.SEPARATOR
      + _seconds + BasicHelper.SEPARATOR
      + _milliseconds
      + BasicHelper.STRUCT_END;
  }

}
