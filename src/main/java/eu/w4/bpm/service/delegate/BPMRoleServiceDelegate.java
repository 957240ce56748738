/*
 * Wraps a BPMRoleService so that each of its fifteen methods can pass through an interceptor
 * chain, run by the global InterceptorManager, before reaching the wrapped service. The
 * constructor stores the wrapped service and the manager, then calls init, which builds one
 * InterceptedMethodImpl descriptor per method. Each descriptor holds the method name, its ordered
 * parameter names and types, and a context map of SECTION, OBJECT, OPERATION and CATEGORY tags. On
 * every call a method asks its descriptor whether it is intercepted. If not, it calls the wrapped
 * service directly. If so, it packs its arguments into a name-keyed map and hands that map, with
 * an invoker that unpacks it and calls the wrapped service, to an InterceptedCallImpl.
 */
package eu.w4.bpm.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.service.BPMRoleService;
import eu.w4.bpm.service.BPMRoleSnapshot;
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
 * Every public method follows the same two-branch shape, so a change to one method's parameters
 * has to be mirrored in three places: the argument map it builds, the invoker that unpacks that
 * map, and the matching argument map declared in init.
 */
public class BPMRoleServiceDelegate implements BPMRoleService {
	/**
	 * The wrapped service. Both branches of every method end up calling it. init also passes it to
	 * each descriptor as the target object, alongside this wrapper.
	 */
	private final BPMRoleService _delegate;
	/**
	 * Fetched once in the constructor from the global manager and shared by all fifteen
	 * descriptors, so interception state is decided by that single manager.
	 */
	private final InterceptorManager _interceptionManager;

    /**
     * Descriptor for the three-argument deleteRole. Like the other descriptor fields, it is null
     * until init runs and is reassigned whenever init is called again.
     */
    private InterceptedMethodImpl deleteRoleForcedInterceptor;

    /**
     * Descriptor for setDescription, tagged in init as a BPM ROLE WRITE operation.
     */
    private InterceptedMethodImpl setDescriptionInterceptor;

    /**
     * Descriptor for createRoleFilter. Its argument map is empty and its context carries only a
     * SECTION tag.
     */
    private InterceptedMethodImpl createRoleFilterInterceptor;

    /**
     * Descriptor for synchronize(sessionId, roleId). The three synchronize overloads share one
     * method name, so only their argument maps tell their descriptors apart.
     */
    private InterceptedMethodImpl synchronizeRoleInterceptor;

    /**
     * Descriptor for the five-argument isAssignedTo, the only descriptor whose OBJECT tag lists
     * ROLE, ACTOR and DOMAIN.
     */
    private InterceptedMethodImpl isAssignedToWithDomainInterceptor;

    /**
     * Descriptor for searchRoles, tagged as a READ operation.
     */
    private InterceptedMethodImpl searchRolesInterceptor;

    /**
     * Descriptor for createRole with an upper role id. It shares the name createRole with
     * createRoleInterceptor and differs from it only by the extra upperRoleId entry.
     */
    private InterceptedMethodImpl createRoleWithUpperInterceptor;

    /**
     * Descriptor for the two-argument createRole.
     */
    private InterceptedMethodImpl createRoleInterceptor;

    /**
     * Descriptor for synchronize(sessionId, existingRolesOnly).
     */
    private InterceptedMethodImpl synchronizeExistingRolesInterceptor;

    /**
     * Descriptor for createRoleSort, whose context, like createRoleFilter's, carries only a
     * SECTION tag.
     */
    private InterceptedMethodImpl createRoleSortInterceptor;

    /**
     * Descriptor for setUpperRoleId.
     */
    private InterceptedMethodImpl setUpperRoleIdInterceptor;

    /**
     * Descriptor for the two-argument deleteRole. It differs from deleteRoleForcedInterceptor only
     * by lacking the isDeletionForced entry.
     */
    private InterceptedMethodImpl deleteRoleInterceptor;

    /**
     * Descriptor for synchronize(sessionId), the single-argument overload.
     */
    private InterceptedMethodImpl synchronizeSessionInterceptor;

    /**
     * Descriptor for getRole, tagged as a READ operation.
     */
    private InterceptedMethodImpl getRoleInterceptor;

    /**
     * Descriptor for the three-argument isAssignedTo, whose parameter order (sessionId, actorId,
     * roleId) differs from the five-argument overload's.
     */
    private InterceptedMethodImpl isAssignedToActorInterceptor;

