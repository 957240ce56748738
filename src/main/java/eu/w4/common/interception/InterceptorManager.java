/*
 * Keeps one server-wide list of interceptors and gives each intercepted method the ones that
 * accept it. globalStartup builds the static instance and runs a FeatureLoader, with this class as
 * its handler; add is the only place that fills the list. getInterceptors filters that list by
 * accept, and globalShutdown disposes each entry. getGlobalManager returns null until
 * globalStartup has run.
 */
package eu.w4.common.interception;

import eu.w4.common.configuration.KeyConfig;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.util.configuration.ConfigProperties;
import eu.w4.util.feature.FeatureHandler;
import eu.w4.util.feature.FeatureLoader;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server wide manager of the interceptors that process a request.
 */
public class InterceptorManager implements FeatureHandler<Interceptor> {
  private static final Log _log = LogFactory.getLog(DefaultLogSection.INTERCEPTOR);

  /** Interceptor configuration prefix */
  public static final String INTERCEPTOR_PREFIX = "server";

  private static final String INTERCEPTOR_FEATURE_NAME = "interceptor";
  
  private static final String INTERCEPTOR_PROVIDER_KEY = "interceptors";
  
  /**
   * Null until globalStartup assigns it, which is why globalShutdown checks for null before using
   * it.
   */
  private static InterceptorManager _interceptorManager;

  private final Map<ServerConfigurationKey, String[]> _parameters;

  private final KeyConfig _keyConfig;

  private final List<Interceptor> _interceptors;

  /**
   * The same parameters map is kept raw for the loader and for dispose, and wrapped in a KeyConfig
   * that getProperties exposes.
   */
  private InterceptorManager(Map<ServerConfigurationKey, String[]> parameters) {
    _interceptors = new ArrayList<Interceptor>();
    _parameters = parameters;
    _keyConfig = new KeyConfig(parameters);
  }

  /**
   * Creates a new Interceptor manager and automatically loads all
   * ("server.interceptors")
   * 
   * @param parameters
   *          the parameters used to initialize the manager
   */
  public static void globalStartup(Map<ServerConfigurationKey, String[]> parameters) {
    _interceptorManager = new InterceptorManager(parameters);
    _interceptorManager.startup();
  }

  public static void globalShutdown() {
    if (_interceptorManager != null) {
      _interceptorManager.shutdown();
    }
  }

  public static InterceptorManager getGlobalManager() {
    return _interceptorManager;
  }

  private void startup() {
    try {
      // Any failure while loading, including errors, is logged and not rethrown, so startup
      // finishes with whatever interceptors were added before the failure.
      new FeatureLoader<Map<ServerConfigurationKey, String[]>, Interceptor>(this, _parameters).loadFeatures();
    }
    catch (Throwable t) {
      // make sure we catch everything, otherwise user doesn't know
      _log.error("Error occurred while loading interceptors", t);
    }
    if (_log.isDebugEnabled()) {
      _log.debug(String.format("Interceptor manager initialized with %s interceptors.", _interceptors.size()));
    }
  }

  public void shutdown() {
    // Each dispose failure is logged inside the loop, so one failing interceptor does not stop the
    // rest from being disposed.
    for (Interceptor interceptor: _interceptors) {
      try {
        interceptor.dispose(_parameters);
      }
      catch (Throwable t) {
        _log.error("Error occurred while disposing interceptor " + interceptor.getClass().getName(), t);
      }
    }
  }

  @Override
  public String getFeatureName() {
    return INTERCEPTOR_FEATURE_NAME;
  }

  @Override
  public Class<Interceptor> getFeatureClass() {
    return Interceptor.class;
  }

  @Override
  public String getPrefix() {
    return INTERCEPTOR_PREFIX;
  }

  @Override
  public String getProviderKey() {
    return INTERCEPTOR_PROVIDER_KEY;
  }

  @Override
  public ConfigProperties getProperties() {
    return _keyConfig;
  }

  @Override
  public boolean isLoadErrorRaised() {
    return false;
  }

  @Override
  public boolean isInitAtLoadTime() {
    return true;
  }

  @Override
  public void add(Interceptor feature) {
    // Interceptors are appended in the order received, and that order is kept through filtering
    // and becomes the order they run in a call chain.
    _interceptors.add(feature);
  }

  /**
   * Gets the registered interceptors accepting the specified method
   * 
   * @param method
   *          the method to find interceptors for
   * @return the interceptors that apply to this method
   */
  public List<Interceptor> getInterceptors(InterceptedMethod method) {
    if (_log.isDebugEnabled()) {
      _log.debug("in:");
      _log.debug("  interceptedMethod: " + method);
    }
    // A new list is built for every call, so each InterceptedMethodImpl holds its own copy.
    // InterceptedCallImpl queues that copy and polls it front to back, running accepted
    // interceptors in registration order.
    List<Interceptor> result = new ArrayList<Interceptor>();
    
    for (Interceptor interceptor : _interceptors) {
      if (interceptor.accept(method)) {
        result.add(interceptor);
      }
    }
    
    if (_log.isDebugEnabled()) {
      _log.debug("return: " + result);
    }
    
    return result;
  }
}
