// Stand-in of the workflow engine's Java library (fr.w4): a comment of a workcase
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.engine.Engine;

import java.io.Serializable;

/**
 * A comment of a workcase.
 */
public class TWFcomment implements Serializable
{
  private String _title;
  private String _content;
  private TWFactorRef _creatorRef;
  private TWFdate _creationDate;

  /**
   * Adds this comment to the workcase.
   */
  public void wfAttachComment(final TWFname p_workcase) throws TWFexception
  {
    Engine.current().attachComment(this, p_workcase);
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(final String p_title)
  {
    _title = p_title;
  }

  public String getContent()
  {
    return _content;
  }

  public void setContent(final String p_content)
  {
    _content = p_content;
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
}
