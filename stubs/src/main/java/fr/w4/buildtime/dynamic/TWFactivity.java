// Stand-in of the workflow engine's Java library (fr.w4): an activity
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.buildtime.ref.TWFactivityRef;

/**
 * An activity: what a node runs.
 */
public class TWFactivity extends TWFactivityRef
{
  private String _description;
  private TWFdate _standardDuration;

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }

  public TWFdate getStandardDuration()
  {
    return _standardDuration;
  }

  public void setStandardDuration(final TWFdate p_standardDuration)
  {
    _standardDuration = p_standardDuration;
  }
}
