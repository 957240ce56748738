/*
 * RMI server object that passes each remote call to a ServiceMethodCaller and returns its answer
 * unchanged, with trace logging around the call. It handles both the marshalled-string form and
 * the object form. The UnicastRemoteObject constructor exports it on the given port as soon as it
 * is built.
 */
package eu.w4.net.rmi.implementation;

import eu.w4.net.rmi.NetworkRMIService;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkRMIServiceImpl extends UnicastRemoteObject implements NetworkRMIService {
	private static final long serialVersionUID = -2124377607422646836L;

	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	/**
	 * Marked transient, so serializing this remote object skips the caller reference.
	 */
	private transient ServiceMethodCaller _methodCaller;

	public NetworkRMIServiceImpl(int listeningPort, ServiceMethodCaller methodCaller) throws RemoteException {
		// Exports this object on listeningPort. A port of 0 lets RMI pick an anonymous port.
		super(listeningPort);
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("listeningPort", listeningPort);
			parameters.put("methodCaller", methodCaller);
			_log.traceParameters(parameters);
		}
		_methodCaller = methodCaller;
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	public String callMethod(String callingContext) throws RemoteException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("callingContext", callingContext);
			_log.traceParameters(parameters);
		}
		// With ServiceMethodCallerImpl, failures of the target service come back encoded inside
		// this XML string rather than as an exception here.
		String marshalledResult = _methodCaller.callMethodGetResult(callingContext);
		if (_log.isTraceEnabled()) {
			_log.traceReturn(marshalledResult);
		}
		return marshalledResult;
	}

	public ServiceMethodCallingResult callMethod(ServiceMethodCallingContext callingContext) throws RemoteException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("callingContext", callingContext);
			_log.traceParameters(parameters);
		}
		// With ServiceMethodCallerImpl, a service exception arrives as an ERROR result object, so
		// RemoteException here only reflects transport problems.
		ServiceMethodCallingResult callingResult = _methodCaller.callMethodGetResult(callingContext);
		if (_log.isTraceEnabled()) {
			_log.traceReturn(callingResult);
		}
		return callingResult;
	}
}
