package eu.w4.common.interception;

import java.util.List;
import java.util.Map;

/**
 * Information about a method that may be intercepted
 * 
 */
public interface InterceptedMethod {

  /** Return parameter constant key */
  public static final String RETURN_PARAMETER = null;

  /** Principal's name constant key for getContext().get() */
  public static final String PRINCIPAL_NAME_PARAMETER = "";

  /**
   * Get the service class for this method this is may be and interface
   * 
   * @return the service for this method
   */
  public Class<?> getService();

  /**
   * Get the implementation of the method. This is the actual object implementing
   * the method described by this intercepted method
   * 
   * @return the implementation of the service
   */
  public Object getImplementation();

  /**
   * Get the delegate of this method
   * 
   * @return the delegate currently for this IM
   */
  public Object getDelegate();

  /**
   * Get the method of this call
   * 
   * @return the method of this call
   */
  public String getMethodName();

  /**
   * Get the service name for this method this is the same as just
   * <code>getService().getName()</code>
   * 
   * @return the full service name for this method
   */
  public String getServiceName();

  /**
   * Get the <code>Class.getSimpleName()</code> of the service implemented by
   * this method
   * 
   * @return the simple class name
   */
  public String getServiceSimpleName();

  /**
   * Get the parameters to the method
   * 
   * @return the parameters information of the method
   */
  public Map<String, Class<?>> getParameters();

  /**
   * Get the context of this call, generic information not necessarily required
   * by all calls, e.g. the principal's name under
   * {@link #PRINCIPAL_NAME_PARAMETER}
   * 
   * @return the current context for this call
   */
  public Map<String, Object> getContext();

  /**
   * Gets the interceptors that intercept this method
   * 
   * @return the interceptors that intercept this method
   */
  public List<Interceptor> getInterceptors();
}
