package eu.w4.bpm.service;

import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.common.configuration.ClientConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.internal.ServiceCacheHelper;
import eu.w4.util.configuration.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide cache of BPM services, keyed by connection parameters and optionally by service
 * name. Every read and write of both maps happens under the _token lock.
 */
public final class BPMServiceCache
{		
	/*
	 * This resource is used for synchronization purpose only
	 */
	private final String _token = "token";
	
	/**
	 * The key of this cache is the identification key built from the service
	 * parameters, prefixed with the service name when one is given.
	 */
	private Map<String,BPMService> _serviceCache      = new HashMap<String,BPMService>();
	/**
	 * Maps a service name to the full cache key it was registered with, so one name can never be
	 * bound to two different parameter sets.
	 */
	private Map<String,String>     _serviceNameCache = new HashMap<String,String>();
	
	private final static BPMServiceCache _bpmServiceCache = new BPMServiceCache(); 
	    
    /**
     * Private constructor.
     *
     */
    private BPMServiceCache(){}
	
	/**
	 * Gets the unique instance of BPMServiceCache class.
	 * @return BPMServiceCache instance
	 */
	public static BPMServiceCache getServiceCache()
	{
		return _bpmServiceCache;
	}	

	/**
	 * This method should be used to register a service in the cache manager.
	 * The key of the given service is generated from its parameters.
	 * 
	 * @param service
	 */
	public void registerService(BPMService service)
	{
		// A null service is ignored silently rather than rejected.
		if (service != null)
		{
			Map<? extends ConfigurationKey,String> parameters = service.getParameters();
			
			// The key is built outside the lock because building it may read global configuration
			// and does not touch the maps.
			String identificationKey = getIdentificationKey(parameters);
			
			synchronized(_token)
			{
				String serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);
				if(serviceName != null){
					// A named service gets a key of the form name|base. For example, name "A" with
					// base "tcp|..." gives "A|tcp|...". Unnamed and named registrations with the
					// same parameters therefore never collide.
					identificationKey = serviceName + "|" + identificationKey;
					// Throws BPMServiceCacheException before anything is stored if the name is
					// already bound to a different key. A conflicting registration leaves the
					// cache unchanged.
					checkServiceName(serviceName, identificationKey);
				}

				// A later registration with the same key replaces the earlier service without
				// notice.
				_serviceCache.put(identificationKey, service);
				if(serviceName != null){
					_serviceNameCache.put(serviceName, identificationKey);
				}
			} // End synchronized
		}
	}
		
	/**
	 * This method removes the service from the cache.
	 * 
	 * @param service
	 */
	public void deregisterService(BPMService service)
	{
		// Removal is by instance identity, so the cache is scanned linearly instead of rebuilding
		// the key from parameters.
		synchronized(_token)
		{
			Iterator<Map.Entry<String,BPMService>> serviceCacheEntries = _serviceCache
					.entrySet().iterator();
			Map<? extends ConfigurationKey,String> parameters = null;
			String key = null;
			// Looks up the cache entry of the given service
			while (serviceCacheEntries.hasNext())
			{
				Map.Entry<String,BPMService> entry = serviceCacheEntries.next();
				// Uses reference comparison, not equals, so only the exact registered instance is
				// removed.
				if (service == entry.getValue())
				{
					parameters = entry.getValue().getParameters();
					key = entry.getKey();
					break;
				}
			}
			// If the service is not cached, nothing happens.
			if (key != null)
			{
				// The parameters are read again from the service at removal time. If they changed
				// after registration, the name lookup may not match the stored key.
				String serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);
				if(serviceName != null){
					// The cache key already carries the service name prefix
					checkServiceName(serviceName, key);
					_serviceNameCache.remove(serviceName);
				}
				_serviceCache.remove(key);
			}
		}
	}
	
	/**
	 * This method retrieves a service from the cache using the given parameters.
	 * 
	 * @param parameters	The parameters to use to build the identification key used to make the cache search
	 * @return 			The BPMService associated to the given parameters if found in the cache, null otherwise
	 */
	public BPMService getService(Map<? extends ConfigurationKey,String> parameters)
	{
		// Throws NullPointerException on null parameters, because getIdentificationKey
		// dereferences the map.
		String identificationKey = getIdentificationKey(parameters);

		String serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);
		
		BPMService service;
		synchronized(_token)
		{
			if(serviceName != null){
				// This must build the key exactly as registerService does, or named services would
				// never be found.
				identificationKey = serviceName +"|"+ identificationKey;
				// A lookup under a name already bound to other parameters throws instead of
				// returning null.
				checkServiceName(serviceName, identificationKey);
			}
			
			service = _serviceCache.get(identificationKey);
		}
		return service;
	}
		
	public void clear()
	{
		synchronized(_token)
		{
			_serviceCache.clear();
			_serviceNameCache.clear();
		}
	}
	
	/**
	 * Passes if the name is unbound or already bound to this exact key. Caller must hold _token.
	 */
	private void checkServiceName(String serviceName, String identificationKey) {
		if(_serviceNameCache.containsKey(serviceName)
				&& !identificationKey.equals(_serviceNameCache.get(serviceName))){
			throw new BPMServiceCacheException("Service named ["+ serviceName
					+"] is already registered with different"
					+" parameters than current given parameters. (registered key: [" 
					+ _serviceNameCache.get(serviceName) + "],"
					+" given parameters key: [" 
					+ identificationKey +"])."); 
		}
	}
	
	private String getIdentificationKey(Map<? extends ConfigurationKey,String> parameters) {

		String identificationKey;
		
		String communicationMode = parameters
				.get(NetConfigurationKey.COMMUNICATION_MODE);

		// Any mode other than local, w4suite or tcp, including null, falls back to the RMI key.
		if ("local".equals(communicationMode)) {
			identificationKey = getKeyForLocal(parameters);
		} else if ("w4suite".equals(communicationMode)) {
			identificationKey = getKeyForW4Suite(parameters);
		} else if ("tcp".equals(communicationMode)) {
			identificationKey = ServiceCacheHelper.getKeyForTcp(parameters);
		} else {
			identificationKey = ServiceCacheHelper.getKeyForRmi(parameters);
		}
		return identificationKey;
	}
	
	private String getKeyForW4Suite(Map<? extends ConfigurationKey,String> parameters) {
		
		Map<? extends ConfigurationKey, String> params;
		// A null map is replaced by an empty one, so both values come from global configuration.
		if(parameters == null)
			params = new HashMap<BPMConfigurationKey, String>();
		else
			params = parameters;
		
		String server;
		// containsKey is used rather than a null check, so an explicit null value is kept and
		// appears as "null" in the key rather than falling back to configuration.
		if (params.containsKey(BPMConfigurationKey.W4_SUITE_SERVER_HOST)) {
			server = params.get(BPMConfigurationKey.W4_SUITE_SERVER_HOST);
		} else {
			server = Configuration.getValue(BPMConfigurationKey.W4_SUITE_SERVER_HOST.getConfigurationParameter());
		}

		String instance;
		if (params.containsKey(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE)) {
			instance = params.get(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE);
		} else {
			instance = Configuration.getValue(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE.getConfigurationParameter());
		}
		
		// Example: host "h" and instance "i" give "w4suite|h|i".
		String key = "w4suite|" + server + "|" + instance;

		return key;
	}	
	
	private String getKeyForLocal(Map<? extends ConfigurationKey,String> parameters) {
		
		Map<? extends ConfigurationKey, String> params;
		// A null map is replaced by an empty one, so both values come from global configuration.
		if(parameters == null)
			params = new HashMap<BPMConfigurationKey, String>();
		else
			params = parameters;
		
		String server;
		if (params.containsKey(BPMConfigurationKey.LOCAL_W4_SUITE_HOST)) {
			server = params.get(BPMConfigurationKey.LOCAL_W4_SUITE_HOST);
		} else {
			server = Configuration.getValue(BPMConfigurationKey.LOCAL_W4_SUITE_HOST.getConfigurationParameter());
		}

		String instance;
		if (params.containsKey(BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE)) {
			instance = params.get(BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE);
		} else {
			instance = Configuration.getValue(BPMConfigurationKey.LOCAL_W4_SUITE_INSTANCE.getConfigurationParameter());
		}
		
		// The "local|" prefix keeps local keys distinct from w4suite keys that have the same host
		// and instance.
		String key = "local|" + server + "|" + instance;

		return key;
	}
}