    /**
     * Static factory equivalent to the constructor. It builds a fresh wrapper, and a fresh set of
     * descriptors, on each call rather than reusing one.
     */
    public static BPMRoleServiceDelegate getService(BPMRoleService delegate) {
		return new BPMRoleServiceDelegate(delegate);
	}

	/**
	 * Field order matters here: init reads both _delegate and _interceptionManager to build the
	 * descriptors, so both must be assigned before init is called.
	 */
	public BPMRoleServiceDelegate(BPMRoleService delegate) {
		_delegate = delegate;
		_interceptionManager = InterceptorManager.getGlobalManager();
		// Without this call every descriptor field stays null, and the first isIntercepted check
		// in any method would throw NullPointerException.
		init();
	}

    /**
     * Deletes a role with the forced flag. The flag travels through the chain as a boxed Boolean.
     * The other fourteen methods repeat this shape, so the comments here explain the pattern once.
     */
    public void deleteRole(BPMSessionId sessionId, BPMId roleId, boolean isDeletionForced) throws BPMException {
        // Checked on every call, so the choice between the chain and the direct call is made per
        // invocation.
        if (deleteRoleForcedInterceptor.isIntercepted()) {
            // A LinkedHashMap keeps the arguments in parameter order. The keys must match the
            // names declared for this descriptor in init, and the invoker below reads by those
            // same keys.
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);
            // The primitive boolean is autoboxed to Boolean on insertion.
            args.put("isDeletionForced", isDeletionForced);

            // The invoker reads its arguments back from the map rather than using the method's own
            // parameters, so whatever values sit in the map when it runs are the ones that reach
            // the wrapped service.
            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    // Unboxing the cast Boolean throws NullPointerException if the map entry is
                    // null when the invoker runs.
                    boolean isDeletionForced = (Boolean)args.get("isDeletionForced");
                    _delegate.deleteRole(sessionId, roleId, isDeletionForced);
                }
            };
            // The call ties together this method's descriptor, the shared argument map and the
            // invoker that performs the real work.
            InterceptedCallImpl call = new InterceptedCallImpl(deleteRoleForcedInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            // Direct path with no map or call object, used when the descriptor reports no
            // interception.
            _delegate.deleteRole(sessionId, roleId, isDeletionForced);
        }
    }

    /**
     * Sets a role's description. The string goes into the map as-is, so a null description is
     * carried through to the wrapped service unchanged.
     */
    public void setDescription(BPMSessionId sessionId, BPMId roleId, String description) throws BPMException {
        if (setDescriptionInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);
            args.put("description", description);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    String description = (String)args.get("description");
                    _delegate.setDescription(sessionId, roleId, description);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(setDescriptionInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.setDescription(sessionId, roleId, description);
        }
    }

    /**
     * Returns a new role filter from the wrapped service. With no parameters, the map starts empty
     * and is used only to carry the result out of the invoker.
     */
    public BPMRoleFilter createRoleFilter() throws BPMException {
        if (createRoleFilterInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    // Non-void methods store the wrapped service's result under
                    // InterceptedMethod.RETURN_PARAMETER in the same map the chain sees.
                    args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createRoleFilter());
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createRoleFilterInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // The returned value is whatever sits under RETURN_PARAMETER once the chain has
            // finished, not necessarily the value the invoker stored. It is null if nothing was
            // stored.
            return (BPMRoleFilter)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            // Direct path, returning the wrapped service's result as-is.
            return _delegate.createRoleFilter();
        }
    }

    /**
     * Synchronizes a single role identified by roleId.
     */
    public void synchronize(BPMSessionId sessionId, BPMId roleId) throws BPMException {
        if (synchronizeRoleInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    _delegate.synchronize(sessionId, roleId);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(synchronizeRoleInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.synchronize(sessionId, roleId);
        }
    }

    /**
     * Five-argument assignment check taking a domain id and a strict flag. Note the order roleId,
     * domainId, actorId, which differs from the three-argument overload's actorId, roleId.
     */
    public boolean isAssignedTo(BPMSessionId sessionId, BPMId roleId, BPMId domainId, BPMId actorId, boolean strict) throws BPMException {
        if (isAssignedToWithDomainInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);
            args.put("domainId", domainId);
            args.put("actorId", actorId);
            args.put("strict", strict);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    BPMId domainId = (BPMId)args.get("domainId");
                    BPMId actorId = (BPMId)args.get("actorId");
                    // As with isDeletionForced, the strict flag is unboxed here and needs a
                    // non-null Boolean in the map.
                    boolean strict = (Boolean)args.get("strict");
                    // The boolean result is autoboxed into the map under RETURN_PARAMETER.
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.isAssignedTo(sessionId, roleId, domainId, actorId, strict));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(isAssignedToWithDomainInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Unboxes the Boolean found under RETURN_PARAMETER. A null there would throw
            // NullPointerException rather than return false.
            return (Boolean)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.isAssignedTo(sessionId, roleId, domainId, actorId, strict);
        }
    }

    /**
     * Searches roles with a filter and a sort list, passing both through the chain unchanged. Null
     * or empty values are handed to the wrapped service as given.
     */
    public List<BPMRoleSnapshot> searchRoles(BPMSessionId sessionId, BPMRoleFilter filter, List<BPMRoleSort> sortList) throws BPMException {
        if (searchRolesInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("filter", filter);
            args.put("sortList", sortList);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMRoleFilter filter = (BPMRoleFilter)args.get("filter");
                    // Unchecked cast: the map stores plain Objects, and init registers sortList
                    // only as the raw List type, so the element type is not checked here.
                    List<BPMRoleSort> sortList = (List<BPMRoleSort>)args.get("sortList");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.searchRoles(sessionId, filter, sortList));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(searchRolesInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Also an unchecked cast, so the list's element type is not verified at this point.
            return (List<BPMRoleSnapshot>)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.searchRoles(sessionId, filter, sortList);
        }
    }

    /**
     * Creates a role placed under an upper role. Its descriptor is kept apart from the
     * two-argument createRole's by the upperRoleId entry in its argument map.
     */
    public BPMRoleSnapshot createRole(BPMSessionId sessionId, String roleName, BPMId upperRoleId) throws BPMException {
        if (createRoleWithUpperInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleName", roleName);
            args.put("upperRoleId", upperRoleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    String roleName = (String)args.get("roleName");
                    BPMId upperRoleId = (BPMId)args.get("upperRoleId");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.createRole(sessionId, roleName, upperRoleId));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createRoleWithUpperInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            return (BPMRoleSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            // Direct path for the three-argument createRole.
            return _delegate.createRole(sessionId, roleName, upperRoleId);
        }
    }

    /**
     * Creates a role without an upper role, using createRoleInterceptor.
     */
    public BPMRoleSnapshot createRole(BPMSessionId sessionId, String roleName) throws BPMException {
        if (createRoleInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleName", roleName);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    String roleName = (String)args.get("roleName");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.createRole(sessionId, roleName));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createRoleInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // The created role snapshot is read back from the map after the chain completes.
            return (BPMRoleSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createRole(sessionId, roleName);
        }
    }

    /**
     * Synchronizes roles for a session, with a flag that is boxed and unboxed just like
     * isDeletionForced.
     */
    public void synchronize(BPMSessionId sessionId, boolean existingRolesOnly) throws BPMException {
        if (synchronizeExistingRolesInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("existingRolesOnly", existingRolesOnly);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    // Needs a non-null Boolean in the map, or unboxing fails.
                    boolean existingRolesOnly = (Boolean)args.get("existingRolesOnly");
                    _delegate.synchronize(sessionId, existingRolesOnly);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(synchronizeExistingRolesInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.synchronize(sessionId, existingRolesOnly);
        }
    }

    /**
     * Builds a sort descriptor from a sort key and a direction. It is one of the two methods that
     * take no session id.
     */
    public BPMRoleSort createRoleSort(BPMRoleSortBy sortBy, BPMSortMode sortMode) throws BPMException {
        if (createRoleSortInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sortBy", sortBy);
            args.put("sortMode", sortMode);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMRoleSortBy sortBy = (BPMRoleSortBy)args.get("sortBy");
                    BPMSortMode sortMode = (BPMSortMode)args.get("sortMode");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.createRoleSort(sortBy, sortMode));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(createRoleSortInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Returns the BPMRoleSort stored under RETURN_PARAMETER after the chain has run.
            return (BPMRoleSort)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createRoleSort(sortBy, sortMode);
        }
    }

    /**
     * Changes a role's upper role. Both ids travel through the chain under separate keys, roleId
     * and upperRoleId, which must not be swapped.
     */
    public void setUpperRoleId(BPMSessionId sessionId, BPMId roleId, BPMId upperRoleId) throws BPMException {
        if (setUpperRoleIdInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);
            args.put("upperRoleId", upperRoleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    BPMId upperRoleId = (BPMId)args.get("upperRoleId");
                    _delegate.setUpperRoleId(sessionId, roleId, upperRoleId);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(setUpperRoleIdInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.setUpperRoleId(sessionId, roleId, upperRoleId);
        }
    }

    /**
     * Deletes a role without a forced flag, through deleteRoleInterceptor rather than
     * deleteRoleForcedInterceptor.
     */
    public void deleteRole(BPMSessionId sessionId, BPMId roleId) throws BPMException {
        if (deleteRoleInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    _delegate.deleteRole(sessionId, roleId);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(deleteRoleInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.deleteRole(sessionId, roleId);
        }
    }

    /**
     * Synchronizes with only a session id, the simplest of the three synchronize overloads.
     */
    public void synchronize(BPMSessionId sessionId) throws BPMException {
        if (synchronizeSessionInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    _delegate.synchronize(sessionId);
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(synchronizeSessionInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
        } else {
            _delegate.synchronize(sessionId);
        }
    }

    /**
     * Fetches one role snapshot by id, following the same return-through-map path as the other
     * non-void methods.
     */
    public BPMRoleSnapshot getRole(BPMSessionId sessionId, BPMId roleId) throws BPMException {
        if (getRoleInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("roleId", roleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.getRole(sessionId, roleId));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(getRoleInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // The snapshot is null if nothing was stored under RETURN_PARAMETER.
            return (BPMRoleSnapshot)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getRole(sessionId, roleId);
        }
    }

    /**
     * Three-argument assignment check. Arguments are stored and read by name, so the
     * actorId-before-roleId order must match the order declared for isAssignedToActorArgs in init.
     */
    public boolean isAssignedTo(BPMSessionId sessionId, BPMId actorId, BPMId roleId) throws BPMException {
        if (isAssignedToActorInterceptor.isIntercepted()) {
            Map<String, Object> args = new LinkedHashMap<String, Object>();
            args.put("sessionId", sessionId);
            args.put("actorId", actorId);
            args.put("roleId", roleId);

            InterceptedCallInvoker invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    BPMSessionId sessionId = (BPMSessionId)args.get("sessionId");
                    BPMId actorId = (BPMId)args.get("actorId");
                    BPMId roleId = (BPMId)args.get("roleId");
                    args.put(
                        InterceptedMethod.RETURN_PARAMETER,
                        _delegate.isAssignedTo(sessionId, actorId, roleId));
                }
            };
            InterceptedCallImpl call = new InterceptedCallImpl(isAssignedToActorInterceptor, args, invoker);
            try {
                call.invoke();
            } catch (BPMException re) {
                throw re;
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface", e);
            }
            // Unboxed just like the five-argument overload's result.
            return (Boolean)args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.isAssignedTo(sessionId, actorId, roleId);
        }
    }

    /**
     * Builds all fifteen descriptors from the current _delegate and _interceptionManager. Each
     * block creates an ordered argument-type map and a context map, then one
     * InterceptedMethodImpl. Calling it again replaces every descriptor field.
     */
    public void init() {
        // Argument names and types are kept in declaration order, mirroring the keys each public
        // method puts into its call-time map.
        Map<String, Class<?>> deleteRoleForcedArgs = new LinkedHashMap<String, Class<?>>();
        // The context map needs no ordering, so a plain HashMap is used. Each value is a
        // fixed-size list built by Arrays.asList.
        Map<String, Object> deleteRoleForcedContext = new HashMap<String, Object>();
        deleteRoleForcedArgs.put("sessionId", BPMSessionId.class);
        deleteRoleForcedArgs.put("roleId", BPMId.class);
        // Primitive parameters are declared with their primitive class, boolean.class, although
        // the call-time map carries the boxed value.
        deleteRoleForcedArgs.put("isDeletionForced", boolean.class);
        deleteRoleForcedContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        deleteRoleForcedContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        deleteRoleForcedContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        deleteRoleForcedContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        // Each descriptor receives the interface type, the wrapped service, this wrapper, the
        // method name, the argument map, the context map and the shared manager.
        deleteRoleForcedInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "deleteRole",
            deleteRoleForcedArgs,
            deleteRoleForcedContext,
            _interceptionManager);
        Map<String, Class<?>> setDescriptionArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> setDescriptionContext = new HashMap<String, Object>();
        setDescriptionArgs.put("sessionId", BPMSessionId.class);
        setDescriptionArgs.put("roleId", BPMId.class);
        setDescriptionArgs.put("description", String.class);
        setDescriptionContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        setDescriptionContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        setDescriptionContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        setDescriptionContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        setDescriptionInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "setDescription",
            setDescriptionArgs,
            setDescriptionContext,
            _interceptionManager);
        // No parameters, so this argument map stays empty.
        Map<String, Class<?>> createRoleFilterArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> createRoleFilterContext = new HashMap<String, Object>();
        // createRoleFilter and createRoleSort are the only two descriptors tagged with SECTION
        // EXCLUDED, and neither gets OBJECT, OPERATION or CATEGORY entries.
        createRoleFilterContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "EXCLUDED"
            }));
        createRoleFilterInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "createRoleFilter",
            createRoleFilterArgs,
            createRoleFilterContext,
            _interceptionManager);
        Map<String, Class<?>> synchronizeRoleArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> synchronizeRoleContext = new HashMap<String, Object>();
        synchronizeRoleArgs.put("sessionId", BPMSessionId.class);
        synchronizeRoleArgs.put("roleId", BPMId.class);
        synchronizeRoleContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        synchronizeRoleContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        synchronizeRoleContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        synchronizeRoleContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        synchronizeRoleInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "synchronize",
            synchronizeRoleArgs,
            synchronizeRoleContext,
            _interceptionManager);
        Map<String, Class<?>> isAssignedToWithDomainArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> isAssignedToWithDomainContext = new HashMap<String, Object>();
        isAssignedToWithDomainArgs.put("sessionId", BPMSessionId.class);
        isAssignedToWithDomainArgs.put("roleId", BPMId.class);
        isAssignedToWithDomainArgs.put("domainId", BPMId.class);
        isAssignedToWithDomainArgs.put("actorId", BPMId.class);
        isAssignedToWithDomainArgs.put("strict", boolean.class);
        isAssignedToWithDomainContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        // This descriptor lists three OBJECT tags, ROLE, ACTOR and DOMAIN, matching the three ids
        // the five-argument isAssignedTo takes.
        isAssignedToWithDomainContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE",
                "ACTOR",
                "DOMAIN"
            }));
        // Assignment checks, searchRoles and getRole are tagged READ. Every other descriptor
        // except the two EXCLUDED ones is tagged WRITE.
        isAssignedToWithDomainContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "READ"
            }));
        isAssignedToWithDomainContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        isAssignedToWithDomainInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "isAssignedTo",
            isAssignedToWithDomainArgs,
            isAssignedToWithDomainContext,
            _interceptionManager);
        Map<String, Class<?>> searchRolesArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> searchRolesContext = new HashMap<String, Object>();
        searchRolesArgs.put("sessionId", BPMSessionId.class);
        searchRolesArgs.put("filter", BPMRoleFilter.class);
        // Registered as the raw List class, since the declared type cannot carry the BPMRoleSort
        // element type.
        searchRolesArgs.put("sortList", List.class);
        searchRolesContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        searchRolesContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        searchRolesContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "READ"
            }));
        searchRolesContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        searchRolesInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "searchRoles",
            searchRolesArgs,
            searchRolesContext,
            _interceptionManager);
        // The descriptors for the two createRole overloads share the name "createRole". Only this
        // argument map, with its extra upperRoleId entry, sets this one apart.
        Map<String, Class<?>> createRoleWithUpperArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> createRoleWithUpperContext = new HashMap<String, Object>();
        createRoleWithUpperArgs.put("sessionId", BPMSessionId.class);
        createRoleWithUpperArgs.put("roleName", String.class);
        createRoleWithUpperArgs.put("upperRoleId", BPMId.class);
        createRoleWithUpperContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        createRoleWithUpperContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        createRoleWithUpperContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        createRoleWithUpperContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        createRoleWithUpperInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "createRole",
            createRoleWithUpperArgs,
            createRoleWithUpperContext,
            _interceptionManager);
        Map<String, Class<?>> createRoleArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> createRoleContext = new HashMap<String, Object>();
        createRoleArgs.put("sessionId", BPMSessionId.class);
        createRoleArgs.put("roleName", String.class);
        createRoleContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        createRoleContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        createRoleContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        createRoleContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        createRoleInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "createRole",
            createRoleArgs,
            createRoleContext,
            _interceptionManager);
        Map<String, Class<?>> synchronizeExistingRolesArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> synchronizeExistingRolesContext = new HashMap<String, Object>();
        synchronizeExistingRolesArgs.put("sessionId", BPMSessionId.class);
        // The existingRolesOnly flag is declared as primitive boolean, like the other flags.
        synchronizeExistingRolesArgs.put("existingRolesOnly", boolean.class);
        synchronizeExistingRolesContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        synchronizeExistingRolesContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        synchronizeExistingRolesContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        synchronizeExistingRolesContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        synchronizeExistingRolesInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "synchronize",
            synchronizeExistingRolesArgs,
            synchronizeExistingRolesContext,
            _interceptionManager);
        // createRoleSort takes no session id, so its argument map has only the two sort
        // parameters.
        Map<String, Class<?>> createRoleSortArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> createRoleSortContext = new HashMap<String, Object>();
        createRoleSortArgs.put("sortBy", BPMRoleSortBy.class);
        createRoleSortArgs.put("sortMode", BPMSortMode.class);
        createRoleSortContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "EXCLUDED"
            }));
        createRoleSortInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "createRoleSort",
            createRoleSortArgs,
            createRoleSortContext,
            _interceptionManager);
        Map<String, Class<?>> setUpperRoleIdArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> setUpperRoleIdContext = new HashMap<String, Object>();
        setUpperRoleIdArgs.put("sessionId", BPMSessionId.class);
        setUpperRoleIdArgs.put("roleId", BPMId.class);
        setUpperRoleIdArgs.put("upperRoleId", BPMId.class);
        setUpperRoleIdContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        setUpperRoleIdContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        setUpperRoleIdContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        setUpperRoleIdContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        setUpperRoleIdInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "setUpperRoleId",
            setUpperRoleIdArgs,
            setUpperRoleIdContext,
            _interceptionManager);
        // This map holds only sessionId and roleId, which is all that separates it from
        // deleteRoleForcedArgs under the same method name.
        Map<String, Class<?>> deleteRoleArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> deleteRoleContext = new HashMap<String, Object>();
        deleteRoleArgs.put("sessionId", BPMSessionId.class);
        deleteRoleArgs.put("roleId", BPMId.class);
        deleteRoleContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        deleteRoleContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        deleteRoleContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        deleteRoleContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        deleteRoleInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "deleteRole",
            deleteRoleArgs,
            deleteRoleContext,
            _interceptionManager);
        // A single sessionId entry is what identifies the one-argument synchronize among the three
        // descriptors named "synchronize".
        Map<String, Class<?>> synchronizeSessionArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> synchronizeSessionContext = new HashMap<String, Object>();
        synchronizeSessionArgs.put("sessionId", BPMSessionId.class);
        synchronizeSessionContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        synchronizeSessionContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        synchronizeSessionContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "WRITE"
            }));
        synchronizeSessionContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        synchronizeSessionInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "synchronize",
            synchronizeSessionArgs,
            synchronizeSessionContext,
            _interceptionManager);
        Map<String, Class<?>> getRoleArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> getRoleContext = new HashMap<String, Object>();
        getRoleArgs.put("sessionId", BPMSessionId.class);
        getRoleArgs.put("roleId", BPMId.class);
        getRoleContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        getRoleContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE"
            }));
        getRoleContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "READ"
            }));
        getRoleContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        getRoleInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "getRole",
            getRoleArgs,
            getRoleContext,
            _interceptionManager);
        Map<String, Class<?>> isAssignedToActorArgs = new LinkedHashMap<String, Class<?>>();
        Map<String, Object> isAssignedToActorContext = new HashMap<String, Object>();
        isAssignedToActorArgs.put("sessionId", BPMSessionId.class);
        // actorId is declared before roleId here, matching both the three-argument isAssignedTo
        // signature and the key order its call-time map uses.
        isAssignedToActorArgs.put("actorId", BPMId.class);
        isAssignedToActorArgs.put("roleId", BPMId.class);
        isAssignedToActorContext.put(
            "SECTION",
            Arrays.asList(new String[] {
                "BPM"
            }));
        // Two OBJECT tags, ROLE and ACTOR, because this overload has no domain.
        isAssignedToActorContext.put(
            "OBJECT",
            Arrays.asList(new String[] {
                "ROLE",
                "ACTOR"
            }));
        isAssignedToActorContext.put(
            "OPERATION",
            Arrays.asList(new String[] {
                "READ"
            }));
        isAssignedToActorContext.put(
            "CATEGORY",
            Arrays.asList(new String[] {
                "BUILDTIME"
            }));
        // Last descriptor built. After this line every descriptor field used by the public methods
        // is non-null.
        isAssignedToActorInterceptor = new InterceptedMethodImpl(
            BPMRoleService.class,
            _delegate,
            this,
            "isAssignedTo",
            isAssignedToActorArgs,
            isAssignedToActorContext,
            _interceptionManager);
    }
}
