// Stand-in of the workflow engine's Java library (fr.w4): a workcase with its variables, comments, documents and metrics
package fr.w4.runtime.dynamic;

/**
 * A workcase with its variables, comments, documents and metrics.
 */
public class TWFfullWorkcase extends TWFworkcase
{
  private TWFTrawVariable _caseVariables;
  private TWFTcomment _comments;
  private TWFTdocument _documents;
  private TWFcaseMetrics _caseMetrics;

  public TWFTrawVariable getCaseVariables()
  {
    return _caseVariables;
  }

  public void setCaseVariables(final TWFTrawVariable p_caseVariables)
  {
    _caseVariables = p_caseVariables;
  }

  public TWFTcomment getComments()
  {
    return _comments;
  }

  public void setComments(final TWFTcomment p_comments)
  {
    _comments = p_comments;
  }

  public TWFTdocument getDocuments()
  {
    return _documents;
  }

  public void setDocuments(final TWFTdocument p_documents)
  {
    _documents = p_documents;
  }

  public TWFcaseMetrics getCaseMetrics()
  {
    return _caseMetrics;
  }

  public void setCaseMetrics(final TWFcaseMetrics p_caseMetrics)
  {
    _caseMetrics = p_caseMetrics;
  }
}
