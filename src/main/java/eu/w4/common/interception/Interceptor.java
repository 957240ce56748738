package eu.w4.common.interception;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.util.feature.Feature;

import java.util.Map;

/**
 * Interceptor to call method can be intercepted on a per method basis
 */
public interface Interceptor extends Feature<Map<ServerConfigurationKey, String[]>> {
  /**
   * Intercept the implementation call, using context information and wrap the
   * operator's implementation with additional code
   * 
   * @param method the method being intercepted
   * @param interceptedMethod the operator actually being intercepted
   * @throws Exception when either the invocation failed or the implementation of
   *         the interceptor fails
   */
  public void intercept(InterceptedMethod method,
      InterceptedCall interceptedMethod) throws Exception;
  
  /**
   * Whether or not this method should be intercepted by this interceptor
   * @param methodImplementation the method to establish whether should be intercepted by this interceptor
   * @return whether to be intercepted by this interceptor
   */
  public boolean accept(InterceptedMethod methodImplementation);
}
