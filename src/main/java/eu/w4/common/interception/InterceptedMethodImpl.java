package eu.w4.common.interception;

import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an intercepted method, holding the interceptors that
 * apply to it
 * 
 */
public class InterceptedMethodImpl implements InterceptedMethod {
  private static final Log _log = LogFactory
      .getLog(DefaultLogSection.INTERCEPTOR);

  private Object _delegate;

  private Object _implementation;

  private Class<?> _service;

  private Map<String, Class<?>> _parameters;

  private Map<String, Object> _context;

  private String _methodName;

  private String _serviceName;

  private String _serviceSimpleName;

  private List<Interceptor> _interceptors;

  private boolean _intercepted;

  private InterceptorManager _interceptorManager;

  /**
   * Creates a new Intercepted Method Impl.
   * 
   * @param service
   *          the service for this method
   * @param implementation
   *          the direct invoker on the method
   * @param delegate
   *          the delegated method the implementation is invoking
   * @param methodName
   *          the method being called on the service
   * @param parameters
   *          the parameters of the method
   * @param context
   *          the context during execution of this call
   * @param interceptorManager
   *          the manager of interceptors for certain implementations
   */
  public InterceptedMethodImpl(Class<?> service, Object implementation,
      Object delegate, String methodName, Map<String, Class<?>> parameters,
      Map<String, Object> context, InterceptorManager interceptorManager) {
    _service = service;
    _implementation = implementation;
    _delegate = delegate;
    // The names are interned; service and methodName must not be null or construction throws
    // NullPointerException.
    _serviceName = service.getName().intern();
    _serviceSimpleName = service.getSimpleName().intern();
    _methodName = methodName.intern();
    _parameters = parameters;
    _context = context;
    // Interceptors are chosen at construction time from the given manager; a null manager means no
    // interceptors.
    reconfigure(interceptorManager);
  }

  /**
   * Get the context for this method (generally gather when executing)
   * 
   * @return the context for this method
   */
  public Map<String, Object> getContext() {
    return _context;
  }

  public Object getDelegate() {
    return _delegate;
  }

  public Object getImplementation() {
    return _implementation;
  }

  public String getMethodName() {
    return _methodName;
  }

  public String getServiceName() {
    return _serviceName;
  }

  /**
   * Get the service simple name for this method
   * 
   * @return the simple name of the class e.g. "InterceptorManager"
   */
  public String getServiceSimpleName() {
    return _serviceSimpleName;
  }

  public Map<String, Class<?>> getParameters() {
    return _parameters;
  }

  public Class<?> getService() {
    return _service;
  }

  public List<Interceptor> getInterceptors() {
    return _interceptors;
  }

  /**
   * Gets whether this method is configured to be intercepted.
   * 
   * @return whether this method is configured to be intercepted
   */
  public boolean isIntercepted() {
    return _intercepted;
  }

  /**
   * Re(configure the interceptors for this method, this to be invoked if not
   * automatically driven).
   * 
   * @param interceptorManager
   *          the factoring creating interceptor for this application
   */
  public void reconfigure(InterceptorManager interceptorManager) {
    if (_log.isDebugEnabled()) {
      _log.debug("in:");
      _log.debug("  interceptorManager: " + interceptorManager);
    }

    _interceptorManager = interceptorManager;

    if (interceptorManager == null) {
      // An empty, immutable list; getInterceptors callers must not add to it.
      _interceptors = Collections.emptyList(); // nothing
    } else {
      // The manager returns a new list filtered by each interceptor's accept, so later managers or
      // new interceptors are only seen after another reconfigure.
      _interceptors = _interceptorManager.getInterceptors(this);
    }

    // Kept in step with the list chosen above, so isIntercepted is false whenever there are no
    // interceptors.
    _intercepted = !_interceptors.isEmpty();

    if (_log.isDebugEnabled()) {
      _log.debug("return");
    }
  }
  
  @Override
  public String toString() {
    StringBuilder argsBuilder = new StringBuilder();

    // Parameter type names are listed in the map's iteration order, which depends on the map
    // passed in; a null parameter map throws NullPointerException here.
    for (Class<?> parameter : _parameters.values()) {
      if(argsBuilder.length() > 0) argsBuilder.append(",");
      argsBuilder.append(parameter.getName());
    }
    StringBuilder builder = new StringBuilder();
    builder.append(getService().getName());
    builder.append(".");
    builder.append(getMethodName());
    builder.append("(");
    builder.append(argsBuilder);
    builder.append(")");
    
    return builder.toString();
  }
}
