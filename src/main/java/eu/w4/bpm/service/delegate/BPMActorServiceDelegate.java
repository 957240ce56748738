/*
 * Wraps a BPMActorService so that each call on it can pass through an interceptor chain before it
 * reaches the wrapped service. The constructor stores the wrapped service, takes the
 * InterceptorManager returned by InterceptorManager.getGlobalManager() and runs init(). init()
 * builds one InterceptedMethodImpl per service method, each carrying the parameter names and types
 * plus a context map of SECTION, OBJECT, OPERATION and CATEGORY lists. Each public method asks its
 * own InterceptedMethodImpl whether it is intercepted. If it is not, the method calls the wrapped
 * service directly. If it is, the method packs its arguments into a name-keyed map, hands that map
 * and a final-call callback to an InterceptedCallImpl, and returns whatever sits under the return
 * key afterwards.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.service.BPMActorService;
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
 * Implements BPMActorService itself, so callers can hold this object wherever the wrapped service
 * was expected. The twenty-six InterceptedMethodImpl fields pair one-to-one with the twenty-six
 * public service methods. Overloads get separate fields, because each overload has its own
 * argument map: two deleteActor, two assignRole, two unassignRole, two changePassword, two
 * createActor and three synchronize methods.
 */
public class BPMActorServiceDelegate implements BPMActorService {
	/**
	 * The wrapped service. Every call ends here, either directly when interception is off or from
	 * inside the invoker callback. init() also passes this reference into each
	 * InterceptedMethodImpl.
	 */
	private final BPMActorService _delegate;
	/**
	 * Not passed in by callers: it is whatever InterceptorManager.getGlobalManager() returned when
	 * this instance was built. It is handed to every InterceptedMethodImpl created in init().
	 */
	private final InterceptorManager _interceptionManager;
	/**
	 * These descriptor fields are not final because init() assigns them, not the constructor body.
	 * Each stays null until init() has run. The public methods dereference their field without a
	 * null check, so a call reaching one before init() completes would throw NullPointerException.
	 */
	private InterceptedMethodImpl getActorInterceptor;
	private InterceptedMethodImpl setPresentInterceptor;
	private InterceptedMethodImpl createCastSortInterceptor;
	private InterceptedMethodImpl deleteActorInterceptor;
	private InterceptedMethodImpl assignRoleInterceptor;
	private InterceptedMethodImpl setDisableInterceptor;
	private InterceptedMethodImpl setSubstituteInterceptor;
	private InterceptedMethodImpl changePasswordInterceptor;
	private InterceptedMethodImpl setManagerInterceptor;
	/**
	 * The suffix tells the synchronize overloads apart. Existing goes with the boolean
	 * existingActorsOnly overload, Actor with the BPMId overload, and Session with the
	 * session-only overload.
	 */
	private InterceptedMethodImpl synchronizeExistingInterceptor;
	private InterceptedMethodImpl createActorSortInterceptor;
	private InterceptedMethodImpl createActorFilterInterceptor;
	/**
	 * Serves the three-argument deleteActor that takes isDeletionForced. The two-argument
	 * deleteActor uses deleteActorInterceptor instead.
	 */
	private InterceptedMethodImpl deleteActorForcedInterceptor;
	private InterceptedMethodImpl unassignRoleInterceptor;
	private InterceptedMethodImpl searchActorsInterceptor;
	/**
	 * Serves the four-argument assignRole that adds domainId. unassignRoleDomainInterceptor below
	 * plays the same part for unassignRole.
	 */
	private InterceptedMethodImpl assignRoleDomainInterceptor;
	private InterceptedMethodImpl createCastFilterInterceptor;
	private InterceptedMethodImpl getStartableProcessIdsInterceptor;
	private InterceptedMethodImpl synchronizeActorInterceptor;
	private InterceptedMethodImpl createActorInterceptor;
	private InterceptedMethodImpl searchCastsInterceptor;
	/**
	 * Serves the changePassword overload that takes both oldPassword and newPassword.
	 * changePasswordInterceptor covers the newPassword-only form.
	 */
	private InterceptedMethodImpl changePasswordWithOldInterceptor;
	private InterceptedMethodImpl unassignRoleDomainInterceptor;
	private InterceptedMethodImpl synchronizeSessionInterceptor;
	/**
	 * Serves the three-argument createActor (session, authenticationName, password).
	 * createActorInterceptor covers the seven-argument form.
	 */
	private InterceptedMethodImpl createActorBasicInterceptor;
	private InterceptedMethodImpl setAttributesInterceptor;
	
