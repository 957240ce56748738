/*
 * Keeps service objects keyed by the interface they implement, so they can be looked up by the
 * interface's fully qualified name or by its simple name. registerService checks that the type is
 * an interface and that the object implements it, then writes the same object into both maps
 * through the two registerSingleService overloads. deregisterService removes both keys. Interfaces
 * with the same simple name in different packages, such as a.Foo and b.Foo, share one simple-name
 * entry: the later registration replaces the earlier one there, and deregistering either type
 * removes it.
 */
package eu.w4.net.service.implementation;

import eu.w4.net.service.ServiceRegistry;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceRegistryImpl implements ServiceRegistry {

    private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

    private final Map<String, Object> _serviceNames = new HashMap<String, Object>();
    private final Map<String, Object> _serviceSimpleNames = new HashMap<String, Object>();

    /**
     * Not public, so instances come only from this package or from subclasses.
     */
    protected ServiceRegistryImpl() {
    }

    public void registerService(Class<?> serviceType,
            Object service) {
        // The parameter map is built only when trace logging is on; LinkedHashMap keeps the logged
        // parameters in insertion order.
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceType", serviceType);
            parameters.put("service", service);
            _log.traceParameters(parameters);
        }
        // CHECK PARAMETERS
        if (!serviceType.isInterface()) {
            // A concrete class is rejected even if the object is an instance of it; a null
            // serviceType fails here with a NullPointerException.
            throw new IllegalArgumentException("Registered service type must be an interface. Here: serviceType="
                    + serviceType);
        }
        // Class.isInstance is false for null, so a null service is rejected as well.
        if (!serviceType.isInstance(service)) {
            throw new IllegalArgumentException("Registered service must implement the service type interface. Here: serviceType="
                    + serviceType
                    + ", service="
                    + service);
        }
        // END CHECK
        registerSingleService(serviceType, service);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    public void deregisterService(Class<?> serviceType) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceType", serviceType);
            _log.traceParameters(parameters);
        }
        // Removing a type that was never registered leaves both maps unchanged.
        _serviceNames.remove(serviceType.getName());
        _serviceSimpleNames.remove(serviceType.getSimpleName());
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    public Object getMatchingService(String serviceTypeName) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceTypeName", serviceTypeName);
            _log.traceParameters(parameters);
        }
        // Only an exact fully qualified name matches, for example "java.lang.Runnable" and not
        // "Runnable"; an unknown name yields null.
        Object result = _serviceNames.get(serviceTypeName);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
        return result;
    }

    public Object getMatchingServiceWithSimpleName(String serviceTypeSimpleName) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceTypeSimpleName", serviceTypeSimpleName);
            _log.traceParameters(parameters);
        }
        Object result = _serviceSimpleNames.get(serviceTypeSimpleName);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
        return result;
    }

    private void registerSingleService(Class<?> serviceType,
            Object service) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceType", serviceType);
            parameters.put("service", service);
            _log.traceParameters(parameters);
        }
        // Both maps receive the same object, so a later replacement in one map can leave the two
        // lookups returning different services.
        registerSingleService(_serviceNames, serviceType.getName(), service);
        registerSingleService(_serviceSimpleNames, serviceType.getSimpleName(), service);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void registerSingleService(Map<String, Object> serviceMap,
            String serviceTypeName,
            Object service) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("serviceMap", serviceMap);
            parameters.put("serviceTypeName", serviceTypeName);
            parameters.put("service", service);
            _log.traceParameters(parameters);
        }
        // Map.put returns the replaced value. A warning is logged only when a different object,
        // compared by identity, was replaced, so registering the same instance again is silent.
        Object previousRegisteredService = serviceMap.put(serviceTypeName, service);
        if (previousRegisteredService != null && previousRegisteredService != service) {
            _log.warning("Registered service replaced:"
                    + " serviceTypeName="
                    + serviceTypeName
                    + ", service="
                    + service
                    + ", previousRegisteredService="
                    + previousRegisteredService);
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }
}
