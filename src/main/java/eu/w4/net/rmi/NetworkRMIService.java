/*
 * Remote RMI contract for running a registered service method, either by sending an XML-marshalled
 * calling context string or by sending a serializable context object and getting a result object
 * back.
 */
package eu.w4.net.rmi;

import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

@DoNotCrossNetwork
public interface NetworkRMIService extends Remote {
	public String callMethod(String callingContext) throws RemoteException;

	public ServiceMethodCallingResult callMethod(ServiceMethodCallingContext callingContext) throws RemoteException;
}
