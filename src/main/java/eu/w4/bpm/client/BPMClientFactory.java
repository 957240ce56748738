package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.client.implementation.BPMClientImpl;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMServiceFactory;
import eu.w4.common.configuration.ConfigurationKey;

import java.util.Map;

public final class BPMClientFactory
{
  /**
   * Do not allow instantiation of this class
   */
  private BPMClientFactory()
  {
  }

  /**
   * Create a business client to get a BPMSession on the server
   *
   * @param serviceParameters
   * @return a BPMClient instance
   */
  public static BPMClient getClient(Map<? extends ConfigurationKey, String> serviceParameters) throws BPMException
  {
    // The service is built from the given parameters first; any BPMException raised while building
    // it reaches the caller before a client is created.
    BPMService bpmService = BPMServiceFactory.getService(serviceParameters);
    return BPMClientImpl.getClientImpl(bpmService);
  }
}
