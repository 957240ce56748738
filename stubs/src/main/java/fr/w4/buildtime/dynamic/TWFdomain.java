// Stand-in of the workflow engine's Java library (fr.w4): a domain
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.engine.Engine;

/**
 * A domain; setters change this object only.
 */
public class TWFdomain extends TWFdomainRef
{
  private TWFdomainRef _upperDomainRef;
  private String _description;

  /**
   * Creates the domain; sets the id of this object.
   */
  public void wfCreateDomain() throws TWFexception
  {
    Engine.current().createDomain(this);
  }

  /**
   * Stores the changes of this object.
   */
  public void wfModifyDomain() throws TWFexception
  {
    Engine.current().modifyDomain(this);
  }

  public TWFdomainRef getUpperDomainRef()
  {
    return _upperDomainRef;
  }

  public void setUpperDomainRef(final TWFdomainRef p_upperDomainRef)
  {
    _upperDomainRef = p_upperDomainRef;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(final String p_description)
  {
    _description = p_description;
  }
}
