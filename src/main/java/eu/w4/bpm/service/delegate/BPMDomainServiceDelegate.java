/*
 * Wraps a BPMDomainService so that each of its ten operations can be routed through an interceptor
 * chain held by the global InterceptorManager before reaching the wrapped service. The constructor
 * stores the wrapped service and the manager, then init() builds one InterceptedMethodImpl
 * descriptor per interface overload, tagged with argument types and context labels. Every public
 * method asks its descriptor whether interception is active and, if not, calls the wrapped service
 * directly. Otherwise it packs its arguments into a name-keyed map, hands that map and an invoker
 * callback to an InterceptedCallImpl, and reads any result back from the same map under
 * InterceptedMethod.RETURN_PARAMETER.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.service.BPMDomainService;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the same interface it wraps, so callers can use an instance wherever a
 * BPMDomainService is expected, and instances can be stacked on one another.
 */
public class BPMDomainServiceDelegate implements BPMDomainService {
	/**
	 * The real service that every call reaches in the end, either directly or through the invoker
	 * callback built in each method.
	 */
	private final BPMDomainService _delegate;
	/**
	 * Taken from InterceptorManager.getGlobalManager() at construction, so every instance shares
	 * the one process-wide manager, and all ten descriptors are registered with it.
	 */
	private final InterceptorManager _interceptionManager;

	/**
	 * One descriptor per interface overload, all assigned only in init(); until init() has run
	 * they are null, and any public method would throw NullPointerException on its isIntercepted()
	 * check.
	 */
	private InterceptedMethodImpl deleteDomainInterceptor;
	private InterceptedMethodImpl createDomainWithUpperInterceptor;
	private InterceptedMethodImpl createDomainFilterInterceptor;
	private InterceptedMethodImpl setDescriptionInterceptor;
	private InterceptedMethodImpl deleteForcedDomainInterceptor;
	private InterceptedMethodImpl setUpperDomainIdInterceptor;
	private InterceptedMethodImpl getDomainInterceptor;
	private InterceptedMethodImpl createDomainInterceptor;
	private InterceptedMethodImpl searchDomainsInterceptor;
	private InterceptedMethodImpl createDomainSortInterceptor;

	/**
	 * Static factory that builds a fresh wrapper on each call; no instance is cached or shared.
	 */
	public static BPMDomainServiceDelegate getService(final BPMDomainService delegate) {
		return new BPMDomainServiceDelegate(delegate);
	}

	public BPMDomainServiceDelegate(final BPMDomainService delegate) {
		_delegate = delegate;
		// Must be assigned before init() runs, because init() passes this field into every
		// descriptor it creates.
		_interceptionManager = InterceptorManager.getGlobalManager();
		// Runs last so that both final fields are already set when the descriptors capture them.
		init();
	}

