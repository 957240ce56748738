package eu.w4.data.service;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.service.UtilityService;
import eu.w4.data.DMException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.service.DMDocumentService;

import java.util.Map;

/**
 * <p>This interface lets the user access the basic services of the Data Manager system.</p>
 */
public interface DMService {


	/**
	 * <p>Allow API user to access document services.</p>
	 * 
	 * @return the {@link DMDocumentService DMDocumentService}'s Interface
	 */
	public DMDocumentService getDocumentService();
	
	/**
	 * <p>Allow API user to access utility services.</p>
	 * 
	 * @return the {@link UtilityService UtilityService}'s Interface
	 * @throws DMException if an error occures when trying to get the service
	 */
	public UtilityService getUtilityService()throws DMException;
	
	
	/**
	 * <p>Allow API user to access Embedded ECM services.</p>
	 *
	 * @return the {@link EmbeddedECMService EmbeddedECMService}'s Interface
	 * @throws DMException if an error occures when trying to get the service
	 */
	public EmbeddedECMService getEmbeddedECMService() throws DMException;
	
	
	/**
	 * <p>Return all options given to define the DMService accessed</p>
	 * @return A Map containing all options used
	 */
	public Map<? extends ConfigurationKey, String> getParameters();

    
}
