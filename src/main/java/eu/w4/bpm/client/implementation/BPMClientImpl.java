/*
 * Entry point that turns a BPMService into client sessions. Every openSession overload and
 * getSession asks the session service for a BPMSessionId, then hands it with the same BPMService
 * to BPMSessionImpl.buildSession. The constructor builds the search factory once per client, and
 * every getSearchFactory call returns that instance.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.search.BPMSearchFactory;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.common.configuration.ConfigurationKey;

import java.util.Map;

public class BPMClientImpl implements BPMClient
{
	private final BPMService _bpmService;

	private final BPMSearchFactory _searchFactory;

	/**
	 * Private constructor; instances are obtained through getClientImpl.
	 * @param bpmService the high level service the BPMClient will rely on
	 */
	private BPMClientImpl(final BPMService bpmService)
	{
		_bpmService = bpmService;
		// Built from the constructor argument, so it is tied to the same service as the sessions.
		_searchFactory = BPMSearchFactoryImpl.getSearchFactory(bpmService);
	}

	/**
	 * Creates a BPMClient relying on the given service.
	 */
	public static BPMClient getClientImpl(final BPMService bpmService)
	{
		// Each call creates a new client, and so a new search factory.
		return new BPMClientImpl(bpmService);
	}

	public final BPMSession openSession() throws BPMException
	{
		final BPMSessionId sessionId = _bpmService.getSessionService().openSession();
		return BPMSessionImpl.buildSession(sessionId, _bpmService);
	}

	public final BPMSession openSession(final String loginName, final String password) throws BPMException
	{
		final BPMSessionId sessionId = _bpmService.getSessionService().openSession(loginName, password);

		return BPMSessionImpl.buildSession(sessionId, _bpmService);
	}

	public final BPMSession openSession(final Map<? extends BPMSessionKey, String> parameters) throws BPMException
	{
		final BPMSessionId sessionId = _bpmService.getSessionService().openSession(parameters);

		return BPMSessionImpl.buildSession(sessionId, _bpmService);
	}

	public BPMSession openSession(final String loginName, final byte[] certificate) throws BPMException
	{
		final BPMSessionId sessionId = _bpmService.getSessionService().openSession(loginName, certificate);

		return BPMSessionImpl.buildSession(sessionId, _bpmService);
	}

	/**
	 * Asks the session service by an integer identifier instead of by credentials, and wraps the
	 * returned id the same way as openSession.
	 */
	public final BPMSession getSession(final int uniqueIdentifier) throws BPMException
	{
		final BPMSessionId sessionId = _bpmService.getSessionService().getSession(uniqueIdentifier);

		return BPMSessionImpl.buildSession(sessionId, _bpmService);
	}

	/**
	 * Returned straight from the service, with no copy.
	 */
	public final Map<? extends ConfigurationKey, String> getParameters()
	{
		return _bpmService.getParameters();
	}

	public final BPMSearchFactory getSearchFactory()
	{
		return _searchFactory;
	}
}
