/*
 * Server-side dispatcher contract. It resolves a service through its registry and runs a method on
 * it, taking and returning either XML strings or context and result objects.
 */
package eu.w4.net.service;

import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;

public interface ServiceMethodCaller {
	public ServiceRegistry getServiceRegistry();

	public String callMethodGetResult(String marshalledCallingContext);

	public ServiceMethodCallingResult callMethodGetResult(ServiceMethodCallingContext callingContext);
}
