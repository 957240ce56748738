/*
 * Wraps an EmbeddedECMService so that calls to it can pass through the global interceptor chain
 * before they reach the wrapped service. init builds one InterceptedMethodImpl descriptor per
 * interface method, recording its parameter names and classes plus a context of SECTION, OBJECT,
 * OPERATION and CATEGORY tags. On each call a method asks its descriptor whether it is
 * intercepted: if not, it calls the wrapped service directly; if so, it packs the arguments into
 * an ordered map, wraps the real call in an invoker that reads them back, runs the chain, and
 * returns whatever the map then holds under the return key. Checked exceptions that the interface
 * does not declare come out wrapped in UndeclaredCheckedException.
 */
package eu.w4.data.document.eecm.service.delegate;

import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;
import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMMetadataDefinitionSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every proxied method follows one pattern and shares two pieces of state with init: the wrapped
 * service and the interception manager, both fixed at construction. The descriptor fields are
 * assigned only inside init, so they stay null until the constructor has run it.
 */
public class EmbeddedECMServiceDelegate implements EmbeddedECMService {
    /**
     * The service that every call finally reaches, both on the direct path and from inside each
     * invoker; init also hands it to every descriptor it builds.
     */
    private final EmbeddedECMService _delegate;
    /**
     * Taken from InterceptorManager.getGlobalManager() rather than passed in, and given to every
     * descriptor in init; the isIntercepted checks made at call time go through these descriptors.
     */
    private final InterceptorManager _interceptionManager;
    /**
     * One descriptor per interface method, numbered in the order init builds them. The numeric
     * suffix keeps overloads apart: getItemFromPath has _5 for the repository-id form and _46 for
     * the base-folder form, each with its own argument map.
     */
    private InterceptedMethodImpl copyDocumentInterceptor_1;
    /**
     * Seven-argument createMetadataDefinition, with defaultValue; the six-argument overload uses
     * _31.
     */
    private InterceptedMethodImpl createMetadataDefinitionInterceptor_2;
    private InterceptedMethodImpl deleteFolderInterceptor_3;
    private InterceptedMethodImpl getMetadataNamesInterceptor_4;
    private InterceptedMethodImpl getItemFromPathInterceptor_5;
    private InterceptedMethodImpl openSessionInterceptor_6;
    private InterceptedMethodImpl createTypeInterceptor_7;
    private InterceptedMethodImpl closeSessionInterceptor_8;
    private InterceptedMethodImpl lockDocumentInterceptor_9;
    private InterceptedMethodImpl getRepositoryIdInterceptor_10;
    private InterceptedMethodImpl getChildrenInterceptor_11;
    private InterceptedMethodImpl getRootFolderInterceptor_12;
    /**
     * checkinDocument without content; the overload that also takes a byte array uses _34.
     */
    private InterceptedMethodImpl checkinDocumentInterceptor_13;
    private InterceptedMethodImpl documentHasContentInterceptor_14;
    private InterceptedMethodImpl deleteRepositoryAndAttachedObjectsInterceptor_15;
    private InterceptedMethodImpl createFolderInterceptor_16;
    /**
     * createDocument with a content array; the overload without content uses _24.
     */
    private InterceptedMethodImpl createDocumentInterceptor_17;
    /**
     * Session-only getMetadataDefinitions; _22 serves the overload that also takes a typeId.
     */
    private InterceptedMethodImpl getMetadataDefinitionsInterceptor_18;
    private InterceptedMethodImpl deleteMetadataDefinitionInterceptor_19;
    private InterceptedMethodImpl getFolderInterceptor_20;
    private InterceptedMethodImpl getDocumentVersionsInterceptor_21;
    private InterceptedMethodImpl getMetadataDefinitionsInterceptor_22;
    private InterceptedMethodImpl createRepositoryInterceptor_23;
    private InterceptedMethodImpl createDocumentInterceptor_24;
    private InterceptedMethodImpl unlockDocumentInterceptor_25;
    /**
     * getTypes by repository; _37 adds an item type filter and _51 takes only the session.
     */
    private InterceptedMethodImpl getTypesInterceptor_26;
    private InterceptedMethodImpl getMetadataDefinitionInterceptor_27;
    private InterceptedMethodImpl deleteMetadataDefinitionAndAttachedObjectsInterceptor_28;
    private InterceptedMethodImpl getDocumentInterceptor_29;
    private InterceptedMethodImpl getDocumentLastVersionInterceptor_30;
    private InterceptedMethodImpl createMetadataDefinitionInterceptor_31;
    private InterceptedMethodImpl getDocumentContentInterceptor_32;
    private InterceptedMethodImpl moveItemInterceptor_33;
    private InterceptedMethodImpl checkinDocumentInterceptor_34;
    private InterceptedMethodImpl getTypeForItemInterceptor_35;
    private InterceptedMethodImpl getParentFolderInterceptor_36;
    private InterceptedMethodImpl getTypesInterceptor_37;
    private InterceptedMethodImpl getTypeIdInterceptor_38;
    private InterceptedMethodImpl getDefaultMetadataDefinitionsInterceptor_39;
    private InterceptedMethodImpl isFolderInterceptor_40;
    private InterceptedMethodImpl updateMetadatasInterceptor_41;
    private InterceptedMethodImpl isDocumentInterceptor_42;
    private InterceptedMethodImpl deleteTypeInterceptor_43;
    /**
     * openSession taking a parameter map, as opposed to _6, which takes a login name and password.
     */
    private InterceptedMethodImpl openSessionInterceptor_44;
    private InterceptedMethodImpl deleteTypeAndAttachedObjectsInterceptor_45;
    private InterceptedMethodImpl getItemFromPathInterceptor_46;
    private InterceptedMethodImpl getTypeInterceptor_47;
    private InterceptedMethodImpl getMetadatasInterceptor_48;
    private InterceptedMethodImpl renameItemInterceptor_49;
    private InterceptedMethodImpl deleteDocumentInterceptor_50;
    private InterceptedMethodImpl getTypesInterceptor_51;
    private InterceptedMethodImpl getRepositoriesInterceptor_52;
    private InterceptedMethodImpl deleteRepositoryInterceptor_53;

    /**
     * Static factory equivalent to the constructor. Each call builds a new wrapper with its own 53
     * fresh descriptors, so wrapping the same service twice yields two independent proxies that
     * share only the wrapped service.
     */
    static public EmbeddedECMServiceDelegate getService(final EmbeddedECMService delegate) {
        return new EmbeddedECMServiceDelegate(delegate);
    }

    /**
     * Field order matters here: init reads _delegate and _interceptionManager while building each
     * descriptor, so both are assigned before init runs; calling init first would hand null to
     * every InterceptedMethodImpl. The constructor itself does not check delegate for null.
     */
    public EmbeddedECMServiceDelegate(final EmbeddedECMService delegate) {
        _delegate = delegate;
        _interceptionManager = InterceptorManager.getGlobalManager();
        // init passes this wrapper, before the constructor has returned, to each descriptor as the
        // proxy object, next to the wrapped service. Once init finishes, every descriptor field is
        // set and any proxied method can run.
        init();
    }

