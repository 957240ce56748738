/*
 * Wraps a BPMProcessService so that each of its seventeen operations can pass through an
 * interceptor chain before reaching the wrapped service. The constructor obtains the interceptor
 * manager and runs init, which builds one InterceptedMethodImpl per operation from an ordered map
 * of parameter names to types and a map of SECTION, OBJECT, OPERATION and CATEGORY labels. On each
 * call a method asks its InterceptedMethodImpl whether it is intercepted. If not, it calls the
 * wrapped service directly; otherwise it packs its arguments into a named map, hands them with an
 * invoker to an InterceptedCallImpl, and returns what the map holds under the return key.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.model.BPMProcessDef;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMStepSortBy;
import eu.w4.bpm.service.BPMProcessService;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMStepSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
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
 * Implements BPMProcessService itself, so an instance can be used wherever the plain service is
 * expected, with every operation routed through the matching descriptor field below.
 */
public class BPMProcessServiceDelegate
	implements
	BPMProcessService
{

	/**
	 * The wrapped service. The direct path of every method calls it, and on the intercepted path
	 * only the invoker does.
	 */
	private final BPMProcessService _delegate;
	/**
	 * Manager handed to every InterceptedMethodImpl built in init; it is set once in the
	 * constructor and never replaced.
	 */
	private final InterceptorManager _interceptionManager;

	// Global Interceptors
	private InterceptedMethodImpl getProcessDefInterceptor;
	private InterceptedMethodImpl getStepInterceptor;
	private InterceptedMethodImpl createWorkcaseInterceptor;
	private InterceptedMethodImpl createProcessSortInterceptor;
	private InterceptedMethodImpl createStepSortInterceptor;
	private InterceptedMethodImpl createWorkcaseWithDomainInterceptor;
	private InterceptedMethodImpl searchProcessesInterceptor;
	private InterceptedMethodImpl isStartableInterceptor;
	private InterceptedMethodImpl createStepFilterInterceptor;
	private InterceptedMethodImpl createWorkcaseWithSuffixInterceptor;
	private InterceptedMethodImpl getProcessInterceptor;
	private InterceptedMethodImpl createWorkcaseNamedInterceptor;
	private InterceptedMethodImpl searchStepsInterceptor;
	private InterceptedMethodImpl createWorkcaseFullInterceptor;
	private InterceptedMethodImpl createWorkcaseWithDomainNamedInterceptor;
	private InterceptedMethodImpl createProcessFilterInterceptor;
	private InterceptedMethodImpl createWorkcaseInDomainInterceptor;

	/**
	 * Returns a new wrapper on every call and caches nothing, so two calls give two wrappers whose
	 * descriptors are built separately.
	 */
	public static BPMProcessServiceDelegate getService(BPMProcessService delegate)
	{
		return new BPMProcessServiceDelegate(delegate);
	}

	/**
	 * Both fields are assigned before init because init passes _delegate and _interceptionManager
	 * into every descriptor. Reordering these lines would build the descriptors with null
	 * references.
	 */
	public BPMProcessServiceDelegate(BPMProcessService delegate) {
		this._delegate = delegate;

		// The manager comes from InterceptorManager.getGlobalManager() rather than a constructor
		// argument, so callers cannot choose a different manager for this wrapper.
		this._interceptionManager = InterceptorManager.getGlobalManager();

		// init also passes this to each descriptor, so the wrapper is handed out while its
		// constructor is still running.
		this.init();

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMProcessDef getProcessDef(final BPMSessionId sessionId, final BPMId processId)
			throws BPMException
	{
		// isIntercepted is asked on every call instead of being cached here, so each call follows
		// whatever the descriptor reports at that moment. On the false branch no map, invoker or
		// call object is created.
		if (getProcessDefInterceptor.isIntercepted())
		{
			// The LinkedHashMap keeps the arguments in parameter order and uses the same names as
			// the type map registered for getProcessDef in init. The invoker below reads the
			// values back by these exact key strings.
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);

			// The invoker is the only code on the intercepted path that calls the wrapped service.
			// It closes over args, so it shares one map with the call object and with the return
			// read further down.
			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					// The locals deliberately shadow the parameters, so the values passed on are
					// whatever the map holds when the invoker runs. An entry replaced before then
					// reaches the wrapped service, and a value of the wrong type fails here with
					// ClassCastException.
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					// The result travels back through the same map under RETURN_PARAMETER. The
					// outer method reads that key after call.invoke() returns, so both sides must
					// use the same key.
					args.put(InterceptedMethod.RETURN_PARAMETER,
					_delegate.getProcessDef(sessionId, processId));

				}

			};

			// The call object receives the descriptor, the mutable argument map and the invoker.
			// Exceptions from the invoker or the chain surface from call.invoke() below.
			InterceptedCallImpl call = new InterceptedCallImpl(getProcessDefInterceptor, args,
					invoker);

			// The three catch blocks gather every Exception into one variable so it can be
			// rethrown by type. An Error is not caught and propagates unchanged.
			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				// A BPMException or an unchecked exception is rethrown as is, because the method
				// signature already declares or permits it.
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				// Any other checked exception cannot be rethrown from this signature, so it is
				// wrapped with the original kept as the cause. Callers must unwrap it to see what
				// the chain threw.
				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			// If the map has no RETURN_PARAMETER entry when call.invoke() returns, get yields null
			// and this method returns null. If an interceptor overwrote the entry, its value is
			// returned instead of the wrapped service's value.
			return (BPMProcessDef) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			// Direct path: the wrapped service is called with the original parameters, and its
			// exceptions propagate without the type sorting done above.
			return _delegate.getProcessDef(sessionId, processId);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMStepSnapshot getStep(final BPMSessionId sessionId, final BPMId stepId,
			final BPMId processId) throws BPMException
	{
		// Same intercepted-or-direct pattern as getProcessDef, but with three arguments and its
		// own descriptor.
		if (getStepInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("stepId", stepId);
			// stepId and processId are both BPMId, so only the key strings keep them apart. If the
			// names here and in the invoker were swapped consistently, the code would still
			// compile and pass the ids in the wrong positions.
			args.put("processId", processId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId stepId = (BPMId) args.get("stepId");
					// The invoker's reads must stay in the wrapped service's parameter order
					// (step, then process), whatever order the map holds.
					BPMId processId = (BPMId) args.get("processId");
					args.put(InterceptedMethod.RETURN_PARAMETER,
					_delegate.getStep(sessionId, stepId, processId));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(getStepInterceptor, args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			// The cast only checks the type. A null entry gives a null snapshot.
			return (BPMStepSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.getStep(sessionId, stepId, processId);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId)
			throws BPMException
	{
		// The two-argument createWorkcase overload. Its descriptor is separate from those of the
		// other five overloads, although all six are registered under the same method name.
		if (createWorkcaseInterceptor.isIntercepted())
		{
			// Holds only session and process. A domain or name added by an interceptor would be
			// ignored, because the invoker reads only these two keys.
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					args.put(InterceptedMethod.RETURN_PARAMETER,
					_delegate.createWorkcase(sessionId, processId));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createWorkcaseInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			// The direct path calls the same two-argument overload, so both paths reach one
			// wrapped method.
			return _delegate.createWorkcase(sessionId, processId);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMProcessSort createProcessSort(final BPMProcessSortBy sortBy, final BPMSortMode sortMode)
			throws BPMException
	{
		// Takes no session id. Its descriptor in init carries only the EXCLUDED section label, but
		// this method still takes the intercepted path whenever isIntercepted reports true.
		if (createProcessSortInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			// Keys are sortBy and sortMode, matching the names in the createProcessSort type map
			// in init.
			args.put("sortBy", sortBy);
			args.put("sortMode", sortMode);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMProcessSortBy sortBy = (BPMProcessSortBy) args.get("sortBy");
					BPMSortMode sortMode = (BPMSortMode) args.get("sortMode");
					args.put(InterceptedMethod.RETURN_PARAMETER,
					_delegate.createProcessSort(sortBy, sortMode));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createProcessSortInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMProcessSort) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createProcessSort(sortBy, sortMode);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMStepSort createStepSort(final BPMStepSortBy sortBy, final BPMSortMode sortMode)
			throws BPMException
	{
		// Same as createProcessSort, but with the step sort types. sortMode has the same
		// BPMSortMode type in both methods.
		if (createStepSortInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sortBy", sortBy);
			args.put("sortMode", sortMode);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMStepSortBy sortBy = (BPMStepSortBy) args.get("sortBy");
					BPMSortMode sortMode = (BPMSortMode) args.get("sortMode");
					// The returned BPMStepSort is stored boxed as an Object in the shared map and
					// cast back on return.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createStepSort(sortBy,
					sortMode));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createStepSortInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMStepSort) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createStepSort(sortBy, sortMode);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final BPMId domainId, final boolean isSuffixGenerated, final String workcaseName)
			throws BPMException
	{
		// The five-argument createWorkcase, with domain, suffix flag and name. It is routed
		// through createWorkcaseWithDomainInterceptor, whose type map lists exactly these five
		// names in this order.
		if (createWorkcaseWithDomainInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("domainId", domainId);
			// The primitive flag is autoboxed to Boolean for the map.
			args.put("isSuffixGenerated", isSuffixGenerated);
			args.put("workcaseName", workcaseName);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					BPMId domainId = (BPMId) args.get("domainId");
					// Unboxing throws NullPointerException if the entry has been removed or set to
					// null, and ClassCastException if it holds something other than a Boolean. The
					// same applies to every primitive read from a map in this class.
					boolean isSuffixGenerated = (Boolean) args.get("isSuffixGenerated");
					String workcaseName = (String) args.get("workcaseName");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, domainId, isSuffixGenerated, workcaseName));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createWorkcaseWithDomainInterceptor,
					args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			// The direct path passes the primitive flag without any boxing.
			return _delegate.createWorkcase(sessionId, processId, domainId, isSuffixGenerated,
			workcaseName);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public List<BPMProcessSnapshot> searchProcesses(final BPMSessionId sessionId,
			final BPMProcessFilter filter, final List<BPMProcessSort> sortList)
			throws BPMException
	{
		// Same pattern, but it returns a list, so the return key carries a List instead of a
		// single snapshot.
		if (searchProcessesInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("filter", filter);
			// The list is stored by reference, so interceptors and the wrapped service see the
			// same list object unless an interceptor replaces the entry.
			args.put("sortList", sortList);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMProcessFilter filter = (BPMProcessFilter) args.get("filter");
					// An unchecked cast: only the List type is checked at runtime, and a list with
					// other element types fails only when its elements are used.
					List<BPMProcessSort> sortList = (List<BPMProcessSort>) args.get("sortList");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchProcesses(
					sessionId, filter, sortList));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(searchProcessesInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			// The result comes back through the same unchecked cast. An element type that does not
			// match is not detected here.
			return (List<BPMProcessSnapshot>) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.searchProcesses(sessionId, filter, sortList);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isStartable(final BPMSessionId sessionId, final BPMId processId)
			throws BPMException
	{
		// Returns a primitive, which changes how a missing result behaves compared with the
		// object-returning methods.
		if (isStartableInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.isStartable(sessionId,
					processId));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(isStartableInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			// Unboxing throws NullPointerException if RETURN_PARAMETER holds no Boolean when the
			// call finishes. The object-returning methods would simply return null in that case.
			return (Boolean) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.isStartable(sessionId, processId);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMStepFilter createStepFilter() throws BPMException
	{
		// A no-argument factory. It follows the full intercepted pattern even though there are no
		// arguments to inspect.
		if (createStepFilterInterceptor.isIntercepted())
		{
			// The map starts empty, and the invoker adds the RETURN_PARAMETER entry when it runs.
			Map<String, Object> args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createStepFilter());

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createStepFilterInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMStepFilter) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createStepFilter();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final boolean isSuffixGenerated, final String workcaseName) throws BPMException
	{
		// The four-argument createWorkcase without a domain. It has its own descriptor, so
		// interception can differ from the overload that takes a domain.
		if (createWorkcaseWithSuffixInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("isSuffixGenerated", isSuffixGenerated);
			args.put("workcaseName", workcaseName);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					// The flag goes through the same boxing and unboxing as in the five-argument
					// overload, with the same NullPointerException if it is missing.
					boolean isSuffixGenerated = (Boolean) args.get("isSuffixGenerated");
					String workcaseName = (String) args.get("workcaseName");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, isSuffixGenerated, workcaseName));

				}

			};

			// The descriptor passed here must be createWorkcaseWithSuffixInterceptor. Passing
			// another overload's descriptor would compile and report the wrong parameter list to
			// the chain.
			InterceptedCallImpl call = new InterceptedCallImpl(
					createWorkcaseWithSuffixInterceptor, args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createWorkcase(sessionId, processId, isSuffixGenerated, workcaseName);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMProcessSnapshot getProcess(final BPMSessionId sessionId, final BPMId processId)
			throws BPMException
	{
		// Returns a BPMProcessSnapshot, while getProcessDef returns a BPMProcessDef. In init both
		// are labelled PROCESS, READ and BUILDTIME.
		if (getProcessInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					args.put(InterceptedMethod.RETURN_PARAMETER,
					_delegate.getProcess(sessionId, processId));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(getProcessInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMProcessSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.getProcess(sessionId, processId);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final String workcaseName) throws BPMException
	{
		// The three-argument createWorkcase, with a name but no domain or suffix flag.
		if (createWorkcaseNamedInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("workcaseName", workcaseName);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					// A String read may legitimately be null, so no unboxing failure is possible
					// here, unlike the flag in the other overloads.
					String workcaseName = (String) args.get("workcaseName");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, workcaseName));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createWorkcaseNamedInterceptor,
					args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createWorkcase(sessionId, processId, workcaseName);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public List<BPMStepSnapshot> searchSteps(final BPMSessionId sessionId, final BPMStepFilter filter,
			final List<BPMStepSort> sortList) throws BPMException
	{
		// Same shape as searchProcesses, with step filter and step sort types. The sort list is
		// again shared by reference through the map.
		if (searchStepsInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("filter", filter);
			args.put("sortList", sortList);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMStepFilter filter = (BPMStepFilter) args.get("filter");
					// Unchecked cast, as in searchProcesses. Only the List type is verified.
					List<BPMStepSort> sortList = (List<BPMStepSort>) args.get("sortList");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchSteps(sessionId,
					filter, sortList));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(searchStepsInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			// The returned list is cast without checking its elements.
			return (List<BPMStepSnapshot>) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.searchSteps(sessionId, filter, sortList);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final BPMId domainId, final boolean isSuffixGenerated, final String workcaseName,
			final BPMId initiatorId, final BPMId responsibleId, final int priority,
			final Date alarmDate, final Date overdueDate) throws BPMException
	{
		// The ten-argument createWorkcase. Every parameter makes a round trip through the map, so
		// changing a parameter means updating the put calls, the invoker reads, the direct call
		// and the type map in init together.
		if (createWorkcaseFullInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("domainId", domainId);
			args.put("isSuffixGenerated", isSuffixGenerated);
			args.put("workcaseName", workcaseName);
			args.put("initiatorId", initiatorId);
			args.put("responsibleId", responsibleId);
			// The int priority is autoboxed to Integer. For example, 5 is stored as an Integer
			// with value 5 and unboxed back to 5 in the invoker.
			args.put("priority", priority);
			args.put("alarmDate", alarmDate);
			args.put("overdueDate", overdueDate);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					BPMId domainId = (BPMId) args.get("domainId");
					boolean isSuffixGenerated = (Boolean) args.get("isSuffixGenerated");
					String workcaseName = (String) args.get("workcaseName");
					BPMId initiatorId = (BPMId) args.get("initiatorId");
					BPMId responsibleId = (BPMId) args.get("responsibleId");
					// If an interceptor stores a Long or a String under priority, this cast throws
					// ClassCastException, and a null entry throws NullPointerException.
					int priority = (Integer) args.get("priority");
					// The Date objects are passed by reference, so the wrapped service receives
					// the very instances the caller supplied unless an interceptor replaces them.
					Date alarmDate = (Date) args.get("alarmDate");
					Date overdueDate = (Date) args.get("overdueDate");
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, domainId, isSuffixGenerated, workcaseName, initiatorId,
					responsibleId, priority, alarmDate, overdueDate));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createWorkcaseFullInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			// The direct path forwards all ten parameters in declaration order.
			return _delegate.createWorkcase(sessionId, processId, domainId, isSuffixGenerated,
			workcaseName, initiatorId, responsibleId, priority, alarmDate, overdueDate);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final BPMId domainId, final String workcaseName) throws BPMException
	{
		// The four-argument createWorkcase with domain and name but no suffix flag. Its key set
		// differs from the suffix overload only in domainId versus isSuffixGenerated.
		if (createWorkcaseWithDomainNamedInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("domainId", domainId);
			args.put("workcaseName", workcaseName);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					BPMId domainId = (BPMId) args.get("domainId");
					String workcaseName = (String) args.get("workcaseName");
					// Calls the (session, process, domain, name) overload. Dropping domainId here
					// would quietly select the three-argument named overload instead.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, domainId, workcaseName));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(
					createWorkcaseWithDomainNamedInterceptor, args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createWorkcase(sessionId, processId, domainId, workcaseName);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMProcessFilter createProcessFilter() throws BPMException
	{
		// A no-argument factory, like createStepFilter, with its own descriptor.
		if (createProcessFilterInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					// The filter produced by the wrapped service is passed back through the map,
					// where the chain can see or replace it.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createProcessFilter());

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createProcessFilterInterceptor, args,
					invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMProcessFilter) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createProcessFilter();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId,
			final BPMId domainId) throws BPMException
	{
		// The three-argument createWorkcase with a domain. Its three BPM-typed keys differ from
		// the named overload's only in the third entry.
		if (createWorkcaseInDomainInterceptor.isIntercepted())
		{
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("processId", processId);
			args.put("domainId", domainId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker()
			{

				public void invoke() throws Exception
				{
					BPMSessionId sessionId = (BPMSessionId) args.get("sessionId");
					BPMId processId = (BPMId) args.get("processId");
					BPMId domainId = (BPMId) args.get("domainId");
					// Both processId and domainId are BPMId, so only their keys and positions
					// distinguish them.
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createWorkcase(sessionId,
					processId, domainId));

				}

			};

			InterceptedCallImpl call = new InterceptedCallImpl(createWorkcaseInDomainInterceptor,
					args, invoker);

			Throwable exception = null;
			try
			{
				call.invoke();
			}
			catch (BPMException e)
			{
				exception = e;
			}
			catch (RuntimeException e)
			{
				exception = e;
			}
			catch (Exception e)
			{
				exception = e;
			}
			if (exception != null)
			{
				if (exception instanceof BPMException)
					throw ((BPMException) exception);
				if (exception instanceof RuntimeException)
					throw ((RuntimeException) exception);

				throw new UndeclaredCheckedException(
						"Interceptor chain has thrown a checked exception that's not "
								+ "part of the interface", exception);
			}

			return (BPMWorkcaseSnapshot) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else
		{
			return _delegate.createWorkcase(sessionId, processId, domainId);
		}

	}

	/**
	 * Builds all seventeen descriptors. It must run before any service method, because each method
	 * dereferences its field without a null check. The constructor calls it once, and a second
	 * call replaces every descriptor with a new one built from the same fields.
	 */
	public void init()
	{

		// getProcessDef(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId):
		// eu.w4.bpm.model.BPMProcessDef
		{
			// Parameter names map to declared types in declaration order. For the six
			// createWorkcase descriptors, which share the name and identical context labels, this
			// ordered map is the only constructor argument that tells them apart.
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			// Each label is stored as a single-element list. A HashMap suffices because nothing
			// here depends on the order of the label keys.
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "PROCESS" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			// Every descriptor receives the interface class, the wrapped service, this wrapper,
			// the method name, both maps and the manager, in this order.
			getProcessDefInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "getProcessDef", args, context, _interceptionManager);
		}

		// getStep(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId, eu.w4.bpm.BPMId):
		// eu.w4.bpm.service.BPMStepSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("stepId", BPMId.class);
			args.put("processId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "STEP" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			getStepInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "getStep", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			// All workcase-creating overloads share the WORKCASE, WRITE and RUNTIME labels. The
			// read methods use READ and BUILDTIME instead.
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			createWorkcaseInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createWorkcase", args, context, _interceptionManager);
		}

		// createProcessSort(eu.w4.bpm.search.BPMProcessSortBy,
		// eu.w4.bpm.search.BPMSortMode): eu.w4.bpm.search.BPMProcessSort
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sortBy", BPMProcessSortBy.class);
			args.put("sortMode", BPMSortMode.class);
			// The sort and filter factories get only a SECTION label of EXCLUDED, with no OBJECT,
			// OPERATION or CATEGORY entries.
			context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

			createProcessSortInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createProcessSort", args, context, _interceptionManager);
		}

		// createStepSort(eu.w4.bpm.search.BPMStepSortBy, eu.w4.bpm.search.BPMSortMode):
		// eu.w4.bpm.search.BPMStepSort
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sortBy", BPMStepSortBy.class);
			args.put("sortMode", BPMSortMode.class);
			context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

			createStepSortInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createStepSort", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId,
		// eu.w4.bpm.BPMId, boolean, java.lang.String):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("domainId", BPMId.class);
			// Primitive parameters are described by boolean.class, although the call-time map
			// holds boxed Boolean values.
			args.put("isSuffixGenerated", boolean.class);
			args.put("workcaseName", String.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			// Registered under the plain name createWorkcase. Only the five-entry type map
			// separates it from the other createWorkcase descriptors.
			createWorkcaseWithDomainInterceptor = new InterceptedMethodImpl(
					BPMProcessService.class, _delegate, this, "createWorkcase", args, context,
					_interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId,
		// boolean, java.lang.String):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("isSuffixGenerated", boolean.class);
			args.put("workcaseName", String.class);

			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			createWorkcaseWithSuffixInterceptor = new InterceptedMethodImpl(
					BPMProcessService.class, _delegate, this, "createWorkcase", args, context,
					_interceptionManager);
		}

		// createProcessFilter(): eu.w4.bpm.search.BPMProcessFilter
		{
			// The empty args map is still passed for the no-argument factory rather than null.
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

			createProcessFilterInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createProcessFilter", args, context, _interceptionManager);
		}

		// getProcess(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId):
		// eu.w4.bpm.service.BPMProcessSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "PROCESS" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			getProcessInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "getProcess", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId,
		// java.lang.String):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("workcaseName", String.class);

			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			createWorkcaseNamedInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createWorkcase", args, context, _interceptionManager);
		}

		// searchSteps(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.search.BPMStepFilter, java.util.List):
		// java.util.List
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("filter", BPMStepFilter.class);
			// List.class is the raw type, so the element type of sortList is not recorded in the
			// descriptor.
			args.put("sortList", List.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "STEP" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			searchStepsInterceptor = new InterceptedMethodImpl(BPMProcessService.class, _delegate,
					this, "searchSteps", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId,
		// eu.w4.bpm.BPMId, boolean, java.lang.String, eu.w4.bpm.BPMId,
		// eu.w4.bpm.BPMId, int, java.util.Date, java.util.Date):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("domainId", BPMId.class);
			args.put("isSuffixGenerated", boolean.class);
			args.put("workcaseName", String.class);
			args.put("initiatorId", BPMId.class);
			args.put("responsibleId", BPMId.class);
			// int.class describes priority, while the map at call time holds an Integer.
			args.put("priority", int.class);
			args.put("alarmDate", Date.class);
			args.put("overdueDate", Date.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			createWorkcaseFullInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createWorkcase", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId, eu.w4.bpm.BPMId,
		// java.lang.String):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("domainId", BPMId.class);
			args.put("workcaseName", String.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			createWorkcaseWithDomainNamedInterceptor = new InterceptedMethodImpl(
					BPMProcessService.class, _delegate, this, "createWorkcase", args, context,
					_interceptionManager);
		}

		// searchProcesses(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.search.BPMProcessFilter, java.util.List):
		// java.util.List
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("filter", BPMProcessFilter.class);
			// As with searchSteps, the sort list is described only as a raw List.
			args.put("sortList", List.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "PROCESS" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			searchProcessesInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "searchProcesses", args, context, _interceptionManager);
		}

		// isStartable(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId): boolean
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "PROCESS" }));
			context.put("OPERATION", Arrays.asList(new String[] { "READ" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "BUILDTIME" }));

			isStartableInterceptor = new InterceptedMethodImpl(BPMProcessService.class, _delegate,
					this, "isStartable", args, context, _interceptionManager);
		}

		// createStepFilter(): eu.w4.bpm.search.BPMStepFilter
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

			createStepFilterInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createStepFilter", args, context, _interceptionManager);
		}

		// createWorkcase(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId, eu.w4.bpm.BPMId):
		// eu.w4.bpm.service.BPMWorkcaseSnapshot
		{
			Map<String, Class<?>> args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> context = new HashMap<String, Object>();
			args.put("sessionId", BPMSessionId.class);
			args.put("processId", BPMId.class);
			args.put("domainId", BPMId.class);
			context.put("SECTION", Arrays.asList(new String[] { "BPM" }));
			context.put("OBJECT", Arrays.asList(new String[] { "WORKCASE" }));
			context.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
			context.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

			// The last descriptor. The blocks in init follow a different order from the methods
			// above, and nothing here depends on that order, since each block assigns its own
			// field.
			createWorkcaseInDomainInterceptor = new InterceptedMethodImpl(BPMProcessService.class,
					_delegate, this, "createWorkcase", args, context, _interceptionManager);
		}
	}

}
