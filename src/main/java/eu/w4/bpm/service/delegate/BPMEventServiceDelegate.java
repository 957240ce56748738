/*
 * Wraps another BPMEventService so that each of its seven operations can be routed through an
 * interceptor chain from the global InterceptorManager. init() builds one InterceptedMethodImpl
 * descriptor per operation, holding its parameter names and types plus a map of context tags. Each
 * service method asks its own descriptor whether it is intercepted. If not, it calls the wrapped
 * service directly. If so, it packs the arguments into an ordered map, gives the chain an invoker
 * closure that reads them back and calls the wrapped service, and takes any result back out of
 * that same map. The descriptor fields must be set by init() before any service method runs, and
 * the constructor makes sure of this.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.service.BPMEventService;
import eu.w4.bpm.service.BPMEventSnapshot;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every interface method follows one template: check the descriptor, build the argument map and
 * invoker, run the call, and then sort the exceptions into declared, unchecked or wrapped.
 */
public class BPMEventServiceDelegate
   implements BPMEventService
{

    /**
     * The wrapped service that does the real work. Every invoker and every direct path calls it,
     * and init() also hands it to each descriptor.
     */
    private final BPMEventService _delegate;
    /**
     * Taken from the process-wide global manager at construction rather than supplied by callers,
     * and passed to every descriptor built in init().
     */
    private final InterceptorManager _interceptionManager;
    /**
     * One descriptor per interface method, assigned only in init(). Each stays null until then, so
     * a service method reached before init() would throw a NullPointerException on
     * isIntercepted().
     */
    private InterceptedMethodImpl occurInterceptor;
    private InterceptedMethodImpl createEventFilterInterceptor;
    private InterceptedMethodImpl createCustomEventInterceptor;
    private InterceptedMethodImpl getEventInterceptor;
    private InterceptedMethodImpl searchEventsInterceptor;
    private InterceptedMethodImpl setDeadlineDateInterceptor;
    private InterceptedMethodImpl createEventSortInterceptor;

    /**
     * Static factory that builds a new wrapper on every call. It does nothing beyond the public
     * constructor.
     */
    public static BPMEventServiceDelegate getService(BPMEventService delegate) {
        return new BPMEventServiceDelegate(delegate);
    }

    
    public BPMEventServiceDelegate(BPMEventService delegate) {
        _delegate = delegate;
        _interceptionManager = InterceptorManager.getGlobalManager();
        // init() has to run after both final fields are set, because every descriptor it builds
        // receives _delegate and _interceptionManager.
        init();
    }

    public void occur(BPMSessionId sessionId, BPMId eventId) throws BPMException
    {
        // When the descriptor reports no interception, the else branch goes straight to the
        // wrapped service and no map or closure is built.
        if (occurInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            // These keys must match both the names registered for occur in init() and the lookups
            // in the invoker below. LinkedHashMap keeps them in parameter order.
            args.put("sessionId", sessionId);
            args.put("eventId", eventId);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    // Arguments are read back from the map, not taken from the method parameters.
                    // Whatever the map holds when the invoker runs is what reaches the wrapped
                    // service. A value of another type stored under a key makes this cast throw
                    // ClassCastException.
                    BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
                    BPMId eventId = (BPMId) args.get("eventId");
                    _delegate.occur(sessionId, eventId);
                }
            };
            // The call bundles the descriptor, the shared argument map and the invoker. invoke()
            // is the single entry into the chain.
            InterceptedCallImpl call = new InterceptedCallImpl(occurInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                // BPMException is declared by the interface, so it is rethrown unchanged. This
                // clause must come before the generic Exception catch, or the exception would be
                // wrapped instead.
                throw e;
            } catch (RuntimeException e) {
                // Unchecked exceptions pass through as they are. Errors are not caught at all, so
                // they propagate too.
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            // Direct path: same arguments, same result, no interception overhead.
            _delegate.occur(sessionId, eventId);
        }
    }
    public BPMEventFilter createEventFilter() throws BPMException
    {
        if (createEventFilterInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    // With no parameters the map starts empty. The invoker's only job is to store
                    // the wrapped service's result under RETURN_PARAMETER so the caller can read
                    // it after invoke().
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createEventFilter());
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createEventFilterInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Read only after invoke() returns. If nothing stored a result under RETURN_PARAMETER,
            // the lookup yields null and null is returned.
            return (BPMEventFilter) args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createEventFilter();
        }
    }
    public BPMId createCustomEvent(BPMSessionId sessionId, String name, String topic) throws BPMException
    {
        if (createCustomEventInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            args.put("sessionId", sessionId);
            args.put("name", name);
            args.put("topic", topic);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
                    String name = (String) args.get("name");
                    String topic = (String) args.get("topic");
                    // Same pattern as createEventFilter, but the three arguments are unpacked from
                    // the map first. The new event's id comes back through RETURN_PARAMETER.
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createCustomEvent(sessionId, name, topic));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createCustomEventInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // The cast expects RETURN_PARAMETER to hold a BPMId or null. Any other value stored
            // there would raise ClassCastException here instead of inside the chain.
            return (BPMId) args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createCustomEvent(sessionId, name, topic);
        }
    }
    public BPMEventSnapshot getEvent(BPMSessionId sessionId, BPMId eventId) throws BPMException
    {
        // A read with the same two argument keys as occur. Unlike occur, it passes a snapshot back
        // to the caller through the map.
        if (getEventInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            args.put("sessionId", sessionId);
            args.put("eventId", eventId);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
                    BPMId eventId = (BPMId) args.get("eventId");
                    // The snapshot is stored in the shared map before invoke() returns, so the
                    // return statement below can fetch it.
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getEvent(sessionId, eventId));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(getEventInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            return (BPMEventSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getEvent(sessionId, eventId);
        }
    }
    /**
     * Searches with an optional filter and sort list; the shape of both is defined by the wrapped
     * service.
     */
    public List<BPMEventSnapshot> searchEvents(BPMSessionId sessionId, BPMEventFilter filter, List<BPMEventSort> sortList) throws BPMException
    {
        if (searchEventsInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            args.put("sessionId", sessionId);
            args.put("filter", filter);
            args.put("sortList", sortList);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
                    BPMEventFilter filter = (BPMEventFilter) args.get("filter");
                    // Unchecked cast: at run time only the raw List type is checked, so the
                    // element types are not verified here or at the return below.
                    List<BPMEventSort> sortList = (List<BPMEventSort>) args.get("sortList");
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchEvents(sessionId, filter, sortList));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(searchEventsInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Same unchecked cast on the result. A list holding other element types would only
            // fail later, when a caller reads an element as BPMEventSnapshot.
            return (List<BPMEventSnapshot>) args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.searchEvents(sessionId, filter, sortList);
        }
    }
    public void setDeadlineDate(BPMSessionId sessionId, BPMId eventId, Date deadline) throws BPMException
    {
        // A write with three arguments and no return value, so nothing is read from the map after
        // the call.
        if (setDeadlineDateInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            args.put("sessionId", sessionId);
            args.put("eventId", eventId);
            args.put("deadline", deadline);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
                    BPMId eventId = (BPMId) args.get("eventId");
                    // The deadline is passed on exactly as the map holds it, including null, with
                    // no checks in this wrapper.
                    Date deadline = (Date) args.get("deadline");
                    _delegate.setDeadlineDate(sessionId, eventId, deadline);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(setDeadlineDateInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.setDeadlineDate(sessionId, eventId, deadline);
        }
    }
    public BPMEventSort createEventSort(BPMEventSortBy sortBy, BPMSortMode sortMode) throws BPMException
    {
        // Takes no session id. Its arguments are only the sort key and direction.
        if (createEventSortInterceptor.isIntercepted()) {
            // Fill in the args
            Map<String,Object> args = new LinkedHashMap<String,Object>();
            args.put("sortBy", sortBy);
            args.put("sortMode", sortMode);
            // Instantiate the invoker and the call
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception {
                    BPMEventSortBy sortBy = (BPMEventSortBy) args.get("sortBy");
                    BPMSortMode sortMode = (BPMSortMode) args.get("sortMode");
                    // The created sort object is returned through RETURN_PARAMETER, like the other
                    // value-returning methods.
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createEventSort(sortBy, sortMode));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createEventSortInterceptor, args, invoker);
            // Invoke
            try {
                call.invoke();
            } catch (BPMException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // If we have a checked exception that's not in the interface, we throw an undeclared checked exception
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            return (BPMEventSort) args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createEventSort(sortBy, sortMode);
        }
    }
    /**
     * Public and can be called again. Each call replaces all seven descriptors with fresh ones
     * built from the same data. Each block is wrapped in braces so that args and context can be
     * reused as local names.
     */
    public void init()
    {
      // Initialize method metadata
      {
      // Parameter names mapped to their declared types, in declaration order. They must stay in
      // step with the keys that occur() puts into its argument map.
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sessionId", BPMSessionId.class);
      args.put("eventId", BPMId.class);
      // Context tags are single-element string lists under SECTION, OBJECT, OPERATION and
      // CATEGORY. Here occur is tagged as a runtime WRITE on an EVENT.
      context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
      context.put("OBJECT", Arrays.asList(new String[] { "EVENT" }));
      context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
      context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));
      // Receives the interface class, the wrapped target, this wrapper, the method name and both
      // maps. The name "occur" must match the interface method's name.
      occurInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "occur", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      // createEventFilter has an empty parameter map and only a SECTION tag of EXCLUDED, with no
      // OBJECT, OPERATION or CATEGORY entries.
      context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));
      createEventFilterInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "createEventFilter", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sessionId", BPMSessionId.class);
      args.put("name", String.class);
      args.put("topic", String.class);
      context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
      context.put("OBJECT", Arrays.asList(new String[] { "EVENT" }));
      context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
      context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));
      // The name, topic and session id types here mirror the three keys that createCustomEvent()
      // puts into its map.
      createCustomEventInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "createCustomEvent", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sessionId", BPMSessionId.class);
      args.put("eventId", BPMId.class);
      context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
      context.put("OBJECT", Arrays.asList(new String[] { "EVENT" }));
      // getEvent and searchEvents are the only descriptors tagged READ. occur, createCustomEvent
      // and setDeadlineDate are tagged WRITE.
      context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
      context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));
      getEventInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "getEvent", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sessionId", BPMSessionId.class);
      args.put("filter", BPMEventFilter.class);
      // Registered as the raw List.class, because generic element types are erased at run time.
      args.put("sortList", List.class);
      context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
      context.put("OBJECT", Arrays.asList(new String[] { "EVENT" }));
      context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
      context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));
      searchEventsInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "searchEvents", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sessionId", BPMSessionId.class);
      args.put("eventId", BPMId.class);
      // Date here matches the cast the setDeadlineDate invoker applies to the "deadline" entry.
      args.put("deadline", Date.class);
      context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
      context.put("OBJECT", Arrays.asList(new String[] { "EVENT" }));
      context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
      context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));
      setDeadlineDateInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "setDeadlineDate", args, context, _interceptionManager);
      }
      {
      Map<String,Class<?>> args = new LinkedHashMap<String,Class<?>>();
      Map<String,Object> context = new HashMap<String,Object>();
      args.put("sortBy", BPMEventSortBy.class);
      args.put("sortMode", BPMSortMode.class);
      // Like createEventFilter, this carries only the EXCLUDED section tag, while its two
      // parameters are still registered with their enum-like types.
      context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));
      createEventSortInterceptor = new InterceptedMethodImpl(BPMEventService.class, _delegate, this, "createEventSort", args, context, _interceptionManager);
      }
    }
    
}
