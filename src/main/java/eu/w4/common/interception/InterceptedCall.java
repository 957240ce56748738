package eu.w4.common.interception;

import java.util.Map;

/**
 * Information about a call and the there of
 */
public interface InterceptedCall {
  /**
   * Get the arguments to this method
   * @return the arguments to this method
   */
  public Map<String, Object> getArguments();
  
  /**
   * Get the context for this method (generally gather when executing)
   * @return the context for this method
   */
  public Map<String, Object> getContext();
  
  /**
   * Invoke the next in invocation chain, if this is the last in the chain
   * the final invocation is then executed. This method is responsible 
   * to properly setup any attributes required to invoke the call, whereas
   * Interceptor is responsible to gathering the context 
   * 
   * @throws Exception if invocation (with interceptors) fails in any part
   */
  public void invoke() throws Exception;
}
