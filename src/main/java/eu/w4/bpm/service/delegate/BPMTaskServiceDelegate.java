/*
 * Lets each call on a BPMTaskService pass through an interceptor chain before it reaches the
 * wrapped service. The constructor keeps the target and the global InterceptorManager, then init()
 * builds one InterceptedMethodImpl descriptor per interface method. Each descriptor pairs an
 * ordered map of argument names to types with a context map of SECTION, OBJECT, OPERATION and
 * CATEGORY tags. At call time each interface method asks its descriptor whether it is intercepted.
 * If not, the method forwards straight to the target; if so, it packs its arguments into a map,
 * wraps the real call in an invoker that reads them back and stores any result under
 * RETURN_PARAMETER, runs the call and returns whatever the map then holds.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMTaskMetrics;
import eu.w4.bpm.service.BPMTaskService;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptorFactory;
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
 * Implements the same BPMTaskService interface as the object it wraps, so it can stand wherever
 * the plain service is expected. Its only state is the target, the manager and the per-method
 * descriptors that init() fills in.
 */
public class BPMTaskServiceDelegate implements BPMTaskService {
	/**
	 * The wrapped service. Every interface method ends in a call to it, either directly when not
	 * intercepted or from inside the invoker when intercepted. init() also hands it to each
	 * InterceptedMethodImpl as the target object.
	 */
	private final BPMTaskService _delegate;
	/**
	 * Fetched once from InterceptorManager.getGlobalManager() in the constructor, so this wrapper
	 * keeps whatever that call returned at construction time. It must be assigned before init()
	 * runs, because every descriptor built there receives it.
	 */
	private final InterceptorManager _interceptionManager;
	/**
	 * There is one descriptor field per interface method, with a separate field for each overload.
	 * They are not final because init() assigns them rather than the constructor's own
	 * assignments, and they hold null until init() has run as the constructor's last step.
	 */
	private InterceptedMethodImpl delegateToActorGetNewInterceptor;
	private InterceptedMethodImpl delegateToRoleGetNewInterceptor;
	private InterceptedMethodImpl reassignToRoleInterceptor;
	private InterceptedMethodImpl cancelInterceptor;
	private InterceptedMethodImpl throwErrorEventInterceptor;
	private InterceptedMethodImpl setPriorityInterceptor;
	private InterceptedMethodImpl createTaskFilterInterceptor;
	private InterceptedMethodImpl reassignToActorGetNewInterceptor;
	private InterceptedMethodImpl searchTasksInterceptor;
	private InterceptedMethodImpl createTaskSortInterceptor;
	private InterceptedMethodImpl createTaskAttachmentInterceptor;
	private InterceptedMethodImpl createTaskGroupFieldInterceptor;
	private InterceptedMethodImpl getStateInterceptor;
	private InterceptedMethodImpl submitGetNextInterceptor;
	private InterceptedMethodImpl submitInterceptor;
	private InterceptedMethodImpl setDomainIdInterceptor;
	private InterceptedMethodImpl suspendInterceptor;
	/**
	 * Descriptor for the four-argument submitGetNext. init() registers it under the same method
	 * name as submitGetNextInterceptor; only its argument map, which adds an outValue entry, tells
	 * the two apart.
	 */
	private InterceptedMethodImpl submitGetNextWithOutValueInterceptor;
	private InterceptedMethodImpl getTaskFieldDescriptorFactoryInterceptor;
	private InterceptedMethodImpl submitGetNewInterceptor;
	private InterceptedMethodImpl getEndDateInterceptor;
	private InterceptedMethodImpl saveInterceptor;
	private InterceptedMethodImpl getVariablesInterceptor;
	/**
	 * Descriptor for getTask with a BPMTaskAttachment argument. It shares the name getTask with
	 * getTaskInterceptor, which covers the two-argument form.
	 */
	private InterceptedMethodImpl getTaskWithAttachmentInterceptor;
	private InterceptedMethodImpl delegateToRoleInterceptor;
	/**
	 * Descriptor for the submitGetNew overload that takes outValue; it is registered under the
	 * name submitGetNew alongside submitGetNewInterceptor.
	 */
	private InterceptedMethodImpl submitGetNewWithOutValueInterceptor;
	private InterceptedMethodImpl setOverdueDateInterceptor;
	/**
	 * Descriptor for the submit overload with outValue; its name in init() is plain submit, the
	 * same as submitInterceptor.
	 */
	private InterceptedMethodImpl submitWithOutValueInterceptor;
	/**
	 * Descriptor for the createTaskSort overload with a sortElement string; like the two-argument
	 * form it carries only the EXCLUDED section tag.
	 */
	private InterceptedMethodImpl createTaskSortWithElementInterceptor;
	private InterceptedMethodImpl delegateToActorInterceptor;
	private InterceptedMethodImpl getVariableInterceptor;
	private InterceptedMethodImpl countTasksInterceptor;
	/**
	 * Descriptor for the suspend overload that also takes an event id; the name registered in
	 * init() is plain suspend.
	 */
	private InterceptedMethodImpl suspendWithEventInterceptor;
	private InterceptedMethodImpl getTaskMetricsInterceptor;
	private InterceptedMethodImpl setAlarmDateInterceptor;
	private InterceptedMethodImpl unlockInterceptor;
	private InterceptedMethodImpl lockInterceptor;
	private InterceptedMethodImpl reassignToRoleGetNewInterceptor;
	private InterceptedMethodImpl reassignToActorInterceptor;
	/**
	 * Descriptor for the two-argument getTask. It is the last one built in init(), and a separate
	 * object from getTaskWithAttachmentInterceptor even though both use the name getTask.
	 */
	private InterceptedMethodImpl getTaskInterceptor;

	/**
	 * Builds a fresh wrapper on every call. Nothing is cached, so two calls with the same target
	 * give two objects, each with its own set of descriptors from init().
	 */
	public static BPMTaskServiceDelegate getService(BPMTaskService delegate)
	{
		return new BPMTaskServiceDelegate(delegate);
	}
	/**
	 * Assignment order in this constructor matters because init() reads both _delegate and
	 * _interceptionManager while building descriptors.
	 */
	public BPMTaskServiceDelegate(BPMTaskService delegate)
	{
		_delegate = delegate;


		// Looked up before init() is called, since init() passes this manager into each
		// InterceptedMethodImpl; with the lines swapped they would receive a null manager.
		_interceptionManager = InterceptorManager.getGlobalManager();
		// Called last so both fields are already set. It also passes this wrapper into each
		// descriptor while the constructor is still finishing.
		init();
	}

