/*
 * Holds one named repository's data provider and credential resolvers, and opens provider sessions
 * either per principal or from a fixed pool. When pooling is on with a positive maxProviderNb, the
 * constructor opens that many sessions up front. A counting semaphore with the same number of
 * permits bounds how many callers hold a session, and a one-permit mutex guards the list of
 * sessions in use. Callers pair getProviderSessionFromPool with releaseProviderSessionFromPool.
 * Repositories compare by name, ignoring case.
 */
package eu.w4.data.server.implementation;

import eu.w4.data.document.spi.DMDocumentProvider;
import eu.w4.data.spi.DMCredential;
import eu.w4.data.spi.DMCredentialResolver;
import eu.w4.data.spi.DMDataProvider;
import eu.w4.data.spi.DMDataProviderSession;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.security.Principal;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

public final class DMRepository
{
  private static final Log _log = LogFactory.getLog(DefaultLogSection.DMAPI);

  //name of the repository
  private final String _name;

  private final DMDataProvider _dataProvider;
  
  private final DMCredentialResolver _credentialResolver;

  /**
   * Used instead of _credentialResolver only for user names matching the internal-user pattern;
   * may be null.
   */
  private final DMCredentialResolver _alternateCredentialResolver;

  /**
   * Forced to false by the constructor when _maxProviderNb is not positive, so isUsePool reports
   * whether a pool actually exists.
   */
  private boolean _usePool;

  private final int _maxProviderNb;

  /**
   * Holds _maxProviderNb permits; stays null when _maxProviderNb is not positive.
   */
  private Semaphore _semaphore;

  private  Semaphore _mutex;

  private Vector<DMDataProviderSession> _pool;

  /**
   * Sessions from _pool handed out and not yet released; read and changed only while holding
   * _mutex.
   */
  private Vector<DMDataProviderSession> _usedProviderSessions;
 
  DMRepository(String name, DMDataProvider dataProvider, DMCredentialResolver resolver, DMCredentialResolver alternateResolver, boolean usePool, int maxProviderNb) 
  {  
    _name = name;
    _dataProvider = dataProvider;
    _credentialResolver = resolver;
    _alternateCredentialResolver = alternateResolver;
    _usePool=usePool;
    _maxProviderNb=maxProviderNb;
    _mutex = new Semaphore(1);
    if (!_usePool) {
      if (_maxProviderNb>0) {
        _semaphore = new Semaphore(_maxProviderNb);
      }
    }else {
      if (_maxProviderNb>0) {
        // Relies on _dataProvider and _credentialResolver being assigned above, since each
        // openProviderSession() call reads them; with maxProviderNb 3, three sessions are opened
        // here.
        _pool  = new Vector<DMDataProviderSession>();
        _usedProviderSessions  = new Vector<DMDataProviderSession>();
        for (int ii=0; ii<_maxProviderNb;ii++ ) {
          _pool.add(openProviderSession());
        }
        _semaphore = new Semaphore(_maxProviderNb);
      }
    }
    if(_maxProviderNb<=0) {
      _usePool=false;
    }
    _log.info("Repository " + name + " initialisation ok (usePool : " + _usePool + ", maxProviderNb : " + _maxProviderNb + ")");
  }

  public DMDataProviderSession  getProviderSessionFromPool () {
    DMDataProviderSession result=null;
    // The permit is taken before the mutex, so a caller blocked on the semaphore does not hold the
    // mutex; with permits equal to the pool size, at most that many callers can hold sessions at
    // once.
    semAcquire();
    mutAcquire();
    for (int ii=0; ii<_maxProviderNb;ii++ ) {
      DMDataProviderSession dataProviderSession=_pool.get(ii);
      if (!_usedProviderSessions.contains(dataProviderSession)) {
        result=dataProviderSession;
        _usedProviderSessions.add(dataProviderSession);
        break;
      }
    }
    mutRelease();
    return result;
  }

  public void releaseProviderSessionFromPool (DMDataProviderSession providerSession) {
    mutAcquire();
    if (_usedProviderSessions.contains(providerSession)) {
      _usedProviderSessions.remove(providerSession);
    }
    mutRelease();
    // Returns a permit even when providerSession was not in the used list, so each call must match
    // exactly one earlier getProviderSessionFromPool.
    semRelease();
  }

