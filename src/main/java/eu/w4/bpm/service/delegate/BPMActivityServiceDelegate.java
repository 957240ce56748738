/*
 * Wraps a BPMActivityService so that getActivity can pass through an interceptor chain run by the
 * global InterceptorManager. The constructor stores the wrapped service and the manager, then
 * calls init. init builds an InterceptedMethodImpl that describes getActivity by its argument
 * names, argument types and context tags. On each call, the descriptor's isIntercepted decides the
 * path: either the wrapped service is called directly, or an InterceptedCallImpl runs an invoker
 * that makes the real call and leaves the result in the shared argument map.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMActivityService;
import eu.w4.bpm.service.BPMActivitySnapshot;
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

public class BPMActivityServiceDelegate implements BPMActivityService {
	private final BPMActivityService					_delegate;
	private final InterceptorManager					_interceptionManager;
	/**
	 * Assigned only in init, so init must have run before getActivity is called; calling init
	 * again replaces the descriptor.
	 */
	private InterceptedMethodImpl getActivityInterceptor;
	
	public static BPMActivityServiceDelegate getService(BPMActivityService delegate) {
		return new BPMActivityServiceDelegate(delegate);
	}
	
	public BPMActivityServiceDelegate( BPMActivityService delegate ) {
		_delegate = delegate;
		_interceptionManager = InterceptorManager.getGlobalManager();
		init();
	}

	public BPMActivitySnapshot getActivity(final BPMSessionId sessionId, final BPMId activityId) throws BPMException {
		if(getActivityInterceptor.isIntercepted()) {
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("activityId", activityId);
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					// Arguments are read back from the map, not from the enclosing parameters, so
					// whatever the map holds when the invoker runs is what reaches the wrapped
					// service.
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId activityId = (BPMId) args.get("activityId");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getActivity( sessionId, activityId ));
				}
			};

			InterceptedCallImpl call = new InterceptedCallImpl(getActivityInterceptor, args, invoker);
			try {
				call.invoke();
			} catch(BPMException e) {
				throw e;
			} catch(RuntimeException e) {
				throw e;
			} catch(Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
			// Map.get yields null if the chain finished without storing a result under
			// RETURN_PARAMETER.
			return (BPMActivitySnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getActivity( sessionId, activityId);
		}
	}

	public void init() {
		Map<String, Class<?>> getActivityArgs = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getActivityContext = new HashMap<String, Object>();
		getActivityArgs.put("sessionId", BPMSessionId.class);
		getActivityArgs.put("activityId", BPMId.class);
		getActivityContext.put("SECTION", Arrays.asList(new String[]{"BPM"}));
		getActivityContext.put("OBJECT", Arrays.asList(new String[]{"ACTIVITY"}));
		getActivityContext.put("OPERATION", Arrays.asList(new String[]{"READ"}));
		getActivityContext.put("CATEGORY", Arrays.asList(new String[]{"BUILDTIME"}));
		getActivityInterceptor = new InterceptedMethodImpl(BPMActivityService.class, _delegate, this, "getActivity", getActivityArgs, getActivityContext, _interceptionManager);
	}
}
