/*
 * Keeps one process-wide registry of DMService instances keyed by an identification key built from
 * their parameters. The key is local for local mode, a helper-built key for tcp, and an rmi key
 * for any other mode, with a name| prefix when a service name is given. A second map ties each
 * service name to its full key, and checkServiceName rejects reuse of a name with different
 * parameters. The monitor of _token guards both maps.
 */
package eu.w4.data.service;

import eu.w4.common.configuration.ClientConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.internal.ServiceCacheHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DMServiceCache 
{
	private final String _token  = "token"; //$NON-NLS-1$
	/**
	 * Maps identification key to service; a later registration with the same key replaces the
	 * earlier service.
	 */
	private Map<String, DMService> _serviceCache = new HashMap<String, DMService>();
	/**
	 * Maps service name to the identification key it was registered with.
	 */
	private Map<String, String> _serviceNameCache = new HashMap<String, String>();

	private static final DMServiceCache _dmServiceCache = new DMServiceCache();
	
	
	private DMServiceCache() 
	{}

	
	public static DMServiceCache getServiceCache()
	{
		return _dmServiceCache;
	}
	
	
	public synchronized void registerService(DMService service) 
	{
		if(service != null)
		{
			String serviceName = null;
			Map<? extends ConfigurationKey, String>  parameters =  service.getParameters();
			String identificationKey =  getIdentificationKey(parameters);
			
			serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);
			
			if(serviceName != null)
			{
				identificationKey = serviceName + "|" + identificationKey; //$NON-NLS-1$
				// Throws before either map changes; with crm|local registered, registering crm in
				// tcp mode yields a different key and fails.
				checkServiceName(serviceName, identificationKey);
			}
			
			synchronized (_token) 
			{
				_serviceCache.put(identificationKey, service);
				if (serviceName != null)
				{
					_serviceNameCache.put(serviceName, identificationKey);
				}
			}
		}
	}

	public void deregisterService(DMService service)
	{
		String key 	= null;
		Map<? extends ConfigurationKey, String> parameters = null;

		synchronized (_token)
		{
			Iterator<Map.Entry<String, DMService>> iterator = _serviceCache.entrySet().iterator();
			while(iterator.hasNext())
			{
				Map.Entry<String, DMService> entry = iterator.next();
				// Compares by identity, so an equal but distinct service object is not found and
				// nothing is removed.
				if(service == entry.getValue())
				{
					parameters = entry.getValue().getParameters();
					key = entry.getKey();
					break;
				}
			}
			
			if(key != null)
			{
				String serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);
				if(serviceName != null)
				{
					// the cache key already carries the service name prefix
					checkServiceName(serviceName, key);
					_serviceNameCache.remove(serviceName);
				}
				_serviceCache.remove(key);
			}
		}
	}
	
	
	public DMService getService(Map<? extends ConfigurationKey, String> parameters) 
	{
		String identificationKey =  getIdentificationKey(parameters);
		
		DMService result = null;
		String serviceName = null;

		serviceName = parameters.get(ClientConfigurationKey.SERVICE_NAME);

		if(serviceName != null)
		{
			identificationKey = serviceName + "|" + identificationKey; //$NON-NLS-1$
			// Lookups also throw when the name is bound to another key, rather than returning
			// null.
			checkServiceName(serviceName, identificationKey);
		}
	
		// Returns null when no service matches; DMServiceFactory then creates and registers one.
		synchronized (_token) 
		{
			result = _serviceCache.get(identificationKey);
		}
		
		return result;
	}
	
	public void clear()
	{
		synchronized (_token) 
		{
			_serviceCache.clear();
			_serviceNameCache.clear();
		}
	}
	
	/**
	 * Reads _serviceNameCache while holding _token.
	 */
	private void checkServiceName(String serviceName, String identificationKey)
	{
		synchronized (_token)
		{
			if (_serviceNameCache.containsKey(serviceName) && !identificationKey.equals(_serviceNameCache.get(serviceName)))
			{
				throw new DMServiceCacheException(new StringBuilder()
					.append("Service named [").append(serviceName).append("] is already registered with different") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" parameters than current given parameters. (registered key: [").append(_serviceNameCache.get(serviceName)).append("],") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" given parameters key: [").append(identificationKey).append("]).").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	private String getIdentificationKey(Map<? extends ConfigurationKey, String> parameters)
	{
		String key 			= null;
		String mode 		= parameters.get(NetConfigurationKey.COMMUNICATION_MODE);
		
		if("local".equals(mode)) //$NON-NLS-1$
		{
			key = getKeyForLocal(parameters);
		}
		else if("tcp".equals(mode)) //$NON-NLS-1$
		{
			key = ServiceCacheHelper.getKeyForTcp(parameters);
		}
		else
		{
			// Reached for a null or any unrecognised mode, so those share the rmi key scheme.
			key = ServiceCacheHelper.getKeyForRmi(parameters);
		}
		
		return key;
	}
	
	private String getKeyForLocal(Map<? extends ConfigurationKey, String> parameters)
	{
		// Ignores parameters, so all local-mode services without a name share one key.
		String key = "local"; //$NON-NLS-1$

		return key;
	}
}
