/*
 * Base of a BPM client facade whose transport subclasses build one ServiceHandler and pass it to
 * createServices, which wraps every standard service interface in a dynamic proxy backed by that
 * same handler, so each call on any returned service is routed through it. An extra custom-service
 * interface is loaded by a name built from the global configuration, and failure to load it is
 * only logged. The document service instead comes from the data-management factory on each call,
 * using the parameters kept here. The getters return the proxies as they are, so they return null
 * until createServices has run, which the subclass constructors do last.
 */
package eu.w4.bpm.service.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMActivityService;
import eu.w4.bpm.service.BPMActorService;
import eu.w4.bpm.service.BPMBusinessTypeService;
import eu.w4.bpm.service.BPMCustomService;
import eu.w4.bpm.service.BPMDomainService;
import eu.w4.bpm.service.BPMEventService;
import eu.w4.bpm.service.BPMProcessService;
import eu.w4.bpm.service.BPMRoleService;
import eu.w4.bpm.service.BPMServerService;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.bpm.service.BPMTaskService;
import eu.w4.bpm.service.BPMWorkcaseService;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.service.UtilityService;
import eu.w4.data.DMException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMService;
import eu.w4.data.service.DMServiceFactory;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.DefaultConfigurationParameter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collections;
import java.util.Map;

/**
 * @see eu.w4.bpm.service.BPMService
 * 
 */
abstract public class BPMServiceImpl implements BPMService {

	/**
	 * Shared by all instances; used for the debug trace in createServices and for custom-service
	 * load errors.
	 */
	private static final Log	_log	= LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Middle segment of the custom interface name, giving "<implPackage>.service.CustomService".
	 */
	private static final String SERVICE = "service";

	private static final String CUSTOM_SERVICE_INTERFACE_NAME = "CustomService";

	/**
	 * Unmodifiable view of the constructor map; it is returned by getParameters and handed to the
	 * data-management factory on each getDocumentService call.
	 */
	private final Map<? extends ConfigurationKey, String> _params;

	private BPMServerService		_serverService;
	private BPMSessionService		_sessionService;
	private BPMTaskService			_taskService;
	private BPMWorkcaseService		_workcaseService;
	private BPMProcessService		_processService;
	private BPMActivityService		_activityService;
	private BPMActorService			_actorService;
	private BPMEventService			_eventService;
	private BPMRoleService			_roleService;
	private BPMDomainService		_domainService;
	private BPMBusinessTypeService	_businessTypeService;
	private UtilityService 			_utilityService;
	private EmbeddedECMService		_embeddedECMService;

	/**
	 * Stays null when no package name is configured or the interface could not be loaded;
	 * getCustomService turns that null into a BPMException.
	 */
	private BPMCustomService		_customService;

	/**
	 * <b>*** for internal use ONLY ***</b>
	 */
	BPMServiceImpl(Map<? extends ConfigurationKey, String> params) {
		// A view, not a copy: later changes to the caller's map show through, while writes through
		// this map throw UnsupportedOperationException; a null map throws NullPointerException
		// here.
		_params = Collections.unmodifiableMap(params);
	}

