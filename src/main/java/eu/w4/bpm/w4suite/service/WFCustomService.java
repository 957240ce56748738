package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.data.DMLocator;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;

/**
 * This service is used to access document locators.
 * <br>
 * <p>
 * WFCustomService instances should be obtained by {@link #getService}.
 */
public class WFCustomService 
implements CustomService {
  
  private static final Log _log =
    LogFactory.getLog(DefaultLogSection.BPMAPI);
  
  private final WFSessionService _sessionService;

  private WFCustomService(WFSessionService sessionService) {
    
    // Validates the session service before it is stored, so a failing check leaves no instance.
    WFSessionService.checkService(sessionService);
    _sessionService = sessionService;
  }

  /**
   * You have probably no reason to call this method, but facade classes.
   */
  public static WFCustomService getService(
      WFSessionService sessionService) {

    return new WFCustomService(sessionService);
  }

/**
 * you have to call this method before using a service
 * to ensure this service is available
 */
  public void checkIsAvailable() {

    // No availability check is made, so this method always returns normally.
    if (_log.isDebugEnabled()) {
      
      _log.debug("checkIsAvailable: in:");
    }
    
    if (_log.isDebugEnabled()) {
      
      _log.debug("checkIsAvailable: return");
    }
  }

/**
 * A GUI client application typically needs to get the physical location of the content documents.
 * Attachment objects does not convey the location of the physical content.
 * @param docId - the id of the attachment
 * @return a reference to the physical content (e.g. W4 document URI) 
 */
  public DMLocator getDocumentLocator(BPMSessionId sessionId, int docId) 
  throws BPMException {
    
    if (_log.isDebugEnabled()) {
      
      _log.debug("getDocumentLocator: in:");
      _log.debug("getDocumentLocator:   sessionId=" + sessionId);
      _log.debug("getDocumentLocator:   docId=" + docId);
    }
    
    // Determine the native session to communicate with the Twf engine
    WFNativeSession nativeSession = _sessionService.toNativeSession(sessionId);

    // The connection is opened inside try so that finally closes it on every path, including when
    // opening fails.
    try {

      // connection is mandatory for any call
      WFConverter.openConnection(nativeSession);
      
      DMLocator documentLocator = 
        WFConverter.getDocumentLocator(_sessionService, docId);
      
      if (_log.isDebugEnabled()) {
        
        _log.debug("getDocumentLocator: return: " + documentLocator);
      }

      return documentLocator;

    } catch (TWFexception te) {

      // Engine TWFexception is translated into a BPMException; runtime exceptions and errors are
      // only logged and rethrown unchanged.
      BPMException exp = WFConverter
        .toBPMException(te);
      _log.error(this, exp);
      throw exp;

    } catch (RuntimeException re) {
      _log.error(this, re);
      throw re;
    } catch (Error err) {
      _log.error(this, err);
      throw err;
    } finally {
      
      // Runs after the return value is computed, so the returned locator must not need the open
      // connection.
      WFConverter.closeConnection(nativeSession);
    }
  }
}
