// Stand-in of the workflow engine's Java library (fr.w4): reference to a document attached to workcases
package fr.w4.runtime.ref;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.engine.Engine;
import fr.w4.runtime.dynamic.TWFdocument;

/**
 * Reference to a document attached to workcases.
 */
public class TWFdocumentRef extends TWFname
{
  /**
   * Creates an unset reference.
   */
  public TWFdocumentRef()
  {
  }

  /**
   * Creates a reference by id (0 = unset) and name.
   */
  public TWFdocumentRef(final int p_id, final String p_name)
  {
    super(p_id, p_name);
  }

  /**
   * Creates a reference by id.
   */
  public TWFdocumentRef(final int p_id)
  {
    super(p_id);
  }

  /**
   * Creates a reference to a document, registered when first attached.
   */
  public TWFdocumentRef(final TWFdocument p_document)
  {
    super(p_document);
    _document = p_document;
  }

  private TWFdocument _document;

  /**
   * @return the document
   */
  public TWFdocument wfGetDocument() throws TWFexception
  {
    return Engine.current().getDocument(this);
  }

  /**
   * Attaches the document to the workcase; sets the id of this object.
   */
  public void wfAttachDoc(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    Engine.current().attachDocument(this, _document, p_workcase);
  }

  /**
   * Detaches the document from the workcase.
   */
  public void wfDeleteDocument(final TWFworkcaseRef p_workcase) throws TWFexception
  {
    Engine.current().detachDocument(this, p_workcase);
  }
}
