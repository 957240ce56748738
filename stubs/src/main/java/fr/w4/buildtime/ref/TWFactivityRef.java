// Stand-in of the workflow engine's Java library (fr.w4): reference to an activity
package fr.w4.buildtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.engine.Engine;

/**
 * Reference to an activity.
 */
public class TWFactivityRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFactivityRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFactivityRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * Creates a reference to the given activity.
   */
  public TWFactivityRef(final TWFname p_activity)
  {
    super(p_activity);
  }

  /**
   * @return the variable definitions of the activity
   */
  public TWFTactivityVariable wfGetActVariables() throws TWFexception
  {
    return Engine.current().getActVariables(this);
  }

  /**
   * @return the activity
   */
  public TWFactivity wfGetActivity() throws TWFexception
  {
    return Engine.current().getActivity(this);
  }
}
