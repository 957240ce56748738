/*
 * Builds and holds the workflow services for one process, either as a client-side factory from
 * connection parameters or as a server started through startup. createServices obtains each WF
 * implementation from the shared session service implementation and wraps most of them in a
 * delegate. It then registers the delegates in the registry returned by ServiceRegistryHelper, and
 * the method caller, along with the RMI and TCP listeners built on it, dispatches calls through
 * that registry. The listeners can only start after the services exist, because they are given the
 * method caller that createServices creates. Opened BPM sessions are tracked in a synchronized
 * map, and shutdown drains it by closing each session after the listeners stop.
 */
package eu.w4.bpm.w4suite.server;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.configuration.BPMConfigurationKey;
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
import eu.w4.bpm.service.BPMServiceCache;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.bpm.service.BPMTaskService;
import eu.w4.bpm.service.BPMWorkcaseService;
import eu.w4.bpm.service.delegate.BPMActivityServiceDelegate;
import eu.w4.bpm.service.delegate.BPMActorServiceDelegate;
import eu.w4.bpm.service.delegate.BPMBusinessTypeServiceDelegate;
import eu.w4.bpm.service.delegate.BPMDomainServiceDelegate;
import eu.w4.bpm.service.delegate.BPMEventServiceDelegate;
import eu.w4.bpm.service.delegate.BPMProcessServiceDelegate;
import eu.w4.bpm.service.delegate.BPMRoleServiceDelegate;
import eu.w4.bpm.service.delegate.BPMSessionServiceDelegate;
import eu.w4.bpm.service.delegate.BPMTaskServiceDelegate;
import eu.w4.bpm.service.delegate.BPMWorkcaseServiceDelegate;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.bpm.w4suite.service.CustomService;
import eu.w4.bpm.w4suite.service.WFActivityService;
import eu.w4.bpm.w4suite.service.WFActorService;
import eu.w4.bpm.w4suite.service.WFBusinessTypeService;
import eu.w4.bpm.w4suite.service.WFCustomService;
import eu.w4.bpm.w4suite.service.WFDomainService;
import eu.w4.bpm.w4suite.service.WFEventService;
import eu.w4.bpm.w4suite.service.WFProcessService;
import eu.w4.bpm.w4suite.service.WFRoleService;
import eu.w4.bpm.w4suite.service.WFServerService;
import eu.w4.bpm.w4suite.service.WFSessionService;
import eu.w4.bpm.w4suite.service.WFTaskService;
import eu.w4.bpm.w4suite.service.WFWorkcaseService;
import eu.w4.bpm.w4suite.service.delegate.CustomServiceDelegate;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.common.server.ServerHelper;
import eu.w4.common.service.UtilityService;
import eu.w4.common.service.delegate.UtilityServiceDelegate;
import eu.w4.common.service.implementation.UtilityServiceImpl;
import eu.w4.data.DMException;
import eu.w4.data.configuration.DMConfigurationKey;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.delegate.EmbeddedECMServiceDelegate;
import eu.w4.data.document.eecm.service.implementation.EmbeddedECMServiceImpl;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMService;
import eu.w4.data.service.DMServiceFactory;
import eu.w4.data.service.DMSessionId;
import eu.w4.net.NetworkProvider;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.ServiceRegistry;
import eu.w4.net.service.implementation.ServiceMethodCallerHelper;
import eu.w4.net.service.implementation.ServiceRegistryHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements BPMService by handing out the delegate or implementation objects built in
 * createServices. Every getter returns null until createServices has run, and the no-argument
 * constructor alone never runs it.
 */
public final class WFServiceFactory implements BPMService {

	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Maps each BPM session opened through the session service to its document session; the value
	 * may be null when no document session was attached. The session service opens and closes
	 * sessions from many calling threads, so the map is synchronized.
	 */
	private final Map<BPMSessionId, DMSessionId> _openedSessionCache = Collections.synchronizedMap(new HashMap<BPMSessionId, DMSessionId>());
	
