// Stand-in of the workflow engine's Java library (fr.w4): a task with its variables, the variables of its workcase and its metrics
package fr.w4.runtime.dynamic;

/**
 * A task with its variables, the variables of its workcase and its metrics.
 */
public class TWFfullTask extends TWFtask
{
  private TWFTrawVariable _taskVariables;
  private TWFTrawVariable _caseVariables;
  private TWFtaskMetrics _taskMetrics;

  public TWFTrawVariable getTaskVariables()
  {
    return _taskVariables;
  }

  public void setTaskVariables(final TWFTrawVariable p_taskVariables)
  {
    _taskVariables = p_taskVariables;
  }

  public TWFTrawVariable getCaseVariables()
  {
    return _caseVariables;
  }

  public void setCaseVariables(final TWFTrawVariable p_caseVariables)
  {
    _caseVariables = p_caseVariables;
  }

  public TWFtaskMetrics getTaskMetrics()
  {
    return _taskMetrics;
  }

  public void setTaskMetrics(final TWFtaskMetrics p_taskMetrics)
  {
    _taskMetrics = p_taskMetrics;
  }
}