	/**
	 * Static factory that behaves the same as the constructor. It returns a new instance on every
	 * call and keeps no cache, so wrapping the same service twice builds two independent sets of
	 * descriptors.
	 */
	public static BPMActorServiceDelegate getService(BPMActorService delegate) {
		return new BPMActorServiceDelegate(delegate);
	}
	/**
	 * Building an instance builds all twenty-six descriptors at once through init(), so each
	 * construction pays the cost of creating fifty-two small maps and twenty-six
	 * InterceptedMethodImpl objects.
	 */
	public BPMActorServiceDelegate(BPMActorService delegate) {
		_delegate = delegate;
		_interceptionManager = InterceptorManager.getGlobalManager();
		// Must come after both field assignments. init() reads _delegate and _interceptionManager
		// and passes them into every InterceptedMethodImpl, so running it earlier would hand the
		// descriptors null for both.
		init();
	}
	public eu.w4.bpm.service.BPMActorSnapshot getActor(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId) throws eu.w4.bpm.BPMException {
		// The check runs on every call. When it is false, the method allocates no map, callback or
		// call object and goes straight to the wrapped service in the else branch.
		if(getActorInterceptor.isIntercepted()) {
			// A LinkedHashMap keeps insertion order, so the entries run sessionId then actorId,
			// the same order as getActorArgs in init(). The string keys must be spelled
			// identically here, in the invoker and in init(), since they are the only link between
			// them.
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                // The callback reads its arguments back out of __args instead of using the
	                // method parameters it could capture. Any entry replaced in the map before
	                // this runs is therefore what the wrapped service receives. The local names
	                // shadow the outer parameters on purpose.
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
	                		// The result travels back through the same map under
	                		// InterceptedMethod.RETURN_PARAMETER. That is how the value reaches
	                		// the return statement after __call.invoke() finishes.
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getActor(sessionId, actorId));
	                }
			};
			// Binds the descriptor, the live argument map and the final-call callback into one
			// call object. __call.invoke() then drives the interception chain, whose steps are
			// defined by InterceptedCallImpl and not in this class.
			InterceptedCallImpl __call = new InterceptedCallImpl(getActorInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				// Only BPMException is declared by the interface method, so any other checked
				// exception from the chain cannot propagate as itself. It is wrapped with the
				// original kept as the cause.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns whatever is under the return key once the chain is done. If the key was
			// never set, Map.get yields null and the caller gets null. An object of another type
			// stored there would throw ClassCastException at this cast.
			return (eu.w4.bpm.service.BPMActorSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// The uninterrupted path, identical in effect to calling the wrapped service directly.
			return _delegate.getActor(sessionId, actorId);
		}
	}
	public void setPresent(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final boolean isPresent) throws eu.w4.bpm.BPMException {
		// Flows like getActor, but the method returns nothing. No return entry is written, and
		// nothing is read back after the chain.
		if(setPresentInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			// The primitive boolean is autoboxed to Boolean when it is stored, because the map
			// holds Objects.
			__args.put("isPresent", isPresent);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                // The cast to Boolean is followed by auto-unboxing. If the entry has
		                // become null, unboxing throws NullPointerException. If it holds a
		                // non-Boolean, the cast throws ClassCastException. Both are
		                // RuntimeExceptions and are rethrown unchanged by the catch below.
		                boolean isPresent = (Boolean) __args.get("isPresent");
	                		// A void call, so the callback writes nothing under RETURN_PARAMETER
	                		// and the method ends once __call.invoke() returns.
	                		_delegate.setPresent(sessionId, actorId, isPresent);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(setPresentInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.setPresent(sessionId, actorId, isPresent);
		}
	}
	/**
	 * Takes no session id, only the sort field and direction. The result comes back through the
	 * return key exactly as in getActor.
	 */
	public eu.w4.bpm.search.BPMCastSort createCastSort(final eu.w4.bpm.search.BPMCastSortBy sortBy, final eu.w4.bpm.search.BPMSortMode sortMode) throws eu.w4.bpm.BPMException {
		// The descriptor tested here was built in init() with a context holding only SECTION
		// "EXCLUDED" and no OBJECT, OPERATION or CATEGORY keys. Whether that ever makes
		// isIntercepted() true is decided inside InterceptedMethodImpl.
		if(createCastSortInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sortBy", sortBy);
			__args.put("sortMode", sortMode);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.search.BPMCastSortBy sortBy = (eu.w4.bpm.search.BPMCastSortBy) __args.get("sortBy");
		                eu.w4.bpm.search.BPMSortMode sortMode = (eu.w4.bpm.search.BPMSortMode) __args.get("sortMode");
	                		// Only the two sort arguments are read back from the map; no session
	                		// entry exists for this method.
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createCastSort(sortBy, sortMode));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createCastSortInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// The cast target is BPMCastSort, the declared return type. A null return entry yields
			// null.
			return (eu.w4.bpm.search.BPMCastSort) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createCastSort(sortBy, sortMode);
		}
	}
	/**
	 * The two-argument deleteActor has its own descriptor, deleteActorInterceptor. Interception
	 * can therefore be on for this overload and off for the isDeletionForced overload, or the
	 * other way round.
	 */
	public void deleteActor(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId) throws eu.w4.bpm.BPMException {
		if(deleteActorInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			// Two entries only. The forced-deletion flag belongs to the other overload's map.
			__args.put("actorId", actorId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
	                		_delegate.deleteActor(sessionId, actorId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(deleteActorInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.deleteActor(sessionId, actorId);
		}
	}
	/**
	 * All three identifiers are BPMId, so the key strings are the only thing that tells actorId
	 * from roleId inside the map. Swapping two keys would still compile and cast cleanly, but
	 * would feed the wrong ids to the wrapped service.
	 */
	public void assignRole(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId roleId) throws eu.w4.bpm.BPMException {
		if(assignRoleInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("roleId", roleId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId roleId = (eu.w4.bpm.BPMId) __args.get("roleId");
	                		_delegate.assignRole(sessionId, actorId, roleId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(assignRoleInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.assignRole(sessionId, actorId, roleId);
		}
	}
	/**
	 * Mirrors setPresent: a void call with a trailing boolean that is boxed into the map and
	 * unboxed in the callback.
	 */
	public void setDisable(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final boolean isDisable) throws eu.w4.bpm.BPMException {
		if(setDisableInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("isDisable", isDisable);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                // The unboxing carries the same null and wrong-type behaviour as isPresent
		                // in setPresent. The resulting RuntimeException reaches the caller
		                // unwrapped.
		                boolean isDisable = (Boolean) __args.get("isDisable");
	                		_delegate.setDisable(sessionId, actorId, isDisable);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(setDisableInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.setDisable(sessionId, actorId, isDisable);
		}
	}
	/**
	 * Both actorId and substituteId are BPMId, so only their key strings tell them apart in the
	 * map.
	 */
	public void setSubstitute(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId substituteId) throws eu.w4.bpm.BPMException {
		if(setSubstituteInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("substituteId", substituteId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId substituteId = (eu.w4.bpm.BPMId) __args.get("substituteId");
	                		_delegate.setSubstitute(sessionId, actorId, substituteId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(setSubstituteInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.setSubstitute(sessionId, actorId, substituteId);
		}
	}
	/**
	 * The newPassword string is itself one of the map entries handed to InterceptedCallImpl. Every
	 * part of the chain that reads the argument map can therefore read it.
	 */
	public void changePassword(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final java.lang.String newPassword) throws eu.w4.bpm.BPMException {
		if(changePasswordInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("newPassword", newPassword);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                // Declared as String here and as java.lang.String elsewhere; both name the
		                // same type.
		                String newPassword = (java.lang.String) __args.get("newPassword");
	                		_delegate.changePassword(sessionId, actorId, newPassword);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(changePasswordInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.changePassword(sessionId, actorId, newPassword);
		}
	}
	/**
	 * Same three-BPMId shape as setSubstitute, with managerId as the third key.
	 */
	public void setManager(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId managerId) throws eu.w4.bpm.BPMException {
		if(setManagerInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("managerId", managerId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId managerId = (eu.w4.bpm.BPMId) __args.get("managerId");
	                		_delegate.setManager(sessionId, actorId, managerId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(setManagerInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.setManager(sessionId, actorId, managerId);
		}
	}
	/**
	 * The boolean overload of synchronize. Its descriptor, synchronizeExistingInterceptor, is
	 * separate from those of the BPMId and session-only overloads.
	 */
	public void synchronize(final eu.w4.bpm.service.BPMSessionId sessionId, final boolean existingActorsOnly) throws eu.w4.bpm.BPMException {
		if(synchronizeExistingInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("existingActorsOnly", existingActorsOnly);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                // existingActorsOnly is unboxed from the map, so it can fail the same ways
		                // as the boolean in setPresent.
		                boolean existingActorsOnly = (Boolean) __args.get("existingActorsOnly");
	                		_delegate.synchronize(sessionId, existingActorsOnly);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(synchronizeExistingInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.synchronize(sessionId, existingActorsOnly);
		}
	}
	/**
	 * Has the same shape as createCastSort but uses BPMActorSortBy. Its descriptor's context is
	 * likewise only SECTION "EXCLUDED".
	 */
	public eu.w4.bpm.search.BPMActorSort createActorSort(final eu.w4.bpm.search.BPMActorSortBy sortBy, final eu.w4.bpm.search.BPMSortMode sortMode) throws eu.w4.bpm.BPMException {
		if(createActorSortInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sortBy", sortBy);
			__args.put("sortMode", sortMode);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.search.BPMActorSortBy sortBy = (eu.w4.bpm.search.BPMActorSortBy) __args.get("sortBy");
		                eu.w4.bpm.search.BPMSortMode sortMode = (eu.w4.bpm.search.BPMSortMode) __args.get("sortMode");
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createActorSort(sortBy, sortMode));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createActorSortInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to BPMActorSort. If nothing was stored under the return key, the caller
			// receives null.
			return (eu.w4.bpm.search.BPMActorSort) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createActorSort(sortBy, sortMode);
		}
	}
	/**
	 * Takes no arguments, so the map starts empty and, after the chain, holds at most the return
	 * entry.
	 */
	public eu.w4.bpm.search.BPMActorFilter createActorFilter() throws eu.w4.bpm.BPMException {
		if(createActorFilterInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
	                		// The only map access in this callback is the write of the result.
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createActorFilter());
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createActorFilterInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// The value read back is the one the callback stored, unless the chain replaced or
			// removed it.
			return (eu.w4.bpm.search.BPMActorFilter) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createActorFilter();
		}
	}
	/**
	 * The three-argument deleteActor. Its descriptor is deleteActorForcedInterceptor, named
	 * "deleteActor" like the two-argument one, but its argument map also lists isDeletionForced.
	 */
	public void deleteActor(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final boolean isDeletionForced) throws eu.w4.bpm.BPMException {
		if(deleteActorForcedInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("isDeletionForced", isDeletionForced);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                // The forced flag is unboxed here, so a null or non-Boolean entry fails as
		                // a RuntimeException before the wrapped service is reached.
		                boolean isDeletionForced = (Boolean) __args.get("isDeletionForced");
	                		_delegate.deleteActor(sessionId, actorId, isDeletionForced);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(deleteActorForcedInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.deleteActor(sessionId, actorId, isDeletionForced);
		}
	}
	/**
	 * Mirrors assignRole with the same three keys, but calls unassignRole on the wrapped service
	 * and uses unassignRoleInterceptor.
	 */
	public void unassignRole(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId roleId) throws eu.w4.bpm.BPMException {
		if(unassignRoleInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("roleId", roleId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId roleId = (eu.w4.bpm.BPMId) __args.get("roleId");
	                		_delegate.unassignRole(sessionId, actorId, roleId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(unassignRoleInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.unassignRole(sessionId, actorId, roleId);
		}
	}
	/**
	 * Returns a list of actor snapshots. The result goes through the return key like every other
	 * non-void method here.
	 */
	public java.util.List<eu.w4.bpm.service.BPMActorSnapshot> searchActors(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.search.BPMActorFilter filter, final java.util.List<eu.w4.bpm.search.BPMActorSort> sortList) throws eu.w4.bpm.BPMException {
		if(searchActorsInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("filter", filter);
			// The sortList reference itself goes into the map. The map holds the caller's list
			// object, not a separate list built here.
			__args.put("sortList", sortList);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.search.BPMActorFilter filter = (eu.w4.bpm.search.BPMActorFilter) __args.get("filter");
		                // The cast to List<BPMActorSort> is unchecked: generic type arguments are
		                // erased at runtime, so a list with other element types passes this cast
		                // and only fails where an element is used as a BPMActorSort.
		                java.util.List<eu.w4.bpm.search.BPMActorSort> sortList = (java.util.List<eu.w4.bpm.search.BPMActorSort>) __args.get("sortList");
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchActors(sessionId, filter, sortList));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(searchActorsInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Also unchecked. The element type of the returned list is not verified at this point.
			return (java.util.List<eu.w4.bpm.service.BPMActorSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.searchActors(sessionId, filter, sortList);
		}
	}
	/**
	 * The four-argument assignRole adds domainId. It has its own descriptor, whose context lists
	 * ACTOR, ROLE and DOMAIN as objects.
	 */
	public void assignRole(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId roleId, final eu.w4.bpm.BPMId domainId) throws eu.w4.bpm.BPMException {
		if(assignRoleDomainInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("roleId", roleId);
			// Fourth entry. The order sessionId, actorId, roleId, domainId matches
			// assignRoleDomainArgs in init().
			__args.put("domainId", domainId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId roleId = (eu.w4.bpm.BPMId) __args.get("roleId");
		                eu.w4.bpm.BPMId domainId = (eu.w4.bpm.BPMId) __args.get("domainId");
	                		_delegate.assignRole(sessionId, actorId, roleId, domainId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(assignRoleDomainInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.assignRole(sessionId, actorId, roleId, domainId);
		}
	}
	/**
	 * Cast-side twin of createActorFilter: no arguments, with a context of only SECTION
	 * "EXCLUDED".
	 */
	public eu.w4.bpm.search.BPMCastFilter createCastFilter() throws eu.w4.bpm.BPMException {
		if(createCastFilterInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createCastFilter());
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createCastFilterInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to BPMCastFilter. A missing return entry gives null.
			return (eu.w4.bpm.search.BPMCastFilter) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createCastFilter();
		}
	}
	/**
	 * One argument in, list of process ids out. The descriptor's context names ACTOR and PROCESS
	 * with a READ operation.
	 */
	public java.util.List<eu.w4.bpm.BPMId> getStartableProcessIds(final eu.w4.bpm.service.BPMSessionId sessionId) throws eu.w4.bpm.BPMException {
		if(getStartableProcessIdsInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getStartableProcessIds(sessionId));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getStartableProcessIdsInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked cast to List<BPMId>. Elements are not checked until they are used.
			return (java.util.List<eu.w4.bpm.BPMId>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getStartableProcessIds(sessionId);
		}
	}
	/**
	 * The BPMId overload of synchronize, routed through synchronizeActorInterceptor.
	 */
	public void synchronize(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId) throws eu.w4.bpm.BPMException {
		if(synchronizeActorInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
	                		_delegate.synchronize(sessionId, actorId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(synchronizeActorInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.synchronize(sessionId, actorId);
		}
	}
	/**
	 * Seven arguments, the largest map in this class. Every one is read back individually in the
	 * callback, in the same order, before the wrapped service is called.
	 */
	public eu.w4.bpm.service.BPMActorSnapshot createActor(final eu.w4.bpm.service.BPMSessionId sessionId, final java.lang.String authenticationName, final java.lang.String password, final java.lang.String firstName, final java.lang.String lastName, final java.lang.String emailAddress, final java.util.Locale locale) throws eu.w4.bpm.BPMException {
		if(createActorInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("authenticationName", authenticationName);
			__args.put("password", password);
			__args.put("firstName", firstName);
			__args.put("lastName", lastName);
			__args.put("emailAddress", emailAddress);
			// Last of seven entries. The insertion order here matches createActorArgs in init(),
			// from sessionId through locale.
			__args.put("locale", locale);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                java.lang.String authenticationName = (java.lang.String) __args.get("authenticationName");
		                java.lang.String password = (java.lang.String) __args.get("password");
		                java.lang.String firstName = (java.lang.String) __args.get("firstName");
		                java.lang.String lastName = (java.lang.String) __args.get("lastName");
		                java.lang.String emailAddress = (java.lang.String) __args.get("emailAddress");
		                // Locale is read back with its own cast. Any of the seven casts throws
		                // ClassCastException if an interceptor replaced the entry with a different
		                // type.
		                java.util.Locale locale = (java.util.Locale) __args.get("locale");
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createActor(sessionId, authenticationName, password, firstName, lastName, emailAddress, locale));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createActorInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to BPMActorSnapshot, the same return type as getActor.
			return (eu.w4.bpm.service.BPMActorSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createActor(sessionId, authenticationName, password, firstName, lastName, emailAddress, locale);
		}
	}
	/**
	 * Cast-side counterpart of searchActors, taking a BPMCastFilter and a list of BPMCastSort.
	 */
	public java.util.List<eu.w4.bpm.service.BPMCastSnapshot> searchCasts(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.search.BPMCastFilter filter, final java.util.List<eu.w4.bpm.search.BPMCastSort> sortList) throws eu.w4.bpm.BPMException {
		if(searchCastsInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("filter", filter);
			__args.put("sortList", sortList);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.search.BPMCastFilter filter = (eu.w4.bpm.search.BPMCastFilter) __args.get("filter");
		                // Unchecked generic cast, as in searchActors. Only the raw List type is
		                // checked at runtime.
		                java.util.List<eu.w4.bpm.search.BPMCastSort> sortList = (java.util.List<eu.w4.bpm.search.BPMCastSort>) __args.get("sortList");
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchCasts(sessionId, filter, sortList));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(searchCastsInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked cast to List<BPMCastSnapshot>.
			return (java.util.List<eu.w4.bpm.service.BPMCastSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.searchCasts(sessionId, filter, sortList);
		}
	}
	/**
	 * The four-argument changePassword. Both the old and the new password strings become entries
	 * in the map passed to the chain.
	 */
	public void changePassword(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final java.lang.String oldPassword, final java.lang.String newPassword) throws eu.w4.bpm.BPMException {
		if(changePasswordWithOldInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("oldPassword", oldPassword);
			__args.put("newPassword", newPassword);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                java.lang.String oldPassword = (java.lang.String) __args.get("oldPassword");
		                java.lang.String newPassword = (java.lang.String) __args.get("newPassword");
	                		// Calls the four-argument overload, so the wrapped service receives
	                		// the old password as read back from the map.
	                		_delegate.changePassword(sessionId, actorId, oldPassword, newPassword);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(changePasswordWithOldInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.changePassword(sessionId, actorId, oldPassword, newPassword);
		}
	}
	/**
	 * Mirrors the four-argument assignRole with the same keys, but removes the role through
	 * unassignRoleDomainInterceptor.
	 */
	public void unassignRole(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final eu.w4.bpm.BPMId roleId, final eu.w4.bpm.BPMId domainId) throws eu.w4.bpm.BPMException {
		if(unassignRoleDomainInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("roleId", roleId);
			__args.put("domainId", domainId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                eu.w4.bpm.BPMId roleId = (eu.w4.bpm.BPMId) __args.get("roleId");
		                eu.w4.bpm.BPMId domainId = (eu.w4.bpm.BPMId) __args.get("domainId");
	                		_delegate.unassignRole(sessionId, actorId, roleId, domainId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(unassignRoleDomainInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.unassignRole(sessionId, actorId, roleId, domainId);
		}
	}
	/**
	 * The session-only synchronize. Its map holds a single entry and it returns nothing.
	 */
	public void synchronize(final eu.w4.bpm.service.BPMSessionId sessionId) throws eu.w4.bpm.BPMException {
		if(synchronizeSessionInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
	                		_delegate.synchronize(sessionId);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(synchronizeSessionInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.synchronize(sessionId);
		}
	}
	/**
	 * The three-argument createActor. It shares the name "createActor" with the seven-argument
	 * form but has its own descriptor and a three-entry argument map.
	 */
	public eu.w4.bpm.service.BPMActorSnapshot createActor(final eu.w4.bpm.service.BPMSessionId sessionId, final java.lang.String authenticationName, final java.lang.String password) throws eu.w4.bpm.BPMException {
		if(createActorBasicInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("authenticationName", authenticationName);
			__args.put("password", password);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                java.lang.String authenticationName = (java.lang.String) __args.get("authenticationName");
		                java.lang.String password = (java.lang.String) __args.get("password");
	                		// The result is stored under the same return key as in every other
	                		// non-void method. Each call builds a fresh map, so concurrent calls
	                		// do not share it.
	                		__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createActor(sessionId, authenticationName, password));
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createActorBasicInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Same cast as the seven-argument createActor; null if the return entry is absent.
			return (eu.w4.bpm.service.BPMActorSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createActor(sessionId, authenticationName, password);
		}
	}
	/**
	 * The attributes map is placed as one entry inside the argument map. The caller's map object
	 * is handed over as-is rather than spread into separate entries.
	 */
	public void setAttributes(final eu.w4.bpm.service.BPMSessionId sessionId, final eu.w4.bpm.BPMId actorId, final java.util.Map<java.lang.String, java.lang.Object> attributes) throws eu.w4.bpm.BPMException {
		if(setAttributesInterceptor.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("actorId", actorId);
			__args.put("attributes", attributes);
			// Definition of the final call
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
	                public void invoke() throws Exception {
		                eu.w4.bpm.service.BPMSessionId sessionId = (eu.w4.bpm.service.BPMSessionId) __args.get("sessionId");
		                eu.w4.bpm.BPMId actorId = (eu.w4.bpm.BPMId) __args.get("actorId");
		                // Unchecked cast to Map<String, Object>. Only the raw Map type is verified
		                // at runtime.
		                java.util.Map<java.lang.String, java.lang.Object> attributes = (java.util.Map<java.lang.String, java.lang.Object>) __args.get("attributes");
	                		_delegate.setAttributes(sessionId, actorId, attributes);
	                }
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(setAttributesInterceptor, __args, __invoker);
			try {
				__call.invoke();
			} catch(eu.w4.bpm.BPMException __e) {
				throw __e;
			} catch(RuntimeException __e) {
				throw __e;
			} catch(Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// The direct path for the last service method, used whenever setAttributesInterceptor
			// reports no interception.
			_delegate.setAttributes(sessionId, actorId, attributes);
		}
	}
	/**
	 * Builds the twenty-six descriptors, one per service method, each inside its own brace block.
	 * Every block fills an ordered parameter map and a context map, then constructs an
	 * InterceptedMethodImpl. The method is public, so calling it again replaces every descriptor
	 * field with a new InterceptedMethodImpl built from the same data.
	 */
	public void init() {
	
	{
			// Creating the intercepted method for getActor
			Map<String, Class<?>> getActorArgs = new LinkedHashMap<String, Class<?>>();
			// The context is a plain HashMap, because its entries are looked up by key. Only the
			// argument map needs LinkedHashMap ordering to mirror the parameter list.
			Map<String, Object> getActorContext = new HashMap<String, Object>();
			// These key strings must match the keys used in getActor's __args map and callback, or
			// the descriptor and the live call would name different parameters.
			getActorArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			getActorArgs.put("actorId", eu.w4.bpm.BPMId.class);
			// Each context value is a List<String> even when it holds a single word, so entries
			// like OBJECT can carry several values, as in assignRole below.
			getActorContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			getActorContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			getActorContext.put("OPERATION", Arrays.asList(new String[] {"READ"}));
			getActorContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Passes the interface class, the wrapped service, this wrapper, the method name, the
			// parameter types, the context and the manager. Together they identify which of the
			// service's methods the descriptor stands for.
			getActorInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "getActor", getActorArgs, getActorContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for setPresent
			Map<String, Class<?>> setPresentArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> setPresentContext = new HashMap<String, Object>();
			setPresentArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			setPresentArgs.put("actorId", eu.w4.bpm.BPMId.class);
			// Recorded as the primitive boolean.class, although the value stored in the live
			// argument map is a boxed Boolean.
			setPresentArgs.put("isPresent", boolean.class);
			setPresentContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			setPresentContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			// setPresent is tagged WRITE, whereas getActor above is tagged READ, with the same
			// SECTION, OBJECT and CATEGORY values.
			setPresentContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			setPresentContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			setPresentInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "setPresent", setPresentArgs, setPresentContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createCastSort
			Map<String, Class<?>> createCastSortArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createCastSortContext = new HashMap<String, Object>();
			createCastSortArgs.put("sortBy", eu.w4.bpm.search.BPMCastSortBy.class);
			createCastSortArgs.put("sortMode", eu.w4.bpm.search.BPMSortMode.class);
			// The only context entry for createCastSort. Unlike the BPM-section methods, no
			// OBJECT, OPERATION or CATEGORY key is set.
			createCastSortContext.put("SECTION", Arrays.asList(new String[] {"EXCLUDED"}));
			createCastSortInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createCastSort", createCastSortArgs, createCastSortContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for deleteActor
			Map<String, Class<?>> deleteActorArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> deleteActorContext = new HashMap<String, Object>();
			deleteActorArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			deleteActorArgs.put("actorId", eu.w4.bpm.BPMId.class);
			deleteActorContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			deleteActorContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			deleteActorContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			deleteActorContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The name "deleteActor" is shared with the forced overload's descriptor further down;
			// the two differ only in their argument maps.
			deleteActorInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "deleteActor", deleteActorArgs, deleteActorContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for assignRole
			Map<String, Class<?>> assignRoleArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> assignRoleContext = new HashMap<String, Object>();
			assignRoleArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			assignRoleArgs.put("actorId", eu.w4.bpm.BPMId.class);
			assignRoleArgs.put("roleId", eu.w4.bpm.BPMId.class);
			assignRoleContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// Two objects, ACTOR and ROLE, because assignRole touches both.
			assignRoleContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE"}));
			assignRoleContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			assignRoleContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			assignRoleInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "assignRole", assignRoleArgs, assignRoleContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for setDisable
			Map<String, Class<?>> setDisableArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> setDisableContext = new HashMap<String, Object>();
			setDisableArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			setDisableArgs.put("actorId", eu.w4.bpm.BPMId.class);
			setDisableArgs.put("isDisable", boolean.class);
			setDisableContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			setDisableContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			setDisableContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			setDisableContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Same context values as setPresent; only the method name and the flag's key differ.
			setDisableInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "setDisable", setDisableArgs, setDisableContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for setSubstitute
			Map<String, Class<?>> setSubstituteArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> setSubstituteContext = new HashMap<String, Object>();
			setSubstituteArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			setSubstituteArgs.put("actorId", eu.w4.bpm.BPMId.class);
			setSubstituteArgs.put("substituteId", eu.w4.bpm.BPMId.class);
			setSubstituteContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			setSubstituteContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			setSubstituteContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			setSubstituteContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// substituteId is typed as BPMId, like actorId.
			setSubstituteInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "setSubstitute", setSubstituteArgs, setSubstituteContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for changePassword
			Map<String, Class<?>> changePasswordArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> changePasswordContext = new HashMap<String, Object>();
			changePasswordArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			changePasswordArgs.put("actorId", eu.w4.bpm.BPMId.class);
			changePasswordArgs.put("newPassword", java.lang.String.class);
			changePasswordContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			changePasswordContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			changePasswordContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			changePasswordContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Only three parameters are recorded here. The four-parameter changePassword gets its
			// own block with oldPassword added.
			changePasswordInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "changePassword", changePasswordArgs, changePasswordContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for setManager
			Map<String, Class<?>> setManagerArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> setManagerContext = new HashMap<String, Object>();
			setManagerArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			setManagerArgs.put("actorId", eu.w4.bpm.BPMId.class);
			setManagerArgs.put("managerId", eu.w4.bpm.BPMId.class);
			setManagerContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			setManagerContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			setManagerContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			setManagerContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// setManager shares ACTOR/WRITE/BUILDTIME with the other single-actor updates.
			setManagerInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "setManager", setManagerArgs, setManagerContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for synchronize
			Map<String, Class<?>> synchronizeExistingArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> synchronizeExistingContext = new HashMap<String, Object>();
			synchronizeExistingArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			synchronizeExistingArgs.put("existingActorsOnly", boolean.class);
			synchronizeExistingContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// All three synchronize descriptors list ACTOR and ROLE as objects with a WRITE
			// operation.
			synchronizeExistingContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE"}));
			synchronizeExistingContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			synchronizeExistingContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Named "synchronize" like the two other synchronize descriptors below. Only
			// existingActorsOnly of type boolean sets this argument map apart.
			synchronizeExistingInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "synchronize", synchronizeExistingArgs, synchronizeExistingContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createActorSort
			Map<String, Class<?>> createActorSortArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createActorSortContext = new HashMap<String, Object>();
			createActorSortArgs.put("sortBy", eu.w4.bpm.search.BPMActorSortBy.class);
			createActorSortArgs.put("sortMode", eu.w4.bpm.search.BPMSortMode.class);
			// Like createCastSort and both filter factories, carries only SECTION "EXCLUDED".
			createActorSortContext.put("SECTION", Arrays.asList(new String[] {"EXCLUDED"}));
			createActorSortInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createActorSort", createActorSortArgs, createActorSortContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createActorFilter
			Map<String, Class<?>> createActorFilterArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createActorFilterContext = new HashMap<String, Object>();
			// The argument map stays empty but is still passed in, so the descriptor receives an
			// empty map rather than null.
			createActorFilterContext.put("SECTION", Arrays.asList(new String[] {"EXCLUDED"}));
			createActorFilterInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createActorFilter", createActorFilterArgs, createActorFilterContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for deleteActor
			Map<String, Class<?>> deleteActorForcedArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> deleteActorForcedContext = new HashMap<String, Object>();
			deleteActorForcedArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			deleteActorForcedArgs.put("actorId", eu.w4.bpm.BPMId.class);
			deleteActorForcedArgs.put("isDeletionForced", boolean.class);
			deleteActorForcedContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			deleteActorForcedContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			deleteActorForcedContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			deleteActorForcedContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The argument map adds isDeletionForced as boolean.class; that third entry is the
			// only difference from the plain deleteActor descriptor.
			deleteActorForcedInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "deleteActor", deleteActorForcedArgs, deleteActorForcedContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for unassignRole
			Map<String, Class<?>> unassignRoleArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> unassignRoleContext = new HashMap<String, Object>();
			unassignRoleArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			unassignRoleArgs.put("actorId", eu.w4.bpm.BPMId.class);
			unassignRoleArgs.put("roleId", eu.w4.bpm.BPMId.class);
			unassignRoleContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			unassignRoleContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE"}));
			unassignRoleContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			unassignRoleContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Context values match assignRole's exactly; only the method name differs.
			unassignRoleInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "unassignRole", unassignRoleArgs, unassignRoleContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for searchActors
			Map<String, Class<?>> searchActorsArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> searchActorsContext = new HashMap<String, Object>();
			searchActorsArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			searchActorsArgs.put("filter", eu.w4.bpm.search.BPMActorFilter.class);
			// Recorded as the raw List.class, because a Class object cannot carry the BPMActorSort
			// element type; that type is erased at runtime.
			searchActorsArgs.put("sortList", java.util.List.class);
			searchActorsContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			searchActorsContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			// searchActors is one of the few READ operations here, alongside getActor,
			// getStartableProcessIds and searchCasts.
			searchActorsContext.put("OPERATION", Arrays.asList(new String[] {"READ"}));
			searchActorsContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			searchActorsInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "searchActors", searchActorsArgs, searchActorsContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for assignRole
			Map<String, Class<?>> assignRoleDomainArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> assignRoleDomainContext = new HashMap<String, Object>();
			assignRoleDomainArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			assignRoleDomainArgs.put("actorId", eu.w4.bpm.BPMId.class);
			assignRoleDomainArgs.put("roleId", eu.w4.bpm.BPMId.class);
			assignRoleDomainArgs.put("domainId", eu.w4.bpm.BPMId.class);
			assignRoleDomainContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// Three objects, since the domain variant of assignRole also involves a DOMAIN.
			assignRoleDomainContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE", "DOMAIN"}));
			assignRoleDomainContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			assignRoleDomainContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Distinguished from the three-argument assignRole descriptor only by the extra
			// domainId entry in its argument map.
			assignRoleDomainInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "assignRole", assignRoleDomainArgs, assignRoleDomainContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createCastFilter
			Map<String, Class<?>> createCastFilterArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createCastFilterContext = new HashMap<String, Object>();
			// Sole context entry, as for createActorFilter.
			createCastFilterContext.put("SECTION", Arrays.asList(new String[] {"EXCLUDED"}));
			createCastFilterInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createCastFilter", createCastFilterArgs, createCastFilterContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for getStartableProcessIds
			Map<String, Class<?>> getStartableProcessIdsArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> getStartableProcessIdsContext = new HashMap<String, Object>();
			getStartableProcessIdsArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			getStartableProcessIdsContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// Lists PROCESS next to ACTOR, because the method returns process ids for the
			// session's actor.
			getStartableProcessIdsContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "PROCESS"}));
			getStartableProcessIdsContext.put("OPERATION", Arrays.asList(new String[] {"READ"}));
			getStartableProcessIdsContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The argument map has a single sessionId entry.
			getStartableProcessIdsInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "getStartableProcessIds", getStartableProcessIdsArgs, getStartableProcessIdsContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for synchronize
			Map<String, Class<?>> synchronizeActorArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> synchronizeActorContext = new HashMap<String, Object>();
			synchronizeActorArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			synchronizeActorArgs.put("actorId", eu.w4.bpm.BPMId.class);
			synchronizeActorContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// Same ACTOR and ROLE pair as the other synchronize descriptors.
			synchronizeActorContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE"}));
			synchronizeActorContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			synchronizeActorContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The BPMId actorId entry is what separates this "synchronize" descriptor from the
			// boolean and session-only ones.
			synchronizeActorInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "synchronize", synchronizeActorArgs, synchronizeActorContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createActor
			Map<String, Class<?>> createActorArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createActorContext = new HashMap<String, Object>();
			createActorArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			createActorArgs.put("authenticationName", java.lang.String.class);
			createActorArgs.put("password", java.lang.String.class);
			createActorArgs.put("firstName", java.lang.String.class);
			createActorArgs.put("lastName", java.lang.String.class);
			createActorArgs.put("emailAddress", java.lang.String.class);
			// Locale is the only non-String, non-session parameter recorded for the seven-argument
			// createActor.
			createActorArgs.put("locale", java.util.Locale.class);
			createActorContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			createActorContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			createActorContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			createActorContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The full seven-entry map, in the same order as the createActor call site.
			createActorInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createActor", createActorArgs, createActorContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for searchCasts
			Map<String, Class<?>> searchCastsArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> searchCastsContext = new HashMap<String, Object>();
			searchCastsArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			searchCastsArgs.put("filter", eu.w4.bpm.search.BPMCastFilter.class);
			// Raw List.class again; the BPMCastSort element type is not recorded.
			searchCastsArgs.put("sortList", java.util.List.class);
			searchCastsContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			searchCastsContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			// Although the method searches casts, its OBJECT list names ACTOR.
			searchCastsContext.put("OPERATION", Arrays.asList(new String[] {"READ"}));
			searchCastsContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			searchCastsInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "searchCasts", searchCastsArgs, searchCastsContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for changePassword
			Map<String, Class<?>> changePasswordWithOldArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> changePasswordWithOldContext = new HashMap<String, Object>();
			changePasswordWithOldArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			changePasswordWithOldArgs.put("actorId", eu.w4.bpm.BPMId.class);
			changePasswordWithOldArgs.put("oldPassword", java.lang.String.class);
			// The fourth entry, newPassword, follows oldPassword in the same order as the call
			// site's map.
			changePasswordWithOldArgs.put("newPassword", java.lang.String.class);
			changePasswordWithOldContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			changePasswordWithOldContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			changePasswordWithOldContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			changePasswordWithOldContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The second "changePassword" descriptor, separated from the first by its four-entry
			// argument map.
			changePasswordWithOldInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "changePassword", changePasswordWithOldArgs, changePasswordWithOldContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for unassignRole
			Map<String, Class<?>> unassignRoleDomainArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> unassignRoleDomainContext = new HashMap<String, Object>();
			unassignRoleDomainArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			unassignRoleDomainArgs.put("actorId", eu.w4.bpm.BPMId.class);
			unassignRoleDomainArgs.put("roleId", eu.w4.bpm.BPMId.class);
			unassignRoleDomainArgs.put("domainId", eu.w4.bpm.BPMId.class);
			unassignRoleDomainContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			// Same three objects as the domain variant of assignRole.
			unassignRoleDomainContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE", "DOMAIN"}));
			unassignRoleDomainContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			unassignRoleDomainContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// Named "unassignRole" like the three-argument descriptor, but its argument map
			// carries domainId as well.
			unassignRoleDomainInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "unassignRole", unassignRoleDomainArgs, unassignRoleDomainContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for synchronize
			Map<String, Class<?>> synchronizeSessionArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> synchronizeSessionContext = new HashMap<String, Object>();
			// Only sessionId is recorded, matching the single map entry in the session-only
			// synchronize.
			synchronizeSessionArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			synchronizeSessionContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			synchronizeSessionContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR", "ROLE"}));
			synchronizeSessionContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			synchronizeSessionContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The third "synchronize" descriptor, the one with the shortest argument map.
			synchronizeSessionInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "synchronize", synchronizeSessionArgs, synchronizeSessionContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for createActor
			Map<String, Class<?>> createActorBasicArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> createActorBasicContext = new HashMap<String, Object>();
			createActorBasicArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			createActorBasicArgs.put("authenticationName", java.lang.String.class);
			// Stops after password. The seven-argument createActor descriptor continues with
			// names, email and locale.
			createActorBasicArgs.put("password", java.lang.String.class);
			createActorBasicContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			createActorBasicContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			createActorBasicContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			createActorBasicContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The second "createActor" descriptor, kept apart from the first by its three-entry
			// argument map.
			createActorBasicInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "createActor", createActorBasicArgs, createActorBasicContext, _interceptionManager);
		}
	
	
	{
			// Creating the intercepted method for setAttributes
			Map<String, Class<?>> setAttributesArgs = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> setAttributesContext = new HashMap<String, Object>();
			setAttributesArgs.put("sessionId", eu.w4.bpm.service.BPMSessionId.class);
			setAttributesArgs.put("actorId", eu.w4.bpm.BPMId.class);
			// Recorded as the raw Map.class; the String-to-Object type arguments of attributes are
			// erased at runtime.
			setAttributesArgs.put("attributes", java.util.Map.class);
			setAttributesContext.put("SECTION", Arrays.asList(new String[] {"BPM"}));
			setAttributesContext.put("OBJECT", Arrays.asList(new String[] {"ACTOR"}));
			setAttributesContext.put("OPERATION", Arrays.asList(new String[] {"WRITE"}));
			setAttributesContext.put("CATEGORY", Arrays.asList(new String[] {"BUILDTIME"}));
			// The last descriptor built. Once this block finishes, every field used by the public
			// methods is non-null.
			setAttributesInterceptor = new InterceptedMethodImpl(eu.w4.bpm.service.BPMActorService.class, _delegate, this, "setAttributes", setAttributesArgs, setAttributesContext, _interceptionManager);
		}
	
	}
}