	/**
	 * Each is set only when startup starts the matching listener, and shutdown checks each one for
	 * null before stopping it.
	 */
	private NetworkProvider _rmiNetworkProvider;
	private NetworkProvider _tcpNetworkProvider;
	
	/**
	 * Created on the first createServices call and never cleared. Its non-null value marks the
	 * services as already built, so later createServices calls on this instance do nothing.
	 */
	private ServiceMethodCaller _methodCaller;

	/**
	 * The server service is registered as obtained, without a delegate wrapper, unlike the other
	 * services.
	 */
	private WFServerService _serverService;

	/**
	 * Each service is held twice. The BPM interface field holds the delegate wrapper that is
	 * registered and returned by the plain getter. The matching Impl field holds the WF
	 * implementation it wraps, returned by the Impl getter.
	 */
	private BPMSessionService _sessionService;
	private WFSessionService _sessionServiceImpl;
	private BPMTaskService _taskService;
	private WFTaskService _taskServiceImpl;
	private BPMWorkcaseService _workcaseService;
	private WFWorkcaseService _workcaseServiceImpl;
	private BPMProcessService _processService;
	private WFProcessService _processServiceImpl;
	private BPMActorService _actorService;
	private WFActorService _actorServiceImpl;
	private BPMEventService _eventService;
	private WFEventService _eventServiceImpl;
	private BPMRoleService _roleService;
	private WFRoleService _roleServiceImpl;
	private BPMDomainService _domainService;
	private WFDomainService _domainServiceImpl;
	private BPMBusinessTypeService _businessTypeService;
	private WFBusinessTypeService _businessTypeServiceImpl;
	private BPMActivityService _activityService;
	private WFActivityService _activityServiceImpl;
	private BPMCustomService _customService;
	private WFCustomService _customServiceImpl;
	private UtilityService _utilityService;
	private UtilityServiceImpl _utilityServiceImpl;
	/**
	 * Both stay null when embedded ECM was not requested, or was already running when
	 * createServices was called, so only a factory that started it exposes it.
	 */
	private EmbeddedECMService _embeddedECMService;
	private EmbeddedECMServiceImpl _embeddedECMServiceImpl;
	
	/**
	 * Holds the client parameters after the map constructor, or, after startup, a map with the
	 * local communication mode plus the host and instance. It stays null after the no-argument
	 * constructor until startup runs. getDocumentService reads its communication mode from here.
	 */
	private Map<? extends ConfigurationKey, String> _parameters;
	
	/**
	 * Leaves every service unset; startup must be called to build and publish them.
	 */
	public WFServiceFactory() {
	}
	
	/**
	 * Client-side construction reads only the host and instance. It builds the services with SQL
	 * searches off, no embedded ECM and no server parameter map passed on.
	 */
	public WFServiceFactory(Map<? extends ConfigurationKey, String> params) throws BPMException {
		// Store parameters
		_parameters = Collections.unmodifiableMap(params);
		
		String w4SuiteServerHost = params.get(BPMConfigurationKey.W4_SUITE_SERVER_HOST);
		String w4SuiteServerInstance = params.get(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE);
		
		if (_log.isDebugEnabled()) {
			_log.debug("W4 Suite server host : [" + w4SuiteServerHost + "]");
			_log.debug("W4 Suite instance name : [" + w4SuiteServerInstance + "]");
		}
		
		// Either key may be absent, in which case a null host or instance is passed to the session
		// service.
		createServices(w4SuiteServerHost, w4SuiteServerInstance, false, null, null, null, null, false, null);
	}

