// Stand-in of the workflow engine's Java library (fr.w4): a business type
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFblob;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;

/**
 * A business type: label and key/value content.
 */
public class TWFbusinessType extends TWFbusinessTypeRef
{
  private TWFblob _blob;

  public TWFblob getBlob()
  {
    return _blob;
  }

  public void setBlob(final TWFblob p_blob)
  {
    _blob = p_blob;
  }
}
