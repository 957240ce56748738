/*
 * Wraps a BPMSessionService so that each of its calls can pass through an interception chain
 * before it reaches the wrapped service. The constructor takes the global InterceptorManager, then
 * init builds one InterceptedMethodImpl descriptor per interface method, holding the argument
 * names and types and a rule context of section, object, operation and category. Each delegated
 * method asks its descriptor whether it is intercepted. If not, it calls the wrapped service
 * directly. Otherwise it packs its arguments into an ordered name-to-value map, wraps the real
 * call in an InterceptedCallInvoker that reads the arguments back from that map, and runs an
 * InterceptedCallImpl. Results return through the same map under
 * InterceptedMethod.RETURN_PARAMETER, and checked exceptions other than BPMException are wrapped
 * in UndeclaredCheckedException.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * <code>BPMSessionServiceDelegate</code> is a class providing additional interception functionality to <code>BPMSessionService</code>.
 * <br/><br/>
 * Each call is passed through the interceptors registered with the global <code>InterceptorManager</code> before reaching the
 * wrapped <code>BPMSessionService</code>; when a method is not intercepted, the call goes straight to the wrapped service.
 * </p>
 */
public class BPMSessionServiceDelegate implements BPMSessionService {
	
	/**
	 * The actual delegate implementation
	 */
	private final BPMSessionService _delegate;
	
	/**
	 * The interception manager used by the delegate
	 */
	private final InterceptorManager _interceptionManager;
	
	/**
	 * All interceptors in this class
	 */
	private InterceptedMethodImpl closeSessionInterceptor;
	/**
	 * Every descriptor field is assigned once, in init, and after that only read by its matching
	 * delegated method; each field stays null until init has run.
	 */
	private InterceptedMethodImpl getSessionInterceptor;
	/**
	 * Four descriptors share the method name "openSession": this one, the certificate one, the
	 * parameters one and openSessionInterceptor. Only the argument names and types that init
	 * records for each one tell them apart.
	 */
	private InterceptedMethodImpl openSessionWithPasswordInterceptor;
	private InterceptedMethodImpl setAutoCommitInterceptor;
	private InterceptedMethodImpl openSessionWithCertificateInterceptor;
	/**
	 * Registered under the same name "closeSession" as closeSessionInterceptor, and told apart by
	 * its second argument, isActorLoggedOut.
	 */
	private InterceptedMethodImpl closeSessionLoggedOutInterceptor;
	private InterceptedMethodImpl checkSessionInterceptor;
	private InterceptedMethodImpl rollbackInterceptor;
	private InterceptedMethodImpl openSessionWithParametersInterceptor;
	private InterceptedMethodImpl getServerConfigurationParametersInterceptor;
	private InterceptedMethodImpl commitInterceptor;
	private InterceptedMethodImpl getSessionActorInterceptor;
	private InterceptedMethodImpl openSessionInterceptor;
	private InterceptedMethodImpl isAutoCommitInterceptor;
	
	/**
	 * Creates an interceptor enabled delegate around the passed session service
	 * 
	 * @param delegate BPM Session Service to delegate requests to
	 * @return the interceptor enabled session service delegate
	 */
	public static BPMSessionServiceDelegate getService(BPMSessionService delegate) {
		
		// Builds a new wrapper on every call and caches nothing, so passing the same service twice
		// gives two wrappers, each with its own set of descriptors.
		return new BPMSessionServiceDelegate(delegate);
	}
	
	/**
	 * Instantiates a new session service delegate wrapping the specified service
	 * 
	 * @param delegate the delegate
	 */
	public BPMSessionServiceDelegate(BPMSessionService delegate) {
		
		this._delegate = delegate;
		// Taken from the global manager rather than passed in, so every instance of this class
		// shares the same manager.
		this._interceptionManager = InterceptorManager.getGlobalManager();
		
		// Must run after both fields above are set, because every descriptor built in init is
		// handed _delegate and _interceptionManager. Until it runs, each descriptor field is null
		// and any delegated method would fail on its isIntercepted call.
		init ();
	}
	