	/**
	 * Builds every service once per instance, in a fixed order. The session service comes first,
	 * since every other WF service except the utility one is obtained from its implementation.
	 * Then come the delegates, the optional embedded ECM, and finally registration under each
	 * public interface. A second call returns at once because _methodCaller is already set.
	 */
	private void createServices(
		String host,
		String instance,
		boolean useSqlSearches,
		String sqlDriverClassName,
		String sqlConnectionUrl,
		String sqlConnectionUsername,
		String sqlConnectionPassword,
		boolean startEmbeddedEcm,
		Map<? extends ServerConfigurationKey, String> parameters) throws BPMException {
		
		if (_methodCaller == null) {
			ServiceRegistry serviceRegistry = ServiceRegistryHelper.getServiceRegistry();
			// The method caller is built from the same registry that the services are registered
			// into below.
			_methodCaller = ServiceMethodCallerHelper.getServiceMethodCaller(serviceRegistry);
			
			_sessionServiceImpl = WFSessionService.getService(host, instance, useSqlSearches, sqlDriverClassName, sqlConnectionUrl, sqlConnectionUsername, sqlConnectionPassword, parameters);
			// Gives the session service a reference back to this factory before any other service
			// is derived from it.
			_sessionServiceImpl.setServiceFactory(this);
			_sessionService = BPMSessionServiceDelegate.getService(_sessionServiceImpl);
			
			_serverService = WFServerService.getService(_sessionServiceImpl);
			
			_taskServiceImpl = WFTaskService.getService(_sessionServiceImpl);
			_taskService = BPMTaskServiceDelegate.getService(_taskServiceImpl);
			
			_workcaseServiceImpl = WFWorkcaseService.getService(_sessionServiceImpl);
			_workcaseService = BPMWorkcaseServiceDelegate.getService(_workcaseServiceImpl);
			
			_processServiceImpl = WFProcessService.getService(_sessionServiceImpl); 
			_processService = BPMProcessServiceDelegate.getService(_processServiceImpl);
			
			_actorServiceImpl = WFActorService.getService(_sessionServiceImpl);
			_actorService = BPMActorServiceDelegate.getService(_actorServiceImpl);
			
			_eventServiceImpl = WFEventService.getService(_sessionServiceImpl);
			_eventService = BPMEventServiceDelegate.getService(_eventServiceImpl);
			
			_roleServiceImpl = WFRoleService.getService(_sessionServiceImpl);
			_roleService = BPMRoleServiceDelegate.getService(_roleServiceImpl);
					
			_domainServiceImpl = WFDomainService.getService(_sessionServiceImpl);
			_domainService = BPMDomainServiceDelegate.getService(_domainServiceImpl);
			
			_businessTypeServiceImpl = WFBusinessTypeService.getService(_sessionServiceImpl);
			_businessTypeService = BPMBusinessTypeServiceDelegate.getService(_businessTypeServiceImpl);
			
			_activityServiceImpl = WFActivityService.getService(_sessionServiceImpl);
			_activityService = BPMActivityServiceDelegate.getService(_activityServiceImpl);
			
			_customServiceImpl = WFCustomService.getService(_sessionServiceImpl);
			// The custom service uses the w4suite CustomServiceDelegate rather than a BPM
			// delegate. That one delegate is registered below under both CustomService and
			// BPMCustomService.
			_customService = CustomServiceDelegate.getService(_customServiceImpl);
			
			_utilityServiceImpl = UtilityServiceImpl.getService();
			_utilityService = UtilityServiceDelegate.getService(_utilityServiceImpl);
			
			if (startEmbeddedEcm) {
				// Start embedded ECM if it is not already started
				try {
					// If embedded ECM is already running, this factory only logs its current
					// parameters and leaves its own ECM fields null, so a second startup request
					// never starts a second instance.
					if (EmbeddedECMServiceImpl.isStarted()) {
						_log.info("Ignoring embedded ECM startup request, it is already started with following parameters: ");
						_log.info(EmbeddedECMServiceImpl.getInstance().getParametersAsString());
					} else {
						_embeddedECMServiceImpl = ServerHelper.startEmbeddedECM(parameters);
						_embeddedECMService = EmbeddedECMServiceDelegate.getService(_embeddedECMServiceImpl);
						
						// Register the service
						serviceRegistry.registerService(EmbeddedECMService.class, _embeddedECMService);
					}
				} catch (EmbeddedECMException exception) {
					// The ECM failure is rethrown as a BPMException. The services created above
					// stay in the fields, but none of them has been registered yet at this point.
					throw new BPMException("Error while starting embedded ECM", exception);
				}
			}

			// Registration comes after every service object exists, so none is published
			// half-built. The embedded ECM service, when started here, is the only one registered
			// earlier.
			serviceRegistry.registerService(BPMSessionService.class, _sessionService);
			serviceRegistry.registerService(BPMServerService.class, _serverService);
			serviceRegistry.registerService(BPMTaskService.class, _taskService);
			serviceRegistry.registerService(BPMWorkcaseService.class, _workcaseService);
			serviceRegistry.registerService(BPMProcessService.class, _processService);
			serviceRegistry.registerService(BPMActivityService.class, _activityService);
			serviceRegistry.registerService(BPMActorService.class, _actorService);
			serviceRegistry.registerService(BPMEventService.class, _eventService);
			serviceRegistry.registerService(BPMRoleService.class, _roleService);
			serviceRegistry.registerService(BPMDomainService.class, _domainService);
			serviceRegistry.registerService(BPMBusinessTypeService.class, _businessTypeService);
			
			serviceRegistry.registerService(CustomService.class, _customService);
			serviceRegistry.registerService(BPMCustomService.class, _customService);
			serviceRegistry.registerService(UtilityService.class, _utilityService);
		}
	}
	
