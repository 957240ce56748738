/*
 * Holds the parameter map and three client-side service proxies, and is shared by the RMI and TCP
 * transports. A subclass constructor calls the package-private constructor first, then builds a
 * ServiceHandler for its transport, then passes it to createServices. createServices wraps that
 * single handler in one dynamic proxy per service interface, so every call on any of the three
 * services goes through the same handler. Before createServices runs, the three service getters
 * return null.
 */
package eu.w4.data.service.implementation;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.service.UtilityService;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMService;
import eu.w4.net.handler.ServiceHandler;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

/**
 * Implementation of the DM Services (shared between RMI and TCP implementations)
 */
public abstract class DMServiceImpl implements DMService {

	/**
	 * Parameters given when creating object
	 */
	private final Map<? extends ConfigurationKey, String> _params;

	/**
	 * This field and the two service fields below are set only by createServices.
	 */
	private DMDocumentService _documentService;

	private UtilityService _utilityService;

	private EmbeddedECMService _embeddedECMService;

	DMServiceImpl(Map<? extends ConfigurationKey, String> params) {
		// This is a read-only view, so callers of getParameters cannot change it, but later
		// changes made by the creator to the passed map still show through; a null map throws
		// NullPointerException here.
		_params = Collections.unmodifiableMap(params);
	}

	/**
	 * Creates services using given service handler
	 *
	 * @param handler the service handler which give access to the service
	 * {@link DMService} to another JVM
	 */
	void createServices(ServiceHandler handler) {
		// The proxies are defined in this class's loader, which must be able to load all three
		// service interfaces.
		ClassLoader cl = getClass().getClassLoader();
		Class<?>[] documentServiceInterfaces = new Class<?>[] { DMDocumentService.class };
		Class<?>[] utilityServiceInterfaces = new Class<?>[] { UtilityService.class };
		Class<?>[] embeddedECMServiceInterfaces = new Class<?>[] { EmbeddedECMService.class };

		// The same handler backs all three proxies; it tells calls apart by the Method object it
		// receives, whose declaring interface names the service.
		_documentService = (DMDocumentService) Proxy.newProxyInstance(cl, documentServiceInterfaces, handler);
		_utilityService = (UtilityService) Proxy.newProxyInstance(cl, utilityServiceInterfaces, handler);
		_embeddedECMService = (EmbeddedECMService) Proxy.newProxyInstance(cl, embeddedECMServiceInterfaces, handler);
	}

	@Override
	public DMDocumentService getDocumentService() {
		return _documentService;
	}

	@Override
	public UtilityService getUtilityService() {
		return _utilityService;
	}

	@Override
	public EmbeddedECMService getEmbeddedECMService() {
		return _embeddedECMService;
	}

	@Override
	public Map<? extends ConfigurationKey, String> getParameters() {
		return _params;
	}

}
