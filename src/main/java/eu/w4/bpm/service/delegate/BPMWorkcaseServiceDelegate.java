/*
 * Wraps a BPMWorkcaseService so that each call can pass through the global interceptor chain
 * before it reaches the wrapped service. Each service method first asks its own
 * InterceptedMethodImpl descriptor whether interception is active. If it is not, the method
 * forwards the call unchanged. If it is, the method packs the arguments into an ordered
 * name-to-value map and wraps the real call in an InterceptedCallInvoker that reads those
 * arguments back and stores any result under InterceptedMethod.RETURN_PARAMETER. It then hands the
 * descriptor, map and invoker to an InterceptedCallImpl. The constructor runs init once the
 * wrapped service and the manager are set, and init builds every descriptor from the interface
 * class, parameter names and types, and a map of context tags.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.BPMWorkcaseMetrics;
import eu.w4.bpm.service.BPMWorkcaseService;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.data.DMLocator;
import eu.w4.util.calendar.Duration;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the same interface it wraps, so an instance can stand wherever a BPMWorkcaseService
 * is expected. The numbered descriptor fields pair one-to-one with the interface methods below.
 * Overloaded methods (getWorkcase, attach, createWorkcaseSort, createTask) each get a separate
 * descriptor with its own number.
 */
public class BPMWorkcaseServiceDelegate implements BPMWorkcaseService {
	/**
	 * The wrapped service that does the real work on both the direct and the intercepted path. It
	 * is passed to every descriptor in init, so it has to be assigned before init runs.
	 */
	private final BPMWorkcaseService _delegate;
	/**
	 * Obtained from InterceptorManager.getGlobalManager(), so every instance of this class hands
	 * its descriptors the same manager rather than one of its own.
	 */
	private final InterceptorManager _interceptionManager;
	/**
	 * Descriptor for the two-argument getWorkcase. Like every descriptor field here, it is null
	 * until init assigns it, and the service methods dereference their descriptor without a null
	 * check.
	 */
	private InterceptedMethodImpl getWorkcaseInterceptor_1;
	private InterceptedMethodImpl getInactiveDurationInterceptor_2;
	private InterceptedMethodImpl archiveInterceptor_3;
	private InterceptedMethodImpl setDomainIdInterceptor_4;
	private InterceptedMethodImpl startGetNewInterceptor_5;
	private InterceptedMethodImpl createWorkcaseSortInterceptor_6;
	private InterceptedMethodImpl setResponsibleIdInterceptor_7;
	private InterceptedMethodImpl searchWorkcasesInterceptor_8;
	private InterceptedMethodImpl attachInterceptor_9;
	/**
	 * Second attach descriptor, used by the DMLocator overload. The numeric suffix, not the name,
	 * is what separates it from attachInterceptor_9.
	 */
	private InterceptedMethodImpl attachInterceptor_10;
	private InterceptedMethodImpl getDocumentsInterceptor_11;
	private InterceptedMethodImpl cancelInterceptor_12;
	private InterceptedMethodImpl getVariableInterceptor_13;
	private InterceptedMethodImpl createWorkcaseAttachmentInterceptor_14;
	private InterceptedMethodImpl getSavedDurationInterceptor_15;
	/**
	 * Descriptor for the createWorkcaseSort overload that adds sortElement. Its context is tagged
	 * EXCLUDED, the same as the two-argument overload's.
	 */
	private InterceptedMethodImpl createWorkcaseSortInterceptor_16;
	private InterceptedMethodImpl getStateInterceptor_17;
	private InterceptedMethodImpl setOverdueDateInterceptor_18;
	private InterceptedMethodImpl createTaskInterceptor_19;
	private InterceptedMethodImpl setNameInterceptor_20;
	private InterceptedMethodImpl reopenInterceptor_21;
	private InterceptedMethodImpl getVariablesInterceptor_22;
	private InterceptedMethodImpl startInterceptor_23;
	private InterceptedMethodImpl setAlarmDateInterceptor_24;
	private InterceptedMethodImpl deleteInterceptor_25;
	private InterceptedMethodImpl getSuspendedDurationInterceptor_26;
	private InterceptedMethodImpl setPriorityInterceptor_27;
	private InterceptedMethodImpl getActiveDurationInterceptor_28;
	/**
	 * Descriptor for the getWorkcase overload that also takes a BPMWorkcaseAttachment, kept apart
	 * from getWorkcaseInterceptor_1.
	 */
	private InterceptedMethodImpl getWorkcaseInterceptor_29;
	private InterceptedMethodImpl getWorkcaseMetricsInterceptor_30;
	private InterceptedMethodImpl setResponsibleRoleIdInterceptor_31;
	private InterceptedMethodImpl getCommentsInterceptor_32;
	/**
	 * Descriptor for the createTask overload without an actorId. createTaskInterceptor_19 serves
	 * the four-argument form.
	 */
	private InterceptedMethodImpl createTaskInterceptor_33;
	/**
	 * The deprecated getOnHoldDuration still gets a descriptor of its own, so it is interceptable
	 * like the rest.
	 */
	private InterceptedMethodImpl getOnHoldDurationInterceptor_34;
	private InterceptedMethodImpl createWorkcaseFilterInterceptor_35;
	private InterceptedMethodImpl detachInterceptor_36;
	private InterceptedMethodImpl saveInterceptor_37;
	/**
	 * Last descriptor in the numbered series, for getGraphicalFollowUpXml. init assigns the fields
	 * in this same numeric order.
	 */
	private InterceptedMethodImpl getGraphicalFollowUpXmlInterceptor_38;
	
	/**
	 * Static factory with the same effect as the public constructor. Each call builds a new
	 * wrapper with newly created descriptors, even when given the same delegate twice.
	 */
	public static BPMWorkcaseServiceDelegate getService(BPMWorkcaseService delegate) {
		return new BPMWorkcaseServiceDelegate(delegate);
	}
	
	/**
	 * The order of statements matters here: init reads both _delegate and _interceptionManager
	 * when it builds the descriptors, so both must be set before init is called. The delegate is
	 * stored as given, with no null check in this constructor.
	 */
	public BPMWorkcaseServiceDelegate(BPMWorkcaseService delegate) {
		_delegate = delegate;
		_interceptionManager = InterceptorManager.getGlobalManager();
		init();
	}
	
	/**
	 * Returns the snapshot from the wrapped getWorkcase. When interception is off, the delegate's
	 * result comes back directly. When it is on, the method returns whatever value sits under
	 * RETURN_PARAMETER once the intercepted call has finished.
	 */
	public BPMWorkcaseSnapshot getWorkcase(BPMSessionId sessionId,
			BPMId workcaseId) throws BPMException {
		// The check is made on every call and its answer is not cached in this class, so the path
		// taken follows whatever the descriptor reports at call time.
		if(getWorkcaseInterceptor_1.isIntercepted()) {
			// A LinkedHashMap keeps insertion order, which matches both the declared parameter
			// order and the order of the type map that init built for this method.
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			// The invoker re-reads each argument from the map and does not use the captured
			// parameters, which its local variables shadow. So the delegate receives whatever the
			// map holds when the invoker runs, not necessarily what the caller passed.
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					// The result goes back into the same map under RETURN_PARAMETER. That is how
					// it gets out of the anonymous class to the return statement after the try
					// block.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getWorkcase(sessionId, workcaseId));
				}
			};

