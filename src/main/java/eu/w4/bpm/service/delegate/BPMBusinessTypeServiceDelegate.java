/*
 * Wraps a BPMBusinessTypeService so that buildBPMDataLocator and getBusinessType can each pass
 * through an interceptor chain from the global InterceptorManager. init builds one
 * InterceptedMethodImpl per method, keyed by argument names and types and tagged with SECTION,
 * OBJECT, OPERATION and CATEGORY context lists; the constructor runs it before any call can be
 * made. Each public method checks its own descriptor. When that method is not intercepted, it
 * calls the wrapped service directly. Otherwise it packs its arguments into an ordered map and
 * runs an InterceptedCallImpl, whose invoker calls the wrapped service with the map's values and
 * stores the result under RETURN_PARAMETER for the method to return.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMDataLocator;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMBusinessTypeService;
import eu.w4.bpm.service.BPMBusinessTypeSnapshot;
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
import java.util.Map;

public class BPMBusinessTypeServiceDelegate implements BPMBusinessTypeService {
	private final BPMBusinessTypeService					_delegate;
	private final InterceptorManager					_interceptionManager;
	/**
	 * Both descriptors are set only by init and are dereferenced without a null check by the
	 * public methods, which throw a NullPointerException if init has not run.
	 */
	private InterceptedMethodImpl buildBPMDataLocatorInterceptor;
	private InterceptedMethodImpl getBusinessTypeInterceptor;
	
	public static BPMBusinessTypeServiceDelegate getService(BPMBusinessTypeService delegate) {
		return new BPMBusinessTypeServiceDelegate(delegate);
	}
	
	public BPMBusinessTypeServiceDelegate( BPMBusinessTypeService delegate ) {
		_delegate = delegate;
		_interceptionManager = InterceptorManager.getGlobalManager();
		init();
	}

	public BPMDataLocator buildBPMDataLocator(final BPMSessionId sessionId, final String repository, final String externalNativeObjectId, final BPMId businessTypeId) throws BPMException {
		if(buildBPMDataLocatorInterceptor.isIntercepted()) {
			// The map's insertion order follows the parameter order, the same order in which init
			// registers the argument types.
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("repository", repository);
			args.put("externalNativeObjectId", externalNativeObjectId);
			args.put("businessTypeId", businessTypeId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					String repository = (String) args.get("repository");
					String externalNativeObjectId = (String) args.get("externalNativeObjectId");
					BPMId businessTypeId = (BPMId) args.get("businessTypeId");
					// All four values come from the map at invoke time, so the wrapped service is
					// called with whatever the map holds then, and its result is written back into
					// that same map.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.buildBPMDataLocator( sessionId, repository, externalNativeObjectId, businessTypeId ));
				}
			};

			InterceptedCallImpl call = new InterceptedCallImpl(buildBPMDataLocatorInterceptor, args, invoker);
			try {
				call.invoke();
			} catch(BPMException e) {
				throw e;
			} catch(RuntimeException e) {
				throw e;
			} catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
			// A missing RETURN_PARAMETER entry makes this return null.
			return (BPMDataLocator) args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// No argument map or call object is created on this path.
			return _delegate.buildBPMDataLocator( sessionId, repository, externalNativeObjectId, businessTypeId);
		}
	}

	public BPMBusinessTypeSnapshot getBusinessType(final BPMSessionId sessionId, final BPMId businessTypeId) throws BPMException {
		if(getBusinessTypeInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("businessTypeId", businessTypeId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId businessTypeId = (BPMId) args.get("businessTypeId");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getBusinessType( sessionId, businessTypeId ));
				}
			};

			// Each method uses its own descriptor, so getBusinessType's interception is decided
			// separately from buildBPMDataLocator's.
			InterceptedCallImpl call = new InterceptedCallImpl(getBusinessTypeInterceptor, args, invoker);
			try {
				call.invoke();
			} catch(BPMException e) {
				throw e;
			} catch(RuntimeException e) {
				throw e;
			} catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
			return (BPMBusinessTypeSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getBusinessType( sessionId, businessTypeId);
		}
	}

	public void init() {
		Map<String, Class<?>> buildBPMDataLocatorArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> buildBPMDataLocatorContext = new HashMap<String, Object>();
		// The registered names and types mirror the keys and casts used in buildBPMDataLocator's
		// argument map and invoker.
		buildBPMDataLocatorArgs.put("sessionId", BPMSessionId.class);
		buildBPMDataLocatorArgs.put("repository", String.class);
		buildBPMDataLocatorArgs.put("externalNativeObjectId", String.class);
		buildBPMDataLocatorArgs.put("businessTypeId", BPMId.class);
		// Each context value is a one-element String list, and both methods carry the same
		// SECTION, OBJECT, OPERATION and CATEGORY tags.
		buildBPMDataLocatorContext.put("SECTION", Arrays.asList(new String[]{"BPM"}));
		buildBPMDataLocatorContext.put("OBJECT", Arrays.asList(new String[]{"BUSINESSTYPE"}));
		buildBPMDataLocatorContext.put("OPERATION", Arrays.asList(new String[]{"READ"}));
		buildBPMDataLocatorContext.put("CATEGORY", Arrays.asList(new String[]{"BUILDTIME"}));
		// The descriptor receives the interface class, the wrapped service, this wrapper and the
		// shared manager, tying the method name to the argument and context maps just built.
		buildBPMDataLocatorInterceptor = new InterceptedMethodImpl(BPMBusinessTypeService.class, _delegate, this, "buildBPMDataLocator", buildBPMDataLocatorArgs, buildBPMDataLocatorContext, _interceptionManager);

		Map<String, Class<?>> getBusinessTypeArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getBusinessTypeContext = new HashMap<String, Object>();
		getBusinessTypeArgs.put("sessionId", BPMSessionId.class);
		getBusinessTypeArgs.put("businessTypeId", BPMId.class);
		getBusinessTypeContext.put("SECTION", Arrays.asList(new String[]{"BPM"}));
		getBusinessTypeContext.put("OBJECT", Arrays.asList(new String[]{"BUSINESSTYPE"}));
		getBusinessTypeContext.put("OPERATION", Arrays.asList(new String[]{"READ"}));
		getBusinessTypeContext.put("CATEGORY", Arrays.asList(new String[]{"BUILDTIME"}));
		getBusinessTypeInterceptor = new InterceptedMethodImpl(BPMBusinessTypeService.class, _delegate, this, "getBusinessType", getBusinessTypeArgs, getBusinessTypeContext, _interceptionManager);
	}
}