	/**
	 * Delegated implementation of <strong>closeSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to close session
	 */
	public void closeSession (final BPMSessionId sessionId) throws BPMException {
		// Asked on every call rather than once at construction, so the choice between the chain
		// and the direct path is made again for each invocation.
		if (closeSessionInterceptor.isIntercepted ()) {
			// Keys are the same names that init puts into closeSessionArgs, and the LinkedHashMap
			// keeps them in parameter order.
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			// The invoker is the step that actually reaches the wrapped service; the chain decides
			// when it runs.
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					// Reads the argument back from the map instead of using the method parameter,
					// so whatever the map holds under "sessionId" when the invoker runs is what
					// the wrapped service receives.
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// The wrapped method returns nothing, so no RETURN_PARAMETER entry is written
					// for this call.
					_delegate.closeSession(sessionId);
				}
			};
			
			// The descriptor, the argument map and the invoker are bound together here; the same
			// map object is later read by the invoker.
			InterceptedCallImpl __call = new InterceptedCallImpl (closeSessionInterceptor, __args, __invoker);
			try {
				// Runs the chain for this call; an exception thrown by the chain or by the invoker
				// comes out here.
				__call.invoke();
			} catch (BPMException __e) {
				// BPMException is declared by the interface, so it is rethrown unchanged, and the
				// RuntimeException branch below does the same for unchecked exceptions.
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				// Any other checked exception cannot leave under this method's throws clause, so
				// it is wrapped with the original as cause. Errors are not Exceptions, are not
				// caught here, and propagate as they are.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path: no map, invoker or call object is built, and the wrapped service is
			// called with the original argument.
			_delegate.closeSession (sessionId);
		}
		
	}

	/**
	 * Delegated implementation of <strong>getSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method read
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to get session
	 */
	public BPMSessionId getSession (final int uniqueIdentifier) throws BPMException {
		// Same structure as closeSession, except that this method returns a value, so the result
		// has to travel back through the argument map.
		if (getSessionInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			// The int is autoboxed to Integer before it is stored, while init records int.class
			// for this argument.
			__args.put ("uniqueIdentifier", uniqueIdentifier);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					// Cast to Integer and then unboxed, so a null under this key would throw
					// NullPointerException and a value of another type would throw
					// ClassCastException, inside the chain.
					int uniqueIdentifier = (Integer)__args.get ("uniqueIdentifier");
					
					// invoke() returns void, so the result is written into the shared map under
					// RETURN_PARAMETER for the caller to collect after the chain.
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.getSession(uniqueIdentifier));
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (getSessionInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// Read back from the same map once the chain has finished. If nothing was stored under
			// the return key, get yields null and this method returns null.
			return (BPMSessionId) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		// Only reached when the method is not intercepted.
		return _delegate.getSession (uniqueIdentifier);
	}

	/**
	 * Delegated implementation of <strong>openSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to open session
	 */
	public BPMSessionId openSession (final String loginName, final String password) throws BPMException {
		// Uses the password-specific descriptor. Passing another openSession descriptor would pair
		// this map with the wrong argument names and types.
		if (openSessionWithPasswordInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("loginName", loginName);
			// The password is stored in the map as a plain String, so it is reachable by anything
			// that is given this argument map, starting with InterceptedCallImpl.
			__args.put ("password", password);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					String loginName = (String)__args.get ("loginName");
					String password = (String)__args.get ("password");
					
					// Both values are read back from the map at this point, so the login name and
					// password passed to the wrapped service are the map's current entries, not
					// necessarily the original parameters.
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(loginName, password));
				}
			};
			
			// The descriptor here must be the same one tested at the top of the method, so the
			// chain that runs is the one whose isIntercepted was checked.
			InterceptedCallImpl __call = new InterceptedCallImpl (openSessionWithPasswordInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// The BPMSessionId left under RETURN_PARAMETER is the session identifier returned to
			// the caller; it is null if no entry was written.
			return (BPMSessionId) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		return _delegate.openSession (loginName, password);
	}

	/**
	 * Delegated implementation of <strong>setAutoCommit()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to set auto commit mode
	 */
	public void setAutoCommit (final BPMSessionId sessionId, final boolean autoCommitStatus) throws BPMException {
		if (setAutoCommitInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			// The primitive boolean is boxed to Boolean on put, and the invoker unboxes it again.
			__args.put ("autoCommitStatus", autoCommitStatus);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					// Unboxing means a null under "autoCommitStatus" would throw
					// NullPointerException before the wrapped service is reached.
					boolean autoCommitStatus = (Boolean)__args.get ("autoCommitStatus");
					
					_delegate.setAutoCommit(sessionId, autoCommitStatus);
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (setAutoCommitInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path with the original primitive value, so no boxing takes place.
			_delegate.setAutoCommit (sessionId, autoCommitStatus);
		}
		
	}

	/**
	 * Delegated implementation of <strong>openSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to open session
	 */
	public BPMSessionId openSession (final String loginName, final byte[] certificate) throws BPMException {
		// Has a separate descriptor from the password overload, although both start with a String
		// loginName.
		if (openSessionWithCertificateInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("loginName", loginName);
			// The array is stored by reference, not copied, so the map, the invoker and the caller
			// all see the same bytes.
			__args.put ("certificate", certificate);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					String loginName = (String)__args.get ("loginName");
					// Cast to byte[], matching the byte[].class type that init records for
					// "certificate".
					byte[] certificate = (byte[])__args.get ("certificate");
					
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(loginName, certificate));
				}
			};
			
			// Binds the certificate descriptor, keeping this call apart from the password and
			// parameter overloads in the chain.
			InterceptedCallImpl __call = new InterceptedCallImpl (openSessionWithCertificateInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// The returned session identifier comes from the map, as in the other openSession
			// overloads.
			return (BPMSessionId) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		return _delegate.openSession (loginName, certificate);
	}

	/**
	 * Delegated implementation of <strong>closeSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to close session
	 */
	public void closeSession (final BPMSessionId sessionId, final boolean isActorLoggedOut) throws BPMException {
		// Uses closeSessionLoggedOutInterceptor, not closeSessionInterceptor, so interception of
		// the two closeSession overloads is decided by separate descriptors.
		if (closeSessionLoggedOutInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			// Boxed to Boolean on put, to match the boolean.class entry that init records.
			__args.put ("isActorLoggedOut", isActorLoggedOut);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					// Unboxed from the map, so a null here throws NullPointerException inside the
					// chain.
					boolean isActorLoggedOut = (Boolean)__args.get ("isActorLoggedOut");
					
					_delegate.closeSession(sessionId, isActorLoggedOut);
				}
			};
			
			// Pairs the two-argument map with the descriptor whose argument map lists sessionId
			// and isActorLoggedOut.
			InterceptedCallImpl __call = new InterceptedCallImpl (closeSessionLoggedOutInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path that passes both original arguments unchanged.
			_delegate.closeSession (sessionId, isActorLoggedOut);
		}
		
	}

	/**
	 * Delegated implementation of <strong>checkSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method read
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to check session
	 */
	public void checkSession (final BPMSessionId sessionId) throws BPMException {
		// Its descriptor's context marks it READ, unlike the commit, rollback and close calls,
		// which are marked WRITE.
		if (checkSessionInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// The wrapped method returns nothing, so besides a normal return the only
					// result that can leave this method is an exception, which the catch blocks
					// below handle.
					_delegate.checkSession(sessionId);
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (checkSessionInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path; any BPMException from the wrapped service propagates without wrapping.
			_delegate.checkSession (sessionId);
		}
		
	}

	/**
	 * Delegated implementation of <strong>rollback()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to execute command
	 */
	public void rollback (final BPMSessionId sessionId) throws BPMException {
		// Same pattern as commit, with its own descriptor and WRITE context.
		if (rollbackInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// Reads sessionId from the map at call time, like the other invokers.
					_delegate.rollback(sessionId);
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (rollbackInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path with the original session identifier.
			_delegate.rollback (sessionId);
		}
		
	}

	/**
	 * Delegated implementation of <strong>openSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to open session
	 */
	public BPMSessionId openSession (final Map<? extends BPMSessionKey, String> parameters) throws BPMException {
		// The parameter map travels as a single argument named "parameters" rather than one entry
		// per session key.
		if (openSessionWithParametersInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			// The caller's map is stored by reference, so changes made to it through this entry
			// before the invoker runs reach the wrapped service.
			__args.put ("parameters", parameters);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					// Unchecked cast: generics are erased, so at runtime only the raw Map type is
					// checked, and init records just Map.class for this argument.
					Map<? extends BPMSessionKey, String> parameters = (Map<? extends BPMSessionKey, String>)__args.get ("parameters");
					
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(parameters));
				}
			};
			
			// Uses the parameters descriptor, the only openSession descriptor whose argument map
			// has a single Map entry.
			InterceptedCallImpl __call = new InterceptedCallImpl (openSessionWithParametersInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// Returns whatever BPMSessionId the chain left under RETURN_PARAMETER, or null if none
			// was written.
			return (BPMSessionId) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		return _delegate.openSession (parameters);
	}

  /**
   * Delegated implementation of <strong>getServerConfigurationParameters()</strong> method in <code>BPMSessionService</code>
   *
   * @deprecated
   * @aft.rule.method read
   * @aft.rule.component CONFIGURATION
   * @aft.rule.object server
   * @exception BPMException if unable to get server configuration parameters
   */
  @Deprecated
  public BPMConfigurationParameters getServerConfigurationParameters (final BPMSessionId sessionId) throws BPMException {
    // Routed through its own descriptor like the others, but init gives that descriptor object
    // SERVER and category CONFIGURATION instead of SESSION and RUNTIME.
    if (getServerConfigurationParametersInterceptor.isIntercepted ()) {
      Map<String, Object> __args = new LinkedHashMap<String, Object> ();

      __args.put ("sessionId", sessionId);

      InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){

        @Override
        @Deprecated
        public void invoke () throws Exception {
          BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");

          // The configuration result is stored under RETURN_PARAMETER, the same key the other
          // value-returning methods use.
          __args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.getServerConfigurationParameters(sessionId));
        }
      };

      InterceptedCallImpl __call = new InterceptedCallImpl (getServerConfigurationParametersInterceptor, __args, __invoker);
      try {
        __call.invoke();
      } catch (BPMException __e) {
        throw __e;
      } catch (RuntimeException __e) {
        throw __e;
      } catch (Exception __e) {
        throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
      }

      // Cast to BPMConfigurationParameters, so a value of another type left under the return key
      // would throw ClassCastException here.
      return (BPMConfigurationParameters) __args.get (InterceptedMethod.RETURN_PARAMETER);
    }

    return _delegate.getServerConfigurationParameters (sessionId);
  }

	/**
	 * Delegated implementation of <strong>commit()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to execute command
	 */
	public void commit (final BPMSessionId sessionId) throws BPMException {
		// Same pattern as rollback, with its own descriptor and WRITE context.
		if (commitInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// Reads sessionId back from the map, as every invoker in this class does.
					_delegate.commit(sessionId);
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (commitInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path with the original session identifier.
			_delegate.commit (sessionId);
		}
		
	}

	/**
	 * Delegated implementation of <strong>getSessionActor()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method read
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session, actor
	 * @exception BPMException if unable to get session actor
	 */
	public BPMActorSnapshot getSessionActor (final BPMSessionId sessionId) throws BPMException {
		// Its descriptor's OBJECT context lists two values, SESSION and ACTOR. It is the only
		// descriptor built in init with more than one.
		if (getSessionActorInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// The actor snapshot is stored under RETURN_PARAMETER and read back after the
					// chain.
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.getSessionActor(sessionId));
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (getSessionActorInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// Returns null if no snapshot was stored under the return key.
			return (BPMActorSnapshot) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		return _delegate.getSessionActor (sessionId);
	}

	/**
	 * Delegated implementation of <strong>openSession()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method write
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to open session
	 */
	public BPMSessionId openSession () throws BPMException {
		// Parameterless overload; its descriptor gets an empty argument map from init.
		if (openSessionInterceptor.isIntercepted ()) {
			// Starts empty because there are no arguments, and after the invoker runs it holds the
			// RETURN_PARAMETER entry.
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					
					// The invoker reads no arguments and only records the new session identifier.
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.openSession());
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (openSessionInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// Returns null if the invoker never ran and nothing else was stored under the return
			// key.
			return (BPMSessionId) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		return _delegate.openSession();
	}

	/**
	 * Delegated implementation of <strong>isAutoCommit()</strong> method in <code>BPMSessionService</code>
	 * 
	 * @aft.rule.method read
	 * @aft.rule.component RUNTIME
	 * @aft.rule.object session
	 * @exception BPMException if unable to get auto commit mode
	 */
	public boolean isAutoCommit (final BPMSessionId sessionId) throws BPMException {
		// Its result is a primitive, so the intercepted path must unbox whatever the chain leaves
		// behind.
		if (isAutoCommitInterceptor.isIntercepted ()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object> ();
			
			__args.put ("sessionId", sessionId);
			
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker(){
				
				@Override
				public void invoke () throws Exception {
					BPMSessionId sessionId = (BPMSessionId)__args.get ("sessionId");
					
					// The boolean result is boxed to Boolean when stored in the map.
					__args.put (InterceptedMethod.RETURN_PARAMETER, _delegate.isAutoCommit(sessionId));
				}
			};
			
			InterceptedCallImpl __call = new InterceptedCallImpl (isAutoCommitInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch (BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}

			// Unboxed on return, so unlike the methods that return objects, a missing result
			// cannot come back as null: a null under the return key throws NullPointerException
			// here.
			return (Boolean) __args.get (InterceptedMethod.RETURN_PARAMETER);
		}
		
		// Direct path, which returns the primitive without boxing.
		return _delegate.isAutoCommit (sessionId);
	}

	/**
	 * Creates the intercepted method descriptors (argument types and rule context) for every delegated method
	 */
	public void init () {
		// Argument maps are LinkedHashMaps so the names stay in the method's parameter order, and
		// they use the same keys that each delegated method puts into its __args map.
		Map<String, Class<?>> closeSessionArgs = new LinkedHashMap<String, Class<?>>();
		// The context needs no order, so a HashMap is used; each value is a List of strings made
		// by Arrays.asList.
		Map<String, Object> closeSessionContext = new HashMap<String, Object>();
		closeSessionArgs.put("sessionId", BPMSessionId.class);
		// The four context keys mirror the @aft.rule tags on each method's Javadoc. For
		// closeSession, method write becomes OPERATION WRITE, object session becomes OBJECT
		// SESSION and component RUNTIME becomes CATEGORY RUNTIME, while SECTION is BPM for every
		// descriptor.
		closeSessionContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		closeSessionContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		closeSessionContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		closeSessionContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Each descriptor receives, in order, the interface class, the wrapped service, this
		// wrapper, the method name, the argument types, the context and the shared manager.
		closeSessionInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "closeSession" , closeSessionArgs, closeSessionContext, _interceptionManager);

		Map<String, Class<?>> getSessionArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getSessionContext = new HashMap<String, Object>();
		// Recorded as the primitive int.class, even though the call-time map holds a boxed
		// Integer.
		getSessionArgs.put("uniqueIdentifier", int.class);
		getSessionContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		getSessionContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		// Marked READ, as are checkSession, getServerConfigurationParameters, getSessionActor and
		// isAutoCommit; every other descriptor is WRITE.
		getSessionContext.put("OPERATION", Arrays.asList(new String [] {"READ"}));
		getSessionContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		getSessionInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "getSession" , getSessionArgs, getSessionContext, _interceptionManager);

		Map<String, Class<?>> openSessionWithPasswordArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> openSessionWithPasswordContext = new HashMap<String, Object>();
		openSessionWithPasswordArgs.put("loginName", String.class);
		openSessionWithPasswordArgs.put("password", String.class);
		openSessionWithPasswordContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		openSessionWithPasswordContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		openSessionWithPasswordContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		openSessionWithPasswordContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Registered as "openSession"; only its argument map of loginName and password separates
		// it from the other three openSession descriptors.
		openSessionWithPasswordInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "openSession" , openSessionWithPasswordArgs, openSessionWithPasswordContext, _interceptionManager);

		Map<String, Class<?>> setAutoCommitArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setAutoCommitContext = new HashMap<String, Object>();
		setAutoCommitArgs.put("sessionId", BPMSessionId.class);
		// The primitive boolean.class is recorded, while the call map holds a Boolean.
		setAutoCommitArgs.put("autoCommitStatus", boolean.class);
		setAutoCommitContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		setAutoCommitContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		setAutoCommitContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		setAutoCommitContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		setAutoCommitInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "setAutoCommit" , setAutoCommitArgs, setAutoCommitContext, _interceptionManager);

		Map<String, Class<?>> openSessionWithCertificateArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> openSessionWithCertificateContext = new HashMap<String, Object>();
		openSessionWithCertificateArgs.put("loginName", String.class);
		// Registered as byte[].class, matching the cast in the certificate invoker.
		openSessionWithCertificateArgs.put("certificate", byte[].class);
		openSessionWithCertificateContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		openSessionWithCertificateContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		openSessionWithCertificateContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		openSessionWithCertificateContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		openSessionWithCertificateInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "openSession" , openSessionWithCertificateArgs, openSessionWithCertificateContext, _interceptionManager);

		Map<String, Class<?>> closeSessionLoggedOutArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> closeSessionLoggedOutContext = new HashMap<String, Object>();
		closeSessionLoggedOutArgs.put("sessionId", BPMSessionId.class);
		// The second argument is what distinguishes this descriptor from the one-argument
		// closeSession one, since both use the name "closeSession".
		closeSessionLoggedOutArgs.put("isActorLoggedOut", boolean.class);
		closeSessionLoggedOutContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		closeSessionLoggedOutContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		closeSessionLoggedOutContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		closeSessionLoggedOutContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		closeSessionLoggedOutInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "closeSession" , closeSessionLoggedOutArgs, closeSessionLoggedOutContext, _interceptionManager);

		Map<String, Class<?>> checkSessionArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> checkSessionContext = new HashMap<String, Object>();
		checkSessionArgs.put("sessionId", BPMSessionId.class);
		checkSessionContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		checkSessionContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		checkSessionContext.put("OPERATION", Arrays.asList(new String [] {"READ"}));
		checkSessionContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Built with the same four context keys as every other descriptor, here with OPERATION
		// READ.
		checkSessionInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "checkSession" , checkSessionArgs, checkSessionContext, _interceptionManager);

		Map<String, Class<?>> rollbackArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> rollbackContext = new HashMap<String, Object>();
		rollbackArgs.put("sessionId", BPMSessionId.class);
		rollbackContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		rollbackContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		rollbackContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		rollbackContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Rollback and commit have identical argument and context maps and differ only in method
		// name.
		rollbackInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "rollback" , rollbackArgs, rollbackContext, _interceptionManager);

		Map<String, Class<?>> openSessionWithParametersArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> openSessionWithParametersContext = new HashMap<String, Object>();
		// Only the raw Map.class can be recorded, because the key and value types of the parameter
		// map are erased at runtime.
		openSessionWithParametersArgs.put("parameters", Map.class);
		openSessionWithParametersContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		openSessionWithParametersContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		openSessionWithParametersContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		openSessionWithParametersContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Completes the four openSession descriptors; the parameterless one is built last but one,
		// below.
		openSessionWithParametersInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "openSession" , openSessionWithParametersArgs, openSessionWithParametersContext, _interceptionManager);

		Map<String, Class<?>> getServerConfigurationParametersArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getServerConfigurationParametersContext = new HashMap<String, Object>();
		getServerConfigurationParametersArgs.put("sessionId", BPMSessionId.class);
		getServerConfigurationParametersContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		// Uses OBJECT SERVER and, two lines down, CATEGORY CONFIGURATION, the only descriptor
		// outside SESSION and RUNTIME.
		getServerConfigurationParametersContext.put("OBJECT", Arrays.asList(new String [] {"SERVER"}));
		getServerConfigurationParametersContext.put("OPERATION", Arrays.asList(new String [] {"READ"}));
		getServerConfigurationParametersContext.put("CATEGORY", Arrays.asList(new String [] {"CONFIGURATION"}));
		getServerConfigurationParametersInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "getServerConfigurationParameters" , getServerConfigurationParametersArgs, getServerConfigurationParametersContext, _interceptionManager);

		Map<String, Class<?>> commitArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> commitContext = new HashMap<String, Object>();
		commitArgs.put("sessionId", BPMSessionId.class);
		commitContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		commitContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		commitContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		commitContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		commitInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "commit" , commitArgs, commitContext, _interceptionManager);

		Map<String, Class<?>> getSessionActorArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getSessionActorContext = new HashMap<String, Object>();
		getSessionActorArgs.put("sessionId", BPMSessionId.class);
		getSessionActorContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		// Lists both SESSION and ACTOR, matching the two objects named in the method's
		// @aft.rule.object tag.
		getSessionActorContext.put("OBJECT", Arrays.asList(new String [] {"SESSION", "ACTOR"}));
		getSessionActorContext.put("OPERATION", Arrays.asList(new String [] {"READ"}));
		getSessionActorContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		getSessionActorInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "getSessionActor" , getSessionActorArgs, getSessionActorContext, _interceptionManager);

		// Left empty because this overload takes no arguments; it is passed as an empty map rather
		// than null.
		Map<String, Class<?>> openSessionArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> openSessionContext = new HashMap<String, Object>();
		openSessionContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		openSessionContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		openSessionContext.put("OPERATION", Arrays.asList(new String [] {"WRITE"}));
		openSessionContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Same name as the three other openSession descriptors, told apart by its empty argument
		// map.
		openSessionInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "openSession" , openSessionArgs, openSessionContext, _interceptionManager);

		Map<String, Class<?>> isAutoCommitArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> isAutoCommitContext = new HashMap<String, Object>();
		isAutoCommitArgs.put("sessionId", BPMSessionId.class);
		isAutoCommitContext.put("SECTION", Arrays.asList(new String [] {"BPM"}));
		isAutoCommitContext.put("OBJECT", Arrays.asList(new String [] {"SESSION"}));
		isAutoCommitContext.put("OPERATION", Arrays.asList(new String [] {"READ"}));
		isAutoCommitContext.put("CATEGORY", Arrays.asList(new String [] {"RUNTIME"}));
		// Last descriptor built; once this line has run, every field used by the delegated methods
		// is set.
		isAutoCommitInterceptor = new InterceptedMethodImpl (BPMSessionService.class, _delegate ,this , "isAutoCommit" , isAutoCommitArgs, isAutoCommitContext, _interceptionManager);

	}

}
