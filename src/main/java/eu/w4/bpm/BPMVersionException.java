package eu.w4.bpm;

/**
 * Runtime exception related to BPM versions.
 */
public class BPMVersionException extends BPMRuntimeException
{
  private static final long serialVersionUID = 7001649849949615128L;

  /**
   * Private default constructor to avoid its use
   */
  private BPMVersionException()
  {
  }

  /**
   * 
   * Constructor with error message and cause.
   *
   * @param p_message The error message
   * @param p_cause The cause of the error
   */
  public BPMVersionException(String p_message, Throwable p_cause)
  {
    super(p_message, p_cause);
  }

  /**
   * 
   * Constructor with error message.
   *
   * @param p_message The error message
   */
  public BPMVersionException(String p_message)
  {
    super(p_message);
  }

  /**
   * 
   * Constructor with a cause.
   *
   * @param p_cause The cause of the error
   */
  public BPMVersionException(Throwable p_cause)
  {
    super(p_cause);
  }
}