	/**
	 * Two-argument delete; it uses its own descriptor, separate from the forced-deletion overload,
	 * even though both register under the name "deleteDomain".
	 */
	public void deleteDomain(final BPMSessionId sessionId, final BPMId domainId) throws BPMException {
		// When no interception is active, the else branch calls the wrapped service directly and
		// no map, invoker or call object is built.
		if(deleteDomainInterceptor.isIntercepted()) {
			// LinkedHashMap keeps the entries in parameter order, matching the order of the type
			// map given to this method's descriptor in init().
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainId", domainId);
			// The invoker is the last step of the chain; it reads its arguments back out of the
			// map rather than using the method parameters, so whatever values sit in the map when
			// it runs are what reach the wrapped service.
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMId domainId = (BPMId)args.get("domainId");
					_delegate.deleteDomain(sessionId, domainId);
				}
			};	
			// The call object ties together the descriptor, the shared argument map and the
			// invoker that performs the real call.
			InterceptedCallImpl call = new InterceptedCallImpl(deleteDomainInterceptor, args, invoker);
			try {
				// Exceptions from the chain or the wrapped service surface here and are sorted by
				// the three catch blocks below.
				call.invoke();
			} 
			catch(BPMException e) {
				// BPMException is declared by the interface, so it is rethrown unchanged.
				throw e;
			} 
			catch(RuntimeException e) {
				// Unchecked exceptions pass through unchanged as well.
				throw e;
			} 
			catch(Exception e) {
				// Any other checked exception cannot be thrown from a method that declares only
				// BPMException, so it is wrapped in UndeclaredCheckedException with the original
				// as its cause.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		} else {
			_delegate.deleteDomain(sessionId, domainId);
		}
	}
	
	/**
	 * Overload with a parent domain; for example, the map starts with three entries (sessionId,
	 * domainName, upperDomainId) and has a fourth, RETURN_PARAMETER, after the invoker runs.
	 */
	public BPMDomainSnapshot createDomain(final BPMSessionId sessionId, final String domainName, final BPMId upperDomainId) throws BPMException {
		if(createDomainWithUpperInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainName", domainName);
			args.put("upperDomainId", upperDomainId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					String domainName = (String)args.get("domainName");
					BPMId upperDomainId = (BPMId)args.get("upperDomainId");
					// The wrapped service's result is stored in the shared map rather than
					// returned, because invoke() is void; the outer method picks it up after
					// call.invoke() completes.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDomain(sessionId, domainName, upperDomainId));
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(createDomainWithUpperInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			// Reads whatever is stored under the return key when the chain finishes; if no value
			// was ever stored there, Map.get yields null and null is returned.
			return (BPMDomainSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path, taken when the descriptor reports no interception.
			return _delegate.createDomain(sessionId, domainName, upperDomainId);
		}
	}
	
	/**
	 * Takes no arguments, so the map carries only the result entry once the invoker has run.
	 */
	public BPMDomainFilter createDomainFilter() throws BPMException {
		if(createDomainFilterInterceptor.isIntercepted()) {
			// Created empty; it stays empty until the invoker stores the result.
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDomainFilter());
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(createDomainFilterInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			// Same result lookup as the other value-returning methods: null if nothing was stored
			// under the return key.
			return (BPMDomainFilter)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDomainFilter();
		}
	}
	
	/**
	 * Void operation; nothing is read back from the map after the call.
	 */
	public void setDescription(final BPMSessionId sessionId, final BPMId domainId, final String description) throws BPMException {
		if(setDescriptionInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainId", domainId);
			args.put("description", description);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMId domainId = (BPMId)args.get("domainId");
					String description = (String)args.get("description");
					_delegate.setDescription(sessionId, domainId, description);
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(setDescriptionInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		} else {
			_delegate.setDescription(sessionId, domainId, description);
		}
	}
	
	/**
	 * Forced-deletion overload; its descriptor differs from the two-argument one by having a third
	 * argument type, boolean.
	 */
	public void deleteDomain(final BPMSessionId sessionId, final BPMId domainId, final boolean isDeletionForced) throws BPMException {
		if(deleteForcedDomainInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainId", domainId);
			// The primitive flag is autoboxed to Boolean when stored in the map.
			args.put("isDeletionForced", isDeletionForced);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMId domainId = (BPMId)args.get("domainId");
					// Unboxing on read: if the map entry were null at this point, the cast and
					// unboxing would throw NullPointerException.
					boolean isDeletionForced = (Boolean)args.get("isDeletionForced");
					_delegate.deleteDomain(sessionId, domainId, isDeletionForced);
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(deleteForcedDomainInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		} else {
			_delegate.deleteDomain(sessionId, domainId, isDeletionForced);
		}
	}
	
	/**
	 * Void operation with three arguments; it follows the same intercepted and direct paths as
	 * setDescription.
	 */
	public void setUpperDomainId(final BPMSessionId sessionId, final BPMId domainId, final BPMId upperDomainId) throws BPMException {
		if(setUpperDomainIdInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainId", domainId);
			args.put("upperDomainId", upperDomainId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMId domainId = (BPMId)args.get("domainId");
					BPMId upperDomainId = (BPMId)args.get("upperDomainId");
					_delegate.setUpperDomainId(sessionId, domainId, upperDomainId);
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(setUpperDomainIdInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		} else {
			_delegate.setUpperDomainId(sessionId, domainId, upperDomainId);
		}
	}
	
	/**
	 * Read operation, tagged READ in init(); it returns a snapshot through the same
	 * map-and-return-key path as createDomain.
	 */
	public BPMDomainSnapshot getDomain(final BPMSessionId sessionId, final BPMId domainId) throws BPMException {
		if(getDomainInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainId", domainId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMId domainId = (BPMId)args.get("domainId");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDomain(sessionId, domainId));
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(getDomainInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			// Null when nothing was stored under the return key by the time the chain finished.
			return (BPMDomainSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDomain(sessionId, domainId);
		}
	}
	
	/**
	 * Overload without a parent domain; it has its own descriptor, distinct from the
	 * three-argument createDomain one, although both register as "createDomain".
	 */
	public BPMDomainSnapshot createDomain(final BPMSessionId sessionId, final String domainName) throws BPMException {
		if(createDomainInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("domainName", domainName);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					String domainName = (String)args.get("domainName");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDomain(sessionId, domainName));
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(createDomainInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			return (BPMDomainSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDomain(sessionId, domainName);
		}
	}
	
	/**
	 * Search with a filter and a sort list; the sort list is stored and read back as a plain
	 * object in the map.
	 */
	public List<BPMDomainSnapshot> searchDomains(final BPMSessionId sessionId, final BPMDomainFilter filter, final List<BPMDomainSort> sortList) throws BPMException {
		if(searchDomainsInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("filter", filter);
			args.put("sortList", sortList);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					BPMDomainFilter filter = (BPMDomainFilter)args.get("filter");
					// Unchecked cast: the map holds Object, and generic type arguments are not
					// checked at runtime, so a list of another element type would only fail later
					// when its elements are used.
					List<BPMDomainSort> sortList = (List<BPMDomainSort>)args.get("sortList");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchDomains(sessionId, filter, sortList));
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(searchDomainsInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			// Raw List cast for the same reason; the result is returned under the declared generic
			// type without any element check.
			return (List)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.searchDomains(sessionId, filter, sortList);
		}
	}
	
	/**
	 * Takes no session id, so its map holds only the two sort arguments plus the result.
	 */
	public BPMDomainSort createDomainSort(final BPMDomainSortBy sortBy, final BPMSortMode sortMode) throws BPMException {
		if(createDomainSortInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sortBy", sortBy);
			args.put("sortMode", sortMode);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMDomainSortBy sortBy = (BPMDomainSortBy)args.get("sortBy");
					BPMSortMode sortMode = (BPMSortMode)args.get("sortMode");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDomainSort(sortBy, sortMode));
				}
			};	
			InterceptedCallImpl call = new InterceptedCallImpl(createDomainSortInterceptor, args, invoker);
			try {
				call.invoke();
			} 
			catch(BPMException e) {
				throw e;
			} 
			catch(RuntimeException e) {
				throw e;
			} 
			catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}			
			return (BPMDomainSort)args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDomainSort(sortBy, sortMode);
		}
	}
	
	/**
	 * Public, so calling it again replaces all ten descriptor fields with new instances built
	 * against the same service and manager.
	 */
	public void init() {
	
	// Argument name to type, kept in insertion order so that it lines up with the overload's
	// parameter list.
	Map<String, Class<?>> deleteDomainArgs = new LinkedHashMap<String, Class<?>>();
	// Context labels for this method; each key maps to a one-element list.
	Map<String, Object> deleteDomainContext = new HashMap<String, Object>();
	deleteDomainArgs.put("sessionId", BPMSessionId.class);
	deleteDomainArgs.put("domainId", BPMId.class);
	// Four context keys are set for this operation: SECTION, OBJECT, OPERATION and CATEGORY, with
	// OPERATION set to WRITE.
	deleteDomainContext.put("SECTION", Arrays.asList("BPM"));
	deleteDomainContext.put("OBJECT", Arrays.asList("DOMAIN"));
	deleteDomainContext.put("OPERATION", Arrays.asList("WRITE"));
	deleteDomainContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	// Each descriptor receives the interface type, the wrapped service, this wrapper, the method
	// name, the argument types, the context and the manager.
	deleteDomainInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "deleteDomain", deleteDomainArgs, deleteDomainContext, _interceptionManager);

	Map<String, Class<?>> createDomainWithUpperArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> createDomainWithUpperContext = new HashMap<String, Object>();
	createDomainWithUpperArgs.put("sessionId", BPMSessionId.class);
	createDomainWithUpperArgs.put("domainName", String.class);
	createDomainWithUpperArgs.put("upperDomainId", BPMId.class);
	createDomainWithUpperContext.put("SECTION", Arrays.asList("BPM"));
	createDomainWithUpperContext.put("OBJECT", Arrays.asList("DOMAIN"));
	createDomainWithUpperContext.put("OPERATION", Arrays.asList("WRITE"));
	createDomainWithUpperContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	createDomainWithUpperInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "createDomain", createDomainWithUpperArgs, createDomainWithUpperContext, _interceptionManager);

	// No arguments, so this type map stays empty.
	Map<String, Class<?>> createDomainFilterArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> createDomainFilterContext = new HashMap<String, Object>();
	// Unlike most operations, only SECTION is set, with the value EXCLUDED; no OBJECT, OPERATION
	// or CATEGORY labels are given.
	createDomainFilterContext.put("SECTION", Arrays.asList("EXCLUDED"));
	createDomainFilterInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "createDomainFilter", createDomainFilterArgs, createDomainFilterContext, _interceptionManager);

	Map<String, Class<?>> setDescriptionArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> setDescriptionContext = new HashMap<String, Object>();
	setDescriptionArgs.put("sessionId", BPMSessionId.class);
	setDescriptionArgs.put("domainId", BPMId.class);
	setDescriptionArgs.put("description", String.class);
	setDescriptionContext.put("SECTION", Arrays.asList("BPM"));
	setDescriptionContext.put("OBJECT", Arrays.asList("DOMAIN"));
	setDescriptionContext.put("OPERATION", Arrays.asList("WRITE"));
	setDescriptionContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	setDescriptionInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "setDescription", setDescriptionArgs, setDescriptionContext, _interceptionManager);

	// Three entries, one more than the two-argument delete, which is the only difference between
	// the two "deleteDomain" descriptors apart from the fields they are stored in.
	Map<String, Class<?>> deleteForcedDomainArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> deleteForcedDomainContext = new HashMap<String, Object>();
	deleteForcedDomainArgs.put("sessionId", BPMSessionId.class);
	deleteForcedDomainArgs.put("domainId", BPMId.class);
	// Uses the primitive boolean.class to match the parameter type, even though the runtime value
	// in the call map is a boxed Boolean.
	deleteForcedDomainArgs.put("isDeletionForced", boolean.class);
	deleteForcedDomainContext.put("SECTION", Arrays.asList("BPM"));
	deleteForcedDomainContext.put("OBJECT", Arrays.asList("DOMAIN"));
	deleteForcedDomainContext.put("OPERATION", Arrays.asList("WRITE"));
	deleteForcedDomainContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	// Registers the same method name as deleteDomainInterceptor above; the argument type map is
	// what tells the two overloads apart.
	deleteForcedDomainInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "deleteDomain", deleteForcedDomainArgs, deleteForcedDomainContext, _interceptionManager);

	Map<String, Class<?>> setUpperDomainIdArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> setUpperDomainIdContext = new HashMap<String, Object>();
	setUpperDomainIdArgs.put("sessionId", BPMSessionId.class);
	setUpperDomainIdArgs.put("domainId", BPMId.class);
	setUpperDomainIdArgs.put("upperDomainId", BPMId.class);
	setUpperDomainIdContext.put("SECTION", Arrays.asList("BPM"));
	setUpperDomainIdContext.put("OBJECT", Arrays.asList("DOMAIN"));
	setUpperDomainIdContext.put("OPERATION", Arrays.asList("WRITE"));
	setUpperDomainIdContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	setUpperDomainIdInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "setUpperDomainId", setUpperDomainIdArgs, setUpperDomainIdContext, _interceptionManager);

	Map<String, Class<?>> getDomainArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> getDomainContext = new HashMap<String, Object>();
	getDomainArgs.put("sessionId", BPMSessionId.class);
	getDomainArgs.put("domainId", BPMId.class);
	getDomainContext.put("SECTION", Arrays.asList("BPM"));
	getDomainContext.put("OBJECT", Arrays.asList("DOMAIN"));
	// READ here, whereas the create, delete and set operations are tagged WRITE.
	getDomainContext.put("OPERATION", Arrays.asList("READ"));
	getDomainContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	getDomainInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "getDomain", getDomainArgs, getDomainContext, _interceptionManager);

	Map<String, Class<?>> createDomainArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> createDomainContext = new HashMap<String, Object>();
	createDomainArgs.put("sessionId", BPMSessionId.class);
	createDomainArgs.put("domainName", String.class);
	createDomainContext.put("SECTION", Arrays.asList("BPM"));
	createDomainContext.put("OBJECT", Arrays.asList("DOMAIN"));
	createDomainContext.put("OPERATION", Arrays.asList("WRITE"));
	createDomainContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	// Two argument types, versus three for createDomainWithUpperInterceptor, under the same method
	// name.
	createDomainInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "createDomain", createDomainArgs, createDomainContext, _interceptionManager);

	Map<String, Class<?>> searchDomainsArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> searchDomainsContext = new HashMap<String, Object>();
	searchDomainsArgs.put("sessionId", BPMSessionId.class);
	searchDomainsArgs.put("filter", BPMDomainFilter.class);
	// Registered as the raw List class, because the generic element type is erased at runtime.
	searchDomainsArgs.put("sortList", List.class);
	searchDomainsContext.put("SECTION", Arrays.asList("BPM"));
	searchDomainsContext.put("OBJECT", Arrays.asList("DOMAIN"));
	searchDomainsContext.put("OPERATION", Arrays.asList("READ"));
	searchDomainsContext.put("CATEGORY", Arrays.asList("BUILDTIME"));
	searchDomainsInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "searchDomains", searchDomainsArgs, searchDomainsContext, _interceptionManager);

	Map<String, Class<?>> createDomainSortArgs = new LinkedHashMap<String, Class<?>>();
	Map<String, Object> createDomainSortContext = new HashMap<String, Object>();
	createDomainSortArgs.put("sortBy", BPMDomainSortBy.class);
	createDomainSortArgs.put("sortMode", BPMSortMode.class);
	// Like createDomainFilter, carries only the SECTION label with value EXCLUDED.
	createDomainSortContext.put("SECTION", Arrays.asList("EXCLUDED"));
	// Last descriptor; after this line all ten fields used by the public methods are non-null.
	createDomainSortInterceptor = new InterceptedMethodImpl(BPMDomainService.class, _delegate, this , "createDomainSort", createDomainSortArgs, createDomainSortContext, _interceptionManager);
	}

}
