/*
 * Returns a BPMService for a parameter map, reusing the one the BPMServiceCache singleton finds
 * for those parameters and otherwise building one for the communication mode and registering it. A
 * later call with equal parameters then gets the cached instance back.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.service.implementation.BPMServiceRMIImpl;
import eu.w4.bpm.service.implementation.BPMServiceTCPImpl;
import eu.w4.bpm.w4suite.server.WFServiceFactory;
import eu.w4.common.configuration.ConfigurationKey;

import java.util.Map;

public final class BPMServiceFactory
{	
	private BPMServiceFactory() {}

	public static BPMService getService(Map<? extends ConfigurationKey,String> serviceParameters) 
			throws BPMException
	{		
		if (serviceParameters == null)
			throw new NullPointerException("Parameter [serviceParameters] cannot be null");
		
		BPMService bpmService = BPMServiceCache.getServiceCache().getService(serviceParameters);
		if (bpmService == null)
		{
			String communicationMode 
					= serviceParameters.get(BPMConfigurationKey.COMMUNICATION_MODE);
			
			// A missing mode falls back to RMI, so an empty map builds an RMI service.
			if (communicationMode == null || communicationMode.equals("rmi"))
			{
				bpmService = new BPMServiceRMIImpl(serviceParameters);
			}
			else if (communicationMode.equals("local"))
			{
				// Local mode never creates a service here; one must already be registered in the
				// cache under matching parameters.
				throw new BPMException("Cannot find initialized service in the local JVM for the given parameters");
			}
			else if (communicationMode.equals("w4suite"))
			{
				bpmService = new WFServiceFactory(serviceParameters);
			}
			else if (communicationMode.equals("tcp"))
			{
				bpmService = new BPMServiceTCPImpl(serviceParameters);
			}
			else
			{
				throw new BPMException("[" + communicationMode 
						+ "] is not a valid value for communication mode");
			}
			// Registration can throw BPMServiceCacheException when the map's service name is
			// already bound to a different identification key.
			BPMServiceCache.getServiceCache().registerService(bpmService);
		}
		return bpmService;
	}
}