			// The call object ties together this method's descriptor, the shared argument map and
			// the invoker. Whether and when the invoker runs is decided inside
			// InterceptedCallImpl.
			InterceptedCallImpl __call = new InterceptedCallImpl(getWorkcaseInterceptor_1, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				// BPMException is the only checked exception the interface declares, so it is
				// rethrown as is. Runtime exceptions in the next clause are rethrown untouched as
				// well.
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				// Any other checked exception reaching this point cannot leave through this
				// method's throws clause. It is wrapped in UndeclaredCheckedException, with the
				// original kept as the cause.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// If the map has no RETURN_PARAMETER entry when invoke returns, Map.get gives null and
			// the method returns null. A stored value of any type other than BPMWorkcaseSnapshot
			// makes this cast throw ClassCastException.
			return (BPMWorkcaseSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		// Direct path when interception is off. No map, invoker or call object is created, and the
		// delegate's result and exceptions pass straight through.
		return _delegate.getWorkcase(sessionId, workcaseId);
	}
	
	/**
	 * Returns the inactive Duration using the same two-argument pattern as getWorkcase. The cast
	 * on the intercepted return is the only runtime check on the stored result's type.
	 */
	public Duration getInactiveDuration(BPMSessionId sessionId,
			BPMId workcaseId) throws BPMException {
		if(getInactiveDurationInterceptor_2.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					// Only the delegate's Duration is stored here. Anything else found under
					// RETURN_PARAMETER afterwards would have to be put there by another party
					// sharing the map.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getInactiveDuration(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getInactiveDurationInterceptor_2, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Duration) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getInactiveDuration(sessionId, workcaseId);
	}
	
	/**
	 * Varargs method. On the intercepted path the whole BPMId array is stored as one map value
	 * under workcaseIds. A call with no ids therefore carries an empty array, and a call with an
	 * explicit null array carries null.
	 */
	public void archive(BPMSessionId sessionId, BPMId... workcaseIds)
			throws BPMException {
		if(archiveInterceptor_3.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			// Map.put keeps a reference to the caller's array, not a copy, so element changes made
			// through the map are visible in the caller's array too.
			__args.put("workcaseIds", workcaseIds);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					// Cast back to BPMId[] so the array can be passed straight into the varargs
					// parameter. A non-array value under this key would throw ClassCastException
					// inside the invoker.
					BPMId[] workcaseIds = (BPMId[]) __args.get("workcaseIds");
					_delegate.archive(sessionId, workcaseIds);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(archiveInterceptor_3, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// A void method stores no result, so there is nothing to read back. This return also
			// keeps the direct call below from running a second time after the intercepted one.
			return;
		}

		_delegate.archive(sessionId, workcaseIds);
	}
	
	public void setDomainId(BPMSessionId sessionId, BPMId workcaseId,
			BPMId domainId) throws BPMException {
		// Three-argument write. The map holds sessionId, workcaseId and domainId in that order,
		// matching the type map registered in init.
		if(setDomainIdInterceptor_4.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("domainId", domainId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMId domainId = (BPMId) __args.get("domainId");
					// domainId comes from the map, like the other two arguments, so a value
					// replaced in the map before the invoker runs is what the delegate receives.
					_delegate.setDomainId(sessionId, workcaseId, domainId);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setDomainIdInterceptor_4, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Without this return, setDomainId would reach the delegate twice: once through the
			// chain and once on the direct line below.
			return;
		}

		_delegate.setDomainId(sessionId, workcaseId, domainId);
	}
	
	/**
	 * Returns the task snapshots produced by the wrapped startGetNew. On the intercepted path the
	 * list is taken from the map, so its element type is not checked at runtime.
	 */
	public List<BPMTaskSnapshot> startGetNew(BPMSessionId sessionId,
			BPMId workcaseId, BPMVariableMap workcaseVariables)
			throws BPMException {
		if(startGetNewInterceptor_5.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("workcaseVariables", workcaseVariables);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMVariableMap workcaseVariables = (BPMVariableMap) __args.get("workcaseVariables");
					// startGetNew has a result, unlike start, so the invoker stores the delegate's
					// list under RETURN_PARAMETER for the cast below.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.startGetNew(sessionId, workcaseId, workcaseVariables));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(startGetNewInterceptor_5, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Generic erasure means this cast checks only that the value is a List. Elements of
			// another type would fail later, when the caller reads them.
			return (List<BPMTaskSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.startGetNew(sessionId, workcaseId, workcaseVariables);
	}
	
	/**
	 * Builds a sort object for searches. Its descriptor carries only a SECTION of EXCLUDED and
	 * none of the OBJECT, OPERATION or CATEGORY keys that the workcase operations carry.
	 */
	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy,
			BPMSortMode sortMode) throws BPMException {
		if(createWorkcaseSortInterceptor_6.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			// This method takes no session id, so the map holds just sortBy and sortMode.
			__args.put("sortBy", sortBy);
			__args.put("sortMode", sortMode);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMWorkcaseSortBy sortBy = (BPMWorkcaseSortBy) __args.get("sortBy");
					BPMSortMode sortMode = (BPMSortMode) __args.get("sortMode");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcaseSort(sortBy, sortMode));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createWorkcaseSortInterceptor_6, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseSort) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createWorkcaseSort(sortBy, sortMode);
	}
	
	/**
	 * Changes a workcase's responsible id. It follows the void pattern: the arguments go into the
	 * map, the delegate is called from the invoker, and no result is stored.
	 */
	public void setResponsibleId(BPMSessionId sessionId, BPMId workcaseId,
			BPMId responsibleId) throws BPMException {
		if(setResponsibleIdInterceptor_7.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("responsibleId", responsibleId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMId responsibleId = (BPMId) __args.get("responsibleId");
					// responsibleId is read back from the map and not from the parameter, which
					// the local variable shadows here.
					_delegate.setResponsibleId(sessionId, workcaseId, responsibleId);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setResponsibleIdInterceptor_7, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Ends the intercepted branch so setResponsibleId does not also run directly on the
			// delegate.
			return;
		}

		_delegate.setResponsibleId(sessionId, workcaseId, responsibleId);
	}
	
	/**
	 * Forwards filter and sortList as given and returns the delegate's list of snapshots. The
	 * descriptor registers sortList under the raw List class, since the BPMWorkcaseSort element
	 * type does not exist at runtime.
	 */
	public List<BPMWorkcaseSnapshot> searchWorkcases(BPMSessionId sessionId,
			BPMWorkcaseFilter filter, List<BPMWorkcaseSort> sortList)
			throws BPMException {
		if(searchWorkcasesInterceptor_8.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("filter", filter);
			__args.put("sortList", sortList);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMWorkcaseFilter filter = (BPMWorkcaseFilter) __args.get("filter");
					// An unchecked cast: only the List type is verified here, and the elements
					// pass through unchecked to the delegate.
					List<BPMWorkcaseSort> sortList = (List<BPMWorkcaseSort>) __args.get("sortList");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchWorkcases(sessionId, filter, sortList));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(searchWorkcasesInterceptor_8, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// As with startGetNew, the element type of the returned list is not verified by this
			// cast.
			return (List<BPMWorkcaseSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.searchWorkcases(sessionId, filter, sortList);
	}
	
	/**
	 * The first of two attach overloads. This one takes a BPMComment and is routed through
	 * attachInterceptor_9. Its descriptor registers BPMComment as the type of the third argument.
	 */
	public void attach(BPMSessionId sessionId, BPMId workcaseId,
			BPMComment comment) throws BPMException {
		if(attachInterceptor_9.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("comment", comment);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMComment comment = (BPMComment) __args.get("comment");
					// The invoker calls the BPMComment overload, picked at compile time from the
					// static type of the local variable.
					_delegate.attach(sessionId, workcaseId, comment);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(attachInterceptor_9, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.attach(sessionId, workcaseId, comment);
	}
	
	/**
	 * The DMLocator overload of attach, routed through attachInterceptor_10. Both attach
	 * descriptors are registered under the method name attach and differ in the class registered
	 * for the third key.
	 */
	public void attach(BPMSessionId sessionId, BPMId workcaseId,
			DMLocator locator) throws BPMException {
		if(attachInterceptor_10.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("locator", locator);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					DMLocator locator = (DMLocator) __args.get("locator");
					// Because the local is typed DMLocator, the compiler binds this call to the
					// DMLocator overload even though the map value is typed as Object.
					_delegate.attach(sessionId, workcaseId, locator);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(attachInterceptor_10, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.attach(sessionId, workcaseId, locator);
	}
	
	/**
	 * Returns the document locators for a workcase, either direct from the delegate or taken from
	 * RETURN_PARAMETER after interception.
	 */
	public List<DMLocator> getDocuments(BPMSessionId sessionId,
			BPMId workcaseId) throws BPMException {
		if(getDocumentsInterceptor_11.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocuments(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentsInterceptor_11, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked List cast. The DMLocator element type is not verified at this point.
			return (List<DMLocator>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getDocuments(sessionId, workcaseId);
	}
	
	/**
	 * Varargs, like archive. The array is stored whole under workcaseIds and passed back to the
	 * delegate as one BPMId[].
	 */
	public void cancel(BPMSessionId sessionId, BPMId... workcaseIds)
			throws BPMException {
		if(cancelInterceptor_12.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseIds", workcaseIds);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId[] workcaseIds = (BPMId[]) __args.get("workcaseIds");
					// An empty array reaches the delegate as an empty array. What cancelling zero
					// workcases does is up to the delegate.
					_delegate.cancel(sessionId, workcaseIds);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(cancelInterceptor_12, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Return after interception so cancel is not repeated on the direct line below.
			return;
		}

		_delegate.cancel(sessionId, workcaseIds);
	}
	
	/**
	 * Fetches a single named variable. The variableName string is stored and read back from the
	 * map like the id arguments.
	 */
	public BPMVariable getVariable(BPMSessionId sessionId, BPMId workcaseId,
			String variableName) throws BPMException {
		if(getVariableInterceptor_13.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("variableName", variableName);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					String variableName = (String) __args.get("variableName");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getVariable(sessionId, workcaseId, variableName));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getVariableInterceptor_13, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns null if no RETURN_PARAMETER entry is present when the call completes.
			// Otherwise the stored value must be a BPMVariable, or the cast throws.
			return (BPMVariable) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getVariable(sessionId, workcaseId, variableName);
	}
	
	/**
	 * No parameters, so the argument map starts empty and only ever gains the RETURN_PARAMETER
	 * entry that the invoker adds.
	 */
	public BPMWorkcaseAttachment createWorkcaseAttachment()
			throws BPMException {
		if(createWorkcaseAttachmentInterceptor_14.isIntercepted()) {
			// The map is still built so the call object has a map in which to carry the result.
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcaseAttachment());
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createWorkcaseAttachmentInterceptor_14, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseAttachment) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createWorkcaseAttachment();
	}
	
	/**
	 * Returns the saved Duration through the usual two-argument pattern, reading the result back
	 * as a Duration.
	 */
	public Duration getSavedDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getSavedDurationInterceptor_15.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getSavedDuration(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getSavedDurationInterceptor_15, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Duration) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getSavedDuration(sessionId, workcaseId);
	}
	
	/**
	 * The three-argument createWorkcaseSort, routed through createWorkcaseSortInterceptor_16. The
	 * extra sortElement string travels through the map like the other two values.
	 */
	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy,
			BPMSortMode sortMode, String sortElement) throws BPMException {
		if(createWorkcaseSortInterceptor_16.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sortBy", sortBy);
			__args.put("sortMode", sortMode);
			__args.put("sortElement", sortElement);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMWorkcaseSortBy sortBy = (BPMWorkcaseSortBy) __args.get("sortBy");
					BPMSortMode sortMode = (BPMSortMode) __args.get("sortMode");
					String sortElement = (String) __args.get("sortElement");
					// The invoker calls the three-argument delegate overload, so a map holding
					// sortElement never falls back to the two-argument form.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcaseSort(sortBy, sortMode, sortElement));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createWorkcaseSortInterceptor_16, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseSort) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createWorkcaseSort(sortBy, sortMode, sortElement);
	}
	
	/**
	 * Returns the workcase's BPMState. On the intercepted path the state comes from the map and is
	 * checked only by the final cast.
	 */
	public BPMState getState(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getStateInterceptor_17.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getState(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getStateInterceptor_17, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMState) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getState(sessionId, workcaseId);
	}
	
	/**
	 * Sets the overdue date. The Date is put in the map by reference, so the delegate receives the
	 * same Date object unless the map entry is replaced first.
	 */
	public void setOverdueDate(BPMSessionId sessionId, BPMId workcaseId,
			Date overdueDate) throws BPMException {
		if(setOverdueDateInterceptor_18.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("overdueDate", overdueDate);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					Date overdueDate = (Date) __args.get("overdueDate");
					// overdueDate is read back as a Date. A null entry passes through as null,
					// with no check in this class.
					_delegate.setOverdueDate(sessionId, workcaseId, overdueDate);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setOverdueDateInterceptor_18, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.setOverdueDate(sessionId, workcaseId, overdueDate);
	}
	
	/**
	 * Creates a task with an explicit actorId and returns the BPMId produced by the delegate. Its
	 * descriptor is tagged OBJECT TASK rather than WORKCASE.
	 */
	public BPMId createTask(BPMSessionId sessionId, BPMId workcaseId,
			BPMId stepId, BPMId actorId) throws BPMException {
		if(createTaskInterceptor_19.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("stepId", stepId);
			// Four entries, in parameter order: sessionId, workcaseId, stepId, actorId. This
			// matches createTaskArgs_19 in init.
			__args.put("actorId", actorId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMId stepId = (BPMId) __args.get("stepId");
					BPMId actorId = (BPMId) __args.get("actorId");
					// Calls the four-argument delegate overload. The three-argument form goes
					// through createTaskInterceptor_33 instead.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createTask(sessionId, workcaseId, stepId, actorId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createTaskInterceptor_19, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createTask(sessionId, workcaseId, stepId, actorId);
	}
	
	/**
	 * Renames a workcase. workcaseName is a plain String passed through the map unchanged by this
	 * class.
	 */
	public void setName(BPMSessionId sessionId, BPMId workcaseId,
			String workcaseName) throws BPMException {
		if(setNameInterceptor_20.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("workcaseName", workcaseName);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					String workcaseName = (String) __args.get("workcaseName");
					_delegate.setName(sessionId, workcaseId, workcaseName);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setNameInterceptor_20, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.setName(sessionId, workcaseId, workcaseName);
	}
	
	/**
	 * Reopens one workcase. Only the session and workcase ids go into the map, and no result is
	 * stored.
	 */
	public void reopen(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(reopenInterceptor_21.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					_delegate.reopen(sessionId, workcaseId);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(reopenInterceptor_21, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Prevents a second reopen call on the delegate after the intercepted one.
			return;
		}

		_delegate.reopen(sessionId, workcaseId);
	}
	
	/**
	 * Returns the workcase's variable map, either directly or from RETURN_PARAMETER after
	 * interception.
	 */
	public BPMVariableMap getVariables(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getVariablesInterceptor_22.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getVariables(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getVariablesInterceptor_22, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMVariableMap) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getVariables(sessionId, workcaseId);
	}
	
	/**
	 * Takes the same arguments as startGetNew but returns nothing, so the intercepted path stores
	 * no result and just returns once the chain completes.
	 */
	public void start(BPMSessionId sessionId, BPMId workcaseId,
			BPMVariableMap workcaseVariables) throws BPMException {
		if(startInterceptor_23.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("workcaseVariables", workcaseVariables);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMVariableMap workcaseVariables = (BPMVariableMap) __args.get("workcaseVariables");
					// The invoker calls start, not startGetNew, even though the two share all
					// three map keys.
					_delegate.start(sessionId, workcaseId, workcaseVariables);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(startInterceptor_23, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.start(sessionId, workcaseId, workcaseVariables);
	}
	
	/**
	 * Sets the alarm date. The pattern matches setOverdueDate, with a Date argument stored by
	 * reference in the map.
	 */
	public void setAlarmDate(BPMSessionId sessionId, BPMId workcaseId,
			Date alarmDate) throws BPMException {
		if(setAlarmDateInterceptor_24.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("alarmDate", alarmDate);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					Date alarmDate = (Date) __args.get("alarmDate");
					_delegate.setAlarmDate(sessionId, workcaseId, alarmDate);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setAlarmDateInterceptor_24, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.setAlarmDate(sessionId, workcaseId, alarmDate);
	}
	
	/**
	 * The third varargs method, after archive and cancel. The array of ids is one map value,
	 * registered in init as BPMId[].class.
	 */
	public void delete(BPMSessionId sessionId, BPMId... workcaseIds)
			throws BPMException {
		if(deleteInterceptor_25.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseIds", workcaseIds);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId[] workcaseIds = (BPMId[]) __args.get("workcaseIds");
					// The array read back from the map is passed to delete as is.
					_delegate.delete(sessionId, workcaseIds);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(deleteInterceptor_25, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Return so delete does not reach the delegate a second time on the direct path.
			return;
		}

		_delegate.delete(sessionId, workcaseIds);
	}
	
	/**
	 * Returns the suspended Duration. It is structurally the same as getActiveDuration and
	 * getSavedDuration, each with its own descriptor.
	 */
	public Duration getSuspendedDuration(BPMSessionId sessionId,
			BPMId workcaseId) throws BPMException {
		if(getSuspendedDurationInterceptor_26.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getSuspendedDuration(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getSuspendedDurationInterceptor_26, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Duration) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getSuspendedDuration(sessionId, workcaseId);
	}
	
	/**
	 * The only method here with a primitive int parameter besides getGraphicalFollowUpXml. The
	 * value is boxed to fit the Object-valued map and unboxed again before the delegate call.
	 */
	public void setPriority(BPMSessionId sessionId, BPMId workcaseId,
			int priority) throws BPMException {
		if(setPriorityInterceptor_27.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			// Autoboxing turns priority into an Integer here. For example, 3 is stored as Integer
			// 3 and init registers its type as int.class.
			__args.put("priority", priority);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					// Unboxing through the Integer cast throws NullPointerException if the entry
					// is null and ClassCastException if it is not an Integer. Such a runtime
					// exception, if it reaches the catch below, is rethrown unchanged.
					int priority = (Integer) __args.get("priority");
					_delegate.setPriority(sessionId, workcaseId, priority);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setPriorityInterceptor_27, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.setPriority(sessionId, workcaseId, priority);
	}
	
	/**
	 * Returns the active Duration through the two-argument interception pattern.
	 */
	public Duration getActiveDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getActiveDurationInterceptor_28.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getActiveDuration(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getActiveDurationInterceptor_28, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Duration) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getActiveDuration(sessionId, workcaseId);
	}

	/**
	 * The getWorkcase overload with a BPMWorkcaseAttachment argument, routed through
	 * getWorkcaseInterceptor_29 and not getWorkcaseInterceptor_1.
	 */
	public BPMWorkcaseSnapshot getWorkcase(BPMSessionId sessionId, BPMId workcaseId,
			BPMWorkcaseAttachment workcaseAttachment) throws BPMException {
		if(getWorkcaseInterceptor_29.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			// The attachment is stored under its own key, so this map has three entries where the
			// two-argument getWorkcase map has two.
			__args.put("workcaseAttachment", workcaseAttachment);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMWorkcaseAttachment workcaseAttachment = (BPMWorkcaseAttachment) __args.get("workcaseAttachment");
					// Calls the three-argument delegate overload, passing the attachment read from
					// the map.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getWorkcase(sessionId, workcaseId, workcaseAttachment));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getWorkcaseInterceptor_29, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getWorkcase(sessionId, workcaseId, workcaseAttachment);
	}

	/**
	 * Returns BPMWorkcaseMetrics from the delegate. On the intercepted path the value comes from
	 * RETURN_PARAMETER.
	 */
	public BPMWorkcaseMetrics getWorkcaseMetrics(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getWorkcaseMetricsInterceptor_30.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getWorkcaseMetrics(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getWorkcaseMetricsInterceptor_30, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseMetrics) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getWorkcaseMetrics(sessionId, workcaseId);
	}

	/**
	 * Sets the responsible role id. It mirrors setResponsibleId but uses its own descriptor and
	 * stores the value under the key responsibleRoleId.
	 */
	@Override
	public void setResponsibleRoleId(BPMSessionId sessionId, BPMId workcaseId,
			BPMId responsibleRoleId) throws BPMException {
		if(setResponsibleRoleIdInterceptor_31.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("responsibleRoleId", responsibleRoleId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMId responsibleRoleId = (BPMId) __args.get("responsibleRoleId");
					// responsibleRoleId is taken from the map. The invoker's local variable
					// shadows the parameter of the same name.
					_delegate.setResponsibleRoleId(sessionId, workcaseId, responsibleRoleId);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(setResponsibleRoleIdInterceptor_31, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.setResponsibleRoleId(sessionId, workcaseId, responsibleRoleId);
	}

	/**
	 * Returns the workcase comments as a List. The element type is unchecked on the intercepted
	 * path, as with the other list results.
	 */
	public List<BPMComment> getComments(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getCommentsInterceptor_32.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getComments(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getCommentsInterceptor_32, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (List<BPMComment>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getComments(sessionId, workcaseId);
	}

	/**
	 * The three-argument createTask, without an actorId, routed through createTaskInterceptor_33.
	 * Like the four-argument form, it is tagged OBJECT TASK in init.
	 */
	@Override
	public BPMId createTask(BPMSessionId sessionId, BPMId workcaseId,
			BPMId stepId) throws BPMException {
		if(createTaskInterceptor_33.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("stepId", stepId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMId stepId = (BPMId) __args.get("stepId");
					// Calls the three-argument delegate overload. No actorId key exists in this
					// map.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createTask(sessionId, workcaseId, stepId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createTaskInterceptor_33, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createTask(sessionId, workcaseId, stepId);
	}

	/**
	 * The deprecated getOnHoldDuration is still forwarded and intercepted like the others. The
	 * suppression annotations silence deprecation warnings for the call to the delegate's
	 * deprecated method.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public Duration getOnHoldDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(getOnHoldDurationInterceptor_34.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				// The anonymous invoker's method is a separate declaration, so it needs its own
				// suppression for the deprecated delegate call inside it.
				@SuppressWarnings("deprecation")
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getOnHoldDuration(sessionId, workcaseId));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getOnHoldDurationInterceptor_34, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Duration) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getOnHoldDuration(sessionId, workcaseId);
	}

	/**
	 * Builds a filter for searchWorkcases. It takes no arguments, so the map holds only the result
	 * once the invoker runs, and the descriptor context is tagged EXCLUDED.
	 */
	@Override
	public BPMWorkcaseFilter createWorkcaseFilter() throws BPMException {
		if(createWorkcaseFilterInterceptor_35.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					// The filter returned by the delegate is stored under RETURN_PARAMETER and
					// cast back to BPMWorkcaseFilter after the call.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcaseFilter());
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(createWorkcaseFilterInterceptor_35, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (BPMWorkcaseFilter) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.createWorkcaseFilter();
	}

	/**
	 * Removes a document locator from a workcase. The arguments match the DMLocator overload of
	 * attach, but the call goes through detachInterceptor_36.
	 */
	@Override
	public void detach(BPMSessionId sessionId, BPMId workcaseId,
			DMLocator locator) throws BPMException {
		if(detachInterceptor_36.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("locator", locator);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					DMLocator locator = (DMLocator) __args.get("locator");
					// detach is not overloaded, so there is a single call target for the locator
					// read back from the map.
					_delegate.detach(sessionId, workcaseId, locator);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(detachInterceptor_36, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return;
		}

		_delegate.detach(sessionId, workcaseId, locator);
	}

	/**
	 * Saves a variable map for a workcase. The arguments match start and startGetNew, but save has
	 * its own descriptor.
	 */
	@Override
	public void save(BPMSessionId sessionId, BPMId workcaseId,
			BPMVariableMap workcaseVariables) throws BPMException {
		if(saveInterceptor_37.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			__args.put("workcaseVariables", workcaseVariables);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					BPMVariableMap workcaseVariables = (BPMVariableMap) __args.get("workcaseVariables");
					_delegate.save(sessionId, workcaseId, workcaseVariables);
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(saveInterceptor_37, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Return after the chain so save is not applied twice.
			return;
		}

		_delegate.save(sessionId, workcaseId, workcaseVariables);
	}
	
	/**
	 * Returns an XML String from the delegate for the given wishedVersion. The int argument is
	 * boxed into the map and unboxed before the delegate call.
	 */
	@Override
	public String getGraphicalFollowUpXml(BPMSessionId sessionId, BPMId workcaseId,
			int wishedVersion) throws BPMException {
		if(getGraphicalFollowUpXmlInterceptor_38.isIntercepted()) {
			Map<String, Object> __args = new LinkedHashMap<String, Object>();

			__args.put("sessionId", sessionId);
			__args.put("workcaseId", workcaseId);
			// wishedVersion is autoboxed to Integer when stored, the same as priority in
			// setPriority.
			__args.put("wishedVersion", wishedVersion);

			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
				public void invoke() throws Exception {
					BPMSessionId sessionId = (BPMSessionId) __args.get("sessionId");
					BPMId workcaseId = (BPMId) __args.get("workcaseId");
					// A cast from Object to int compiles as a cast to Integer followed by
					// unboxing. A null entry therefore throws NullPointerException and a
					// non-Integer entry throws ClassCastException.
					int wishedVersion = (int) __args.get("wishedVersion");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getGraphicalFollowUpXml(sessionId, workcaseId, wishedVersion));
				}
			};

			InterceptedCallImpl __call = new InterceptedCallImpl(getGraphicalFollowUpXmlInterceptor_38, __args, __invoker);
			try {
				__call.invoke();
			} catch(BPMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// A String result is returned as found under RETURN_PARAMETER. If there is no entry,
			// the method returns null.
			return (String) __args.get(InterceptedMethod.RETURN_PARAMETER);
		}

		return _delegate.getGraphicalFollowUpXml(sessionId, workcaseId, wishedVersion);
	}

	/**
	 * Builds one InterceptedMethodImpl per interface method, in the same numbered order as the
	 * fields. For each one, a LinkedHashMap maps parameter names to classes in declaration order,
	 * and a HashMap holds context tags as one-element lists. Both maps, plus the interface class,
	 * the delegate, this wrapper and the shared manager, go to the descriptor's constructor.
	 * Because init is public, calling it again replaces every descriptor with a new instance.
	 */
	public void init() {
		// The parameter-type map is a LinkedHashMap so its key order follows the method's
		// parameter order, just like the argument maps built at call time.
		Map<String, Class<?>> getWorkcaseArgs_1 = new LinkedHashMap<String, Class<?>>();
		// The context is a HashMap, so the order of SECTION, OBJECT, OPERATION and CATEGORY is not
		// kept.
		Map<String, Object> getWorkcaseContext_1 = new HashMap<String, Object>();
		getWorkcaseArgs_1.put("sessionId", BPMSessionId.class);
		getWorkcaseArgs_1.put("workcaseId", BPMId.class);
		// Each tag value is a fixed-size list from Arrays.asList. Replacing its one element with
		// set works, while add or remove throws UnsupportedOperationException.
		getWorkcaseContext_1.put("SECTION", Arrays.asList("BPM"));
		getWorkcaseContext_1.put("OBJECT", Arrays.asList("WORKCASE"));
		getWorkcaseContext_1.put("OPERATION", Arrays.asList("READ"));
		getWorkcaseContext_1.put("CATEGORY", Arrays.asList("RUNTIME"));		
		// The descriptor gets the interface class, the delegate, this wrapper and the method name.
		// Since getWorkcase is overloaded, the argument map without a workcaseAttachment entry is
		// the input that differs from getWorkcaseInterceptor_29's.
		getWorkcaseInterceptor_1 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getWorkcase", getWorkcaseArgs_1,getWorkcaseContext_1, _interceptionManager);
		Map<String, Class<?>> getInactiveDurationArgs_2 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getInactiveDurationContext_2 = new HashMap<String, Object>();
		getInactiveDurationArgs_2.put("sessionId", BPMSessionId.class);
		getInactiveDurationArgs_2.put("workcaseId", BPMId.class);
		getInactiveDurationContext_2.put("SECTION", Arrays.asList("BPM"));
		getInactiveDurationContext_2.put("OBJECT", Arrays.asList("WORKCASE"));
		// getInactiveDuration only reads a workcase, so its OPERATION tag is READ. The methods
		// that change a workcase below use WRITE.
		getInactiveDurationContext_2.put("OPERATION", Arrays.asList("READ"));
		getInactiveDurationContext_2.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getInactiveDurationInterceptor_2 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getInactiveDuration", getInactiveDurationArgs_2,getInactiveDurationContext_2, _interceptionManager);
		Map<String, Class<?>> archiveArgs_3 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> archiveContext_3 = new HashMap<String, Object>();
		archiveArgs_3.put("sessionId", BPMSessionId.class);
		// The varargs parameter is registered as BPMId[].class, matching the single array value
		// that archive stores under workcaseIds.
		archiveArgs_3.put("workcaseIds", BPMId[].class);
		archiveContext_3.put("SECTION", Arrays.asList("BPM"));
		archiveContext_3.put("OBJECT", Arrays.asList("WORKCASE"));
		// Archiving changes workcase state, so it is tagged WRITE while the other three tags match
		// the read methods.
		archiveContext_3.put("OPERATION", Arrays.asList("WRITE"));
		archiveContext_3.put("CATEGORY", Arrays.asList("RUNTIME"));		
		archiveInterceptor_3 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "archive", archiveArgs_3,archiveContext_3, _interceptionManager);
		Map<String, Class<?>> setDomainIdArgs_4 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setDomainIdContext_4 = new HashMap<String, Object>();
		setDomainIdArgs_4.put("sessionId", BPMSessionId.class);
		setDomainIdArgs_4.put("workcaseId", BPMId.class);
		setDomainIdArgs_4.put("domainId", BPMId.class);
		setDomainIdContext_4.put("SECTION", Arrays.asList("BPM"));
		setDomainIdContext_4.put("OBJECT", Arrays.asList("WORKCASE"));
		setDomainIdContext_4.put("OPERATION", Arrays.asList("WRITE"));
		setDomainIdContext_4.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setDomainIdInterceptor_4 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setDomainId", setDomainIdArgs_4,setDomainIdContext_4, _interceptionManager);
		Map<String, Class<?>> startGetNewArgs_5 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> startGetNewContext_5 = new HashMap<String, Object>();
		startGetNewArgs_5.put("sessionId", BPMSessionId.class);
		startGetNewArgs_5.put("workcaseId", BPMId.class);
		// startGetNew registers workcaseVariables as BPMVariableMap, the same type that start and
		// save register later in this method.
		startGetNewArgs_5.put("workcaseVariables", BPMVariableMap.class);
		startGetNewContext_5.put("SECTION", Arrays.asList("BPM"));
		startGetNewContext_5.put("OBJECT", Arrays.asList("WORKCASE"));
		startGetNewContext_5.put("OPERATION", Arrays.asList("WRITE"));
		startGetNewContext_5.put("CATEGORY", Arrays.asList("RUNTIME"));		
		startGetNewInterceptor_5 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "startGetNew", startGetNewArgs_5,startGetNewContext_5, _interceptionManager);
		Map<String, Class<?>> createWorkcaseSortArgs_6 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createWorkcaseSortContext_6 = new HashMap<String, Object>();
		createWorkcaseSortArgs_6.put("sortBy", BPMWorkcaseSortBy.class);
		createWorkcaseSortArgs_6.put("sortMode", BPMSortMode.class);
		// The factory methods get only a SECTION tag of EXCLUDED. The OBJECT, OPERATION and
		// CATEGORY keys are absent from this context, and get on them returns null.
		createWorkcaseSortContext_6.put("SECTION", Arrays.asList("EXCLUDED"));		
		// Same method name as createWorkcaseSortInterceptor_16. The two-entry argument map, with
		// no sortElement, sets this descriptor apart.
		createWorkcaseSortInterceptor_6 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createWorkcaseSort", createWorkcaseSortArgs_6,createWorkcaseSortContext_6, _interceptionManager);
		Map<String, Class<?>> setResponsibleIdArgs_7 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setResponsibleIdContext_7 = new HashMap<String, Object>();
		setResponsibleIdArgs_7.put("sessionId", BPMSessionId.class);
		setResponsibleIdArgs_7.put("workcaseId", BPMId.class);
		setResponsibleIdArgs_7.put("responsibleId", BPMId.class);
		setResponsibleIdContext_7.put("SECTION", Arrays.asList("BPM"));
		setResponsibleIdContext_7.put("OBJECT", Arrays.asList("WORKCASE"));
		setResponsibleIdContext_7.put("OPERATION", Arrays.asList("WRITE"));
		setResponsibleIdContext_7.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setResponsibleIdInterceptor_7 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setResponsibleId", setResponsibleIdArgs_7,setResponsibleIdContext_7, _interceptionManager);
		Map<String, Class<?>> searchWorkcasesArgs_8 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> searchWorkcasesContext_8 = new HashMap<String, Object>();
		searchWorkcasesArgs_8.put("sessionId", BPMSessionId.class);
		searchWorkcasesArgs_8.put("filter", BPMWorkcaseFilter.class);
		// The raw List.class stands for List<BPMWorkcaseSort>, since a Class object carries no
		// type arguments.
		searchWorkcasesArgs_8.put("sortList", List.class);
		searchWorkcasesContext_8.put("SECTION", Arrays.asList("BPM"));
		searchWorkcasesContext_8.put("OBJECT", Arrays.asList("WORKCASE"));
		searchWorkcasesContext_8.put("OPERATION", Arrays.asList("READ"));
		searchWorkcasesContext_8.put("CATEGORY", Arrays.asList("RUNTIME"));		
		searchWorkcasesInterceptor_8 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "searchWorkcases", searchWorkcasesArgs_8,searchWorkcasesContext_8, _interceptionManager);
		Map<String, Class<?>> attachArgs_9 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> attachContext_9 = new HashMap<String, Object>();
		attachArgs_9.put("sessionId", BPMSessionId.class);
		attachArgs_9.put("workcaseId", BPMId.class);
		// The BPMComment type registered here is what separates this attach descriptor from
		// attachInterceptor_10, which registers DMLocator under the third key.
		attachArgs_9.put("comment", BPMComment.class);
		attachContext_9.put("SECTION", Arrays.asList("BPM"));
		attachContext_9.put("OBJECT", Arrays.asList("WORKCASE"));
		attachContext_9.put("OPERATION", Arrays.asList("WRITE"));
		attachContext_9.put("CATEGORY", Arrays.asList("RUNTIME"));		
		attachInterceptor_9 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "attach", attachArgs_9,attachContext_9, _interceptionManager);
		Map<String, Class<?>> attachArgs_10 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> attachContext_10 = new HashMap<String, Object>();
		attachArgs_10.put("sessionId", BPMSessionId.class);
		attachArgs_10.put("workcaseId", BPMId.class);
		// Third key locator typed DMLocator, matching the overload that calls
		// attachInterceptor_10.
		attachArgs_10.put("locator", DMLocator.class);
		attachContext_10.put("SECTION", Arrays.asList("BPM"));
		attachContext_10.put("OBJECT", Arrays.asList("WORKCASE"));
		attachContext_10.put("OPERATION", Arrays.asList("WRITE"));
		attachContext_10.put("CATEGORY", Arrays.asList("RUNTIME"));		
		attachInterceptor_10 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "attach", attachArgs_10,attachContext_10, _interceptionManager);
		Map<String, Class<?>> getDocumentsArgs_11 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getDocumentsContext_11 = new HashMap<String, Object>();
		getDocumentsArgs_11.put("sessionId", BPMSessionId.class);
		getDocumentsArgs_11.put("workcaseId", BPMId.class);
		getDocumentsContext_11.put("SECTION", Arrays.asList("BPM"));
		getDocumentsContext_11.put("OBJECT", Arrays.asList("WORKCASE"));
		getDocumentsContext_11.put("OPERATION", Arrays.asList("READ"));
		getDocumentsContext_11.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getDocumentsInterceptor_11 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getDocuments", getDocumentsArgs_11,getDocumentsContext_11, _interceptionManager);
		Map<String, Class<?>> cancelArgs_12 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> cancelContext_12 = new HashMap<String, Object>();
		cancelArgs_12.put("sessionId", BPMSessionId.class);
		// As for archive and delete, cancel's array parameter is registered as a single BPMId[]
		// entry.
		cancelArgs_12.put("workcaseIds", BPMId[].class);
		cancelContext_12.put("SECTION", Arrays.asList("BPM"));
		cancelContext_12.put("OBJECT", Arrays.asList("WORKCASE"));
		cancelContext_12.put("OPERATION", Arrays.asList("WRITE"));
		cancelContext_12.put("CATEGORY", Arrays.asList("RUNTIME"));		
		cancelInterceptor_12 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "cancel", cancelArgs_12,cancelContext_12, _interceptionManager);
		Map<String, Class<?>> getVariableArgs_13 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getVariableContext_13 = new HashMap<String, Object>();
		getVariableArgs_13.put("sessionId", BPMSessionId.class);
		getVariableArgs_13.put("workcaseId", BPMId.class);
		// variableName is registered as String, the type the invoker in getVariable casts it back
		// to.
		getVariableArgs_13.put("variableName", String.class);
		getVariableContext_13.put("SECTION", Arrays.asList("BPM"));
		getVariableContext_13.put("OBJECT", Arrays.asList("WORKCASE"));
		getVariableContext_13.put("OPERATION", Arrays.asList("READ"));
		getVariableContext_13.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getVariableInterceptor_13 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getVariable", getVariableArgs_13,getVariableContext_13, _interceptionManager);
		// createWorkcaseAttachment has no parameters, so this argument map stays empty. It is
		// still passed, so the descriptor receives a map as the other descriptors do.
		Map<String, Class<?>> createWorkcaseAttachmentArgs_14 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createWorkcaseAttachmentContext_14 = new HashMap<String, Object>();
		createWorkcaseAttachmentContext_14.put("SECTION", Arrays.asList("EXCLUDED"));		
		createWorkcaseAttachmentInterceptor_14 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createWorkcaseAttachment", createWorkcaseAttachmentArgs_14,createWorkcaseAttachmentContext_14, _interceptionManager);
		Map<String, Class<?>> getSavedDurationArgs_15 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getSavedDurationContext_15 = new HashMap<String, Object>();
		getSavedDurationArgs_15.put("sessionId", BPMSessionId.class);
		getSavedDurationArgs_15.put("workcaseId", BPMId.class);
		getSavedDurationContext_15.put("SECTION", Arrays.asList("BPM"));
		getSavedDurationContext_15.put("OBJECT", Arrays.asList("WORKCASE"));
		getSavedDurationContext_15.put("OPERATION", Arrays.asList("READ"));
		getSavedDurationContext_15.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getSavedDurationInterceptor_15 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getSavedDuration", getSavedDurationArgs_15,getSavedDurationContext_15, _interceptionManager);
		Map<String, Class<?>> createWorkcaseSortArgs_16 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createWorkcaseSortContext_16 = new HashMap<String, Object>();
		createWorkcaseSortArgs_16.put("sortBy", BPMWorkcaseSortBy.class);
		createWorkcaseSortArgs_16.put("sortMode", BPMSortMode.class);
		// The third key sortElement is what separates this descriptor's argument map from
		// createWorkcaseSortArgs_6.
		createWorkcaseSortArgs_16.put("sortElement", String.class);
		createWorkcaseSortContext_16.put("SECTION", Arrays.asList("EXCLUDED"));		
		createWorkcaseSortInterceptor_16 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createWorkcaseSort", createWorkcaseSortArgs_16,createWorkcaseSortContext_16, _interceptionManager);
		Map<String, Class<?>> getStateArgs_17 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getStateContext_17 = new HashMap<String, Object>();
		getStateArgs_17.put("sessionId", BPMSessionId.class);
		getStateArgs_17.put("workcaseId", BPMId.class);
		getStateContext_17.put("SECTION", Arrays.asList("BPM"));
		getStateContext_17.put("OBJECT", Arrays.asList("WORKCASE"));
		getStateContext_17.put("OPERATION", Arrays.asList("READ"));
		getStateContext_17.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getStateInterceptor_17 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getState", getStateArgs_17,getStateContext_17, _interceptionManager);
		Map<String, Class<?>> setOverdueDateArgs_18 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setOverdueDateContext_18 = new HashMap<String, Object>();
		setOverdueDateArgs_18.put("sessionId", BPMSessionId.class);
		setOverdueDateArgs_18.put("workcaseId", BPMId.class);
		// setOverdueDate registers java.util.Date, the same type as setAlarmDate's third argument.
		setOverdueDateArgs_18.put("overdueDate", Date.class);
		setOverdueDateContext_18.put("SECTION", Arrays.asList("BPM"));
		setOverdueDateContext_18.put("OBJECT", Arrays.asList("WORKCASE"));
		setOverdueDateContext_18.put("OPERATION", Arrays.asList("WRITE"));
		setOverdueDateContext_18.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setOverdueDateInterceptor_18 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setOverdueDate", setOverdueDateArgs_18,setOverdueDateContext_18, _interceptionManager);
		Map<String, Class<?>> createTaskArgs_19 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createTaskContext_19 = new HashMap<String, Object>();
		createTaskArgs_19.put("sessionId", BPMSessionId.class);
		createTaskArgs_19.put("workcaseId", BPMId.class);
		createTaskArgs_19.put("stepId", BPMId.class);
		createTaskArgs_19.put("actorId", BPMId.class);
		createTaskContext_19.put("SECTION", Arrays.asList("BPM"));
		// Both createTask overloads are tagged OBJECT TASK, unlike every other non-excluded
		// descriptor here, which is tagged WORKCASE.
		createTaskContext_19.put("OBJECT", Arrays.asList("TASK"));
		createTaskContext_19.put("OPERATION", Arrays.asList("WRITE"));
		createTaskContext_19.put("CATEGORY", Arrays.asList("RUNTIME"));		
		createTaskInterceptor_19 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createTask", createTaskArgs_19,createTaskContext_19, _interceptionManager);
		Map<String, Class<?>> setNameArgs_20 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setNameContext_20 = new HashMap<String, Object>();
		setNameArgs_20.put("sessionId", BPMSessionId.class);
		setNameArgs_20.put("workcaseId", BPMId.class);
		// setName's third key is workcaseName, typed String, matching the map key used in the
		// setName method.
		setNameArgs_20.put("workcaseName", String.class);
		setNameContext_20.put("SECTION", Arrays.asList("BPM"));
		setNameContext_20.put("OBJECT", Arrays.asList("WORKCASE"));
		setNameContext_20.put("OPERATION", Arrays.asList("WRITE"));
		setNameContext_20.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setNameInterceptor_20 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setName", setNameArgs_20,setNameContext_20, _interceptionManager);
		Map<String, Class<?>> reopenArgs_21 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> reopenContext_21 = new HashMap<String, Object>();
		reopenArgs_21.put("sessionId", BPMSessionId.class);
		reopenArgs_21.put("workcaseId", BPMId.class);
		reopenContext_21.put("SECTION", Arrays.asList("BPM"));
		reopenContext_21.put("OBJECT", Arrays.asList("WORKCASE"));
		reopenContext_21.put("OPERATION", Arrays.asList("WRITE"));
		reopenContext_21.put("CATEGORY", Arrays.asList("RUNTIME"));		
		reopenInterceptor_21 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "reopen", reopenArgs_21,reopenContext_21, _interceptionManager);
		Map<String, Class<?>> getVariablesArgs_22 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getVariablesContext_22 = new HashMap<String, Object>();
		getVariablesArgs_22.put("sessionId", BPMSessionId.class);
		getVariablesArgs_22.put("workcaseId", BPMId.class);
		getVariablesContext_22.put("SECTION", Arrays.asList("BPM"));
		getVariablesContext_22.put("OBJECT", Arrays.asList("WORKCASE"));
		getVariablesContext_22.put("OPERATION", Arrays.asList("READ"));
		getVariablesContext_22.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getVariablesInterceptor_22 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getVariables", getVariablesArgs_22,getVariablesContext_22, _interceptionManager);
		Map<String, Class<?>> startArgs_23 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> startContext_23 = new HashMap<String, Object>();
		startArgs_23.put("sessionId", BPMSessionId.class);
		startArgs_23.put("workcaseId", BPMId.class);
		// start registers the same three keys and types as startGetNew. Only the method name and
		// the context map instances differ.
		startArgs_23.put("workcaseVariables", BPMVariableMap.class);
		startContext_23.put("SECTION", Arrays.asList("BPM"));
		startContext_23.put("OBJECT", Arrays.asList("WORKCASE"));
		startContext_23.put("OPERATION", Arrays.asList("WRITE"));
		startContext_23.put("CATEGORY", Arrays.asList("RUNTIME"));		
		startInterceptor_23 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "start", startArgs_23,startContext_23, _interceptionManager);
		Map<String, Class<?>> setAlarmDateArgs_24 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setAlarmDateContext_24 = new HashMap<String, Object>();
		setAlarmDateArgs_24.put("sessionId", BPMSessionId.class);
		setAlarmDateArgs_24.put("workcaseId", BPMId.class);
		setAlarmDateArgs_24.put("alarmDate", Date.class);
		setAlarmDateContext_24.put("SECTION", Arrays.asList("BPM"));
		setAlarmDateContext_24.put("OBJECT", Arrays.asList("WORKCASE"));
		setAlarmDateContext_24.put("OPERATION", Arrays.asList("WRITE"));
		setAlarmDateContext_24.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setAlarmDateInterceptor_24 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setAlarmDate", setAlarmDateArgs_24,setAlarmDateContext_24, _interceptionManager);
		Map<String, Class<?>> deleteArgs_25 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> deleteContext_25 = new HashMap<String, Object>();
		deleteArgs_25.put("sessionId", BPMSessionId.class);
		// delete follows archive and cancel, registering workcaseIds as BPMId[].
		deleteArgs_25.put("workcaseIds", BPMId[].class);
		deleteContext_25.put("SECTION", Arrays.asList("BPM"));
		deleteContext_25.put("OBJECT", Arrays.asList("WORKCASE"));
		deleteContext_25.put("OPERATION", Arrays.asList("WRITE"));
		deleteContext_25.put("CATEGORY", Arrays.asList("RUNTIME"));		
		deleteInterceptor_25 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "delete", deleteArgs_25,deleteContext_25, _interceptionManager);
		Map<String, Class<?>> getSuspendedDurationArgs_26 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getSuspendedDurationContext_26 = new HashMap<String, Object>();
		getSuspendedDurationArgs_26.put("sessionId", BPMSessionId.class);
		getSuspendedDurationArgs_26.put("workcaseId", BPMId.class);
		getSuspendedDurationContext_26.put("SECTION", Arrays.asList("BPM"));
		getSuspendedDurationContext_26.put("OBJECT", Arrays.asList("WORKCASE"));
		getSuspendedDurationContext_26.put("OPERATION", Arrays.asList("READ"));
		getSuspendedDurationContext_26.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getSuspendedDurationInterceptor_26 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getSuspendedDuration", getSuspendedDurationArgs_26,getSuspendedDurationContext_26, _interceptionManager);
		Map<String, Class<?>> setPriorityArgs_27 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setPriorityContext_27 = new HashMap<String, Object>();
		setPriorityArgs_27.put("sessionId", BPMSessionId.class);
		setPriorityArgs_27.put("workcaseId", BPMId.class);
		// priority is registered as the primitive int.class, although the argument map at call
		// time holds a boxed Integer.
		setPriorityArgs_27.put("priority", int.class);
		setPriorityContext_27.put("SECTION", Arrays.asList("BPM"));
		setPriorityContext_27.put("OBJECT", Arrays.asList("WORKCASE"));
		setPriorityContext_27.put("OPERATION", Arrays.asList("WRITE"));
		setPriorityContext_27.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setPriorityInterceptor_27 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setPriority", setPriorityArgs_27,setPriorityContext_27, _interceptionManager);
		Map<String, Class<?>> getActiveDurationArgs_28 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getActiveDurationContext_28 = new HashMap<String, Object>();
		getActiveDurationArgs_28.put("sessionId", BPMSessionId.class);
		getActiveDurationArgs_28.put("workcaseId", BPMId.class);
		getActiveDurationContext_28.put("SECTION", Arrays.asList("BPM"));
		getActiveDurationContext_28.put("OBJECT", Arrays.asList("WORKCASE"));
		getActiveDurationContext_28.put("OPERATION", Arrays.asList("READ"));
		getActiveDurationContext_28.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getActiveDurationInterceptor_28 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getActiveDuration", getActiveDurationArgs_28,getActiveDurationContext_28, _interceptionManager);
		Map<String, Class<?>> getWorkcaseArgs_29 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getWorkcaseContext_29 = new HashMap<String, Object>();
		getWorkcaseArgs_29.put("sessionId", BPMSessionId.class);
		getWorkcaseArgs_29.put("workcaseId", BPMId.class);
		// The extra workcaseAttachment entry is what distinguishes this getWorkcase descriptor's
		// argument map from getWorkcaseArgs_1.
		getWorkcaseArgs_29.put("workcaseAttachment", BPMWorkcaseAttachment.class);
		getWorkcaseContext_29.put("SECTION", Arrays.asList("BPM"));
		getWorkcaseContext_29.put("OBJECT", Arrays.asList("WORKCASE"));
		getWorkcaseContext_29.put("OPERATION", Arrays.asList("READ"));
		getWorkcaseContext_29.put("CATEGORY", Arrays.asList("RUNTIME"));		
		// Second descriptor named getWorkcase, for the overload with an attachment, used only by
		// that overload's method.
		getWorkcaseInterceptor_29 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getWorkcase", getWorkcaseArgs_29,getWorkcaseContext_29, _interceptionManager);
		Map<String, Class<?>> getWorkcaseMetricsArgs_30 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getWorkcaseMetricsContext_30 = new HashMap<String, Object>();
		getWorkcaseMetricsArgs_30.put("sessionId", BPMSessionId.class);
		getWorkcaseMetricsArgs_30.put("workcaseId", BPMId.class);
		getWorkcaseMetricsContext_30.put("SECTION", Arrays.asList("BPM"));
		getWorkcaseMetricsContext_30.put("OBJECT", Arrays.asList("WORKCASE"));
		getWorkcaseMetricsContext_30.put("OPERATION", Arrays.asList("READ"));
		getWorkcaseMetricsContext_30.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getWorkcaseMetricsInterceptor_30 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getWorkcaseMetrics", getWorkcaseMetricsArgs_30,getWorkcaseMetricsContext_30, _interceptionManager);
		Map<String, Class<?>> setResponsibleRoleIdArgs_31 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> setResponsibleRoleIdContext_31 = new HashMap<String, Object>();
		setResponsibleRoleIdArgs_31.put("sessionId", BPMSessionId.class);
		setResponsibleRoleIdArgs_31.put("workcaseId", BPMId.class);
		// responsibleRoleId is a BPMId, the same type setResponsibleId registers for
		// responsibleId.
		setResponsibleRoleIdArgs_31.put("responsibleRoleId", BPMId.class);
		setResponsibleRoleIdContext_31.put("SECTION", Arrays.asList("BPM"));
		setResponsibleRoleIdContext_31.put("OBJECT", Arrays.asList("WORKCASE"));
		setResponsibleRoleIdContext_31.put("OPERATION", Arrays.asList("WRITE"));
		setResponsibleRoleIdContext_31.put("CATEGORY", Arrays.asList("RUNTIME"));		
		setResponsibleRoleIdInterceptor_31 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "setResponsibleRoleId", setResponsibleRoleIdArgs_31,setResponsibleRoleIdContext_31, _interceptionManager);
		Map<String, Class<?>> getCommentsArgs_32 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getCommentsContext_32 = new HashMap<String, Object>();
		getCommentsArgs_32.put("sessionId", BPMSessionId.class);
		getCommentsArgs_32.put("workcaseId", BPMId.class);
		getCommentsContext_32.put("SECTION", Arrays.asList("BPM"));
		getCommentsContext_32.put("OBJECT", Arrays.asList("WORKCASE"));
		getCommentsContext_32.put("OPERATION", Arrays.asList("READ"));
		getCommentsContext_32.put("CATEGORY", Arrays.asList("RUNTIME"));		
		getCommentsInterceptor_32 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getComments", getCommentsArgs_32,getCommentsContext_32, _interceptionManager);
		Map<String, Class<?>> createTaskArgs_33 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createTaskContext_33 = new HashMap<String, Object>();
		createTaskArgs_33.put("sessionId", BPMSessionId.class);
		createTaskArgs_33.put("workcaseId", BPMId.class);
		// No actorId key, so this map has three entries where createTaskArgs_19 has four.
		createTaskArgs_33.put("stepId", BPMId.class);
		createTaskContext_33.put("SECTION", Arrays.asList("BPM"));
		createTaskContext_33.put("OBJECT", Arrays.asList("TASK"));
		createTaskContext_33.put("OPERATION", Arrays.asList("WRITE"));
		createTaskContext_33.put("CATEGORY", Arrays.asList("RUNTIME"));		
		createTaskInterceptor_33 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createTask", createTaskArgs_33,createTaskContext_33, _interceptionManager);
		Map<String, Class<?>> getOnHoldDurationArgs_34 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getOnHoldDurationContext_34 = new HashMap<String, Object>();
		getOnHoldDurationArgs_34.put("sessionId", BPMSessionId.class);
		getOnHoldDurationArgs_34.put("workcaseId", BPMId.class);
		getOnHoldDurationContext_34.put("SECTION", Arrays.asList("BPM"));
		getOnHoldDurationContext_34.put("OBJECT", Arrays.asList("WORKCASE"));
		getOnHoldDurationContext_34.put("OPERATION", Arrays.asList("READ"));
		getOnHoldDurationContext_34.put("CATEGORY", Arrays.asList("RUNTIME"));		
		// The deprecated getOnHoldDuration is registered with a full READ context, the same as the
		// other duration lookups.
		getOnHoldDurationInterceptor_34 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getOnHoldDuration", getOnHoldDurationArgs_34,getOnHoldDurationContext_34, _interceptionManager);
		Map<String, Class<?>> createWorkcaseFilterArgs_35 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> createWorkcaseFilterContext_35 = new HashMap<String, Object>();
		// createWorkcaseFilter, like createWorkcaseAttachment, pairs an empty argument map with an
		// EXCLUDED-only context.
		createWorkcaseFilterContext_35.put("SECTION", Arrays.asList("EXCLUDED"));		
		createWorkcaseFilterInterceptor_35 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "createWorkcaseFilter", createWorkcaseFilterArgs_35,createWorkcaseFilterContext_35, _interceptionManager);
		Map<String, Class<?>> detachArgs_36 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> detachContext_36 = new HashMap<String, Object>();
		detachArgs_36.put("sessionId", BPMSessionId.class);
		detachArgs_36.put("workcaseId", BPMId.class);
		// detach registers locator as DMLocator, the same key and type as attachArgs_10.
		detachArgs_36.put("locator", DMLocator.class);
		detachContext_36.put("SECTION", Arrays.asList("BPM"));
		detachContext_36.put("OBJECT", Arrays.asList("WORKCASE"));
		detachContext_36.put("OPERATION", Arrays.asList("WRITE"));
		detachContext_36.put("CATEGORY", Arrays.asList("RUNTIME"));		
		detachInterceptor_36 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "detach", detachArgs_36,detachContext_36, _interceptionManager);
		Map<String, Class<?>> saveArgs_37 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> saveContext_37 = new HashMap<String, Object>();
		saveArgs_37.put("sessionId", BPMSessionId.class);
		saveArgs_37.put("workcaseId", BPMId.class);
		// save registers workcaseVariables as BPMVariableMap, matching start and startGetNew.
		saveArgs_37.put("workcaseVariables", BPMVariableMap.class);
		saveContext_37.put("SECTION", Arrays.asList("BPM"));
		saveContext_37.put("OBJECT", Arrays.asList("WORKCASE"));
		saveContext_37.put("OPERATION", Arrays.asList("WRITE"));
		saveContext_37.put("CATEGORY", Arrays.asList("RUNTIME"));		
		saveInterceptor_37 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "save", saveArgs_37,saveContext_37, _interceptionManager);
		Map<String, Class<?>> getGraphicalFollowUpXmlArgs_38 = new LinkedHashMap<String, Class<?>>();
		Map<String, Object> getGraphicalFollowUpXmlContext_38 = new HashMap<String, Object>();
		getGraphicalFollowUpXmlArgs_38.put("sessionId", BPMSessionId.class);
		getGraphicalFollowUpXmlArgs_38.put("workcaseId", BPMId.class);
		// wishedVersion is registered as int.class. At call time the map holds it as an Integer,
		// which the invoker unboxes with an int cast.
		getGraphicalFollowUpXmlArgs_38.put("wishedVersion", int.class);
		getGraphicalFollowUpXmlContext_38.put("SECTION", Arrays.asList("BPM"));
		getGraphicalFollowUpXmlContext_38.put("OBJECT", Arrays.asList("WORKCASE"));
		getGraphicalFollowUpXmlContext_38.put("OPERATION", Arrays.asList("READ"));
		getGraphicalFollowUpXmlContext_38.put("CATEGORY", Arrays.asList("RUNTIME"));		
		// Last descriptor built. After this line every numbered field holds a descriptor, and the
		// service methods can safely dereference theirs.
		getGraphicalFollowUpXmlInterceptor_38 = new InterceptedMethodImpl(BPMWorkcaseService.class, _delegate, this, "getGraphicalFollowUpXml", getGraphicalFollowUpXmlArgs_38,getGraphicalFollowUpXmlContext_38, _interceptionManager);
	}
}