	/**
	 * Returns the snapshot list from the target's delegateToActorGetNew. On the direct path the
	 * target's own list object comes back; on the intercepted path it is whatever the
	 * RETURN_PARAMETER entry holds after the chain. This code copies the list on neither path.
	 */
	@Override
	public List<BPMTaskSnapshot> delegateToActorGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		// isIntercepted() is asked on every call, so whether the chain applies is decided per call
		// by the descriptor rather than fixed at construction. When it answers false, no map or
		// invoker is built and the call goes straight to the target.
		if (delegateToActorGetNewInterceptor.isIntercepted())
		{
			// A LinkedHashMap keeps the insertion order sessionId, taskId, actorId,
			// areVariablesTransmitted, which matches the type map built for this method in init().
			// The map is final because the anonymous invoker below captures it.
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("actorId", actorId);
			// The primitive flag is autoboxed to Boolean so it fits the Object-valued map; true
			// becomes Boolean.TRUE.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			// The invoker holds the real call to the target. It is not run here but handed to
			// InterceptedCallImpl, so on this path the target is reached only when that call runs
			// it.
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					// Arguments are read back from the map rather than from the outer parameters,
					// which these locals shadow. Any entry an interceptor replaced in args before
					// the invoker runs is therefore what the target receives.
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId actorId = (BPMId)args.get("actorId");
					// Unboxing throws NullPointerException if the entry was set to null, and the
					// cast throws ClassCastException for a non-Boolean value. Both are runtime
					// exceptions and leave through the RuntimeException branch below unchanged.
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// The target's return value is written under
					// InterceptedMethod.RETURN_PARAMETER in the same map. That entry is the only
					// way the result travels back to the code after call.invoke().
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.delegateToActorGetNew(sessionId, taskId, actorId, areVariablesTransmitted));
				}
			};

			// The call gets this method's descriptor, the live argument map and the invoker. The
			// same map object is shared by the caller side and the invoker, so it carries both the
			// arguments in and the result out.
			InterceptedCallImpl call = new InterceptedCallImpl(delegateToActorGetNewInterceptor, args, invoker);

			try
			{
				// Exceptions from the chain and from the target inside the invoker both surface
				// here.
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				// BPMException is declared by the interface method, so it is rethrown unchanged.
				throw e;
			}
			catch (RuntimeException e)
			{
				// Unchecked exceptions pass through as they are. This branch must stay before
				// catch (Exception), or they would be wrapped like checked ones.
				throw e;
			}
			catch (Exception e)
			{
				// Any other checked exception cannot be declared by this signature, so it is
				// wrapped with the original as its cause. UndeclaredCheckedException has to be
				// unchecked for this line to compile in a method that declares only BPMException.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The result is whatever RETURN_PARAMETER holds once the chain returns. If nothing
			// stored that key, Map.get yields null and null is returned. The cast from Object to a
			// generic list is unchecked, hence the suppression.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.delegateToActorGetNew(sessionId, taskId, actorId, areVariablesTransmitted);
	}

	/**
	 * Same routing as delegateToActorGetNew, but the target id travels under the key roleId. These
	 * keys are the same strings listed in delegateToRoleGetNewArgs in init().
	 */
	@Override
	public List<BPMTaskSnapshot> delegateToRoleGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		// Consults its own descriptor, built in init() separately from the actor variant's.
		if (delegateToRoleGetNewInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("roleId", roleId);
			// Boxed to Boolean; for example, false is stored as Boolean.FALSE and unboxed back to
			// false in the invoker.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId roleId = (BPMId)args.get("roleId");
					// A null or non-Boolean entry here fails at unboxing or the cast, before the
					// target is called.
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// The role-based result list is parked under RETURN_PARAMETER for the read
					// below.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.delegateToRoleGetNew(sessionId, taskId, roleId, areVariablesTransmitted));
				}
			};

			// Built fresh on each intercepted call, so no argument map is reused between calls.
			InterceptedCallImpl call = new InterceptedCallImpl(delegateToRoleGetNewInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// As with the other list-returning methods, a missing RETURN_PARAMETER entry makes
			// this method return null.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.delegateToRoleGetNew(sessionId, taskId, roleId, areVariablesTransmitted);
	}

	/**
	 * Void variant of role reassignment. There is no RETURN_PARAMETER handling, so even if an
	 * interceptor stores a value under that key, it is never read.
	 */
	@Override
	public void reassignToRole(final BPMSessionId sessionId, final BPMId taskId, final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		// When not intercepted, the else branch forwards all four arguments to the target
		// unchanged.
		if (reassignToRoleInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("roleId", roleId);
			// Boxed flag; the same key name is used by every role and actor transfer method in
			// this class.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId roleId = (BPMId)args.get("roleId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// The invoker just calls the target. Its only visible effects are the target's
					// side effects and any exception it throws.
					BPMTaskServiceDelegate.this._delegate.reassignToRole(sessionId, taskId, roleId, areVariablesTransmitted);
				}
			};

			// The map holds exactly the four arguments; nothing else is added on this path.
			InterceptedCallImpl call = new InterceptedCallImpl(reassignToRoleInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.reassignToRole(sessionId, taskId, roleId, areVariablesTransmitted);
	}

	/**
	 * The varargs ids arrive as one BPMId array. For example, cancel(session, a, b) gives an array
	 * of length 2, and cancel(session) gives an empty array, not null.
	 */
	@Override
	public void cancel(final BPMSessionId sessionId, final BPMId... taskIds) throws BPMException {
		if (cancelInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// The array reference is stored as is, not copied, so an interceptor that edits its
			// elements changes what both the target and the caller's array see.
			args.put("taskIds", taskIds);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					// Cast back to BPMId[] and passed as the varargs array itself; a null entry is
					// forwarded as a null array.
					final BPMId[] taskIds = (BPMId[])args.get("taskIds");
					BPMTaskServiceDelegate.this._delegate.cancel(sessionId, taskIds);
				}
			};

			// The type map in init() registers this argument as BPMId[].class, matching what is
			// stored here.
			InterceptedCallImpl call = new InterceptedCallImpl(cancelInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.cancel(sessionId, taskIds);
	}

	/**
	 * Forwards an error event raised on a task, with label, topic and variables; it is the only
	 * method whose context tags list two OBJECT values.
	 */
	@Override
	public void throwErrorEvent(final BPMSessionId sessionId, final BPMId taskId, final String eventLabel, final String eventTopic, final BPMVariableMap taskVariables) throws BPMException {
		if (throwErrorEventInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("eventLabel", eventLabel);
			args.put("eventTopic", eventTopic);
			// Five entries in declaration order: sessionId, taskId, eventLabel, eventTopic,
			// taskVariables.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final String eventLabel = (String)args.get("eventLabel");
					// Both strings are cast from the map; a null label or topic simply passes
					// through as null.
					final String eventTopic = (String)args.get("eventTopic");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// The variable map object reaches the target as the same reference that was
					// stored, unless an interceptor put another in its place.
					BPMTaskServiceDelegate.this._delegate.throwErrorEvent(sessionId, taskId, eventLabel, eventTopic, taskVariables);
				}
			};

			InterceptedCallImpl call = new InterceptedCallImpl(throwErrorEventInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.throwErrorEvent(sessionId, taskId, eventLabel, eventTopic, taskVariables);
	}

	/**
	 * Priority is passed as a primitive int and boxed only on the intercepted path.
	 */
	@Override
	public void setPriority(final BPMSessionId sessionId, final BPMId taskId, final int priority) throws BPMException {
		if (setPriorityInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// Autoboxed to Integer; a priority of 5 is stored as Integer 5.
			args.put("priority", priority);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// Unboxed back to int; Integer 5 becomes 5, while a null entry would throw
					// NullPointerException before the target call.
					final int priority = (Integer)args.get("priority");
					BPMTaskServiceDelegate.this._delegate.setPriority(sessionId, taskId, priority);
				}
			};

			// The descriptor for this call was registered with int.class for priority, not
			// Integer.
			InterceptedCallImpl call = new InterceptedCallImpl(setPriorityInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.setPriority(sessionId, taskId, priority);
	}

	/**
	 * Takes no arguments, so on the intercepted path the map starts empty and only ever gains the
	 * RETURN_PARAMETER entry.
	 */
	@Override
	public BPMTaskFilter createTaskFilter() throws BPMException {
		if (createTaskFilterInterceptor.isIntercepted())
		{
			// Still created even though there are no arguments, because it is also the carrier for
			// the result.
			final Map<String, Object> args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					// The new filter object from the target is stored for the read after invoke().
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.createTaskFilter());
				}
			};

			// init() tags this descriptor with SECTION EXCLUDED and no other context keys.
			InterceptedCallImpl call = new InterceptedCallImpl(createTaskFilterInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// No generic type is involved, so this cast needs no suppression; an entry of another
			// type would throw ClassCastException here.
			BPMTaskFilter result = (BPMTaskFilter)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.createTaskFilter();
	}

	/**
	 * Actor-based reassignment that returns new snapshots. The argument layout is the same as
	 * delegateToActorGetNew, under a different descriptor.
	 */
	@Override
	public List<BPMTaskSnapshot> reassignToActorGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		if (reassignToActorGetNewInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("actorId", actorId);
			// Boxed to Boolean like the other transfer flags.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId actorId = (BPMId)args.get("actorId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// The list returned by the target's reassignToActorGetNew becomes the
					// RETURN_PARAMETER value.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.reassignToActorGetNew(sessionId, taskId, actorId, areVariablesTransmitted));
				}
			};

			// Uses reassignToActorGetNewInterceptor, not reassignToActorInterceptor, which serves
			// the void form.
			InterceptedCallImpl call = new InterceptedCallImpl(reassignToActorGetNewInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The generic cast is unchecked; a wrong element type would only show when the caller
			// reads elements.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.reassignToActorGetNew(sessionId, taskId, actorId, areVariablesTransmitted);
	}

	/**
	 * Search entry point. The filter and the sort list are passed to the target, and its result
	 * list comes back.
	 */
	@Override
	public List<BPMTaskSnapshot> searchTasks(final BPMSessionId sessionId, final BPMTaskFilter filter, final List<BPMTaskSort> sortList) throws BPMException {
		if (searchTasksInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("filter", filter);
			// The sort list reference is stored without copying, so edits made by an interceptor
			// reach the target.
			args.put("sortList", sortList);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMTaskFilter filter = (BPMTaskFilter)args.get("filter");
					// Unchecked cast, because only the raw List type survives at runtime; init()
					// likewise registers List.class for this argument.
					final List<BPMTaskSort> sortList = (List<BPMTaskSort>)args.get("sortList");
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.searchTasks(sessionId, filter, sortList));
				}
			};

			// Its descriptor is tagged OPERATION READ in init(), unlike the transfer and submit
			// methods.
			InterceptedCallImpl call = new InterceptedCallImpl(searchTasksInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Returns null if the chain left no RETURN_PARAMETER entry.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.searchTasks(sessionId, filter, sortList);
	}

	/**
	 * Two-argument sort factory. It takes no session id, so the map holds only sortBy and
	 * sortMode.
	 */
	@Override
	public BPMTaskSort createTaskSort(final BPMTaskSortBy sortBy, final BPMSortMode sortMode) throws BPMException {
		if (createTaskSortInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sortBy", sortBy);
			// Stored in the same order as createTaskSortArgs in init().
			args.put("sortMode", sortMode);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMTaskSortBy sortBy = (BPMTaskSortBy)args.get("sortBy");
					final BPMSortMode sortMode = (BPMSortMode)args.get("sortMode");
					// The created sort object is placed under RETURN_PARAMETER.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.createTaskSort(sortBy, sortMode));
				}
			};

			// This descriptor carries only the EXCLUDED section tag, the same as the other
			// factory-style methods.
			InterceptedCallImpl call = new InterceptedCallImpl(createTaskSortInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// A plain cast to BPMTaskSort; it throws ClassCastException if an interceptor stored
			// another type.
			BPMTaskSort result = (BPMTaskSort)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.createTaskSort(sortBy, sortMode);
	}

	/**
	 * No-argument factory for a task attachment, built with the same empty-map pattern as
	 * createTaskFilter.
	 */
	@Override
	public BPMTaskAttachment createTaskAttachment() throws BPMException {
		if (createTaskAttachmentInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					// Only the result ever enters this map.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.createTaskAttachment());
				}
			};

			// The matching entry in init() passes an empty argument-type map.
			InterceptedCallImpl call = new InterceptedCallImpl(createTaskAttachmentInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Returns null when no result was stored.
			BPMTaskAttachment result = (BPMTaskAttachment)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.createTaskAttachment();
	}

	/**
	 * Group-field factory with two primitive arguments, sortIndex and isSelected, which are boxed
	 * on the intercepted path.
	 */
	@Override
	public BPMTaskGroupField createTaskGroupField(final TaskFieldDescriptor taskField, final BPMSortMode sortMode, final int sortIndex, final boolean isSelected) throws BPMException {
		if (createTaskGroupFieldInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("taskField", taskField);
			args.put("sortMode", sortMode);
			// sortIndex is boxed to Integer; an index of 2 is stored as Integer 2.
			args.put("sortIndex", sortIndex);
			// isSelected is boxed to Boolean.
			args.put("isSelected", isSelected);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final TaskFieldDescriptor taskField = (TaskFieldDescriptor)args.get("taskField");
					final BPMSortMode sortMode = (BPMSortMode)args.get("sortMode");
					// Unboxing turns Integer 2 back into 2; a null entry would throw before the
					// target is reached.
					final int sortIndex = (Integer)args.get("sortIndex");
					final boolean isSelected = (Boolean)args.get("isSelected");
					// The target builds the group field from the values read back from args.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.createTaskGroupField(taskField, sortMode, sortIndex, isSelected));
				}
			};

			// Tagged EXCLUDED in init(), with int.class and boolean.class registered for the
			// primitives.
			InterceptedCallImpl call = new InterceptedCallImpl(createTaskGroupFieldInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// A non-generic cast, so there is no suppression.
			BPMTaskGroupField result = (BPMTaskGroupField)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.createTaskGroupField(taskField, sortMode, sortIndex, isSelected);
	}

	/**
	 * Reads a task's state. Its descriptor is tagged READ.
	 */
	@Override
	public BPMState getState(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (getStateInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Two entries only: sessionId and taskId.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// The state object returned by the target is what the caller gets, unless an
					// interceptor replaces it.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getState(sessionId, taskId));
				}
			};

			// Descriptor getStateInterceptor, built from getStateArgs and getStateContext.
			InterceptedCallImpl call = new InterceptedCallImpl(getStateInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Null is returned if the entry is absent.
			BPMState result = (BPMState)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getState(sessionId, taskId);
	}

	/**
	 * Three-argument submitGetNext returning one snapshot. The four-argument overload further down
	 * uses a different descriptor.
	 */
	@Override
	public BPMTaskSnapshot submitGetNext(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables) throws BPMException {
		if (submitGetNextInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// The variable map is stored by reference.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// The single snapshot from the target is stored as the result.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.submitGetNext(sessionId, taskId, taskVariables));
				}
			};

			// Uses submitGetNextInterceptor, whose argument map has no outValue entry.
			InterceptedCallImpl call = new InterceptedCallImpl(submitGetNextInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Plain cast to BPMTaskSnapshot.
			BPMTaskSnapshot result = (BPMTaskSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.submitGetNext(sessionId, taskId, taskVariables);
	}

	/**
	 * Three-argument void submit; compare the outValue overload, which has its own descriptor.
	 */
	@Override
	public void submit(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables) throws BPMException {
		if (submitInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// The same three keys as submitGetNext, in the same order.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// No result is stored, because the target method is void.
					BPMTaskServiceDelegate.this._delegate.submit(sessionId, taskId, taskVariables);
				}
			};

			// Descriptor submitInterceptor, tagged WRITE.
			InterceptedCallImpl call = new InterceptedCallImpl(submitInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.submit(sessionId, taskId, taskVariables);
	}

	/**
	 * Moves a task to another domain id. All three arguments are BPMId or session types.
	 */
	@Override
	public void setDomainId(final BPMSessionId sessionId, final BPMId taskId, final BPMId domainId) throws BPMException {
		if (setDomainIdInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// domainId is stored under its own key, separate from taskId.
			args.put("domainId", domainId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId domainId = (BPMId)args.get("domainId");
					// The target receives both ids as read back from the map.
					BPMTaskServiceDelegate.this._delegate.setDomainId(sessionId, taskId, domainId);
				}
			};

			// Built with setDomainIdInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(setDomainIdInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.setDomainId(sessionId, taskId, domainId);
	}

	/**
	 * Three-argument suspend. The overload with an event id uses suspendWithEventInterceptor.
	 */
	@Override
	public void suspend(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables) throws BPMException {
		if (suspendInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// Same key layout as submit and save.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// Void target call; nothing is written back to the map.
					BPMTaskServiceDelegate.this._delegate.suspend(sessionId, taskId, taskVariables);
				}
			};

			// Descriptor registered under the name suspend with three argument types.
			InterceptedCallImpl call = new InterceptedCallImpl(suspendInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.suspend(sessionId, taskId, taskVariables);
	}

	/**
	 * Four-argument submitGetNext. outValue is typed Object, so it goes into the map and comes
	 * back out without any cast.
	 */
	@Override
	public BPMTaskSnapshot submitGetNext(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		if (submitGetNextWithOutValueInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("taskVariables", taskVariables);
			// outValue may be any object or null, and it is stored as is.
			args.put("outValue", outValue);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// No cast is needed because the declared type is Object.
					final Object outValue = args.get("outValue");
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.submitGetNext(sessionId, taskId, taskVariables, outValue));
				}
			};

			// Uses submitGetNextWithOutValueInterceptor, whose type map registers outValue as
			// Object.class.
			InterceptedCallImpl call = new InterceptedCallImpl(submitGetNextWithOutValueInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The result is a single snapshot, as in the three-argument form.
			BPMTaskSnapshot result = (BPMTaskSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.submitGetNext(sessionId, taskId, taskVariables, outValue);
	}

	/**
	 * This method declares no checked exceptions, so it has no BPMException branch. Every checked
	 * exception from the chain ends up wrapped in UndeclaredCheckedException.
	 */
	@Override
	public FieldDescriptorFactory<TaskFieldDescriptor> getTaskFieldDescriptorFactory() {
		if (getTaskFieldDescriptorFactoryInterceptor.isIntercepted())
		{
			// There are no arguments, so the map only carries the result.
			final Map<String, Object> args = new LinkedHashMap<String, Object>();

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					// The factory object from the target is stored under RETURN_PARAMETER.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getTaskFieldDescriptorFactory());
				}
			};

			// Tagged EXCLUDED in init().
			InterceptedCallImpl call = new InterceptedCallImpl(getTaskFieldDescriptorFactoryInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (RuntimeException e)
			{
				// Unchecked exceptions still pass through unchanged.
				throw e;
			}
			catch (Exception e)
			{
				// Catches every other exception type, since none can be declared here.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The cast to the generic factory type is unchecked, hence the suppression.
			@SuppressWarnings("unchecked")
			FieldDescriptorFactory<TaskFieldDescriptor> result = (FieldDescriptorFactory<TaskFieldDescriptor>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getTaskFieldDescriptorFactory();
	}

	/**
	 * Three-argument submitGetNew returning a list of snapshots.
	 */
	@Override
	public List<BPMTaskSnapshot> submitGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables) throws BPMException {
		if (submitGetNewInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// Stored in the order sessionId, taskId, taskVariables.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// The returned list is stored as is.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.submitGetNew(sessionId, taskId, taskVariables));
				}
			};

			// Descriptor submitGetNewInterceptor; the outValue overload has its own.
			InterceptedCallImpl call = new InterceptedCallImpl(submitGetNewInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Unchecked generic cast, as with the other list results.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.submitGetNew(sessionId, taskId, taskVariables);
	}

	/**
	 * Fetches a task's end date. Its descriptor is tagged READ.
	 */
	@Override
	public Date getEndDate(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (getEndDateInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Two entries only.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// The Date object from the target is placed in the map without copying.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getEndDate(sessionId, taskId));
				}
			};

			// Built from getEndDateArgs in init().
			InterceptedCallImpl call = new InterceptedCallImpl(getEndDateInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Returns the stored Date, or null if there is none.
			Date result = (Date)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getEndDate(sessionId, taskId);
	}

	/**
	 * Saves task variables without submitting. It is void and tagged WRITE.
	 */
	@Override
	public void save(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables) throws BPMException {
		if (saveInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// The variable map reference goes in unchanged.
			args.put("taskVariables", taskVariables);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					// The target call's side effects are the whole outcome; nothing is returned.
					BPMTaskServiceDelegate.this._delegate.save(sessionId, taskId, taskVariables);
				}
			};

			// Descriptor saveInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(saveInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.save(sessionId, taskId, taskVariables);
	}

	/**
	 * Returns all variables of a task. Its descriptor is tagged READ.
	 */
	@Override
	public BPMVariableMap getVariables(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (getVariablesInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Only session and task ids are needed.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// The target's BPMVariableMap becomes the result entry.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getVariables(sessionId, taskId));
				}
			};

			// Built from getVariablesArgs with two entries.
			InterceptedCallImpl call = new InterceptedCallImpl(getVariablesInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Cast without suppression, since the type is not generic.
			BPMVariableMap result = (BPMVariableMap)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getVariables(sessionId, taskId);
	}

	/**
	 * getTask overload that also takes an attachment describing what to load with the snapshot.
	 */
	@Override
	public BPMTaskSnapshot getTask(final BPMSessionId sessionId, final BPMId taskId, final BPMTaskAttachment taskAttachment) throws BPMException {
		if (getTaskWithAttachmentInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// The attachment is stored under taskAttachment, matching getTaskWithAttachmentArgs.
			args.put("taskAttachment", taskAttachment);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMTaskAttachment taskAttachment = (BPMTaskAttachment)args.get("taskAttachment");
					// Calls the three-argument getTask on the target.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getTask(sessionId, taskId, taskAttachment));
				}
			};

			// Uses getTaskWithAttachmentInterceptor, not getTaskInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(getTaskWithAttachmentInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The result is a single snapshot.
			BPMTaskSnapshot result = (BPMTaskSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getTask(sessionId, taskId, taskAttachment);
	}

	/**
	 * Void role delegation. The list-returning form is delegateToRoleGetNew.
	 */
	@Override
	public void delegateToRole(final BPMSessionId sessionId, final BPMId taskId, final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		if (delegateToRoleInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("roleId", roleId);
			// Boxed flag stored last, in declaration order.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId roleId = (BPMId)args.get("roleId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// Forwards the unboxed flag and both ids.
					BPMTaskServiceDelegate.this._delegate.delegateToRole(sessionId, taskId, roleId, areVariablesTransmitted);
				}
			};

			// Descriptor delegateToRoleInterceptor, tagged WRITE.
			InterceptedCallImpl call = new InterceptedCallImpl(delegateToRoleInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.delegateToRole(sessionId, taskId, roleId, areVariablesTransmitted);
	}

	/**
	 * Four-argument submitGetNew. outValue passes through the map untyped.
	 */
	@Override
	public List<BPMTaskSnapshot> submitGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		if (submitGetNewWithOutValueInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("taskVariables", taskVariables);
			// Any object, including null, is stored for outValue.
			args.put("outValue", outValue);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					final Object outValue = args.get("outValue");
					// The target's list result for the outValue overload.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.submitGetNew(sessionId, taskId, taskVariables, outValue));
				}
			};

			// Uses submitGetNewWithOutValueInterceptor, which is registered under the name
			// submitGetNew.
			InterceptedCallImpl call = new InterceptedCallImpl(submitGetNewWithOutValueInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Unchecked generic cast.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.submitGetNew(sessionId, taskId, taskVariables, outValue);
	}

	/**
	 * Sets a task's overdue date. The Date is stored and forwarded as the same reference.
	 */
	@Override
	public void setOverdueDate(final BPMSessionId sessionId, final BPMId taskId, final Date overdueDate) throws BPMException {
		if (setOverdueDateInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// A null date is stored as null and forwarded unchanged.
			args.put("overdueDate", overdueDate);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final Date overdueDate = (Date)args.get("overdueDate");
					// The Date cast succeeds for null as well, so null reaches the target.
					BPMTaskServiceDelegate.this._delegate.setOverdueDate(sessionId, taskId, overdueDate);
				}
			};

			// Descriptor setOverdueDateInterceptor, with Date.class for the third argument.
			InterceptedCallImpl call = new InterceptedCallImpl(setOverdueDateInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.setOverdueDate(sessionId, taskId, overdueDate);
	}

	/**
	 * Four-argument void submit with outValue.
	 */
	@Override
	public void submit(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables, final Object outValue) throws BPMException {
		if (submitWithOutValueInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("taskVariables", taskVariables);
			// outValue is stored without a type check.
			args.put("outValue", outValue);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					final Object outValue = args.get("outValue");
					// The target receives the outValue object read back from args.
					BPMTaskServiceDelegate.this._delegate.submit(sessionId, taskId, taskVariables, outValue);
				}
			};

			// Uses submitWithOutValueInterceptor; its registered name is submit.
			InterceptedCallImpl call = new InterceptedCallImpl(submitWithOutValueInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.submit(sessionId, taskId, taskVariables, outValue);
	}

	/**
	 * Three-argument sort factory that adds a sortElement string.
	 */
	@Override
	public BPMTaskSort createTaskSort(final BPMTaskSortBy sortBy, final BPMSortMode sortMode, final String sortElement) throws BPMException {
		if (createTaskSortWithElementInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sortBy", sortBy);
			args.put("sortMode", sortMode);
			// sortElement is stored after sortBy and sortMode.
			args.put("sortElement", sortElement);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMTaskSortBy sortBy = (BPMTaskSortBy)args.get("sortBy");
					final BPMSortMode sortMode = (BPMSortMode)args.get("sortMode");
					final String sortElement = (String)args.get("sortElement");
					// Calls the three-argument createTaskSort on the target.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.createTaskSort(sortBy, sortMode, sortElement));
				}
			};

			// Tagged EXCLUDED, like the two-argument form.
			InterceptedCallImpl call = new InterceptedCallImpl(createTaskSortWithElementInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// A plain cast to BPMTaskSort.
			BPMTaskSort result = (BPMTaskSort)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.createTaskSort(sortBy, sortMode, sortElement);
	}

	/**
	 * Void actor delegation; delegateToActorGetNew is the list-returning form.
	 */
	@Override
	public void delegateToActor(final BPMSessionId sessionId, final BPMId taskId, final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		if (delegateToActorInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("actorId", actorId);
			// Boxed Boolean for the transfer flag.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId actorId = (BPMId)args.get("actorId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// Forwards to the target's delegateToActor.
					BPMTaskServiceDelegate.this._delegate.delegateToActor(sessionId, taskId, actorId, areVariablesTransmitted);
				}
			};

			// Descriptor delegateToActorInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(delegateToActorInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.delegateToActor(sessionId, taskId, actorId, areVariablesTransmitted);
	}

	/**
	 * Reads a single named variable of a task; its descriptor is tagged READ.
	 */
	@Override
	public BPMVariable getVariable(final BPMSessionId sessionId, final BPMId taskId, final String variableName) throws BPMException {
		if (getVariableInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// The variable name is stored as given, null included.
			args.put("variableName", variableName);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final String variableName = (String)args.get("variableName");
					// The target's BPMVariable is stored as the result.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getVariable(sessionId, taskId, variableName));
				}
			};

			// Built from getVariableArgs, with String.class for the name.
			InterceptedCallImpl call = new InterceptedCallImpl(getVariableInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Returns null if no result entry exists.
			BPMVariable result = (BPMVariable)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getVariable(sessionId, taskId, variableName);
	}

	/**
	 * Counts tasks matching a filter, grouped by the given fields, and returns the target's
	 * DataTable.
	 */
	@Override
	public DataTable countTasks(final BPMSessionId sessionId, final BPMTaskFilter filter, final List<BPMTaskGroupField> groupList) throws BPMException {
		if (countTasksInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("filter", filter);
			// The group list is stored by reference.
			args.put("groupList", groupList);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMTaskFilter filter = (BPMTaskFilter)args.get("filter");
					// Unchecked cast, because only the raw List type exists at runtime.
					final List<BPMTaskGroupField> groupList = (List<BPMTaskGroupField>)args.get("groupList");
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.countTasks(sessionId, filter, groupList));
				}
			};

			// Tagged READ; init() registers List.class for groupList.
			InterceptedCallImpl call = new InterceptedCallImpl(countTasksInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// A plain cast to DataTable.
			DataTable result = (DataTable)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.countTasks(sessionId, filter, groupList);
	}

	/**
	 * suspend overload that carries an event id as its fourth argument.
	 */
	@Override
	public void suspend(final BPMSessionId sessionId, final BPMId taskId, final BPMVariableMap taskVariables, final BPMId eventId) throws BPMException {
		if (suspendWithEventInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("taskVariables", taskVariables);
			// eventId is stored after the variable map.
			args.put("eventId", eventId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMVariableMap taskVariables = (BPMVariableMap)args.get("taskVariables");
					final BPMId eventId = (BPMId)args.get("eventId");
					// Forwards all four arguments to the four-argument suspend on the target.
					BPMTaskServiceDelegate.this._delegate.suspend(sessionId, taskId, taskVariables, eventId);
				}
			};

			// Uses suspendWithEventInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(suspendWithEventInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.suspend(sessionId, taskId, taskVariables, eventId);
	}

	/**
	 * Fetches metrics for one task; its descriptor is tagged READ.
	 */
	@Override
	public BPMTaskMetrics getTaskMetrics(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (getTaskMetricsInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Session and task id only.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// The metrics object from the target becomes the result.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getTaskMetrics(sessionId, taskId));
				}
			};

			// Built from getTaskMetricsArgs.
			InterceptedCallImpl call = new InterceptedCallImpl(getTaskMetricsInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Returns null if the entry is missing.
			BPMTaskMetrics result = (BPMTaskMetrics)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getTaskMetrics(sessionId, taskId);
	}

	/**
	 * Sets a task's alarm date; the same Date reference is passed through.
	 */
	@Override
	public void setAlarmDate(final BPMSessionId sessionId, final BPMId taskId, final Date alarmDate) throws BPMException {
		if (setAlarmDateInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			// Stored under alarmDate.
			args.put("alarmDate", alarmDate);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final Date alarmDate = (Date)args.get("alarmDate");
					// A null date reaches the target unchanged.
					BPMTaskServiceDelegate.this._delegate.setAlarmDate(sessionId, taskId, alarmDate);
				}
			};

			// Descriptor setAlarmDateInterceptor, with Date.class registered.
			InterceptedCallImpl call = new InterceptedCallImpl(setAlarmDateInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.setAlarmDate(sessionId, taskId, alarmDate);
	}

	/**
	 * Void unlock of a task by id, tagged WRITE.
	 */
	@Override
	public void unlock(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (unlockInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Two entries only.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// There is no result to store.
					BPMTaskServiceDelegate.this._delegate.unlock(sessionId, taskId);
				}
			};

			// Descriptor unlockInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(unlockInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.unlock(sessionId, taskId);
	}

	/**
	 * Void lock of a task by id. It mirrors unlock with its own descriptor.
	 */
	@Override
	public void lock(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (lockInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Same two keys as unlock.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// Calls the target's lock.
					BPMTaskServiceDelegate.this._delegate.lock(sessionId, taskId);
				}
			};

			// Descriptor lockInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(lockInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.lock(sessionId, taskId);
	}

	/**
	 * Role reassignment that returns new snapshots.
	 */
	@Override
	public List<BPMTaskSnapshot> reassignToRoleGetNew(final BPMSessionId sessionId, final BPMId taskId, final BPMId roleId, final boolean areVariablesTransmitted) throws BPMException {
		if (reassignToRoleGetNewInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("roleId", roleId);
			// Boxed transfer flag.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				@SuppressWarnings("unchecked")
				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId roleId = (BPMId)args.get("roleId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// The list from the target's reassignToRoleGetNew is stored as the result.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.reassignToRoleGetNew(sessionId, taskId, roleId, areVariablesTransmitted));
				}
			};

			// Uses reassignToRoleGetNewInterceptor, separate from the void reassignToRole
			// descriptor.
			InterceptedCallImpl call = new InterceptedCallImpl(reassignToRoleGetNewInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// Unchecked generic cast; null if absent.
			@SuppressWarnings("unchecked")
			List<BPMTaskSnapshot> result = (List<BPMTaskSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.reassignToRoleGetNew(sessionId, taskId, roleId, areVariablesTransmitted);
	}

	/**
	 * Void actor reassignment.
	 */
	@Override
	public void reassignToActor(final BPMSessionId sessionId, final BPMId taskId, final BPMId actorId, final boolean areVariablesTransmitted) throws BPMException {
		if (reassignToActorInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("taskId", taskId);
			args.put("actorId", actorId);
			// Boxed transfer flag, stored last.
			args.put("areVariablesTransmitted", areVariablesTransmitted);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					final BPMId actorId = (BPMId)args.get("actorId");
					final boolean areVariablesTransmitted = (Boolean)args.get("areVariablesTransmitted");
					// Forwards to the target's reassignToActor.
					BPMTaskServiceDelegate.this._delegate.reassignToActor(sessionId, taskId, actorId, areVariablesTransmitted);
				}
			};

			// Descriptor reassignToActorInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(reassignToActorInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}
		}
		else
			this._delegate.reassignToActor(sessionId, taskId, actorId, areVariablesTransmitted);
	}

	/**
	 * Two-argument getTask; the attachment overload uses a different descriptor.
	 */
	@Override
	public BPMTaskSnapshot getTask(final BPMSessionId sessionId, final BPMId taskId) throws BPMException {
		if (getTaskInterceptor.isIntercepted())
		{
			final Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			// Only session and task ids.
			args.put("taskId", taskId);

			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {

				public void invoke() throws Exception
				{
					final BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
					final BPMId taskId = (BPMId)args.get("taskId");
					// Calls the two-argument getTask on the target.
					args.put(InterceptedMethod.RETURN_PARAMETER, BPMTaskServiceDelegate.this._delegate.getTask(sessionId, taskId));
				}
			};

			// Uses getTaskInterceptor.
			InterceptedCallImpl call = new InterceptedCallImpl(getTaskInterceptor, args, invoker);

			try
			{
				call.invoke();
			}
			catch (eu.w4.bpm.BPMException e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", e);
			}

			// The single snapshot, or null if no entry was stored.
			BPMTaskSnapshot result = (BPMTaskSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
			return result;
		}
		else
			return this._delegate.getTask(sessionId, taskId);
	}


	/**
	 * Builds every descriptor field from an ordered argument-type map and a context map, following
	 * the same shape for each method. It is public, so calling it again replaces every field with
	 * a new instance built from identical maps.
	 */
	public void init()
	{
		// Maps argument names to declared parameter types. A LinkedHashMap keeps iteration in
		// parameter order, and the names are the same strings the wrapper method uses as keys in
		// its runtime args map.
		Map<String,Class<?>> delegateToActorGetNewArgs = new LinkedHashMap<String,Class<?>>();
		// Holds this method's context tags. A HashMap is used because nothing in this class
		// depends on its order, and each value is a list so one tag can hold several entries.
		Map<String,Object> delegateToActorGetNewContext = new HashMap<String,Object>();

		delegateToActorGetNewArgs.put("sessionId", BPMSessionId.class);
		delegateToActorGetNewArgs.put("taskId", BPMId.class);
		delegateToActorGetNewArgs.put("actorId", BPMId.class);
		// boolean.class is the primitive parameter type, while the runtime map holds a boxed
		// Boolean for it.
		delegateToActorGetNewArgs.put("areVariablesTransmitted", boolean.class);

		// Arrays.asList returns a fixed-size list over a fresh array, so each method gets its own
		// list objects. Every method in the BPM section gets these four tags: SECTION, OBJECT,
		// OPERATION and CATEGORY.
		delegateToActorGetNewContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		delegateToActorGetNewContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// OPERATION is WRITE here. Methods that only fetch data, such as searchTasks or getTask,
		// are tagged READ instead.
		delegateToActorGetNewContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		delegateToActorGetNewContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// The descriptor receives the interface class, the target, this wrapper, the method name,
		// both maps and the manager. Overloads reuse the same name string, as both submitGetNext
		// descriptors show below.
		delegateToActorGetNewInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "delegateToActorGetNew", delegateToActorGetNewArgs,delegateToActorGetNewContext,_interceptionManager);

		// Same layout as delegateToActorGetNew, with roleId instead of actorId.
		Map<String,Class<?>> delegateToRoleGetNewArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> delegateToRoleGetNewContext = new HashMap<String,Object>();

		delegateToRoleGetNewArgs.put("sessionId", BPMSessionId.class);
		delegateToRoleGetNewArgs.put("taskId", BPMId.class);
		delegateToRoleGetNewArgs.put("roleId", BPMId.class);
		delegateToRoleGetNewArgs.put("areVariablesTransmitted", boolean.class);

		delegateToRoleGetNewContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		delegateToRoleGetNewContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		delegateToRoleGetNewContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		delegateToRoleGetNewContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for delegateToRoleGetNew, stored in its own field.
		delegateToRoleGetNewInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "delegateToRoleGetNew", delegateToRoleGetNewArgs,delegateToRoleGetNewContext,_interceptionManager);

		// Argument types for the void reassignToRole.
		Map<String,Class<?>> reassignToRoleArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> reassignToRoleContext = new HashMap<String,Object>();

		reassignToRoleArgs.put("sessionId", BPMSessionId.class);
		reassignToRoleArgs.put("taskId", BPMId.class);
		reassignToRoleArgs.put("roleId", BPMId.class);
		reassignToRoleArgs.put("areVariablesTransmitted", boolean.class);

		reassignToRoleContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		reassignToRoleContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		reassignToRoleContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		reassignToRoleContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Registered under the name reassignToRole.
		reassignToRoleInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "reassignToRole", reassignToRoleArgs,reassignToRoleContext,_interceptionManager);

		Map<String,Class<?>> cancelArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> cancelContext = new HashMap<String,Object>();

		cancelArgs.put("sessionId", BPMSessionId.class);
		// Registered as BPMId[].class because the varargs parameter is an array at runtime, and
		// cancel() stores it as one array entry.
		cancelArgs.put("taskIds", BPMId[].class);

		cancelContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		cancelContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		cancelContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		cancelContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for cancel, tagged WRITE.
		cancelInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "cancel", cancelArgs,cancelContext,_interceptionManager);

		Map<String,Class<?>> throwErrorEventArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> throwErrorEventContext = new HashMap<String,Object>();

		throwErrorEventArgs.put("sessionId", BPMSessionId.class);
		throwErrorEventArgs.put("taskId", BPMId.class);
		throwErrorEventArgs.put("eventLabel", String.class);
		throwErrorEventArgs.put("eventTopic", String.class);
		// BPMVariableMap.class for the variables passed along with the error event.
		throwErrorEventArgs.put("taskVariables", BPMVariableMap.class);

		throwErrorEventContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		// The only context in this class with two OBJECT entries, TASK and EVENT.
		throwErrorEventContext.put("OBJECT", Arrays.asList(new String[] { "TASK","EVENT" }));
		throwErrorEventContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		throwErrorEventContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for throwErrorEvent.
		throwErrorEventInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "throwErrorEvent", throwErrorEventArgs,throwErrorEventContext,_interceptionManager);

		Map<String,Class<?>> setPriorityArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> setPriorityContext = new HashMap<String,Object>();

		setPriorityArgs.put("sessionId", BPMSessionId.class);
		setPriorityArgs.put("taskId", BPMId.class);
		// int.class for the primitive priority; at call time the map holds an Integer.
		setPriorityArgs.put("priority", int.class);

		setPriorityContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		setPriorityContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		setPriorityContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		setPriorityContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for setPriority.
		setPriorityInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "setPriority", setPriorityArgs,setPriorityContext,_interceptionManager);

		Map<String,Class<?>> createTaskFilterArgs = new LinkedHashMap<String,Class<?>>();
		// Left empty because createTaskFilter takes no parameters; the descriptor still receives a
		// map object rather than null.
		Map<String,Object> createTaskFilterContext = new HashMap<String,Object>();



		// Factory-style methods carry only the SECTION tag, with the value EXCLUDED, and none of
		// OBJECT, OPERATION or CATEGORY.
		createTaskFilterContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Descriptor for createTaskFilter.
		createTaskFilterInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "createTaskFilter", createTaskFilterArgs,createTaskFilterContext,_interceptionManager);

		Map<String,Class<?>> reassignToActorGetNewArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> reassignToActorGetNewContext = new HashMap<String,Object>();

		reassignToActorGetNewArgs.put("sessionId", BPMSessionId.class);
		reassignToActorGetNewArgs.put("taskId", BPMId.class);
		reassignToActorGetNewArgs.put("actorId", BPMId.class);
		// Boxed at call time, primitive here, as for the other transfer flags.
		reassignToActorGetNewArgs.put("areVariablesTransmitted", boolean.class);

		reassignToActorGetNewContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		reassignToActorGetNewContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		reassignToActorGetNewContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		reassignToActorGetNewContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for reassignToActorGetNew.
		reassignToActorGetNewInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "reassignToActorGetNew", reassignToActorGetNewArgs,reassignToActorGetNewContext,_interceptionManager);

		Map<String,Class<?>> searchTasksArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> searchTasksContext = new HashMap<String,Object>();

		searchTasksArgs.put("sessionId", BPMSessionId.class);
		searchTasksArgs.put("filter", BPMTaskFilter.class);
		// Registered as the raw List class because generic type arguments are erased at runtime,
		// so the element type is not recorded.
		searchTasksArgs.put("sortList", List.class);

		searchTasksContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		searchTasksContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ, unlike the reassignment and submit methods around it.
		searchTasksContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		searchTasksContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for searchTasks.
		searchTasksInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "searchTasks", searchTasksArgs,searchTasksContext,_interceptionManager);

		Map<String,Class<?>> createTaskSortArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> createTaskSortContext = new HashMap<String,Object>();

		createTaskSortArgs.put("sortBy", BPMTaskSortBy.class);
		// No sessionId entry, because the sort factory takes none.
		createTaskSortArgs.put("sortMode", BPMSortMode.class);

		// EXCLUDED, like createTaskFilter, even though this method takes two arguments.
		createTaskSortContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Descriptor for the two-argument createTaskSort.
		createTaskSortInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "createTaskSort", createTaskSortArgs,createTaskSortContext,_interceptionManager);

		Map<String,Class<?>> createTaskAttachmentArgs = new LinkedHashMap<String,Class<?>>();
		// Empty, because createTaskAttachment has no parameters.
		Map<String,Object> createTaskAttachmentContext = new HashMap<String,Object>();



		// Only the EXCLUDED section tag.
		createTaskAttachmentContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Descriptor for createTaskAttachment.
		createTaskAttachmentInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "createTaskAttachment", createTaskAttachmentArgs,createTaskAttachmentContext,_interceptionManager);

		Map<String,Class<?>> createTaskGroupFieldArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> createTaskGroupFieldContext = new HashMap<String,Object>();

		createTaskGroupFieldArgs.put("taskField", TaskFieldDescriptor.class);
		createTaskGroupFieldArgs.put("sortMode", BPMSortMode.class);
		// int.class for sortIndex; the runtime map holds an Integer.
		createTaskGroupFieldArgs.put("sortIndex", int.class);
		// boolean.class for isSelected.
		createTaskGroupFieldArgs.put("isSelected", boolean.class);

		// Also EXCLUDED, despite its four arguments.
		createTaskGroupFieldContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Descriptor for createTaskGroupField.
		createTaskGroupFieldInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "createTaskGroupField", createTaskGroupFieldArgs,createTaskGroupFieldContext,_interceptionManager);

		Map<String,Class<?>> getStateArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getStateContext = new HashMap<String,Object>();

		getStateArgs.put("sessionId", BPMSessionId.class);
		getStateArgs.put("taskId", BPMId.class);

		getStateContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getStateContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ, since getState only fetches the state.
		getStateContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getStateContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for getState.
		getStateInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getState", getStateArgs,getStateContext,_interceptionManager);

		Map<String,Class<?>> submitGetNextArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitGetNextContext = new HashMap<String,Object>();

		submitGetNextArgs.put("sessionId", BPMSessionId.class);
		submitGetNextArgs.put("taskId", BPMId.class);
		// The three-argument form has no outValue entry.
		submitGetNextArgs.put("taskVariables", BPMVariableMap.class);

		submitGetNextContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitGetNextContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitGetNextContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitGetNextContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Registered under submitGetNext, a name also used by the outValue overload.
		submitGetNextInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submitGetNext", submitGetNextArgs,submitGetNextContext,_interceptionManager);

		Map<String,Class<?>> submitArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitContext = new HashMap<String,Object>();

		submitArgs.put("sessionId", BPMSessionId.class);
		submitArgs.put("taskId", BPMId.class);
		// Same argument types as submitGetNext.
		submitArgs.put("taskVariables", BPMVariableMap.class);

		submitContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for the three-argument submit.
		submitInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submit", submitArgs,submitContext,_interceptionManager);

		Map<String,Class<?>> setDomainIdArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> setDomainIdContext = new HashMap<String,Object>();

		setDomainIdArgs.put("sessionId", BPMSessionId.class);
		setDomainIdArgs.put("taskId", BPMId.class);
		// domainId is typed BPMId, like taskId.
		setDomainIdArgs.put("domainId", BPMId.class);

		setDomainIdContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		setDomainIdContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		setDomainIdContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		setDomainIdContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for setDomainId.
		setDomainIdInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "setDomainId", setDomainIdArgs,setDomainIdContext,_interceptionManager);

		Map<String,Class<?>> suspendArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> suspendContext = new HashMap<String,Object>();

		suspendArgs.put("sessionId", BPMSessionId.class);
		suspendArgs.put("taskId", BPMId.class);
		// Three arguments; the event-id overload adds a fourth.
		suspendArgs.put("taskVariables", BPMVariableMap.class);

		suspendContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		suspendContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		suspendContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		suspendContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for the three-argument suspend.
		suspendInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "suspend", suspendArgs,suspendContext,_interceptionManager);

		Map<String,Class<?>> submitGetNextWithOutValueArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitGetNextWithOutValueContext = new HashMap<String,Object>();

		submitGetNextWithOutValueArgs.put("sessionId", BPMSessionId.class);
		submitGetNextWithOutValueArgs.put("taskId", BPMId.class);
		submitGetNextWithOutValueArgs.put("taskVariables", BPMVariableMap.class);
		// Object.class, matching the declared type of outValue.
		submitGetNextWithOutValueArgs.put("outValue", Object.class);

		submitGetNextWithOutValueContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitGetNextWithOutValueContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitGetNextWithOutValueContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitGetNextWithOutValueContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Same method name as submitGetNextInterceptor; the extra outValue entry in the argument
		// map is what differs.
		submitGetNextWithOutValueInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submitGetNext", submitGetNextWithOutValueArgs,submitGetNextWithOutValueContext,_interceptionManager);

		Map<String,Class<?>> getTaskFieldDescriptorFactoryArgs = new LinkedHashMap<String,Class<?>>();
		// Empty, because getTaskFieldDescriptorFactory takes no arguments.
		Map<String,Object> getTaskFieldDescriptorFactoryContext = new HashMap<String,Object>();



		// EXCLUDED, like the other factory-style methods.
		getTaskFieldDescriptorFactoryContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Descriptor for getTaskFieldDescriptorFactory.
		getTaskFieldDescriptorFactoryInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getTaskFieldDescriptorFactory", getTaskFieldDescriptorFactoryArgs,getTaskFieldDescriptorFactoryContext,_interceptionManager);

		Map<String,Class<?>> submitGetNewArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitGetNewContext = new HashMap<String,Object>();

		submitGetNewArgs.put("sessionId", BPMSessionId.class);
		submitGetNewArgs.put("taskId", BPMId.class);
		// No outValue entry in this form.
		submitGetNewArgs.put("taskVariables", BPMVariableMap.class);

		submitGetNewContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitGetNewContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitGetNewContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitGetNewContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for the three-argument submitGetNew.
		submitGetNewInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submitGetNew", submitGetNewArgs,submitGetNewContext,_interceptionManager);

		Map<String,Class<?>> getEndDateArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getEndDateContext = new HashMap<String,Object>();

		getEndDateArgs.put("sessionId", BPMSessionId.class);
		getEndDateArgs.put("taskId", BPMId.class);

		getEndDateContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getEndDateContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ for the end-date lookup.
		getEndDateContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getEndDateContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for getEndDate.
		getEndDateInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getEndDate", getEndDateArgs,getEndDateContext,_interceptionManager);

		Map<String,Class<?>> saveArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> saveContext = new HashMap<String,Object>();

		saveArgs.put("sessionId", BPMSessionId.class);
		saveArgs.put("taskId", BPMId.class);
		// The variables to save are typed BPMVariableMap.
		saveArgs.put("taskVariables", BPMVariableMap.class);

		saveContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		saveContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		saveContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		saveContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for save.
		saveInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "save", saveArgs,saveContext,_interceptionManager);

		Map<String,Class<?>> getVariablesArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getVariablesContext = new HashMap<String,Object>();

		getVariablesArgs.put("sessionId", BPMSessionId.class);
		getVariablesArgs.put("taskId", BPMId.class);

		getVariablesContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getVariablesContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ for the variable fetch.
		getVariablesContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getVariablesContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for getVariables.
		getVariablesInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getVariables", getVariablesArgs,getVariablesContext,_interceptionManager);

		Map<String,Class<?>> getTaskWithAttachmentArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getTaskWithAttachmentContext = new HashMap<String,Object>();

		getTaskWithAttachmentArgs.put("sessionId", BPMSessionId.class);
		getTaskWithAttachmentArgs.put("taskId", BPMId.class);
		// BPMTaskAttachment.class is what sets this getTask form apart from the two-argument one.
		getTaskWithAttachmentArgs.put("taskAttachment", BPMTaskAttachment.class);

		getTaskWithAttachmentContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getTaskWithAttachmentContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		getTaskWithAttachmentContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getTaskWithAttachmentContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Registered under getTask, the same name the two-argument descriptor uses at the end of
		// this method.
		getTaskWithAttachmentInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getTask", getTaskWithAttachmentArgs,getTaskWithAttachmentContext,_interceptionManager);

		Map<String,Class<?>> delegateToRoleArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> delegateToRoleContext = new HashMap<String,Object>();

		delegateToRoleArgs.put("sessionId", BPMSessionId.class);
		delegateToRoleArgs.put("taskId", BPMId.class);
		delegateToRoleArgs.put("roleId", BPMId.class);
		// Boolean transfer flag, primitive type.
		delegateToRoleArgs.put("areVariablesTransmitted", boolean.class);

		delegateToRoleContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		delegateToRoleContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		delegateToRoleContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		delegateToRoleContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for delegateToRole.
		delegateToRoleInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "delegateToRole", delegateToRoleArgs,delegateToRoleContext,_interceptionManager);

		Map<String,Class<?>> submitGetNewWithOutValueArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitGetNewWithOutValueContext = new HashMap<String,Object>();

		submitGetNewWithOutValueArgs.put("sessionId", BPMSessionId.class);
		submitGetNewWithOutValueArgs.put("taskId", BPMId.class);
		submitGetNewWithOutValueArgs.put("taskVariables", BPMVariableMap.class);
		// outValue is typed Object.
		submitGetNewWithOutValueArgs.put("outValue", Object.class);

		submitGetNewWithOutValueContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitGetNewWithOutValueContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitGetNewWithOutValueContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitGetNewWithOutValueContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Shares the name submitGetNew with submitGetNewInterceptor.
		submitGetNewWithOutValueInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submitGetNew", submitGetNewWithOutValueArgs,submitGetNewWithOutValueContext,_interceptionManager);

		Map<String,Class<?>> setOverdueDateArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> setOverdueDateContext = new HashMap<String,Object>();

		setOverdueDateArgs.put("sessionId", BPMSessionId.class);
		setOverdueDateArgs.put("taskId", BPMId.class);
		// Date.class for the overdue date.
		setOverdueDateArgs.put("overdueDate", Date.class);

		setOverdueDateContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		setOverdueDateContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		setOverdueDateContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		setOverdueDateContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for setOverdueDate.
		setOverdueDateInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "setOverdueDate", setOverdueDateArgs,setOverdueDateContext,_interceptionManager);

		Map<String,Class<?>> submitWithOutValueArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> submitWithOutValueContext = new HashMap<String,Object>();

		submitWithOutValueArgs.put("sessionId", BPMSessionId.class);
		submitWithOutValueArgs.put("taskId", BPMId.class);
		submitWithOutValueArgs.put("taskVariables", BPMVariableMap.class);
		// outValue again typed Object.
		submitWithOutValueArgs.put("outValue", Object.class);

		submitWithOutValueContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		submitWithOutValueContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		submitWithOutValueContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		submitWithOutValueContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Shares the name submit with submitInterceptor.
		submitWithOutValueInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "submit", submitWithOutValueArgs,submitWithOutValueContext,_interceptionManager);

		Map<String,Class<?>> createTaskSortWithElementArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> createTaskSortWithElementContext = new HashMap<String,Object>();

		createTaskSortWithElementArgs.put("sortBy", BPMTaskSortBy.class);
		createTaskSortWithElementArgs.put("sortMode", BPMSortMode.class);
		// String.class for sortElement.
		createTaskSortWithElementArgs.put("sortElement", String.class);

		// EXCLUDED, like the two-argument sort factory.
		createTaskSortWithElementContext.put("SECTION", Arrays.asList(new String[] { "EXCLUDED" }));

		// Shares the name createTaskSort with createTaskSortInterceptor.
		createTaskSortWithElementInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "createTaskSort", createTaskSortWithElementArgs,createTaskSortWithElementContext,_interceptionManager);

		Map<String,Class<?>> delegateToActorArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> delegateToActorContext = new HashMap<String,Object>();

		delegateToActorArgs.put("sessionId", BPMSessionId.class);
		delegateToActorArgs.put("taskId", BPMId.class);
		delegateToActorArgs.put("actorId", BPMId.class);
		// Primitive flag type.
		delegateToActorArgs.put("areVariablesTransmitted", boolean.class);

		delegateToActorContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		delegateToActorContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		delegateToActorContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		delegateToActorContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for delegateToActor.
		delegateToActorInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "delegateToActor", delegateToActorArgs,delegateToActorContext,_interceptionManager);

		Map<String,Class<?>> getVariableArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getVariableContext = new HashMap<String,Object>();

		getVariableArgs.put("sessionId", BPMSessionId.class);
		getVariableArgs.put("taskId", BPMId.class);
		// String.class for the variable name.
		getVariableArgs.put("variableName", String.class);

		getVariableContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getVariableContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ for a single-variable fetch.
		getVariableContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getVariableContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for getVariable.
		getVariableInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getVariable", getVariableArgs,getVariableContext,_interceptionManager);

		Map<String,Class<?>> countTasksArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> countTasksContext = new HashMap<String,Object>();

		countTasksArgs.put("sessionId", BPMSessionId.class);
		countTasksArgs.put("filter", BPMTaskFilter.class);
		// Raw List again; the BPMTaskGroupField element type is not recorded.
		countTasksArgs.put("groupList", List.class);

		countTasksContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		countTasksContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ for counting.
		countTasksContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		countTasksContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for countTasks.
		countTasksInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "countTasks", countTasksArgs,countTasksContext,_interceptionManager);

		Map<String,Class<?>> suspendWithEventArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> suspendWithEventContext = new HashMap<String,Object>();

		suspendWithEventArgs.put("sessionId", BPMSessionId.class);
		suspendWithEventArgs.put("taskId", BPMId.class);
		suspendWithEventArgs.put("taskVariables", BPMVariableMap.class);
		// BPMId.class for the event id, the extra fourth argument.
		suspendWithEventArgs.put("eventId", BPMId.class);

		suspendWithEventContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		suspendWithEventContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		suspendWithEventContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		suspendWithEventContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Registered under suspend, the same name as the three-argument form.
		suspendWithEventInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "suspend", suspendWithEventArgs,suspendWithEventContext,_interceptionManager);

		Map<String,Class<?>> getTaskMetricsArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getTaskMetricsContext = new HashMap<String,Object>();

		getTaskMetricsArgs.put("sessionId", BPMSessionId.class);
		getTaskMetricsArgs.put("taskId", BPMId.class);

		getTaskMetricsContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getTaskMetricsContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ for metrics.
		getTaskMetricsContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getTaskMetricsContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for getTaskMetrics.
		getTaskMetricsInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getTaskMetrics", getTaskMetricsArgs,getTaskMetricsContext,_interceptionManager);

		Map<String,Class<?>> setAlarmDateArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> setAlarmDateContext = new HashMap<String,Object>();

		setAlarmDateArgs.put("sessionId", BPMSessionId.class);
		setAlarmDateArgs.put("taskId", BPMId.class);
		// Date.class for the alarm date.
		setAlarmDateArgs.put("alarmDate", Date.class);

		setAlarmDateContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		setAlarmDateContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		setAlarmDateContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		setAlarmDateContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for setAlarmDate.
		setAlarmDateInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "setAlarmDate", setAlarmDateArgs,setAlarmDateContext,_interceptionManager);

		Map<String,Class<?>> unlockArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> unlockContext = new HashMap<String,Object>();

		unlockArgs.put("sessionId", BPMSessionId.class);
		unlockArgs.put("taskId", BPMId.class);

		unlockContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		unlockContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// WRITE, like lock.
		unlockContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		unlockContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for unlock.
		unlockInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "unlock", unlockArgs,unlockContext,_interceptionManager);

		Map<String,Class<?>> lockArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> lockContext = new HashMap<String,Object>();

		lockArgs.put("sessionId", BPMSessionId.class);
		lockArgs.put("taskId", BPMId.class);

		lockContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		lockContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// WRITE, like unlock.
		lockContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		lockContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for lock.
		lockInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "lock", lockArgs,lockContext,_interceptionManager);

		Map<String,Class<?>> reassignToRoleGetNewArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> reassignToRoleGetNewContext = new HashMap<String,Object>();

		reassignToRoleGetNewArgs.put("sessionId", BPMSessionId.class);
		reassignToRoleGetNewArgs.put("taskId", BPMId.class);
		reassignToRoleGetNewArgs.put("roleId", BPMId.class);
		// Primitive flag type.
		reassignToRoleGetNewArgs.put("areVariablesTransmitted", boolean.class);

		reassignToRoleGetNewContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		reassignToRoleGetNewContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		reassignToRoleGetNewContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		reassignToRoleGetNewContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for reassignToRoleGetNew.
		reassignToRoleGetNewInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "reassignToRoleGetNew", reassignToRoleGetNewArgs,reassignToRoleGetNewContext,_interceptionManager);

		Map<String,Class<?>> reassignToActorArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> reassignToActorContext = new HashMap<String,Object>();

		reassignToActorArgs.put("sessionId", BPMSessionId.class);
		reassignToActorArgs.put("taskId", BPMId.class);
		reassignToActorArgs.put("actorId", BPMId.class);
		// Primitive flag type.
		reassignToActorArgs.put("areVariablesTransmitted", boolean.class);

		reassignToActorContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		reassignToActorContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		reassignToActorContext.put("OPERATION", Arrays.asList(new String[] { "WRITE" }));
		reassignToActorContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// Descriptor for reassignToActor.
		reassignToActorInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "reassignToActor", reassignToActorArgs,reassignToActorContext,_interceptionManager);

		Map<String,Class<?>> getTaskArgs = new LinkedHashMap<String,Class<?>>();
		Map<String,Object> getTaskContext = new HashMap<String,Object>();

		getTaskArgs.put("sessionId", BPMSessionId.class);
		// Two arguments; the attachment form above has three.
		getTaskArgs.put("taskId", BPMId.class);

		getTaskContext.put("SECTION", Arrays.asList(new String[] { "BPM" }));
		getTaskContext.put("OBJECT", Arrays.asList(new String[] { "TASK" }));
		// READ, like the attachment form.
		getTaskContext.put("OPERATION", Arrays.asList(new String[] { "READ" }));
		getTaskContext.put("CATEGORY", Arrays.asList(new String[] { "RUNTIME" }));

		// The last descriptor built. It is registered under getTask with the two-entry argument
		// map.
		getTaskInterceptor = new InterceptedMethodImpl(BPMTaskService.class, this._delegate, this, "getTask", getTaskArgs,getTaskContext,_interceptionManager);

	}

}
