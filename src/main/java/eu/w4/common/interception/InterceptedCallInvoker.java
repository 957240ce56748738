package eu.w4.common.interception;

/**
 * Invoker being called upon the call.
 */
public interface InterceptedCallInvoker {
  /**
   * Invoke the actual call that will be 'intercepted' 
   * @throws Exception if the call failed
   */
  public void invoke() throws Exception;
}