	private void startupRmi(String w4SuiteServerHost, String w4SuiteServerInstance, Map<? extends ServerConfigurationKey, String> parameters) throws BPMException {
		try {
			_rmiNetworkProvider = eu.w4.net.ServerHelper.startRmi(parameters, _methodCaller);
		} catch (RemoteException exception) {
			throw new BPMException("Error occurred while registering RMI service", exception);
		} catch (NotBoundException exception) {
			throw new BPMException("Error occurred while registering RMI service", exception);
		}
	}
	
	/**
	 * Starts the TCP listener from the server parameters and the shared method caller; any
	 * IOException from opening it becomes a BPMException.
	 */
	private void startupTcp(String w4SuiteServerHost, String w4SuiteServerInstance, Map<? extends ServerConfigurationKey, String> parameters) throws BPMException {
		try {
			_tcpNetworkProvider = eu.w4.net.ServerHelper.startTcp(parameters, _methodCaller);
		} catch (IOException exception) {
			throw new BPMException("Error occurred while starting TCP listener", exception);
		}
	}

	/**
	 * Server-side entry point. It reads all settings, replaces _parameters with a local-mode map
	 * and announces this factory to the service cache. It then builds and registers the services
	 * and starts the requested listeners. The listeners must start after createServices because
	 * they receive _methodCaller, which is null before it.
	 */
	public void startup(Map<? extends ServerConfigurationKey, String> parameters) throws BPMException {
		
		if (parameters == null) {
			// A null map is treated as empty, so every setting falls back to whatever
			// ConfigurationHelper returns for a missing key.
			parameters = new HashMap<ServerConfigurationKey, String>();
		}
		
		String w4SuiteServerHost = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SERVER_HOST);
		String w4SuiteServerInstance = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SERVER_INSTANCE);
		boolean mustStartRmi = ConfigurationHelper.getConfigurationBooleanValue(parameters, NetServerConfigurationKey.START_RMI);
		boolean mustStartTcp = ConfigurationHelper.getConfigurationBooleanValue(parameters, NetServerConfigurationKey.START_TCP);
		
		boolean useSqlSearches = ConfigurationHelper.getConfigurationBooleanValue(parameters, WFServerConfigurationKey.W4_SUITE_USE_SQL_SEARCHES);
		String sqlDriverClassName = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SQL_DRIVER_CLASS_NAME);
		String sqlConnectionUrl = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_URL);
		String sqlConnectionUsername = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_USERNAME);
		String sqlConnectionPassword = ConfigurationHelper.getConfigurationStringValue(parameters, WFServerConfigurationKey.W4_SUITE_SQL_CONNECTION_PASSWORD);
		
		// Read embedded ECM start property
		boolean mustStartEECM = ConfigurationHelper.getConfigurationBooleanValue(parameters, NetServerConfigurationKey.START_EMBEDDED_ECM);
		
		// The published parameters keep only the communication mode, forced to local, plus the
		// host and instance. The SQL settings, including the password, go straight to
		// createServices and are not kept here.
		Map<ConfigurationKey, String> parametersForCache = new HashMap<ConfigurationKey, String>();
		parametersForCache.put(NetConfigurationKey.COMMUNICATION_MODE, "local");
		parametersForCache.put(BPMConfigurationKey.LOCAL_W4_SUITE_HOST, w4SuiteServerHost);
		parametersForCache.put(BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE, w4SuiteServerInstance);
		_parameters = Collections.unmodifiableMap(parametersForCache);
		
		//In local mode we signal our ServiceFactory to the Service Cache listeners.
		BPMServiceCache.getServiceCache().registerService(this);
		
		// The full server parameter map, not the reduced cache map, is passed on, so the session
		// service and embedded ECM receive every setting.
		createServices(w4SuiteServerHost, w4SuiteServerInstance, useSqlSearches, sqlDriverClassName, sqlConnectionUrl, sqlConnectionUsername, sqlConnectionPassword, mustStartEECM, parameters);
		
		// RMI is started before TCP. If RMI fails, the BPMException leaves TCP unstarted while the
		// services stay registered.
		if (mustStartRmi) {
			startupRmi(w4SuiteServerHost, w4SuiteServerInstance, parameters);
		}
		if (mustStartTcp) {
			startupTcp(w4SuiteServerHost, w4SuiteServerInstance, parameters);
		}
	}

	/**
	 * Withdraws this factory from the service cache first. It then stops the listeners so no new
	 * remote call arrives, and only then closes the tracked sessions.
	 */
	public void shutdown() throws BPMException {
		BPMServiceCache.getServiceCache().deregisterService(this);
		
		//These services may or may not have been started
		if(_rmiNetworkProvider != null) _rmiNetworkProvider.shutdown();
		if(_tcpNetworkProvider != null) _tcpNetworkProvider.shutdown();
		
		//We close the opened sessions
		closeOpenedSessions();
	}

	public final Map<? extends ConfigurationKey, String> getParameters() {
		return _parameters;
	}

	public BPMActorService getActorService() throws BPMException {
		return _actorService;
	}

	public WFActorService getActorServiceImpl() throws BPMException {
		return _actorServiceImpl;
	}

	public BPMEventService getEventService() throws BPMException {
		return _eventService;
	}

	public WFEventService getEventServiceImpl() throws BPMException {
		return _eventServiceImpl;
	}

	public BPMRoleService getRoleService() {
		return _roleService;
	}

	public WFRoleService getRoleServiceImpl() throws BPMException {
		return _roleServiceImpl;
	}

	public BPMDomainService getDomainService() {
		return _domainService;
	}

	public WFDomainService getDomainServiceImpl() throws BPMException {
		return _domainServiceImpl;
	}

	public BPMBusinessTypeService getBusinessTypeService() {
		return _businessTypeService;
	}

	public WFBusinessTypeService getBusinessTypeServiceImpl() throws BPMException {
		return _businessTypeServiceImpl;
	}

	public BPMProcessService getProcessService() throws BPMException {
		return _processService;
	}

	public WFProcessService getProcessServiceImpl() throws BPMException {
		return _processServiceImpl;
	}

	public BPMActivityService getActivityService() {
		return _activityService;
	}

	public WFActivityService getActivityServiceImpl() {
		return _activityServiceImpl;
	}

	public BPMSessionService getSessionService() throws BPMException {
		return _sessionService;
	}

	public WFSessionService getSessionServiceImpl() throws BPMException {
		return _sessionServiceImpl;
	}

	public WFServerService getServerService() throws BPMException {
		return _serverService;
	}

	public BPMTaskService getTaskService() throws BPMException {
		return _taskService;
	}

	public WFTaskService getTaskServiceImpl() throws BPMException {
		return _taskServiceImpl;
	}

	public BPMWorkcaseService getWorkcaseService() throws BPMException {
		return _workcaseService;
	}

	public WFWorkcaseService getWorkcaseServiceImpl() throws BPMException {
		return _workcaseServiceImpl;
	}
	
	public BPMCustomService getCustomService() {
		return _customService;
	}
	
	public WFCustomService getCustomServiceImpl() {
		return _customServiceImpl;
	}
	
	public UtilityService getUtilityService() {
		return _utilityService;
	}
	
	public UtilityServiceImpl getUtilityServiceImpl() {
		return _utilityServiceImpl;
	}
	
	public EmbeddedECMService getEmbeddedECMService() {
		return _embeddedECMService;
	}
	
	public EmbeddedECMServiceImpl getEmbeddedECMServiceImpl() {
		return _embeddedECMServiceImpl;
	}
	
	/*
	 * @see eu.w4.bpm.service.BPMService#getDocumentService()
	 */
	public final DMDocumentService getDocumentService() throws BPMException {
		// Only the value "local" leads to a document service; a missing mode or any other value
		// ends in the not-yet-implemented BPMException.
		final String communicationMode = _parameters.get(DMConfigurationKey.COMMUNICATION_MODE);
		
		// TODO Handle distant mode
		// In local mode we get the document service provided with the parameters
		if(communicationMode != null && communicationMode.equals("local")) {
			try {
				// The whole parameter map, including host and instance, is handed to
				// DMServiceFactory, and any DMException is wrapped in a BPMException.
				final DMService dmService = DMServiceFactory.getService(_parameters);
				return dmService.getDocumentService();
			} catch (DMException e) {
				throw new BPMException("Error while getting DMDocumentService", e);
			}
		} else {
			throw new BPMException("Error while getting DMDocumentService : not yet implemented");
		}
	}
	
	/**
	 * Records a session without a document session. The presence check keeps an existing mapping,
	 * so calling this after the two-argument form does not erase the stored DMSessionId.
	 */
	public final void cacheBPMSessionId(BPMSessionId bpmSessionId) {
		if(!_openedSessionCache.containsKey(bpmSessionId)) {
			_openedSessionCache.put(bpmSessionId, null);
		}
	}
	
	/**
	 * Records or replaces the document session linked to a BPM session, unlike the one-argument
	 * form which never overwrites.
	 */
	public final void cacheBPMSessionId(BPMSessionId bpmSessionId, DMSessionId dmSessionId) {
		_openedSessionCache.put(bpmSessionId, dmSessionId);
	}
	
	public final void removeBPMSessionIdFromCache(BPMSessionId bpmSessionId) {
		_openedSessionCache.remove(bpmSessionId);
	}
	
	/**
	 * Returns null both for an unknown session and for one cached without a document session, so
	 * the result alone cannot tell these apart.
	 */
	public final DMSessionId getDMSessionIdFromCache(BPMSessionId bpmSessionId) {
		return _openedSessionCache.get(bpmSessionId);
	}
	
	/**
	 * Closes all the opened sessions; each close removes its session from the cache, so a copy of
	 * the keys is walked.
	 */
	private void closeOpenedSessions() throws BPMException {
		// Sessions are closed through the delegate session service. A BPMException from one close
		// stops the loop and propagates out of shutdown, leaving the later sessions open.
		for (final BPMSessionId bpmSessionId : new ArrayList<BPMSessionId>(_openedSessionCache.keySet())) {
			getSessionService().closeSession(bpmSessionId);
		}
	}
	
}
