/*
 * Maps service classes to implementation objects and finds them by full or simple type name for
 * the method dispatcher.
 */
package eu.w4.net.service;

public interface ServiceRegistry {
	public void registerService(Class<?> serviceClass, Object service);

	public void deregisterService(Class<?> serviceClass);

	public Object getMatchingService(String serviceTypeName);

	public Object getMatchingServiceWithSimpleName(String serviceTypeName);
}
