/*
 * Reports engine facts (version string and OS type), returns configuration parameters, and
 * triggers LDAP and calendar configuration reloads on the W4 engine. Each method except
 * getServerConfigurationParameters resolves the session through the shared WFSessionService and
 * opens the native connection. It then reads TWFserverConfig or calls a fresh TWFruntimeFactory,
 * and closes the connection in finally. Native TWFexception errors are converted to BPMException
 * by WFConverter and logged before being rethrown; runtime exceptions and errors are logged and
 * rethrown unchanged.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMOsType;
import eu.w4.bpm.BPMVersion;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMServerService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.ref.TWFworkcaseRef;

/**
 * Implements BPM Server service for <b>W4Suite</b> BPM.<br/>
 * <br/>
 * Instances of this class are still on charge of the service's 
 * lifecycles. It is built regarding instructions given into
 * the interface Javadoc.
 */
public class WFServerService implements BPMServerService {

	/**
	 * Log for this class.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Service Session Service.
	 */
	private final WFSessionService _sessionService;
	
	/**
	 * constructs service.
	 * @param sessionService for this service
	 */
	private WFServerService(WFSessionService sessionService) {
		// Validation runs before the field is set, so every instance holds a session service that
		// has passed checkService.
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
	}

	/**
	 * This method instantiates a {@link WFServerService} instance
	 * with given service {@link WFSessionService}.
	 * 
	 * @param sessionService service sessionService
	 * @return the WFServerService instance
	 */
	public static WFServerService getService(WFSessionService sessionService) {
		return new WFServerService(sessionService);
	}
	
	public String getServerVersion(BPMSessionId sessionId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling getServerVersion(sessionId="+sessionId+")");
		}
		// Session resolution happens outside the try, so an invalid session fails before any
		// connection is opened or closed.
		final WFNativeSession nativeSession = _sessionService.toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFserverConfig serverConfig = nativeSession.wfGetServerConfig();
			// The engine reports its version as an int, which BPMVersion.versionDecimalToString
			// turns into the returned string.
			final int externalVersion = serverConfig.getEngineExternalVersion();
			final String version = BPMVersion.versionDecimalToString(externalVersion);
			return version;
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public BPMConfigurationParameters getServerConfigurationParameters(BPMSessionId sessionId)
			throws BPMException {
		// No connection is opened here; the whole request is handed to the session service.
		return _sessionService.getServerConfigurationParameters(sessionId);
	}
	
	public BPMOsType getOsType(BPMSessionId sessionId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling getOsType(sessionId="+sessionId+")");
		}
		final WFNativeSession nativeSession = _sessionService.toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFserverConfig serverConfig = nativeSession.wfGetServerConfig();
			// The engine gives the OS as an int code, which WFConverter maps to BPMOsType.
			final int osType = serverConfig.getEngineOsType();
			return WFConverter.toBPMOsType(osType);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	public void updateLdapConfiguration(BPMSessionId sessionId)
			throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling updateLdapConfiguration(sessionId="+sessionId+")");
		}
		final WFNativeSession nativeSession = _sessionService.toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			// The three reloads run in a fixed order; if one throws, the later ones are skipped,
			// and the error is converted and rethrown.
			runtimeFactory.wfUpdateLdapConfAdmin();
			runtimeFactory.wfUpdateLdapConfSched();
			runtimeFactory.wfUpdateLdapConfInfo();
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}

	}

	public void updateCalendarConfiguration(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling updateCalendarConfiguration(sessionId="+sessionId
					+", workcaseId="+workcaseId+")");
		}
		final WFNativeSession nativeSession = _sessionService.toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			// The workcase id is converted inside the try, so a conversion failure still closes
			// the connection; the resulting reference is what wfUpdateCalendar receives.
			final TWFworkcaseRef workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);
			final TWFruntimeFactory runtimeFactory = TWFruntimeFactory.newInstance();
			runtimeFactory.wfUpdateCalendar(workcaseRef);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		
		
	}
}
