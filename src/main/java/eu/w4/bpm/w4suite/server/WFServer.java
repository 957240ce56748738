package eu.w4.bpm.w4suite.server;

import eu.w4.bpm.BPMException;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the server side in one JVM: the interceptors, the BPM services with their RMI and TCP
 * listeners, and the data manager, whose services the same listeners serve through the shared
 * service registry. Settings come from the configuration (the w4bpm bundle and -D system
 * properties) unless the given parameters hold them.
 */
public final class WFServer {

	private final WFServiceFactory _serviceFactory = new WFServiceFactory();
	
	private final DMDataManager _dataManager = new DMDataManager();

	private WFServer() {
	}
	
	/**
	 * Starts the interceptors, the BPM services and the data manager.
	 * @param parameters the server parameters, taking precedence over the configuration
	 * @return the started server
	 */
	public static WFServer startup(Map<ServerConfigurationKey, String> parameters) throws BPMException {
		// Each delegate reads the interceptor manager when it is built, so it must start first.
		InterceptorManager.globalStartup(new HashMap<ServerConfigurationKey, String[]>());
		final WFServer server = new WFServer();
		server._serviceFactory.startup(parameters);
		
		// The listeners started above already serve every registered service.
		final Map<ServerConfigurationKey, String> dataManagerParameters = new HashMap<ServerConfigurationKey, String>(parameters);
		// Only the data manager's copy turns the listeners off, so the map passed in keeps its
		// START_RMI and START_TCP values.
		dataManagerParameters.put(NetServerConfigurationKey.START_RMI, "false");
		dataManagerParameters.put(NetServerConfigurationKey.START_TCP, "false");
		server._dataManager.startup(dataManagerParameters);
		return server;
	}
	
	/**
	 * Shuts the data manager, the BPM services and their listeners, and the interceptors down.
	 */
	public void shutdown() throws BPMException {
		// Shuts down in the reverse order of startup, so the interceptors stop after every service
		// built on them.
		_dataManager.shutdown();
		_serviceFactory.shutdown();
		InterceptorManager.globalShutdown();
	}

	/**
	 * Starts the server and shuts it down when the JVM stops.
	 */
	public static void main(String[] args) throws Exception {
		// Applies the final configuration and logging settings before any service logs.
		Configuration.reload();
		final Log log = LogFactory.getLog(DefaultLogSection.BPMAPI);
		final WFServer server = startup(new HashMap<ServerConfigurationKey, String>());
		// The hook cannot throw a checked exception, so a failure to stop is logged instead.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.shutdown();
				} catch (BPMException exception) {
					log.error("Error while stopping the server", exception);
				}
			}
		});
		// With an empty map, each key comes from the configuration alone, the same source startup
		// read when given no parameters.
		final Map<ServerConfigurationKey, String> none = new HashMap<ServerConfigurationKey, String>();
		if (ConfigurationHelper.getConfigurationBooleanValue(none, NetServerConfigurationKey.START_RMI)) {
			log.info("RMI listener up: registry port " + ConfigurationHelper.getConfigurationIntValue(none, NetServerConfigurationKey.RMI_REGISTRY_PORT));
		}
		if (ConfigurationHelper.getConfigurationBooleanValue(none, NetServerConfigurationKey.START_TCP)) {
			log.info("TCP listener up: port " + ConfigurationHelper.getConfigurationIntValue(none, NetServerConfigurationKey.TCP_SERVER_PORT));
		}
	}
}