	/**
	 * @param serviceHandler
	 *            {@link ServiceHandler} used to build services
	 */
	void createServices(ServiceHandler serviceHandler) {

		// The guard skips building the concatenated strings when debug logging is off.
		if (_log.isDebugEnabled()) {
			_log.debug("createServices: in:");
			_log.debug("createServices:   serviceHandler=" + serviceHandler);
		}

		// getClass() is the runtime subclass, so proxies are defined in the loader of the RMI or
		// TCP implementation, and each interface must be visible from it.
		final ClassLoader classLoader = getClass().getClassLoader();

		// One single-interface array per service, so each proxy implements exactly one service
		// type and can be cast to it below.
		final Class<?>[] serverServiceInterfaces = new Class[] { BPMServerService.class };
		final Class<?>[] sessionServiceInterfaces = new Class[] { BPMSessionService.class };
		final Class<?>[] taskServiceInterfaces = new Class[] { BPMTaskService.class };
		final Class<?>[] workcaseServiceInterfaces = new Class[] { BPMWorkcaseService.class };
		final Class<?>[] processServiceInterfaces = new Class[] { BPMProcessService.class };
		final Class<?>[] activityServiceInterfaces = new Class[] { BPMActivityService.class };
		final Class<?>[] actorServiceInterfaces = new Class[] { BPMActorService.class };
		final Class<?>[] roleServiceInterfaces = new Class[] { BPMRoleService.class };
		final Class<?>[] domainServiceInterfaces = new Class[] { BPMDomainService.class };
		final Class<?>[] businessTypeServiceInterfaces = new Class[] { BPMBusinessTypeService.class };
		final Class<?>[] eventServiceInterfaces = new Class[] { BPMEventService.class };
		final Class<?>[] utilityServiceInterfaces = new Class[] { UtilityService.class };
		final Class<?>[] embeddedECMServiceInterfaces = new Class[] { EmbeddedECMService.class };

		// Every proxy shares the one handler, so connection state held by the handler is common to
		// all services built by this call.
		_serverService = (BPMServerService) Proxy.newProxyInstance(classLoader, serverServiceInterfaces, serviceHandler);
		_sessionService = (BPMSessionService) Proxy.newProxyInstance(classLoader, sessionServiceInterfaces, serviceHandler);
		_taskService = (BPMTaskService) Proxy.newProxyInstance(classLoader, taskServiceInterfaces, serviceHandler);
		_workcaseService = (BPMWorkcaseService) Proxy.newProxyInstance(classLoader, workcaseServiceInterfaces, serviceHandler);
		_processService = (BPMProcessService) Proxy.newProxyInstance(classLoader, processServiceInterfaces, serviceHandler);
		_activityService = (BPMActivityService) Proxy.newProxyInstance(classLoader, activityServiceInterfaces, serviceHandler);
		_actorService = (BPMActorService) Proxy.newProxyInstance(classLoader, actorServiceInterfaces, serviceHandler);
		_roleService = (BPMRoleService) Proxy.newProxyInstance(classLoader, roleServiceInterfaces, serviceHandler);
		_domainService = (BPMDomainService) Proxy.newProxyInstance(classLoader, domainServiceInterfaces, serviceHandler);
		_businessTypeService = (BPMBusinessTypeService) Proxy.newProxyInstance(classLoader, businessTypeServiceInterfaces, serviceHandler);
		_eventService = (BPMEventService) Proxy.newProxyInstance(classLoader, eventServiceInterfaces, serviceHandler);
		_utilityService = (UtilityService) Proxy.newProxyInstance(classLoader, utilityServiceInterfaces, serviceHandler);
		_embeddedECMService = (EmbeddedECMService) Proxy.newProxyInstance(classLoader, embeddedECMServiceInterfaces, serviceHandler);
		
		// handling the custom service interface
		// looking for the implementation specific name
		final String implPackageName = Configuration.getValue(DefaultConfigurationParameter.BPM_IMPL_PACKAGE_NAME);

		if (_log.isDebugEnabled()) {
			_log.debug("createServices:   implPackageName=" + implPackageName);
		}

		// The custom interface is only looked up when BasicHelper.isExplicit accepts the package
		// name; otherwise _customService stays null.
		if (BasicHelper.isExplicit(implPackageName)) {
			// For example, a package name "a.b" yields "a.b.service.CustomService".
			final StringBuilder fullCustomServiceName = new StringBuilder();
			fullCustomServiceName.append(implPackageName);
			fullCustomServiceName.append(".");
			fullCustomServiceName.append(SERVICE);
			fullCustomServiceName.append(".");
			fullCustomServiceName.append(CUSTOM_SERVICE_INTERFACE_NAME);

			try {
				// Class.forName resolves through the loader of BPMServiceImpl and initializes the
				// class; the proxy cast next needs that interface to be a subtype of
				// BPMCustomService.
				final Class<?> customServiceClass = Class.forName(fullCustomServiceName.toString());
				_customService = (BPMCustomService) Proxy.newProxyInstance(classLoader, new Class[] { customServiceClass }, serviceHandler);
			} catch (final ClassNotFoundException classNotFoundException) {
				// Load failures are logged and swallowed, so construction still succeeds with
				// every standard service available.
				logCustomServiceLoad(fullCustomServiceName.toString(), classNotFoundException);
			} catch (final LinkageError linkageError) {
				// LinkageError also covers NoClassDefFoundError and ExceptionInInitializerError
				// raised while the class is loaded or initialized.
				logCustomServiceLoad(fullCustomServiceName.toString(), linkageError);
			}
		}
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getServerService()
	 */
	@Override
	public BPMServerService getServerService() {
		return _serverService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getSessionService()
	 */
	@Override
	public BPMSessionService getSessionService() {
		return _sessionService;
	}
	
	/**
	 * @see eu.w4.bpm.service.BPMService#getActorService()
	 */
	@Override
	public BPMActorService getActorService() throws BPMException {
		return _actorService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getEventService()
	 */
	@Override
	public BPMEventService getEventService() throws BPMException {
		return _eventService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getProcessService()
	 */
	@Override
	public BPMProcessService getProcessService() throws BPMException {
		return _processService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getActivityService()
	 */
	@Override
	public BPMActivityService getActivityService() throws BPMException {
		return _activityService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getRoleService()
	 */
	@Override
	public BPMRoleService getRoleService() throws BPMException {
		return _roleService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getDomainService()
	 */
	@Override
	public BPMDomainService getDomainService() throws BPMException {
		return _domainService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getBusinessTypeService()
	 */
	@Override
	public BPMBusinessTypeService getBusinessTypeService() throws BPMException {
		return _businessTypeService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getTaskService()
	 */
	@Override
	public BPMTaskService getTaskService() throws BPMException {
		return _taskService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getWorkcaseService()
	 */
	@Override
	public BPMWorkcaseService getWorkcaseService() throws BPMException {
		return _workcaseService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getDocumentService()
	 */
	@Override
	public DMDocumentService getDocumentService() throws BPMException {
		// A service is requested from DMServiceFactory on every call rather than cached, using
		// this instance's parameters.
		final DMService service;
		try {
			service = DMServiceFactory.getService(_params);
		} catch (DMException e) {
			// The data-management failure is wrapped so callers only handle BPMException, keeping
			// the original as cause.
			throw new BPMException("Error while getting DMService", e);
		}
		return service.getDocumentService();
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getCustomService()
	 */
	@Override
	public BPMCustomService getCustomService() throws BPMException {
		// Null here means either no package name was configured or loading failed in
		// createServices.
		if (_customService == null) {
			throw new BPMException("No custom service has been defined for this implementation");
		}

		try {
			// The availability check goes through the proxy to the handler, so it tests the remote
			// side on every call to this getter.
			_customService.checkIsAvailable();
		} catch (UndeclaredThrowableException e) {
			throw new BPMException("Custom service not available on the server side", e);
		}

		return _customService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getUtilityService()
	 */
	@Override
	public UtilityService getUtilityService() {
		return _utilityService;
	}

	/**
	 * @see eu.w4.bpm.service.BPMService#getEmbeddedECMService()
	 */
	@Override
	public EmbeddedECMService getEmbeddedECMService() {
		return _embeddedECMService;
	}

	@Override
	public Map<? extends ConfigurationKey, String> getParameters() {
		return _params;
	}

	/**
	 * Logs the error with its stack trace and nothing else; the caller leaves _customService null.
	 */
	private void logCustomServiceLoad(String customServiceName, final Throwable throwable) {
		_log.error("Could not load custom service " + customServiceName, throwable);
	}
}
