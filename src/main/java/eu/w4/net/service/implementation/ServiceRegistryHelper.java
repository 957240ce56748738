/*
 * Holds one ServiceRegistryImpl, created when the class is initialised, and returns that same
 * instance to every caller.
 */
package eu.w4.net.service.implementation;

import eu.w4.net.service.ServiceRegistry;

public class ServiceRegistryHelper {
	private static ServiceRegistry _serviceRegistry;

	static {
		_serviceRegistry = new ServiceRegistryImpl();
	}

	public static ServiceRegistry getServiceRegistry() {
		return _serviceRegistry;
	}
}
