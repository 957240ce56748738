// Stand-in of the workflow engine's Java library (fr.w4): a document reference kept by the engine
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFdate;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.runtime.ref.TWFdocumentRef;

/**
 * A document reference kept by the engine: name, class, content manager and access path.
 */
public class TWFdocument extends TWFdocumentRef
{
  private String _className;
  private String _contentManager;
  private String _accessPath;
  private TWFactorRef _creatorRef;
  private TWFdate _registrationDate;

  public String getClassName()
  {
    return _className;
  }

  public void setClassName(final String p_className)
  {
    _className = p_className;
  }

  public String getContentManager()
  {
    return _contentManager;
  }

  public void setContentManager(final String p_contentManager)
  {
    _contentManager = p_contentManager;
  }

  public String getAccessPath()
  {
    return _accessPath;
  }

  public void setAccessPath(final String p_accessPath)
  {
    _accessPath = p_accessPath;
  }

  public TWFactorRef getCreatorRef()
  {
    return _creatorRef;
  }

  public void setCreatorRef(final TWFactorRef p_creatorRef)
  {
    _creatorRef = p_creatorRef;
  }

  public TWFdate getRegistrationDate()
  {
    return _registrationDate;
  }

  public void setRegistrationDate(final TWFdate p_registrationDate)
  {
    _registrationDate = p_registrationDate;
  }
}