    /**
     * Proxies copyDocument. The branch is chosen per call from the descriptor's isIntercepted
     * result, so a change in interception is picked up on the next call. With interception off,
     * the call goes straight to the wrapped service and no map or invoker is allocated. With it
     * on, the arguments travel through the chain in a map and the real result comes back through
     * that same map under InterceptedMethod.RETURN_PARAMETER.
     */
    public EmbeddedECMDocumentSnapshot copyDocument(final EmbeddedECMSessionId sessionId, final long id, final long folderId, final String name) throws EmbeddedECMException {
        if (copyDocumentInterceptor_1.isIntercepted()) {
            // A LinkedHashMap keeps the four arguments in parameter order, the same order as
            // copyDocumentArgs_1 in init. The keys must match those names exactly, because the
            // invoker reads each argument back by key.
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            // The long id is autoboxed to Long when stored, which is why the invoker casts it back
            // with (Long); a value of another type under this key, such as an Integer, would make
            // that cast throw ClassCastException.
            __args.put("id", id);
            __args.put("folderId", folderId);
            __args.put("name", name);
            // The invoker is the last link of the chain and runs only when InterceptedCallImpl
            // reaches the real service. It reads the arguments from __args at that moment, not
            // from the method parameters, so whatever the map holds for each key when the invoker
            // runs is what the delegate receives.
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxing happens here, when the invoker runs; a null stored under id would
                    // throw NullPointerException at this point rather than at method entry.
                    final long id = (Long) __args.get("id");
                    final long folderId = (Long) __args.get("folderId");
                    final String name = (String) __args.get("name");
                    // invoke() returns void, so the delegate's snapshot is stored back into the
                    // shared map, and the outer method reads it once the chain has finished.
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyDocument(sessionId, id, folderId, name));
                }
            };
            // Binds the descriptor, the shared argument map and the invoker into one call; nothing
            // reaches the delegate until invoke is called on it.
            final InterceptedCallImpl __call = new InterceptedCallImpl(copyDocumentInterceptor_1, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                // The declared checked exception passes through unchanged, whether the delegate or
                // an interceptor threw it.
                throw e;
            } catch (final RuntimeException __e) {
                // Unchecked exceptions are rethrown as they are, without wrapping. Errors are not
                // caught by any of these clauses and propagate untouched.
                throw __e;
            } catch (final Exception __e) {
                // Any other checked exception cannot be thrown from this signature, so it is
                // wrapped with the original as its cause. Because the method declares only
                // EmbeddedECMException and this compiles, UndeclaredCheckedException must be
                // unchecked.
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns whatever is stored under the return key when the chain finishes, normally
            // the snapshot the invoker wrote; if nothing was stored there, get yields null and
            // null is returned.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            // Direct path: the result and exceptions are exactly those of the wrapped service.
            return _delegate.copyDocument(sessionId, id, folderId, name);
        }
    }

    /**
     * Seven-argument overload, distinct from the six-argument one handled by
     * createMetadataDefinitionInterceptor_31; its descriptor additionally lists defaultValue as
     * Object. typeId and isMandatory are boxed to Integer and Boolean in the map and unboxed again
     * in the invoker, so a null under either key would throw NullPointerException when the invoker
     * runs.
     */
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(final EmbeddedECMSessionId sessionId, final String name, final int typeId, final String label, final EmbeddedECMMetadataValueType valueType, final boolean isMandatory, final Object defaultValue) throws EmbeddedECMException {
        if (createMetadataDefinitionInterceptor_2.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("name", name);
            __args.put("typeId", typeId);
            __args.put("label", label);
            __args.put("valueType", valueType);
            __args.put("isMandatory", isMandatory);
            // defaultValue is stored as given, possibly null; a null value still occupies its key,
            // so the invoker's get returns null and passes it on to the delegate.
            __args.put("defaultValue", defaultValue);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final String name = (String) __args.get("name");
                    final int typeId = (Integer) __args.get("typeId");
                    final String label = (String) __args.get("label");
                    final EmbeddedECMMetadataValueType valueType = (EmbeddedECMMetadataValueType) __args.get("valueType");
                    final boolean isMandatory = (Boolean) __args.get("isMandatory");
                    // No cast is needed because the parameter is declared as Object; any value
                    // under this key reaches the delegate.
                    final Object defaultValue = __args.get("defaultValue");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory, defaultValue));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createMetadataDefinitionInterceptor_2, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The return type is a reference, so a missing result comes back as null rather than
            // failing.
            return (EmbeddedECMMetadataDefinitionSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory, defaultValue);
        }
    }

    /**
     * Void proxy for deleteFolder: the invoker stores no return value, and after the chain the
     * method simply returns. init tags it OBJECT DOCUMENT with WRITE and RUNTIME, the same context
     * as lockDocument, unlockDocument and deleteDocument, which also take the same two arguments,
     * so the method name on the descriptor is what tells these four apart.
     */
    public void deleteFolder(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (deleteFolderInterceptor_3.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            // The long folder id is boxed to Long and read back with a (Long) cast in the invoker.
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long id = (Long) __args.get("id");
                    // Only reached if the chain lets the call through; a chain that stops early
                    // leaves the folder untouched and this method returns normally.
                    _delegate.deleteFolder(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteFolderInterceptor_3, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteFolder(sessionId, id);
        }
    }

    /**
     * Proxies getMetadataNames for one type. The final cast to Set<String> is unchecked: the map
     * stores Object, so a value of the right class but with the wrong element type would fail only
     * later, where the set is used, not here.
     */
    public Set<String> getMetadataNames(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException {
        if (getMetadataNamesInterceptor_4.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // typeId is an int parameter, boxed to Integer on the way in and cast back
                    // here.
                    final int typeId = (Integer) __args.get("typeId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMetadataNames(sessionId, typeId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getMetadataNamesInterceptor_4, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Null if nothing was stored under the return key.
            return (Set<String>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getMetadataNames(sessionId, typeId);
        }
    }

    /**
     * Repository-rooted path lookup. Its int repositoryId is what separates it from the
     * base-folder overload further down, whose descriptor records baseFolderId as long. Both
     * descriptors use the name getItemFromPath and identical context tags, so their argument maps
     * are the only difference between them.
     */
    public EmbeddedECMItemSnapshot getItemFromPath(final EmbeddedECMSessionId sessionId, final int repositoryId, final String path) throws EmbeddedECMException {
        if (getItemFromPathInterceptor_5.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            __args.put("path", path);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer, not Long, matching the int parameter; a Long under this key
                    // would throw ClassCastException.
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    final String path = (String) __args.get("path");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getItemFromPath(sessionId, repositoryId, path));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getItemFromPathInterceptor_5, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The snapshot comes back as the general item type; the caller decides whether it is a
            // folder or a document.
            return (EmbeddedECMItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getItemFromPath(sessionId, repositoryId, path);
        }
    }

    /**
     * Opens a session from a login name and password; it takes no sessionId, since none exists
     * yet. It declares EmbeddedECMInvalidSessionException in addition to EmbeddedECMException, so
     * its catch list has one more clause than most methods, placed first.
     */
    public EmbeddedECMSessionId openSession(final String loginName, final String password) throws EmbeddedECMInvalidSessionException, EmbeddedECMException {
        if (openSessionInterceptor_6.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("loginName", loginName);
            // The password is stored in the argument map as given, so it is readable through
            // __args by everything that receives the call object.
            __args.put("password", password);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final String loginName = (String) __args.get("loginName");
                    final String password = (String) __args.get("password");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(loginName, password));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(openSessionInterceptor_6, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMInvalidSessionException e) {
                // Rethrown unchanged ahead of the general EmbeddedECMException clause, so this
                // declared type keeps its identity.
                throw e;
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The value left under the return key is the session id that callers then pass as
            // sessionId to the other methods.
            return (EmbeddedECMSessionId) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.openSession(loginName, password);
        }
    }

    /**
     * Creates a type and returns its int id. The chain's result comes back as Object, is cast to
     * Integer, then auto-unboxed on return, so if nothing was stored under the return key the
     * return statement throws NullPointerException instead of returning a value.
     */
    public int createType(final EmbeddedECMSessionId sessionId, final int repositoryId, final EmbeddedECMItemType itemType, final String name) throws EmbeddedECMException {
        if (createTypeInterceptor_7.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            // itemType is stored as a reference and cast back to EmbeddedECMItemType in the
            // invoker; init records its class for interceptors.
            __args.put("itemType", itemType);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    final EmbeddedECMItemType itemType = (EmbeddedECMItemType) __args.get("itemType");
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createType(sessionId, repositoryId, itemType, name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createTypeInterceptor_7, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Example: the delegate returns 12, the invoker stores Integer 12, this line casts it
            // and unboxes it back to 12.
            return (Integer) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createType(sessionId, repositoryId, itemType, name);
        }
    }

    /**
     * Closes a session; the only argument is the session id. init tags it SESSION WRITE RUNTIME,
     * the same context as both openSession overloads.
     */
    public void closeSession(final EmbeddedECMSessionId sessionId) throws EmbeddedECMException {
        if (closeSessionInterceptor_8.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Reached only if the chain lets the call through; otherwise the wrapped
                    // service never sees the close.
                    _delegate.closeSession(sessionId);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(closeSessionInterceptor_8, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.closeSession(sessionId);
        }
    }

    /**
     * Locks a document. It shares the two-key map shape (sessionId, id as Long) and the DOCUMENT
     * WRITE RUNTIME context with unlockDocument, deleteDocument and deleteFolder.
     */
    public void lockDocument(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (lockDocumentInterceptor_9.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // The long id comes back through a (Long) cast; unboxing a null here would
                    // throw NullPointerException.
                    final long id = (Long) __args.get("id");
                    _delegate.lockDocument(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(lockDocumentInterceptor_9, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.lockDocument(sessionId, id);
        }
    }

    /**
     * Looks up a repository id by name without any session argument. The int result passes through
     * Integer unboxing on the intercepted path, so a missing return value ends in
     * NullPointerException; the name is passed on as given, null included.
     */
    public int getRepositoryId(final String name) throws EmbeddedECMException {
        if (getRepositoryIdInterceptor_10.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            // The map holds a single argument key; the return key is added later by the invoker.
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getRepositoryId(name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getRepositoryIdInterceptor_10, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Example: the delegate returns 3, stored as Integer 3, unboxed back to 3 here.
            return (Integer) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getRepositoryId(name);
        }
    }

    /**
     * Lists a folder's children. parentFolderId is a long and is keyed parentFolderId, matching
     * the descriptor built in init. The List cast on return is unchecked, since the map holds
     * Object.
     */
    public List<EmbeddedECMItemSnapshot> getChildren(final EmbeddedECMSessionId sessionId, final long parentFolderId) throws EmbeddedECMException {
        if (getChildrenInterceptor_11.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("parentFolderId", parentFolderId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Read back from the map as Long and unboxed for the delegate call.
                    final long parentFolderId = (Long) __args.get("parentFolderId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getChildren(sessionId, parentFolderId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getChildrenInterceptor_11, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Null if nothing was stored under the return key.
            return (List<EmbeddedECMItemSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getChildren(sessionId, parentFolderId);
        }
    }

    /**
     * Fetches a repository's root folder. repositoryId is an int here while folder ids elsewhere
     * are long, so the map holds an Integer and the invoker casts with (Integer).
     */
    public EmbeddedECMFolderSnapshot getRootFolder(final EmbeddedECMSessionId sessionId, final int repositoryId) throws EmbeddedECMException {
        if (getRootFolderInterceptor_12.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Casting to Integer matches the int parameter; a value of another numeric
                    // class under this key would throw ClassCastException.
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getRootFolder(sessionId, repositoryId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getRootFolderInterceptor_12, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The snapshot is returned as stored, or null if none was stored.
            return (EmbeddedECMFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getRootFolder(sessionId, repositoryId);
        }
    }

    /**
     * Check-in without content, paired with the five-argument overload that adds a byte array;
     * each has its own descriptor, _13 here and _34 there. The caller's metadatas map is stored in
     * __args by reference, so the delegate receives that same map object unless the entry is
     * replaced.
     */
    public EmbeddedECMDocumentSnapshot checkinDocument(final EmbeddedECMSessionId sessionId, final long id, final EmbeddedECMCheckInVersion checkInVersion, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (checkinDocumentInterceptor_13.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            // checkInVersion is stored as a reference and cast back to EmbeddedECMCheckInVersion
            // when the invoker runs.
            __args.put("checkInVersion", checkInVersion);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long id = (Long) __args.get("id");
                    final EmbeddedECMCheckInVersion checkInVersion = (EmbeddedECMCheckInVersion) __args.get("checkInVersion");
                    // Unchecked cast: the descriptor records only the raw Map class, so the key
                    // and value types are never checked anywhere in this class.
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinDocument(sessionId, id, checkInVersion, metadatas));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(checkinDocumentInterceptor_13, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the snapshot left under the return key, or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.checkinDocument(sessionId, id, checkInVersion, metadatas);
        }
    }

    /**
     * Reports whether a document has content. The boolean result is stored as a Boolean and
     * unboxed on return. Example: the delegate returns false, the map holds Boolean.FALSE, and
     * this returns false; if nothing was stored, unboxing throws NullPointerException.
     */
    public boolean documentHasContent(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (documentHasContentInterceptor_14.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long when the invoker runs.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.documentHasContent(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(documentHasContentInterceptor_14, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The (Boolean) cast followed by auto-unboxing yields the primitive result.
            return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.documentHasContent(sessionId, id);
        }
    }

    /**
     * Deletes a repository by its int id. The map holds an Integer and the invoker casts with
     * (Integer), unlike the long ids of document operations. init tags it REPOSITORY WRITE
     * BUILDTIME, the same context and argument map as deleteRepository, so only the method name
     * separates them.
     */
    public void deleteRepositoryAndAttachedObjects(final EmbeddedECMSessionId sessionId, final int id) throws EmbeddedECMException {
        if (deleteRepositoryAndAttachedObjectsInterceptor_15.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Must stay an Integer cast; the id is an int in this signature.
                    final int id = (Integer) __args.get("id");
                    _delegate.deleteRepositoryAndAttachedObjects(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteRepositoryAndAttachedObjectsInterceptor_15, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteRepositoryAndAttachedObjects(sessionId, id);
        }
    }

    /**
     * Creates a folder under a parent. The arguments are keyed sessionId, typeId (boxed Integer),
     * parentFolderId (boxed Long) and metadatas (stored by reference). init gives it DOCUMENT
     * WRITE RUNTIME, the same context as createDocument.
     */
    public EmbeddedECMFolderSnapshot createFolder(final EmbeddedECMSessionId sessionId, final int typeId, final long parentFolderId, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (createFolderInterceptor_16.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("parentFolderId", parentFolderId);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int typeId = (Integer) __args.get("typeId");
                    final long parentFolderId = (Long) __args.get("parentFolderId");
                    // Unchecked cast from the raw Map recorded for this argument.
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createFolder(sessionId, typeId, parentFolderId, metadatas));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createFolderInterceptor_16, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The folder snapshot, or null if nothing was stored under the return key.
            return (EmbeddedECMFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createFolder(sessionId, typeId, parentFolderId, metadatas);
        }
    }

    /**
     * Creates a document with initial content; the overload without content uses descriptor _24.
     * The byte array goes into __args by reference, so the delegate receives the caller's array
     * object itself, not a copy made here.
     */
    public EmbeddedECMDocumentSnapshot createDocument(final EmbeddedECMSessionId sessionId, final int typeId, final long parentFolderId, final byte[] content, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (createDocumentInterceptor_17.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("parentFolderId", parentFolderId);
            __args.put("content", content);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int typeId = (Integer) __args.get("typeId");
                    final long parentFolderId = (Long) __args.get("parentFolderId");
                    // A simple array cast; a null stored under content passes through as null.
                    final byte[] content = (byte[]) __args.get("content");
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, typeId, parentFolderId, content, metadatas));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_17, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createDocument(sessionId, typeId, parentFolderId, content, metadatas);
        }
    }

    /**
     * Session-only overload returning the metadata definitions; the overload that also takes a
     * typeId uses descriptor _22. Both carry METADATA_DEFINITION READ BUILDTIME, so their recorded
     * argument maps are what distinguish them.
     */
    public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId) throws EmbeddedECMException {
        if (getMetadataDefinitionsInterceptor_18.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            // Only one argument key is stored; the return key is added by the invoker.
            __args.put("sessionId", sessionId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMetadataDefinitions(sessionId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getMetadataDefinitionsInterceptor_18, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type; element types are not verified here.
            return (Collection<EmbeddedECMMetadataDefinitionSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getMetadataDefinitions(sessionId);
        }
    }

    /**
     * Deletes one metadata definition by type id and name.
     * deleteMetadataDefinitionAndAttachedObjects has the same argument map and the same
     * METADATA_DEFINITION WRITE BUILDTIME tags, so only the method name on the descriptor
     * separates the two.
     */
    public void deleteMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException {
        if (deleteMetadataDefinitionInterceptor_19.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // typeId is cast to Integer and unboxed to int here.
                    final int typeId = (Integer) __args.get("typeId");
                    final String name = (String) __args.get("name");
                    _delegate.deleteMetadataDefinition(sessionId, typeId, name);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteMetadataDefinitionInterceptor_19, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteMetadataDefinition(sessionId, typeId, name);
        }
    }

    /**
     * Fetches a folder by its long id; tagged DOCUMENT READ RUNTIME in init, like the other item
     * reads.
     */
    public EmbeddedECMFolderSnapshot getFolder(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (getFolderInterceptor_20.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getFolder(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getFolderInterceptor_20, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The folder snapshot, or null if none was stored.
            return (EmbeddedECMFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getFolder(sessionId, id);
        }
    }

    /**
     * Lists a document's versions by its long id. The returned List is cast unchecked from the
     * Object stored under the return key.
     */
    public List<EmbeddedECMDocumentSnapshot> getDocumentVersions(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (getDocumentVersionsInterceptor_21.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // The id arrives as Long and is unboxed for the delegate call.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentVersions(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentVersionsInterceptor_21, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Null if nothing was stored.
            return (List<EmbeddedECMDocumentSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getDocumentVersions(sessionId, id);
        }
    }

    /**
     * typeId overload of getMetadataDefinitions, with its own descriptor _22 whose argument map
     * adds typeId as int.class next to sessionId.
     */
    public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException {
        if (getMetadataDefinitionsInterceptor_22.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer to match the int parameter.
                    final int typeId = (Integer) __args.get("typeId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMetadataDefinitions(sessionId, typeId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getMetadataDefinitionsInterceptor_22, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type.
            return (Collection<EmbeddedECMMetadataDefinitionSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getMetadataDefinitions(sessionId, typeId);
        }
    }

    /**
     * Creates a repository and returns its int id. On the intercepted path, the Integer stored by
     * the invoker is unboxed on return, so an empty return key throws NullPointerException. Tagged
     * REPOSITORY WRITE BUILDTIME.
     */
    public int createRepository(final EmbeddedECMSessionId sessionId, final String name) throws EmbeddedECMException {
        if (createRepositoryInterceptor_23.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // The name is passed on as given; no check is made on it here.
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createRepository(sessionId, name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createRepositoryInterceptor_23, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Example: the delegate returns 7, stored as Integer 7, returned as 7.
            return (Integer) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createRepository(sessionId, name);
        }
    }

    /**
     * Creates a document without content; the four argument keys match createDocumentArgs_24. Its
     * descriptor differs from the content overload's only in lacking the content entry.
     */
    public EmbeddedECMDocumentSnapshot createDocument(final EmbeddedECMSessionId sessionId, final int typeId, final long parentFolderId, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (createDocumentInterceptor_24.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("parentFolderId", parentFolderId);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int typeId = (Integer) __args.get("typeId");
                    final long parentFolderId = (Long) __args.get("parentFolderId");
                    // Unchecked cast from the raw Map class recorded in init.
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, typeId, parentFolderId, metadatas));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_24, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createDocument(sessionId, typeId, parentFolderId, metadatas);
        }
    }

    /**
     * Unlocks a document; same map shape and context as lockDocument, told apart by the method
     * name on its descriptor.
     */
    public void unlockDocument(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (unlockDocumentInterceptor_25.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long when the invoker runs.
                    final long id = (Long) __args.get("id");
                    _delegate.unlockDocument(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(unlockDocumentInterceptor_25, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.unlockDocument(sessionId, id);
        }
    }

    /**
     * Lists the types of one repository. This is one of three getTypes overloads, each with its
     * own descriptor: _26 by repository, _37 by repository and item type, _51 by session only. All
     * three share TYPE READ BUILDTIME tags.
     */
    public Collection<EmbeddedECMTypeSnapshot> getTypes(final EmbeddedECMSessionId sessionId, final int repositoryId) throws EmbeddedECMException {
        if (getTypesInterceptor_26.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer to match the int repositoryId.
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getTypes(sessionId, repositoryId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypesInterceptor_26, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type.
            return (Collection<EmbeddedECMTypeSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getTypes(sessionId, repositoryId);
        }
    }

    /**
     * Fetches one metadata definition by type id and name, tagged METADATA_DEFINITION READ
     * BUILDTIME.
     */
    public EmbeddedECMMetadataDefinitionSnapshot getMetadataDefinition(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException {
        if (getMetadataDefinitionInterceptor_27.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int typeId = (Integer) __args.get("typeId");
                    // The name is read back by its key; a null name passes through unchanged.
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMetadataDefinition(sessionId, typeId, name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getMetadataDefinitionInterceptor_27, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the definition snapshot or null.
            return (EmbeddedECMMetadataDefinitionSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getMetadataDefinition(sessionId, typeId, name);
        }
    }

    /**
     * Deletes a metadata definition together with what is attached to it, with the same argument
     * keys and tags as deleteMetadataDefinition; only the method name differs on the descriptor.
     */
    public void deleteMetadataDefinitionAndAttachedObjects(final EmbeddedECMSessionId sessionId, final int typeId, final String name) throws EmbeddedECMException {
        if (deleteMetadataDefinitionAndAttachedObjectsInterceptor_28.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer and unboxed.
                    final int typeId = (Integer) __args.get("typeId");
                    final String name = (String) __args.get("name");
                    _delegate.deleteMetadataDefinitionAndAttachedObjects(sessionId, typeId, name);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteMetadataDefinitionAndAttachedObjectsInterceptor_28, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteMetadataDefinitionAndAttachedObjects(sessionId, typeId, name);
        }
    }

    /**
     * Fetches a document by long id; tagged DOCUMENT READ RUNTIME.
     */
    public EmbeddedECMDocumentSnapshot getDocument(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (getDocumentInterceptor_29.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocument(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentInterceptor_29, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getDocument(sessionId, id);
        }
    }

    /**
     * Fetches the latest version of a document; same argument map and tags as getDocument,
     * differing only in the method name on the descriptor.
     */
    public EmbeddedECMDocumentSnapshot getDocumentLastVersion(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (getDocumentLastVersionInterceptor_30.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentLastVersion(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentLastVersionInterceptor_30, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getDocumentLastVersion(sessionId, id);
        }
    }

    /**
     * Six-argument createMetadataDefinition, with no defaultValue; its descriptor _31 lists six
     * parameters, while _2 also lists defaultValue. Both are tagged METADATA_DEFINITION WRITE
     * BUILDTIME, so the argument maps tell them apart.
     */
    public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(final EmbeddedECMSessionId sessionId, final String name, final int typeId, final String label, final EmbeddedECMMetadataValueType valueType, final boolean isMandatory) throws EmbeddedECMException {
        if (createMetadataDefinitionInterceptor_31.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("name", name);
            __args.put("typeId", typeId);
            __args.put("label", label);
            __args.put("valueType", valueType);
            __args.put("isMandatory", isMandatory);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final String name = (String) __args.get("name");
                    final int typeId = (Integer) __args.get("typeId");
                    final String label = (String) __args.get("label");
                    final EmbeddedECMMetadataValueType valueType = (EmbeddedECMMetadataValueType) __args.get("valueType");
                    // Boolean is unboxed to boolean here; a null under isMandatory would throw
                    // NullPointerException.
                    final boolean isMandatory = (Boolean) __args.get("isMandatory");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(createMetadataDefinitionInterceptor_31, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the definition snapshot or null.
            return (EmbeddedECMMetadataDefinitionSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.createMetadataDefinition(sessionId, name, typeId, label, valueType, isMandatory);
        }
    }

    /**
     * Returns a document's content bytes. On the intercepted path the array is whatever the map
     * holds under the return key, cast to byte[]; a missing entry gives null rather than an empty
     * array.
     */
    public byte[] getDocumentContent(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (getDocumentContentInterceptor_32.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentContent(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentContentInterceptor_32, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // The array reference stored by the invoker is returned as is, without copying.
            return (byte[]) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getDocumentContent(sessionId, id);
        }
    }

    /**
     * Moves an item into a folder; both ids are long and keyed itemId and folderId. Tagged
     * DOCUMENT WRITE RUNTIME, and it returns the item snapshot from the delegate.
     */
    public EmbeddedECMItemSnapshot moveItem(final EmbeddedECMSessionId sessionId, final long itemId, final long folderId) throws EmbeddedECMException {
        if (moveItemInterceptor_33.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            __args.put("folderId", folderId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long itemId = (Long) __args.get("itemId");
                    // Both ids come back through (Long) casts; their keys must not be swapped, or
                    // the item and folder would be exchanged.
                    final long folderId = (Long) __args.get("folderId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.moveItem(sessionId, itemId, folderId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(moveItemInterceptor_33, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.moveItem(sessionId, itemId, folderId);
        }
    }

    /**
     * Check-in with new content; descriptor _34 records content as byte[].class between
     * checkInVersion and metadatas, one entry more than _13.
     */
    public EmbeddedECMDocumentSnapshot checkinDocument(final EmbeddedECMSessionId sessionId, final long id, final EmbeddedECMCheckInVersion checkInVersion, final byte[] content, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (checkinDocumentInterceptor_34.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            __args.put("checkInVersion", checkInVersion);
            __args.put("content", content);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long id = (Long) __args.get("id");
                    final EmbeddedECMCheckInVersion checkInVersion = (EmbeddedECMCheckInVersion) __args.get("checkInVersion");
                    // Array cast; a null under content passes through as null.
                    final byte[] content = (byte[]) __args.get("content");
                    // Unchecked cast from the raw Map recorded for metadatas.
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinDocument(sessionId, id, checkInVersion, content, metadatas));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(checkinDocumentInterceptor_34, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.checkinDocument(sessionId, id, checkInVersion, content, metadatas);
        }
    }

    /**
     * Returns the type of an item given its long id. Tagged TYPE READ BUILDTIME, although it takes
     * an item id like the runtime document reads.
     */
    public EmbeddedECMTypeSnapshot getTypeForItem(final EmbeddedECMSessionId sessionId, final long itemId) throws EmbeddedECMException {
        if (getTypeForItemInterceptor_35.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long itemId = (Long) __args.get("itemId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getTypeForItem(sessionId, itemId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypeForItemInterceptor_35, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the type snapshot or null.
            return (EmbeddedECMTypeSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getTypeForItem(sessionId, itemId);
        }
    }

    /**
     * Returns the parent folder of an item; tagged DOCUMENT READ RUNTIME.
     */
    public EmbeddedECMFolderSnapshot getParentFolder(final EmbeddedECMSessionId sessionId, final long itemId) throws EmbeddedECMException {
        if (getParentFolderInterceptor_36.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long itemId = (Long) __args.get("itemId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getParentFolder(sessionId, itemId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getParentFolderInterceptor_36, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the folder snapshot or null.
            return (EmbeddedECMFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getParentFolder(sessionId, itemId);
        }
    }

    /**
     * getTypes filtered by repository and item type, descriptor _37; its argument map adds
     * itemType after repositoryId.
     */
    public Collection<EmbeddedECMTypeSnapshot> getTypes(final EmbeddedECMSessionId sessionId, final int repositoryId, final EmbeddedECMItemType itemType) throws EmbeddedECMException {
        if (getTypesInterceptor_37.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            __args.put("itemType", itemType);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    // Cast back to EmbeddedECMItemType; a null filter passes through as null.
                    final EmbeddedECMItemType itemType = (EmbeddedECMItemType) __args.get("itemType");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getTypes(sessionId, repositoryId, itemType));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypesInterceptor_37, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type.
            return (Collection<EmbeddedECMTypeSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getTypes(sessionId, repositoryId, itemType);
        }
    }

    /**
     * Looks up a type id by repository and name. The int result is unboxed from the stored Integer
     * on the intercepted path, so an empty return key throws NullPointerException.
     */
    public int getTypeId(final EmbeddedECMSessionId sessionId, final int repositoryId, final String name) throws EmbeddedECMException {
        if (getTypeIdInterceptor_38.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("repositoryId", repositoryId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final int repositoryId = (Integer) __args.get("repositoryId");
                    // The name is passed on unchanged.
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getTypeId(sessionId, repositoryId, name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypeIdInterceptor_38, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Example: the delegate returns 4, stored as Integer 4, returned as 4.
            return (Integer) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getTypeId(sessionId, repositoryId, name);
        }
    }

    /**
     * Returns the default metadata definitions of a type; tagged METADATA_DEFINITION READ
     * BUILDTIME, with the same argument map as the typeId overload of getMetadataDefinitions.
     */
    public Collection<EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException {
        if (getDefaultMetadataDefinitionsInterceptor_39.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer and unboxed.
                    final int typeId = (Integer) __args.get("typeId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDefaultMetadataDefinitions(sessionId, typeId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getDefaultMetadataDefinitionsInterceptor_39, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type.
            return (Collection<EmbeddedECMMetadataDefinitionSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getDefaultMetadataDefinitions(sessionId, typeId);
        }
    }

    /**
     * Tests whether an id names a folder. The Boolean stored by the invoker is unboxed on return,
     * so an empty return key throws NullPointerException instead of yielding false.
     */
    public boolean isFolder(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (isFolderInterceptor_40.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.isFolder(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(isFolderInterceptor_40, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Example: the delegate returns true, stored as Boolean.TRUE, returned as true.
            return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.isFolder(sessionId, id);
        }
    }

    /**
     * Void update of an item's metadata; the map is stored by reference and handed to the delegate
     * as the same object unless the entry is replaced. Tagged DOCUMENT WRITE RUNTIME.
     */
    public void updateMetadatas(final EmbeddedECMSessionId sessionId, final long itemId, final Map<String, Object> metadatas) throws EmbeddedECMException {
        if (updateMetadatasInterceptor_41.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            __args.put("metadatas", metadatas);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long itemId = (Long) __args.get("itemId");
                    // Unchecked cast from the raw Map recorded in init.
                    final Map<String, Object> metadatas = (Map<String, Object>) __args.get("metadatas");
                    _delegate.updateMetadatas(sessionId, itemId, metadatas);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(updateMetadatasInterceptor_41, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.updateMetadatas(sessionId, itemId, metadatas);
        }
    }

    /**
     * Tests whether an id names a document; same argument map and tags as isFolder, differing only
     * in the method name on the descriptor.
     */
    public boolean isDocument(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (isDocumentInterceptor_42.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.isDocument(sessionId, id));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(isDocumentInterceptor_42, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unboxing a missing result throws NullPointerException.
            return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.isDocument(sessionId, id);
        }
    }

    /**
     * Deletes a type by int id; tagged TYPE WRITE BUILDTIME, with the same argument map and tags
     * as deleteTypeAndAttachedObjects.
     */
    public void deleteType(final EmbeddedECMSessionId sessionId, final int id) throws EmbeddedECMException {
        if (deleteTypeInterceptor_43.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer to match the int id.
                    final int id = (Integer) __args.get("id");
                    _delegate.deleteType(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteTypeInterceptor_43, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteType(sessionId, id);
        }
    }

    /**
     * Opens a session from a parameter map keyed by EmbeddedECMSessionKey; descriptor _44 records
     * only the raw Map class for it. Like the credential overload, it rethrows
     * EmbeddedECMInvalidSessionException first and unchanged.
     */
    public EmbeddedECMSessionId openSession(final Map<? extends EmbeddedECMSessionKey, String> parameters) throws EmbeddedECMInvalidSessionException, EmbeddedECMException {
        if (openSessionInterceptor_44.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("parameters", parameters);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    // Unchecked cast to the wildcard map type; the key and value types are not
                    // verified.
                    final Map<? extends EmbeddedECMSessionKey, String> parameters = (Map<? extends EmbeddedECMSessionKey, String>) __args.get("parameters");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(parameters));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(openSessionInterceptor_44, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMInvalidSessionException e) {
                // Rethrown before the broader EmbeddedECMException clause.
                throw e;
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the new session id, or null if nothing was stored.
            return (EmbeddedECMSessionId) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.openSession(parameters);
        }
    }

    /**
     * Deletes a type together with what is attached to it; only the method name distinguishes it
     * from deleteType for interceptors.
     */
    public void deleteTypeAndAttachedObjects(final EmbeddedECMSessionId sessionId, final int id) throws EmbeddedECMException {
        if (deleteTypeAndAttachedObjectsInterceptor_45.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer and unboxed.
                    final int id = (Integer) __args.get("id");
                    _delegate.deleteTypeAndAttachedObjects(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteTypeAndAttachedObjectsInterceptor_45, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteTypeAndAttachedObjects(sessionId, id);
        }
    }

    /**
     * Path lookup relative to a base folder, with a long baseFolderId. Its key name, baseFolderId,
     * differs from the repositoryId key of the other overload, so code reading __args sees which
     * form was called.
     */
    public EmbeddedECMItemSnapshot getItemFromPath(final EmbeddedECMSessionId sessionId, final long baseFolderId, final String path) throws EmbeddedECMException {
        if (getItemFromPathInterceptor_46.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("baseFolderId", baseFolderId);
            __args.put("path", path);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Must be a Long cast; the same key name never holds an int in this overload.
                    final long baseFolderId = (Long) __args.get("baseFolderId");
                    final String path = (String) __args.get("path");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getItemFromPath(sessionId, baseFolderId, path));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getItemFromPathInterceptor_46, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the item snapshot or null.
            return (EmbeddedECMItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getItemFromPath(sessionId, baseFolderId, path);
        }
    }

    /**
     * Fetches a type by int id; tagged TYPE READ BUILDTIME.
     */
    public EmbeddedECMTypeSnapshot getType(final EmbeddedECMSessionId sessionId, final int typeId) throws EmbeddedECMException {
        if (getTypeInterceptor_47.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("typeId", typeId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer and unboxed.
                    final int typeId = (Integer) __args.get("typeId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getType(sessionId, typeId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypeInterceptor_47, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the type snapshot or null.
            return (EmbeddedECMTypeSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getType(sessionId, typeId);
        }
    }

    /**
     * Returns an item's metadata values. Tagged DOCUMENT READ RUNTIME, whereas getMetadataNames,
     * which works on a type, is tagged METADATA_DEFINITION BUILDTIME.
     */
    public Map<String, Object> getMetadatas(final EmbeddedECMSessionId sessionId, final long itemId) throws EmbeddedECMException {
        if (getMetadatasInterceptor_48.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long itemId = (Long) __args.get("itemId");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMetadatas(sessionId, itemId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getMetadatasInterceptor_48, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to Map<String, Object>.
            return (Map<String, Object>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getMetadatas(sessionId, itemId);
        }
    }

    /**
     * Renames an item and returns its snapshot; tagged DOCUMENT WRITE RUNTIME.
     */
    public EmbeddedECMItemSnapshot renameItem(final EmbeddedECMSessionId sessionId, final long itemId, final String name) throws EmbeddedECMException {
        if (renameItemInterceptor_49.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("itemId", itemId);
            __args.put("name", name);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    final long itemId = (Long) __args.get("itemId");
                    // The new name is passed on as given, null included.
                    final String name = (String) __args.get("name");
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.renameItem(sessionId, itemId, name));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(renameItemInterceptor_49, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Returns the stored snapshot or null.
            return (EmbeddedECMItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.renameItem(sessionId, itemId, name);
        }
    }

    /**
     * Deletes a document; same map shape and context as lockDocument, unlockDocument and
     * deleteFolder.
     */
    public void deleteDocument(final EmbeddedECMSessionId sessionId, final long id) throws EmbeddedECMException {
        if (deleteDocumentInterceptor_50.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Unboxed from Long at invoker time.
                    final long id = (Long) __args.get("id");
                    _delegate.deleteDocument(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteDocumentInterceptor_50, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteDocument(sessionId, id);
        }
    }

    /**
     * Session-only getTypes, descriptor _51, whose argument map holds just sessionId.
     */
    public Collection<EmbeddedECMTypeSnapshot> getTypes(final EmbeddedECMSessionId sessionId) throws EmbeddedECMException {
        if (getTypesInterceptor_51.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Only the session id is read back; the invoker stores the delegate's
                    // collection under the return key.
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getTypes(sessionId));
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getTypesInterceptor_51, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to the generic Collection type.
            return (Collection<EmbeddedECMTypeSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getTypes(sessionId);
        }
    }

    /**
     * Lists repositories, taking no arguments and no session. The argument map starts empty, and
     * its descriptor's argument map stays empty, so the map exists only to carry the return value.
     */
    public Map<Integer, String> getRepositories() throws EmbeddedECMException {
        if (getRepositoriesInterceptor_52.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    // The sole entry written to the map is the return value.
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getRepositories());
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(getRepositoriesInterceptor_52, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
            // Unchecked cast to Map<Integer, String>; null if nothing was stored.
            return (Map<Integer, String>) __args.get(InterceptedMethod.RETURN_PARAMETER);
        } else {
            return _delegate.getRepositories();
        }
    }

    /**
     * Deletes a repository by int id; tagged REPOSITORY WRITE BUILDTIME, the same context and
     * argument map as deleteRepositoryAndAttachedObjects.
     */
    public void deleteRepository(final EmbeddedECMSessionId sessionId, final int id) throws EmbeddedECMException {
        if (deleteRepositoryInterceptor_53.isIntercepted()) {
            final Map<String, Object> __args = new LinkedHashMap<String, Object>();
            __args.put("sessionId", sessionId);
            __args.put("id", id);
            final InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                @Override
                public void invoke() throws Exception {
                    final EmbeddedECMSessionId sessionId = (EmbeddedECMSessionId) __args.get("sessionId");
                    // Cast to Integer and unboxed.
                    final int id = (Integer) __args.get("id");
                    _delegate.deleteRepository(sessionId, id);
                }
            };
            final InterceptedCallImpl __call = new InterceptedCallImpl(deleteRepositoryInterceptor_53, __args, __invoker);
            try {
                __call.invoke();
            } catch (final EmbeddedECMException e) {
                throw e;
            } catch (final RuntimeException __e) {
                throw __e;
            } catch (final Exception __e) {
                throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
            }
        } else {
            // Direct path when interception is off.
            _delegate.deleteRepository(sessionId, id);
        }
    }

    /**
     * Builds all 53 descriptors. Each one takes a LinkedHashMap of parameter names to classes, in
     * declaration order, and a HashMap of four tags, each tag a one-element list. Primitive
     * parameters are recorded with their primitive classes (long.class, int.class, boolean.class),
     * even though the call-time maps hold boxed values. The method is public, and each run assigns
     * fresh descriptors to every field.
     */
    public void init() {
        // The argument names here must equal the keys copyDocument puts into __args, since both
        // describe the same call.
        final Map<String, Class<?>> copyDocumentArgs_1 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> copyDocumentContext_1 = new HashMap<String, Object>();
        copyDocumentArgs_1.put("sessionId", EmbeddedECMSessionId.class);
        copyDocumentArgs_1.put("id", long.class);
        copyDocumentArgs_1.put("folderId", long.class);
        copyDocumentArgs_1.put("name", String.class);
        // Context tags for copyDocument: SECTION EECM, OBJECT DOCUMENT, OPERATION WRITE, CATEGORY
        // RUNTIME. Each value is a fixed-size list from Arrays.asList.
        copyDocumentContext_1.put("SECTION", Arrays.<String>asList("EECM"));
        copyDocumentContext_1.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        copyDocumentContext_1.put("OPERATION", Arrays.<String>asList("WRITE"));
        copyDocumentContext_1.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        // Constructor arguments: the interface class, the wrapped service, this wrapper, the
        // method name, then the argument map, the context and the manager. The name alone does not
        // identify an overload; the argument map does.
        copyDocumentInterceptor_1 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "copyDocument", copyDocumentArgs_1, copyDocumentContext_1, _interceptionManager);
        // Seven parameters in declaration order, ending with defaultValue recorded as
        // Object.class.
        final Map<String, Class<?>> createMetadataDefinitionArgs_2 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createMetadataDefinitionContext_2 = new HashMap<String, Object>();
        createMetadataDefinitionArgs_2.put("sessionId", EmbeddedECMSessionId.class);
        createMetadataDefinitionArgs_2.put("name", String.class);
        createMetadataDefinitionArgs_2.put("typeId", int.class);
        createMetadataDefinitionArgs_2.put("label", String.class);
        createMetadataDefinitionArgs_2.put("valueType", EmbeddedECMMetadataValueType.class);
        createMetadataDefinitionArgs_2.put("isMandatory", boolean.class);
        createMetadataDefinitionArgs_2.put("defaultValue", Object.class);
        createMetadataDefinitionContext_2.put("SECTION", Arrays.<String>asList("EECM"));
        createMetadataDefinitionContext_2.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        createMetadataDefinitionContext_2.put("OPERATION", Arrays.<String>asList("WRITE"));
        // BUILDTIME marks the type and metadata-definition operations, as opposed to RUNTIME for
        // document and session operations.
        createMetadataDefinitionContext_2.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        createMetadataDefinitionInterceptor_2 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createMetadataDefinition", createMetadataDefinitionArgs_2, createMetadataDefinitionContext_2, _interceptionManager);
        // deleteFolder is tagged OBJECT DOCUMENT, not a separate folder value.
        final Map<String, Class<?>> deleteFolderArgs_3 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteFolderContext_3 = new HashMap<String, Object>();
        deleteFolderArgs_3.put("sessionId", EmbeddedECMSessionId.class);
        deleteFolderArgs_3.put("id", long.class);
        deleteFolderContext_3.put("SECTION", Arrays.<String>asList("EECM"));
        deleteFolderContext_3.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        deleteFolderContext_3.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteFolderContext_3.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        deleteFolderInterceptor_3 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteFolder", deleteFolderArgs_3, deleteFolderContext_3, _interceptionManager);
        // getMetadataNames: METADATA_DEFINITION READ BUILDTIME.
        final Map<String, Class<?>> getMetadataNamesArgs_4 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getMetadataNamesContext_4 = new HashMap<String, Object>();
        getMetadataNamesArgs_4.put("sessionId", EmbeddedECMSessionId.class);
        getMetadataNamesArgs_4.put("typeId", int.class);
        getMetadataNamesContext_4.put("SECTION", Arrays.<String>asList("EECM"));
        getMetadataNamesContext_4.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        getMetadataNamesContext_4.put("OPERATION", Arrays.<String>asList("READ"));
        getMetadataNamesContext_4.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getMetadataNamesInterceptor_4 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getMetadataNames", getMetadataNamesArgs_4, getMetadataNamesContext_4, _interceptionManager);
        // Repository-rooted getItemFromPath records repositoryId as int.class; compare _46, which
        // records baseFolderId as long.class.
        final Map<String, Class<?>> getItemFromPathArgs_5 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getItemFromPathContext_5 = new HashMap<String, Object>();
        getItemFromPathArgs_5.put("sessionId", EmbeddedECMSessionId.class);
        getItemFromPathArgs_5.put("repositoryId", int.class);
        getItemFromPathArgs_5.put("path", String.class);
        getItemFromPathContext_5.put("SECTION", Arrays.<String>asList("EECM"));
        getItemFromPathContext_5.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getItemFromPathContext_5.put("OPERATION", Arrays.<String>asList("READ"));
        getItemFromPathContext_5.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getItemFromPathInterceptor_5 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getItemFromPath", getItemFromPathArgs_5, getItemFromPathContext_5, _interceptionManager);
        // openSession with credentials records two String parameters and no session id.
        final Map<String, Class<?>> openSessionArgs_6 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> openSessionContext_6 = new HashMap<String, Object>();
        openSessionArgs_6.put("loginName", String.class);
        openSessionArgs_6.put("password", String.class);
        openSessionContext_6.put("SECTION", Arrays.<String>asList("EECM"));
        // Both openSession descriptors and closeSession carry OBJECT SESSION with WRITE RUNTIME.
        openSessionContext_6.put("OBJECT", Arrays.<String>asList("SESSION"));
        openSessionContext_6.put("OPERATION", Arrays.<String>asList("WRITE"));
        openSessionContext_6.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        openSessionInterceptor_6 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "openSession", openSessionArgs_6, openSessionContext_6, _interceptionManager);
        // createType records itemType by its enum-like class EmbeddedECMItemType next to
        // repositoryId and name.
        final Map<String, Class<?>> createTypeArgs_7 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createTypeContext_7 = new HashMap<String, Object>();
        createTypeArgs_7.put("sessionId", EmbeddedECMSessionId.class);
        createTypeArgs_7.put("repositoryId", int.class);
        createTypeArgs_7.put("itemType", EmbeddedECMItemType.class);
        createTypeArgs_7.put("name", String.class);
        createTypeContext_7.put("SECTION", Arrays.<String>asList("EECM"));
        createTypeContext_7.put("OBJECT", Arrays.<String>asList("TYPE"));
        createTypeContext_7.put("OPERATION", Arrays.<String>asList("WRITE"));
        createTypeContext_7.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        createTypeInterceptor_7 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createType", createTypeArgs_7, createTypeContext_7, _interceptionManager);
        // closeSession has a single parameter.
        final Map<String, Class<?>> closeSessionArgs_8 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> closeSessionContext_8 = new HashMap<String, Object>();
        closeSessionArgs_8.put("sessionId", EmbeddedECMSessionId.class);
        closeSessionContext_8.put("SECTION", Arrays.<String>asList("EECM"));
        closeSessionContext_8.put("OBJECT", Arrays.<String>asList("SESSION"));
        closeSessionContext_8.put("OPERATION", Arrays.<String>asList("WRITE"));
        closeSessionContext_8.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        closeSessionInterceptor_8 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "closeSession", closeSessionArgs_8, closeSessionContext_8, _interceptionManager);
        // lockDocument: DOCUMENT WRITE RUNTIME, the same context as unlockDocument.
        final Map<String, Class<?>> lockDocumentArgs_9 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> lockDocumentContext_9 = new HashMap<String, Object>();
        lockDocumentArgs_9.put("sessionId", EmbeddedECMSessionId.class);
        lockDocumentArgs_9.put("id", long.class);
        lockDocumentContext_9.put("SECTION", Arrays.<String>asList("EECM"));
        lockDocumentContext_9.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        lockDocumentContext_9.put("OPERATION", Arrays.<String>asList("WRITE"));
        lockDocumentContext_9.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        lockDocumentInterceptor_9 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "lockDocument", lockDocumentArgs_9, lockDocumentContext_9, _interceptionManager);
        // getRepositoryId records only name; it has no session parameter.
        final Map<String, Class<?>> getRepositoryIdArgs_10 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getRepositoryIdContext_10 = new HashMap<String, Object>();
        getRepositoryIdArgs_10.put("name", String.class);
        getRepositoryIdContext_10.put("SECTION", Arrays.<String>asList("EECM"));
        // REPOSITORY is the OBJECT value for the repository operations.
        getRepositoryIdContext_10.put("OBJECT", Arrays.<String>asList("REPOSITORY"));
        getRepositoryIdContext_10.put("OPERATION", Arrays.<String>asList("READ"));
        getRepositoryIdContext_10.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getRepositoryIdInterceptor_10 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getRepositoryId", getRepositoryIdArgs_10, getRepositoryIdContext_10, _interceptionManager);
        // getChildren records parentFolderId as long.class.
        final Map<String, Class<?>> getChildrenArgs_11 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getChildrenContext_11 = new HashMap<String, Object>();
        getChildrenArgs_11.put("sessionId", EmbeddedECMSessionId.class);
        getChildrenArgs_11.put("parentFolderId", long.class);
        getChildrenContext_11.put("SECTION", Arrays.<String>asList("EECM"));
        getChildrenContext_11.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getChildrenContext_11.put("OPERATION", Arrays.<String>asList("READ"));
        getChildrenContext_11.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getChildrenInterceptor_11 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getChildren", getChildrenArgs_11, getChildrenContext_11, _interceptionManager);
        // getRootFolder records repositoryId as int.class.
        final Map<String, Class<?>> getRootFolderArgs_12 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getRootFolderContext_12 = new HashMap<String, Object>();
        getRootFolderArgs_12.put("sessionId", EmbeddedECMSessionId.class);
        getRootFolderArgs_12.put("repositoryId", int.class);
        getRootFolderContext_12.put("SECTION", Arrays.<String>asList("EECM"));
        getRootFolderContext_12.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getRootFolderContext_12.put("OPERATION", Arrays.<String>asList("READ"));
        getRootFolderContext_12.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getRootFolderInterceptor_12 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getRootFolder", getRootFolderArgs_12, getRootFolderContext_12, _interceptionManager);
        // checkinDocument without content; metadatas is recorded as the raw Map.class, so no
        // generic types reach the descriptor.
        final Map<String, Class<?>> checkinDocumentArgs_13 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> checkinDocumentContext_13 = new HashMap<String, Object>();
        checkinDocumentArgs_13.put("sessionId", EmbeddedECMSessionId.class);
        checkinDocumentArgs_13.put("id", long.class);
        checkinDocumentArgs_13.put("checkInVersion", EmbeddedECMCheckInVersion.class);
        checkinDocumentArgs_13.put("metadatas", Map.class);
        checkinDocumentContext_13.put("SECTION", Arrays.<String>asList("EECM"));
        checkinDocumentContext_13.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        checkinDocumentContext_13.put("OPERATION", Arrays.<String>asList("WRITE"));
        checkinDocumentContext_13.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        checkinDocumentInterceptor_13 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "checkinDocument", checkinDocumentArgs_13, checkinDocumentContext_13, _interceptionManager);
        // documentHasContent: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> documentHasContentArgs_14 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> documentHasContentContext_14 = new HashMap<String, Object>();
        documentHasContentArgs_14.put("sessionId", EmbeddedECMSessionId.class);
        documentHasContentArgs_14.put("id", long.class);
        documentHasContentContext_14.put("SECTION", Arrays.<String>asList("EECM"));
        documentHasContentContext_14.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        documentHasContentContext_14.put("OPERATION", Arrays.<String>asList("READ"));
        documentHasContentContext_14.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        documentHasContentInterceptor_14 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "documentHasContent", documentHasContentArgs_14, documentHasContentContext_14, _interceptionManager);
        // deleteRepositoryAndAttachedObjects records its id as int.class, matching the int
        // parameter.
        final Map<String, Class<?>> deleteRepositoryAndAttachedObjectsArgs_15 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteRepositoryAndAttachedObjectsContext_15 = new HashMap<String, Object>();
        deleteRepositoryAndAttachedObjectsArgs_15.put("sessionId", EmbeddedECMSessionId.class);
        deleteRepositoryAndAttachedObjectsArgs_15.put("id", int.class);
        deleteRepositoryAndAttachedObjectsContext_15.put("SECTION", Arrays.<String>asList("EECM"));
        deleteRepositoryAndAttachedObjectsContext_15.put("OBJECT", Arrays.<String>asList("REPOSITORY"));
        deleteRepositoryAndAttachedObjectsContext_15.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteRepositoryAndAttachedObjectsContext_15.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteRepositoryAndAttachedObjectsInterceptor_15 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteRepositoryAndAttachedObjects", deleteRepositoryAndAttachedObjectsArgs_15, deleteRepositoryAndAttachedObjectsContext_15, _interceptionManager);
        // createFolder records typeId as int.class and parentFolderId as long.class.
        final Map<String, Class<?>> createFolderArgs_16 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createFolderContext_16 = new HashMap<String, Object>();
        createFolderArgs_16.put("sessionId", EmbeddedECMSessionId.class);
        createFolderArgs_16.put("typeId", int.class);
        createFolderArgs_16.put("parentFolderId", long.class);
        createFolderArgs_16.put("metadatas", Map.class);
        createFolderContext_16.put("SECTION", Arrays.<String>asList("EECM"));
        createFolderContext_16.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        createFolderContext_16.put("OPERATION", Arrays.<String>asList("WRITE"));
        createFolderContext_16.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        createFolderInterceptor_16 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createFolder", createFolderArgs_16, createFolderContext_16, _interceptionManager);
        // createDocument with content records content as byte[].class between parentFolderId and
        // metadatas.
        final Map<String, Class<?>> createDocumentArgs_17 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createDocumentContext_17 = new HashMap<String, Object>();
        createDocumentArgs_17.put("sessionId", EmbeddedECMSessionId.class);
        createDocumentArgs_17.put("typeId", int.class);
        createDocumentArgs_17.put("parentFolderId", long.class);
        createDocumentArgs_17.put("content", byte[].class);
        createDocumentArgs_17.put("metadatas", Map.class);
        createDocumentContext_17.put("SECTION", Arrays.<String>asList("EECM"));
        createDocumentContext_17.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        createDocumentContext_17.put("OPERATION", Arrays.<String>asList("WRITE"));
        createDocumentContext_17.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        createDocumentInterceptor_17 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createDocument", createDocumentArgs_17, createDocumentContext_17, _interceptionManager);
        // Session-only getMetadataDefinitions; its argument map has one entry.
        final Map<String, Class<?>> getMetadataDefinitionsArgs_18 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getMetadataDefinitionsContext_18 = new HashMap<String, Object>();
        getMetadataDefinitionsArgs_18.put("sessionId", EmbeddedECMSessionId.class);
        getMetadataDefinitionsContext_18.put("SECTION", Arrays.<String>asList("EECM"));
        getMetadataDefinitionsContext_18.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        getMetadataDefinitionsContext_18.put("OPERATION", Arrays.<String>asList("READ"));
        getMetadataDefinitionsContext_18.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getMetadataDefinitionsInterceptor_18 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getMetadataDefinitions", getMetadataDefinitionsArgs_18, getMetadataDefinitionsContext_18, _interceptionManager);
        // deleteMetadataDefinition: METADATA_DEFINITION WRITE BUILDTIME, identical in shape to
        // _28.
        final Map<String, Class<?>> deleteMetadataDefinitionArgs_19 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteMetadataDefinitionContext_19 = new HashMap<String, Object>();
        deleteMetadataDefinitionArgs_19.put("sessionId", EmbeddedECMSessionId.class);
        deleteMetadataDefinitionArgs_19.put("typeId", int.class);
        deleteMetadataDefinitionArgs_19.put("name", String.class);
        deleteMetadataDefinitionContext_19.put("SECTION", Arrays.<String>asList("EECM"));
        deleteMetadataDefinitionContext_19.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        deleteMetadataDefinitionContext_19.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteMetadataDefinitionContext_19.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteMetadataDefinitionInterceptor_19 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteMetadataDefinition", deleteMetadataDefinitionArgs_19, deleteMetadataDefinitionContext_19, _interceptionManager);
        // getFolder: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> getFolderArgs_20 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getFolderContext_20 = new HashMap<String, Object>();
        getFolderArgs_20.put("sessionId", EmbeddedECMSessionId.class);
        getFolderArgs_20.put("id", long.class);
        getFolderContext_20.put("SECTION", Arrays.<String>asList("EECM"));
        getFolderContext_20.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getFolderContext_20.put("OPERATION", Arrays.<String>asList("READ"));
        getFolderContext_20.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getFolderInterceptor_20 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getFolder", getFolderArgs_20, getFolderContext_20, _interceptionManager);
        // getDocumentVersions: same argument map and tags as getDocument.
        final Map<String, Class<?>> getDocumentVersionsArgs_21 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getDocumentVersionsContext_21 = new HashMap<String, Object>();
        getDocumentVersionsArgs_21.put("sessionId", EmbeddedECMSessionId.class);
        getDocumentVersionsArgs_21.put("id", long.class);
        getDocumentVersionsContext_21.put("SECTION", Arrays.<String>asList("EECM"));
        getDocumentVersionsContext_21.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getDocumentVersionsContext_21.put("OPERATION", Arrays.<String>asList("READ"));
        getDocumentVersionsContext_21.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getDocumentVersionsInterceptor_21 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getDocumentVersions", getDocumentVersionsArgs_21, getDocumentVersionsContext_21, _interceptionManager);
        // typeId overload of getMetadataDefinitions; its argument map has two entries against one
        // for _18.
        final Map<String, Class<?>> getMetadataDefinitionsArgs_22 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getMetadataDefinitionsContext_22 = new HashMap<String, Object>();
        getMetadataDefinitionsArgs_22.put("sessionId", EmbeddedECMSessionId.class);
        getMetadataDefinitionsArgs_22.put("typeId", int.class);
        getMetadataDefinitionsContext_22.put("SECTION", Arrays.<String>asList("EECM"));
        getMetadataDefinitionsContext_22.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        getMetadataDefinitionsContext_22.put("OPERATION", Arrays.<String>asList("READ"));
        getMetadataDefinitionsContext_22.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getMetadataDefinitionsInterceptor_22 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getMetadataDefinitions", getMetadataDefinitionsArgs_22, getMetadataDefinitionsContext_22, _interceptionManager);
        // createRepository records sessionId and name and is tagged REPOSITORY WRITE BUILDTIME.
        final Map<String, Class<?>> createRepositoryArgs_23 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createRepositoryContext_23 = new HashMap<String, Object>();
        createRepositoryArgs_23.put("sessionId", EmbeddedECMSessionId.class);
        createRepositoryArgs_23.put("name", String.class);
        createRepositoryContext_23.put("SECTION", Arrays.<String>asList("EECM"));
        createRepositoryContext_23.put("OBJECT", Arrays.<String>asList("REPOSITORY"));
        createRepositoryContext_23.put("OPERATION", Arrays.<String>asList("WRITE"));
        createRepositoryContext_23.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        createRepositoryInterceptor_23 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createRepository", createRepositoryArgs_23, createRepositoryContext_23, _interceptionManager);
        // createDocument without content, one argument entry fewer than _17.
        final Map<String, Class<?>> createDocumentArgs_24 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createDocumentContext_24 = new HashMap<String, Object>();
        createDocumentArgs_24.put("sessionId", EmbeddedECMSessionId.class);
        createDocumentArgs_24.put("typeId", int.class);
        createDocumentArgs_24.put("parentFolderId", long.class);
        createDocumentArgs_24.put("metadatas", Map.class);
        createDocumentContext_24.put("SECTION", Arrays.<String>asList("EECM"));
        createDocumentContext_24.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        createDocumentContext_24.put("OPERATION", Arrays.<String>asList("WRITE"));
        createDocumentContext_24.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        createDocumentInterceptor_24 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createDocument", createDocumentArgs_24, createDocumentContext_24, _interceptionManager);
        // unlockDocument: DOCUMENT WRITE RUNTIME.
        final Map<String, Class<?>> unlockDocumentArgs_25 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> unlockDocumentContext_25 = new HashMap<String, Object>();
        unlockDocumentArgs_25.put("sessionId", EmbeddedECMSessionId.class);
        unlockDocumentArgs_25.put("id", long.class);
        unlockDocumentContext_25.put("SECTION", Arrays.<String>asList("EECM"));
        unlockDocumentContext_25.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        unlockDocumentContext_25.put("OPERATION", Arrays.<String>asList("WRITE"));
        unlockDocumentContext_25.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        unlockDocumentInterceptor_25 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "unlockDocument", unlockDocumentArgs_25, unlockDocumentContext_25, _interceptionManager);
        // getTypes by repository; TYPE READ BUILDTIME, like the other two getTypes descriptors.
        final Map<String, Class<?>> getTypesArgs_26 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypesContext_26 = new HashMap<String, Object>();
        getTypesArgs_26.put("sessionId", EmbeddedECMSessionId.class);
        getTypesArgs_26.put("repositoryId", int.class);
        getTypesContext_26.put("SECTION", Arrays.<String>asList("EECM"));
        getTypesContext_26.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypesContext_26.put("OPERATION", Arrays.<String>asList("READ"));
        getTypesContext_26.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypesInterceptor_26 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getTypes", getTypesArgs_26, getTypesContext_26, _interceptionManager);
        // getMetadataDefinition records typeId and name.
        final Map<String, Class<?>> getMetadataDefinitionArgs_27 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getMetadataDefinitionContext_27 = new HashMap<String, Object>();
        getMetadataDefinitionArgs_27.put("sessionId", EmbeddedECMSessionId.class);
        getMetadataDefinitionArgs_27.put("typeId", int.class);
        getMetadataDefinitionArgs_27.put("name", String.class);
        getMetadataDefinitionContext_27.put("SECTION", Arrays.<String>asList("EECM"));
        getMetadataDefinitionContext_27.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        getMetadataDefinitionContext_27.put("OPERATION", Arrays.<String>asList("READ"));
        getMetadataDefinitionContext_27.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getMetadataDefinitionInterceptor_27 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getMetadataDefinition", getMetadataDefinitionArgs_27, getMetadataDefinitionContext_27, _interceptionManager);
        // deleteMetadataDefinitionAndAttachedObjects, the same shape and tags as _19.
        final Map<String, Class<?>> deleteMetadataDefinitionAndAttachedObjectsArgs_28 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteMetadataDefinitionAndAttachedObjectsContext_28 = new HashMap<String, Object>();
        deleteMetadataDefinitionAndAttachedObjectsArgs_28.put("sessionId", EmbeddedECMSessionId.class);
        deleteMetadataDefinitionAndAttachedObjectsArgs_28.put("typeId", int.class);
        deleteMetadataDefinitionAndAttachedObjectsArgs_28.put("name", String.class);
        deleteMetadataDefinitionAndAttachedObjectsContext_28.put("SECTION", Arrays.<String>asList("EECM"));
        deleteMetadataDefinitionAndAttachedObjectsContext_28.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        deleteMetadataDefinitionAndAttachedObjectsContext_28.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteMetadataDefinitionAndAttachedObjectsContext_28.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteMetadataDefinitionAndAttachedObjectsInterceptor_28 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteMetadataDefinitionAndAttachedObjects", deleteMetadataDefinitionAndAttachedObjectsArgs_28, deleteMetadataDefinitionAndAttachedObjectsContext_28, _interceptionManager);
        // getDocument: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> getDocumentArgs_29 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getDocumentContext_29 = new HashMap<String, Object>();
        getDocumentArgs_29.put("sessionId", EmbeddedECMSessionId.class);
        getDocumentArgs_29.put("id", long.class);
        getDocumentContext_29.put("SECTION", Arrays.<String>asList("EECM"));
        getDocumentContext_29.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getDocumentContext_29.put("OPERATION", Arrays.<String>asList("READ"));
        getDocumentContext_29.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getDocumentInterceptor_29 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getDocument", getDocumentArgs_29, getDocumentContext_29, _interceptionManager);
        // getDocumentLastVersion: the same shape and tags as getDocument.
        final Map<String, Class<?>> getDocumentLastVersionArgs_30 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getDocumentLastVersionContext_30 = new HashMap<String, Object>();
        getDocumentLastVersionArgs_30.put("sessionId", EmbeddedECMSessionId.class);
        getDocumentLastVersionArgs_30.put("id", long.class);
        getDocumentLastVersionContext_30.put("SECTION", Arrays.<String>asList("EECM"));
        getDocumentLastVersionContext_30.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getDocumentLastVersionContext_30.put("OPERATION", Arrays.<String>asList("READ"));
        getDocumentLastVersionContext_30.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getDocumentLastVersionInterceptor_30 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getDocumentLastVersion", getDocumentLastVersionArgs_30, getDocumentLastVersionContext_30, _interceptionManager);
        // Six-parameter createMetadataDefinition; no defaultValue entry is recorded.
        final Map<String, Class<?>> createMetadataDefinitionArgs_31 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> createMetadataDefinitionContext_31 = new HashMap<String, Object>();
        createMetadataDefinitionArgs_31.put("sessionId", EmbeddedECMSessionId.class);
        createMetadataDefinitionArgs_31.put("name", String.class);
        createMetadataDefinitionArgs_31.put("typeId", int.class);
        createMetadataDefinitionArgs_31.put("label", String.class);
        createMetadataDefinitionArgs_31.put("valueType", EmbeddedECMMetadataValueType.class);
        createMetadataDefinitionArgs_31.put("isMandatory", boolean.class);
        createMetadataDefinitionContext_31.put("SECTION", Arrays.<String>asList("EECM"));
        createMetadataDefinitionContext_31.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        createMetadataDefinitionContext_31.put("OPERATION", Arrays.<String>asList("WRITE"));
        createMetadataDefinitionContext_31.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        createMetadataDefinitionInterceptor_31 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "createMetadataDefinition", createMetadataDefinitionArgs_31, createMetadataDefinitionContext_31, _interceptionManager);
        // getDocumentContent: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> getDocumentContentArgs_32 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getDocumentContentContext_32 = new HashMap<String, Object>();
        getDocumentContentArgs_32.put("sessionId", EmbeddedECMSessionId.class);
        getDocumentContentArgs_32.put("id", long.class);
        getDocumentContentContext_32.put("SECTION", Arrays.<String>asList("EECM"));
        getDocumentContentContext_32.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getDocumentContentContext_32.put("OPERATION", Arrays.<String>asList("READ"));
        getDocumentContentContext_32.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getDocumentContentInterceptor_32 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getDocumentContent", getDocumentContentArgs_32, getDocumentContentContext_32, _interceptionManager);
        // moveItem records itemId and folderId, both long.class, in that order.
        final Map<String, Class<?>> moveItemArgs_33 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> moveItemContext_33 = new HashMap<String, Object>();
        moveItemArgs_33.put("sessionId", EmbeddedECMSessionId.class);
        moveItemArgs_33.put("itemId", long.class);
        moveItemArgs_33.put("folderId", long.class);
        moveItemContext_33.put("SECTION", Arrays.<String>asList("EECM"));
        moveItemContext_33.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        moveItemContext_33.put("OPERATION", Arrays.<String>asList("WRITE"));
        moveItemContext_33.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        moveItemInterceptor_33 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "moveItem", moveItemArgs_33, moveItemContext_33, _interceptionManager);
        // checkinDocument with content records content as byte[].class, five entries in all.
        final Map<String, Class<?>> checkinDocumentArgs_34 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> checkinDocumentContext_34 = new HashMap<String, Object>();
        checkinDocumentArgs_34.put("sessionId", EmbeddedECMSessionId.class);
        checkinDocumentArgs_34.put("id", long.class);
        checkinDocumentArgs_34.put("checkInVersion", EmbeddedECMCheckInVersion.class);
        checkinDocumentArgs_34.put("content", byte[].class);
        checkinDocumentArgs_34.put("metadatas", Map.class);
        checkinDocumentContext_34.put("SECTION", Arrays.<String>asList("EECM"));
        checkinDocumentContext_34.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        checkinDocumentContext_34.put("OPERATION", Arrays.<String>asList("WRITE"));
        checkinDocumentContext_34.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        checkinDocumentInterceptor_34 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "checkinDocument", checkinDocumentArgs_34, checkinDocumentContext_34, _interceptionManager);
        // getTypeForItem takes an item id but is tagged TYPE READ BUILDTIME.
        final Map<String, Class<?>> getTypeForItemArgs_35 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypeForItemContext_35 = new HashMap<String, Object>();
        getTypeForItemArgs_35.put("sessionId", EmbeddedECMSessionId.class);
        getTypeForItemArgs_35.put("itemId", long.class);
        getTypeForItemContext_35.put("SECTION", Arrays.<String>asList("EECM"));
        getTypeForItemContext_35.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypeForItemContext_35.put("OPERATION", Arrays.<String>asList("READ"));
        getTypeForItemContext_35.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypeForItemInterceptor_35 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getTypeForItem", getTypeForItemArgs_35, getTypeForItemContext_35, _interceptionManager);
        // getParentFolder: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> getParentFolderArgs_36 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getParentFolderContext_36 = new HashMap<String, Object>();
        getParentFolderArgs_36.put("sessionId", EmbeddedECMSessionId.class);
        getParentFolderArgs_36.put("itemId", long.class);
        getParentFolderContext_36.put("SECTION", Arrays.<String>asList("EECM"));
        getParentFolderContext_36.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getParentFolderContext_36.put("OPERATION", Arrays.<String>asList("READ"));
        getParentFolderContext_36.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getParentFolderInterceptor_36 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getParentFolder", getParentFolderArgs_36, getParentFolderContext_36, _interceptionManager);
        // getTypes with an item type filter records itemType after repositoryId.
        final Map<String, Class<?>> getTypesArgs_37 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypesContext_37 = new HashMap<String, Object>();
        getTypesArgs_37.put("sessionId", EmbeddedECMSessionId.class);
        getTypesArgs_37.put("repositoryId", int.class);
        getTypesArgs_37.put("itemType", EmbeddedECMItemType.class);
        getTypesContext_37.put("SECTION", Arrays.<String>asList("EECM"));
        getTypesContext_37.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypesContext_37.put("OPERATION", Arrays.<String>asList("READ"));
        getTypesContext_37.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypesInterceptor_37 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getTypes", getTypesArgs_37, getTypesContext_37, _interceptionManager);
        // getTypeId records repositoryId and name.
        final Map<String, Class<?>> getTypeIdArgs_38 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypeIdContext_38 = new HashMap<String, Object>();
        getTypeIdArgs_38.put("sessionId", EmbeddedECMSessionId.class);
        getTypeIdArgs_38.put("repositoryId", int.class);
        getTypeIdArgs_38.put("name", String.class);
        getTypeIdContext_38.put("SECTION", Arrays.<String>asList("EECM"));
        getTypeIdContext_38.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypeIdContext_38.put("OPERATION", Arrays.<String>asList("READ"));
        getTypeIdContext_38.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypeIdInterceptor_38 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getTypeId", getTypeIdArgs_38, getTypeIdContext_38, _interceptionManager);
        // getDefaultMetadataDefinitions: METADATA_DEFINITION READ BUILDTIME.
        final Map<String, Class<?>> getDefaultMetadataDefinitionsArgs_39 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getDefaultMetadataDefinitionsContext_39 = new HashMap<String, Object>();
        getDefaultMetadataDefinitionsArgs_39.put("sessionId", EmbeddedECMSessionId.class);
        getDefaultMetadataDefinitionsArgs_39.put("typeId", int.class);
        getDefaultMetadataDefinitionsContext_39.put("SECTION", Arrays.<String>asList("EECM"));
        getDefaultMetadataDefinitionsContext_39.put("OBJECT", Arrays.<String>asList("METADATA_DEFINITION"));
        getDefaultMetadataDefinitionsContext_39.put("OPERATION", Arrays.<String>asList("READ"));
        getDefaultMetadataDefinitionsContext_39.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getDefaultMetadataDefinitionsInterceptor_39 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getDefaultMetadataDefinitions", getDefaultMetadataDefinitionsArgs_39, getDefaultMetadataDefinitionsContext_39, _interceptionManager);
        // isFolder: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> isFolderArgs_40 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> isFolderContext_40 = new HashMap<String, Object>();
        isFolderArgs_40.put("sessionId", EmbeddedECMSessionId.class);
        isFolderArgs_40.put("id", long.class);
        isFolderContext_40.put("SECTION", Arrays.<String>asList("EECM"));
        isFolderContext_40.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        isFolderContext_40.put("OPERATION", Arrays.<String>asList("READ"));
        isFolderContext_40.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        isFolderInterceptor_40 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "isFolder", isFolderArgs_40, isFolderContext_40, _interceptionManager);
        // updateMetadatas records metadatas as raw Map.class.
        final Map<String, Class<?>> updateMetadatasArgs_41 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> updateMetadatasContext_41 = new HashMap<String, Object>();
        updateMetadatasArgs_41.put("sessionId", EmbeddedECMSessionId.class);
        updateMetadatasArgs_41.put("itemId", long.class);
        updateMetadatasArgs_41.put("metadatas", Map.class);
        updateMetadatasContext_41.put("SECTION", Arrays.<String>asList("EECM"));
        updateMetadatasContext_41.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        updateMetadatasContext_41.put("OPERATION", Arrays.<String>asList("WRITE"));
        updateMetadatasContext_41.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        updateMetadatasInterceptor_41 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "updateMetadatas", updateMetadatasArgs_41, updateMetadatasContext_41, _interceptionManager);
        // isDocument: the same shape and tags as isFolder.
        final Map<String, Class<?>> isDocumentArgs_42 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> isDocumentContext_42 = new HashMap<String, Object>();
        isDocumentArgs_42.put("sessionId", EmbeddedECMSessionId.class);
        isDocumentArgs_42.put("id", long.class);
        isDocumentContext_42.put("SECTION", Arrays.<String>asList("EECM"));
        isDocumentContext_42.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        isDocumentContext_42.put("OPERATION", Arrays.<String>asList("READ"));
        isDocumentContext_42.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        isDocumentInterceptor_42 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "isDocument", isDocumentArgs_42, isDocumentContext_42, _interceptionManager);
        // deleteType records id as int.class; TYPE WRITE BUILDTIME.
        final Map<String, Class<?>> deleteTypeArgs_43 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteTypeContext_43 = new HashMap<String, Object>();
        deleteTypeArgs_43.put("sessionId", EmbeddedECMSessionId.class);
        deleteTypeArgs_43.put("id", int.class);
        deleteTypeContext_43.put("SECTION", Arrays.<String>asList("EECM"));
        deleteTypeContext_43.put("OBJECT", Arrays.<String>asList("TYPE"));
        deleteTypeContext_43.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteTypeContext_43.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteTypeInterceptor_43 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteType", deleteTypeArgs_43, deleteTypeContext_43, _interceptionManager);
        // The parameter-map openSession records parameters as raw Map.class, losing its key type.
        final Map<String, Class<?>> openSessionArgs_44 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> openSessionContext_44 = new HashMap<String, Object>();
        openSessionArgs_44.put("parameters", Map.class);
        openSessionContext_44.put("SECTION", Arrays.<String>asList("EECM"));
        openSessionContext_44.put("OBJECT", Arrays.<String>asList("SESSION"));
        openSessionContext_44.put("OPERATION", Arrays.<String>asList("WRITE"));
        openSessionContext_44.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        openSessionInterceptor_44 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "openSession", openSessionArgs_44, openSessionContext_44, _interceptionManager);
        // deleteTypeAndAttachedObjects: the same shape and tags as deleteType.
        final Map<String, Class<?>> deleteTypeAndAttachedObjectsArgs_45 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteTypeAndAttachedObjectsContext_45 = new HashMap<String, Object>();
        deleteTypeAndAttachedObjectsArgs_45.put("sessionId", EmbeddedECMSessionId.class);
        deleteTypeAndAttachedObjectsArgs_45.put("id", int.class);
        deleteTypeAndAttachedObjectsContext_45.put("SECTION", Arrays.<String>asList("EECM"));
        deleteTypeAndAttachedObjectsContext_45.put("OBJECT", Arrays.<String>asList("TYPE"));
        deleteTypeAndAttachedObjectsContext_45.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteTypeAndAttachedObjectsContext_45.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteTypeAndAttachedObjectsInterceptor_45 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteTypeAndAttachedObjects", deleteTypeAndAttachedObjectsArgs_45, deleteTypeAndAttachedObjectsContext_45, _interceptionManager);
        // Base-folder getItemFromPath records baseFolderId as long.class.
        final Map<String, Class<?>> getItemFromPathArgs_46 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getItemFromPathContext_46 = new HashMap<String, Object>();
        getItemFromPathArgs_46.put("sessionId", EmbeddedECMSessionId.class);
        getItemFromPathArgs_46.put("baseFolderId", long.class);
        getItemFromPathArgs_46.put("path", String.class);
        getItemFromPathContext_46.put("SECTION", Arrays.<String>asList("EECM"));
        getItemFromPathContext_46.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getItemFromPathContext_46.put("OPERATION", Arrays.<String>asList("READ"));
        getItemFromPathContext_46.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getItemFromPathInterceptor_46 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getItemFromPath", getItemFromPathArgs_46, getItemFromPathContext_46, _interceptionManager);
        // getType records typeId as int.class.
        final Map<String, Class<?>> getTypeArgs_47 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypeContext_47 = new HashMap<String, Object>();
        getTypeArgs_47.put("sessionId", EmbeddedECMSessionId.class);
        getTypeArgs_47.put("typeId", int.class);
        getTypeContext_47.put("SECTION", Arrays.<String>asList("EECM"));
        getTypeContext_47.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypeContext_47.put("OPERATION", Arrays.<String>asList("READ"));
        getTypeContext_47.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypeInterceptor_47 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getType", getTypeArgs_47, getTypeContext_47, _interceptionManager);
        // getMetadatas: DOCUMENT READ RUNTIME.
        final Map<String, Class<?>> getMetadatasArgs_48 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getMetadatasContext_48 = new HashMap<String, Object>();
        getMetadatasArgs_48.put("sessionId", EmbeddedECMSessionId.class);
        getMetadatasArgs_48.put("itemId", long.class);
        getMetadatasContext_48.put("SECTION", Arrays.<String>asList("EECM"));
        getMetadatasContext_48.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        getMetadatasContext_48.put("OPERATION", Arrays.<String>asList("READ"));
        getMetadatasContext_48.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        getMetadatasInterceptor_48 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getMetadatas", getMetadatasArgs_48, getMetadatasContext_48, _interceptionManager);
        // renameItem records itemId and the new name.
        final Map<String, Class<?>> renameItemArgs_49 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> renameItemContext_49 = new HashMap<String, Object>();
        renameItemArgs_49.put("sessionId", EmbeddedECMSessionId.class);
        renameItemArgs_49.put("itemId", long.class);
        renameItemArgs_49.put("name", String.class);
        renameItemContext_49.put("SECTION", Arrays.<String>asList("EECM"));
        renameItemContext_49.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        renameItemContext_49.put("OPERATION", Arrays.<String>asList("WRITE"));
        renameItemContext_49.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        renameItemInterceptor_49 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "renameItem", renameItemArgs_49, renameItemContext_49, _interceptionManager);
        // deleteDocument: DOCUMENT WRITE RUNTIME.
        final Map<String, Class<?>> deleteDocumentArgs_50 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteDocumentContext_50 = new HashMap<String, Object>();
        deleteDocumentArgs_50.put("sessionId", EmbeddedECMSessionId.class);
        deleteDocumentArgs_50.put("id", long.class);
        deleteDocumentContext_50.put("SECTION", Arrays.<String>asList("EECM"));
        deleteDocumentContext_50.put("OBJECT", Arrays.<String>asList("DOCUMENT"));
        deleteDocumentContext_50.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteDocumentContext_50.put("CATEGORY", Arrays.<String>asList("RUNTIME"));
        deleteDocumentInterceptor_50 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteDocument", deleteDocumentArgs_50, deleteDocumentContext_50, _interceptionManager);
        // Session-only getTypes; one argument entry.
        final Map<String, Class<?>> getTypesArgs_51 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getTypesContext_51 = new HashMap<String, Object>();
        getTypesArgs_51.put("sessionId", EmbeddedECMSessionId.class);
        getTypesContext_51.put("SECTION", Arrays.<String>asList("EECM"));
        getTypesContext_51.put("OBJECT", Arrays.<String>asList("TYPE"));
        getTypesContext_51.put("OPERATION", Arrays.<String>asList("READ"));
        getTypesContext_51.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getTypesInterceptor_51 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getTypes", getTypesArgs_51, getTypesContext_51, _interceptionManager);
        // getRepositories adds no parameters, so its argument map is passed empty.
        final Map<String, Class<?>> getRepositoriesArgs_52 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> getRepositoriesContext_52 = new HashMap<String, Object>();
        getRepositoriesContext_52.put("SECTION", Arrays.<String>asList("EECM"));
        getRepositoriesContext_52.put("OBJECT", Arrays.<String>asList("REPOSITORY"));
        getRepositoriesContext_52.put("OPERATION", Arrays.<String>asList("READ"));
        getRepositoriesContext_52.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        getRepositoriesInterceptor_52 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "getRepositories", getRepositoriesArgs_52, getRepositoriesContext_52, _interceptionManager);
        // deleteRepository records id as int.class; REPOSITORY WRITE BUILDTIME, the same as _15.
        final Map<String, Class<?>> deleteRepositoryArgs_53 = new LinkedHashMap<String, Class<?>>();
        final Map<String, Object> deleteRepositoryContext_53 = new HashMap<String, Object>();
        deleteRepositoryArgs_53.put("sessionId", EmbeddedECMSessionId.class);
        deleteRepositoryArgs_53.put("id", int.class);
        deleteRepositoryContext_53.put("SECTION", Arrays.<String>asList("EECM"));
        deleteRepositoryContext_53.put("OBJECT", Arrays.<String>asList("REPOSITORY"));
        deleteRepositoryContext_53.put("OPERATION", Arrays.<String>asList("WRITE"));
        deleteRepositoryContext_53.put("CATEGORY", Arrays.<String>asList("BUILDTIME"));
        deleteRepositoryInterceptor_53 = new InterceptedMethodImpl(EmbeddedECMService.class, _delegate, this, "deleteRepository", deleteRepositoryArgs_53, deleteRepositoryContext_53, _interceptionManager);
    }
}
