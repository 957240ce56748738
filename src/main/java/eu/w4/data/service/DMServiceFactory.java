package eu.w4.data.service;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.data.DMException;
import eu.w4.data.configuration.DMConfigurationKey;
import eu.w4.data.service.implementation.DMServiceRMIImpl;
import eu.w4.data.service.implementation.DMServiceTCPImpl;

import java.util.Map;

/**
 * <p>
 * 	The only method available in this class is <code>getService(parameters)</code> that loads the service from the service cache or creates it regarding the arguments.
 * </p>
 * 
 *
 */
public final class DMServiceFactory 
{
    /**
     * <p>Instance this class is not allowed.</p>
     */
    private DMServiceFactory()
    {
    }

    /**
	 * <p>
	 * 		This method loads a {@link DMService DMService}'s instance relying on the <code>serviceParameters</code> :<br/>
	 *                       <ul>
	 * 							<li>If a registered {@link DMService DMService} with the same parameters exists then the method returns it.</li>
	 * 							<li>Else it creates a new {@link DMService DMService}'s instance (rmi by default, or tcp) and registers it.</li>
	 * 					   </ul>
	 * </p>
	 * 
	 * <p>
	 * For the local communication mode without a registered service, or for an invalid communication mode, a {@link DMException DMException} will be throwed.
	 * </p>
	 * 
	 * <p>
	 * For more information concerning <code>serviceParameters</code>, see {@link DMConfigurationKey DMConfigurationKey} class's members. <br/>
	 * </p>
	 * 
	 * @param serviceParameters list of parameters for finding if a {@link DMService DMService} has already been created or for creating a new one.
	 * @return an instance of {@link DMService DMService} according to the rules described above.
	 * @throws DMException thrown by {@link DMServiceRMIImpl#DMServiceRMIImpl(Map) DMServiceRMIImpl} or {@link DMServiceTCPImpl#DMServiceTCPImpl(Map) DMServiceTCPImpl} constructors and if the communication mode is local or invalid.
	 * @throws NullPointerException if <code>serviceParameters</code> is <code>null</code>.
	 * @throws DMServiceCacheException if serviceParameters contains a service name already registered with different parameters.
	 */
	public static DMService getService(Map<? extends ConfigurationKey, String> serviceParameters) throws DMException
	{
		// Checked explicitly, since the cache lookup would otherwise fail on a null map with a
		// less clear error.
		if(serviceParameters == null)
		{
			throw new NullPointerException("Parameter [serviceParameters] cannot be null"); //$NON-NLS-1$
		}

		DMService dmService = DMServiceCache.getServiceCache().getService(serviceParameters);
		
		if(dmService == null)
		{
			String communicationMode = serviceParameters.get(DMConfigurationKey.COMMUNICATION_MODE);	
	
			// A missing mode defaults to RMI, matching the RMI default used for cache keys.
			if (communicationMode == null || communicationMode.equals("rmi")) //$NON-NLS-1$
			{
				dmService = new DMServiceRMIImpl(serviceParameters);	
			}
			else if(communicationMode.equals("local")) //$NON-NLS-1$
			{
				// Local services are never created here; they must already be registered in this
				// JVM.
				throw new DMException("Cannot find initialized service in the local JVM for the given parameters"); //$NON-NLS-1$
			}	
			else if(communicationMode.equals("tcp")) //$NON-NLS-1$
			{
				dmService = new DMServiceTCPImpl(serviceParameters);	
			}
			else
			{
				// Only reached for unknown modes, so no service is built or cached.
				throw new DMException("["+communicationMode+"] is not a valid value for communication mode"); //$NON-NLS-1$ //$NON-NLS-2$
			}
				// Lookup, creation and registration are not atomic, so two concurrent callers may
				// each build a service and the later registration replaces the earlier one.
				DMServiceCache.getServiceCache().registerService(dmService);
		}

		return dmService;
	}
}