  /**
   * An interrupt does not end the wait, so the caller always holds the mutex on return; the same
   * holds for the semaphore acquire helper.
   */
  public void mutAcquire () {
    try {
      _mutex.acquireUninterruptibly();
    }catch(Exception e) {
      _log.fatal(e);
    }    
  }

  public void mutRelease() {
    try {
      _mutex.release();
    }catch(Exception e) {
      _log.fatal(e);
    }
  }

  /**
   * When _maxProviderNb is not positive _semaphore is null; the resulting NullPointerException is
   * caught and logged as fatal, and the method returns without a permit.
   */
  public void semAcquire () {
    try {
      _semaphore.acquireUninterruptibly();
    }catch(Exception e) {
      _log.fatal(e);
    }
  }

  public void semRelease() {
    try {
      _semaphore.release();
    }catch(Exception e) {
      _log.fatal(e);
    }
  }


  /**
  * {@inheritDoc}
  * @see java.lang.Object#toString()
  */
  @Override
  public String toString()
  {
    return _name;
  }

  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object object)
  {
    boolean equal = false;

    if (object instanceof DMRepository)
    {
      DMRepository repository = (DMRepository)object;

      equal = true;

      // A null name equals only another null name; non-null names compare ignoring case, so Docs
      // equals DOCS.
      if (_name != null)
      {
        equal &= _name.equalsIgnoreCase(repository._name);
      }
      else
      {
        equal &= (repository._name == null);
      }

    }

    return equal;
  }

  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    return _name.hashCode();
  }

  String getName()
  {
    return _name;
  }


  /**
   * getDataProvider
   * @return the _dataProvider
   */
  public DMDataProvider getDataProvider()
  {
    return _dataProvider;
  }

  /**
   * getCredentialResolver
   * @return the _credentialResolver
   */
  DMCredentialResolver getCredentialResolver()
  {
    return _credentialResolver;
  }

  /**
   * getCredentialResolver
   * @return the resolver to use for the given user name
   */
  DMCredentialResolver getCredentialResolver(String userName)
  { 
    // Pattern.matches needs the whole name to match, so DM_INTERNAL_USER_1 qualifies but
    // X_DM_INTERNAL_USER_1 does not.
    boolean isInternalUser = Pattern.matches("DM_INTERNAL_USER_.*", userName);

    // Use _alternateCredentialResolver if this is a special user (internal user) and if _alternateCredentialResolver exist
    if(isInternalUser && _alternateCredentialResolver!=null){
    	return _alternateCredentialResolver;
    }else{
    	return _credentialResolver;
    }
  }  
  
  DMDataProviderSession openProviderSession(final Principal principal,final String password)
  {   
    DMCredential resolvedCredential = getCredentialResolver(principal.getName()).resolveCredential(principal);
    
    DMCredential credential;
    
    // A resolver that yields no password gets the caller's password paired with the resolved user
    // name; otherwise the password argument is ignored.
    if(resolvedCredential.getPassword()==null) {
      // Copied to a final local so the anonymous credential keeps the user name.
      final String userName = resolvedCredential.getUserName(); 
        credential = new DMCredential(){
        
        public String getPassword() {
          return password;
        }
        
        public String getUserName() {
          return userName;
        }
      };
    }
    else {
      credential = resolvedCredential;
    }
    DMDataProviderSession providerSession;
    // Document providers open document sessions; any other provider opens a plain data session.
    if (_dataProvider instanceof DMDocumentProvider) {
      DMDocumentProvider docProvider = (DMDocumentProvider)_dataProvider;
      providerSession = docProvider.openDocumentSession(credential);
    } else {
      providerSession = _dataProvider.openDataSession(credential);
    }
    
    return providerSession;
  }  
  
  DMDataProviderSession openProviderSession()
  {    
    // Resolves with a null principal through the primary resolver only, never the alternate one;
    // these are the sessions that fill the pool.
    DMCredential credential = _credentialResolver.resolveCredential(null);
    
    DMDataProviderSession providerSession;
    if (_dataProvider instanceof DMDocumentProvider) {
      DMDocumentProvider docProvider = (DMDocumentProvider)_dataProvider;
      providerSession = docProvider.openDocumentSession(credential);
    } else {
      providerSession = _dataProvider.openDataSession(credential);
    }
    
    return providerSession;
  } 
  
  public boolean isUsePool() {
    return _usePool;
  }

  public int getMaxProviderNb() {
    return _maxProviderNb;
  }
}
