package eu.w4.common.interception;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Implementation of an intercepted call, passing the call through the
 * interceptors of the method before the final invocation
 * 
 */
public class InterceptedCallImpl implements InterceptedCall {
  private InterceptedMethod _method;

  private Map<String, Object> _arguments;

  private Queue<Interceptor> _interceptors;

  private InterceptedCallInvoker _invoker;

  /**
   * Creates a new Intercepted Call Impl.
   * 
   * @param method the operator for this call
   * @param arguments the arguments passed to the call
   * @param invoker the invoker actually making the call
   */
  public InterceptedCallImpl(InterceptedMethod method,
      Map<String, Object> arguments, InterceptedCallInvoker invoker) {
    _method = method;
    _arguments = arguments;
    // Copied into a fresh queue so polling it in invoke does not remove interceptors from the
    // method's own list, and each call walks the chain anew.
    _interceptors = new LinkedList<Interceptor>(method.getInterceptors());
    _invoker = invoker;
  }

  /**
   * Gets the arguments used to call this method.
   * 
   * @return the arguments used to call this method
   */
  public Map<String, Object> getArguments() {
    return _arguments;
  }

  /**
   * Retrieves any context provided from the operator call
   */
  public Map<String, Object> getContext() {
    return _method.getContext();
  }
  
  /**
   * Invokes the call or invoke the next interceptor in the chain
   * 
   * @throws Exception if an error occurs while invoking the next chain
   */
  public void invoke() throws Exception {
    // Each invoke consumes one interceptor; an interceptor carries the call on by calling invoke
    // on this object again, and the real invoker runs only once the queue is empty.
    if (_interceptors.isEmpty()) {
      _invoker.invoke();
    } else {
      // If an interceptor returns without calling invoke, the remaining interceptors and the final
      // invocation are skipped.
      _interceptors.poll().intercept(_method, this);
    }
    
  }

}
