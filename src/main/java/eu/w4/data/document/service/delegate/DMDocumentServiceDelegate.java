/*
 * Wraps a DMDocumentService so that each of its calls can pass through the interceptor chain of
 * the global InterceptorManager before it reaches the wrapped service. The constructor stores the
 * wrapped service and the manager, then runs init, which builds one InterceptedMethodImpl
 * descriptor per interface overload. Each descriptor records argument names, argument types and a
 * context of section, object, operation and category tags. Each service method asks its own
 * descriptor whether it is intercepted. If not, it calls the wrapped service directly. If so, it
 * packs its arguments into an ordered map, hands that map and a callback that makes the real call
 * to an InterceptedCallImpl, and reads the result back from the same map. Declared checked
 * exceptions are rethrown unchanged, runtime exceptions pass through, and any other checked
 * exception is wrapped in UndeclaredCheckedException.
 */
package eu.w4.data.document.service.delegate;

import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMSessionId;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a {@link DMDocumentService} and routes each call through the interceptor chain
 * whenever the corresponding method is intercepted.
 */
public class DMDocumentServiceDelegate implements DMDocumentService {

	/**
	 * Service that does the real work. Both the intercepted and the direct branch of every method
	 * end in a call on this object. init passes it into each descriptor, so it must be assigned
	 * before init runs.
	 */
	private final DMDocumentService _delegate;
	/**
	 * Manager shared by all descriptors built in init. It comes from
	 * InterceptorManager.getGlobalManager(), so every instance of this class hands the same
	 * manager to its descriptors.
	 */
	private final InterceptorManager _interceptionManager;
	/**
	 * Descriptor for search with a folder-snapshot base. The numbered fields hold one descriptor
	 * per interface overload, which is why names such as copyData and checkinContent repeat. Each
	 * is assigned only in init, which is an ordinary method, so the fields cannot be final. Each
	 * is read by exactly one service method, and the numeric suffix follows the block order in
	 * init.
	 */
	private InterceptedMethodImpl searchInterceptor_1;
	/**
	 * Serves copyDocument with locator arguments. The snapshot overload asks
	 * copyDocumentInterceptor_33 instead, so each overload consults its own descriptor.
	 */
	private InterceptedMethodImpl copyDocumentInterceptor_2;
	/**
	 * Serves copyData(sessionId, String, DMLocator). The other three copyData overloads use _7, _8
	 * and _44.
	 */
	private InterceptedMethodImpl copyDataInterceptor_3;
	private InterceptedMethodImpl deleteDocumentInterceptor_4;
	private InterceptedMethodImpl lockDocumentInterceptor_5;
	private InterceptedMethodImpl buildDataLocatorFromExternalInterceptor_6;
	/**
	 * Serves copyData(sessionId, String, DMDocumentSnapshot). It has the same argument names as _3
	 * and differs only in the type recorded for "data".
	 */
	private InterceptedMethodImpl copyDataInterceptor_7;
	private InterceptedMethodImpl copyDataInterceptor_8;
	private InterceptedMethodImpl moveDocumentInterceptor_9;
	private InterceptedMethodImpl renameInterceptor_10;
	private InterceptedMethodImpl createFolderInterceptor_11;
	/**
	 * First of four getDocumentTypeIds descriptors. The others are _29, _31 and _56, one per
	 * combination of folder kind and optional document type.
	 */
	private InterceptedMethodImpl getDocumentTypeIdsInterceptor_12;
	private InterceptedMethodImpl getRootFolderInterceptor_13;
	private InterceptedMethodImpl getChildrenInterceptor_14;
	private InterceptedMethodImpl getMostCurrentDocumentInterceptor_15;
	private InterceptedMethodImpl getDocumentTypeDefinitionInterceptor_16;
	private InterceptedMethodImpl createDocumentInterceptor_17;
	private InterceptedMethodImpl getContentInterceptor_18;
	private InterceptedMethodImpl renameInterceptor_19;
	private InterceptedMethodImpl updateDocumentItemInterceptor_20;
	private InterceptedMethodImpl unlockDocumentInterceptor_21;
	private InterceptedMethodImpl getDocumentTypeIdInterceptor_22;
	private InterceptedMethodImpl getDocumentVersionsInterceptor_23;
	/**
	 * Serves the two-argument openSession, whose arguments are a login name and a password. _41
	 * serves the login-only overload.
	 */
	private InterceptedMethodImpl openSessionInterceptor_24;
	private InterceptedMethodImpl checkinContentInterceptor_25;
	private InterceptedMethodImpl getFolderInterceptor_26;
	private InterceptedMethodImpl unlockDocumentInterceptor_27;
	private InterceptedMethodImpl capabilitySupportedInterceptor_28;
	private InterceptedMethodImpl getDocumentTypeIdsInterceptor_29;
	private InterceptedMethodImpl searchDocumentItemInterceptor_30;
	private InterceptedMethodImpl getDocumentTypeIdsInterceptor_31;
	private InterceptedMethodImpl checkinContentInterceptor_32;
	private InterceptedMethodImpl copyDocumentInterceptor_33;
	private InterceptedMethodImpl capabilitySupportedInterceptor_34;
	private InterceptedMethodImpl getSourcesInterceptor_35;
	private InterceptedMethodImpl createFolderInterceptor_36;
	private InterceptedMethodImpl getDocumentInterceptor_37;
	private InterceptedMethodImpl lockDocumentInterceptor_38;
	private InterceptedMethodImpl buildDocumentTypeIdFromExternalInterceptor_39;
	private InterceptedMethodImpl searchDocumentItemInterceptor_40;
	private InterceptedMethodImpl openSessionInterceptor_41;
	private InterceptedMethodImpl createDocumentInterceptor_42;
	private InterceptedMethodImpl moveDocumentInterceptor_43;
	private InterceptedMethodImpl copyDataInterceptor_44;
	private InterceptedMethodImpl buildDataLocatorFromNativeObjectIdInterceptor_45;
	private InterceptedMethodImpl checkinContentInterceptor_46;
	private InterceptedMethodImpl createDocumentInterceptor_47;
	private InterceptedMethodImpl getDocumentItemInterceptor_48;
	private InterceptedMethodImpl getDocumentVersionsInterceptor_49;
	private InterceptedMethodImpl closeSessionInterceptor_50;
	private InterceptedMethodImpl getPathInterceptor_51;
	private InterceptedMethodImpl searchInterceptor_52;
	private InterceptedMethodImpl checkinContentInterceptor_53;
	private InterceptedMethodImpl getContentInterceptor_54;
	private InterceptedMethodImpl getChildrenInterceptor_55;
	private InterceptedMethodImpl getDocumentTypeIdsInterceptor_56;
	private InterceptedMethodImpl createDocumentInterceptor_57;

	/**
	 * Builds a new delegate on every call. Nothing is cached, so two calls with the same service
	 * produce two objects, each with its own full set of descriptors.
	 */
	public static DMDocumentServiceDelegate getService(DMDocumentService delegate) {
		return new DMDocumentServiceDelegate(delegate);
	}

	/**
	 * Sets both final fields and then builds the descriptors. Every service method dereferences a
	 * descriptor field, and these fields stay null until init has run.
	 */
	public DMDocumentServiceDelegate(DMDocumentService delegate) {
		this._delegate = delegate;
		// Fetched before init because every descriptor constructed there receives this manager as
		// its last argument.
		this._interceptionManager = InterceptorManager.getGlobalManager();
		// Called last so that _delegate and _interceptionManager are already set when the
		// descriptors capture them. Calling init earlier would pass null for both into every
		// InterceptedMethodImpl.
		init();
	}

	/**
	 * Runs a query string against a folder snapshot and returns locators. When intercepted, the
	 * three arguments go into __args in parameter order, the chain runs through __call.invoke(),
	 * and whatever list sits under RETURN_PARAMETER afterwards is returned. That list may come
	 * from the wrapped service or from an interceptor that replaced it.
	 */
	public List<DMLocator> search(final DMSessionId sessionId, final DMDocumentFolderSnapshot base, final String queryString) throws DMObjectNotFoundException {
		// The descriptor is asked on every call rather than once at construction, so a change in
		// its answer takes effect on the next call. The map, callback and call object are
		// allocated only on the intercepted path.
		if (searchInterceptor_1.isIntercepted()) {
			// LinkedHashMap keeps insertion order, so entries follow the method's parameter order.
			// init uses the same order for the argument types.
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("base", base);
			__args.put("queryString", queryString);
			// Callback the chain runs to reach the real service. invoke() returns void, so the
			// result has to travel back through the shared map.
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					// Arguments are read back from the map, not from the captured parameters. If
					// an entry is replaced before this callback runs, the new value is what the
					// wrapped service receives. Each key string must match the put above and the
					// name in init; a mismatched key reads null.
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot base = (DMDocumentFolderSnapshot) __args.get("base");
					String queryString = (String) __args.get("queryString");
					// Stores the real result under the reserved key that the method reads once the
					// chain has finished.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.search(sessionId, base, queryString));
				}
			};
			// Binds this call's argument map and callback to the descriptor built for this
			// overload in init.
			InterceptedCallImpl __call = new InterceptedCallImpl(searchInterceptor_1, __args, __invoker);
			try {
				// Runs the chain. InterceptedCallImpl decides whether and when the callback fires.
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				// Declared in the throws clause, so it is rethrown as-is and callers can still
				// catch it by type.
				throw __e;
			} catch (RuntimeException __e) {
				// Unchecked exceptions need no declaration and pass through unchanged, including
				// any thrown by the wrapped service inside the callback.
				throw __e;
			} catch (Exception __e) {
				// invoke() is declared to throw Exception, but this interface method declares only
				// DMObjectNotFoundException. Any other checked type must therefore be wrapped to
				// compile, and the original is kept as the cause.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked generic cast. The element type is not verified at run time, so a wrongly
			// typed list left by an interceptor fails only when an element is used. If no value
			// was stored under the key, null is returned.
			return (List<DMLocator>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path. Nothing is allocated, and the call goes straight to the wrapped service
			// with the caller's own arguments.
			return _delegate.search(sessionId, base, queryString);
		}
	}

	/**
	 * Copies the document at one locator into the folder at another under copyName. It follows the
	 * search pattern but rethrows three declared checked types.
	 */
	public DMLocator copyDocument(final DMSessionId sessionId, final DMLocator document, final DMLocator folder, final String copyName) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
		// Consults copyDocumentInterceptor_2 only. The snapshot overload further down is gated by
		// its own descriptor, so either can be intercepted without the other.
		if (copyDocumentInterceptor_2.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			__args.put("folder", folder);
			__args.put("copyName", copyName);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					// The key strings here are the same four names put above, in the same order.
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					DMLocator folder = (DMLocator) __args.get("folder");
					String copyName = (String) __args.get("copyName");
					// The locals are typed as DMLocator, so overload resolution picks the locator
					// version of copyDocument on the wrapped service.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyDocument(sessionId, document, folder, copyName));
				}
			};
			// Pairs this call with copyDocumentInterceptor_2, whose recorded argument types are
			// four: DMSessionId, two DMLocator and String.
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDocumentInterceptor_2, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMInvalidDocumentFolderException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				// Reached only for checked exceptions outside the three declared ones.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Throws ClassCastException if an interceptor left something other than a DMLocator
			// under the return key, and returns null if it left nothing.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Same call as the callback makes, but with the original arguments, so there is no
			// chance for a map entry to be substituted.
			return _delegate.copyDocument(sessionId, document, folder, copyName);
		}
	}

	/**
	 * Copies data given a String source and a locator. The interface declares no checked exception
	 * here, so the catch list has only the runtime pass-through and the wrapping clause.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final String source, final DMLocator data) {
		if (copyDataInterceptor_3.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			__args.put("data", data);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String source = (String) __args.get("source");
					DMLocator data = (DMLocator) __args.get("data");
					// Both locals are read back from the map. With data typed as DMLocator, the
					// (String, DMLocator) overload of the wrapped service is chosen.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyData(sessionId, source, data));
				}
			};
			// copyDataInterceptor_3 matches this (String, DMLocator) signature. The four copyData
			// descriptors share a method name and are told apart only by the argument type maps
			// built in init.
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDataInterceptor_3, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns whatever DMLocator the chain left, or null if the callback never stored a
			// result.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path to the same copyData overload.
			return _delegate.copyData(sessionId, source, data);
		}
	}

	/**
	 * Deletes the document at a locator and reports the outcome as a boolean, which travels
	 * through the map boxed as a Boolean.
	 */
	public boolean deleteDocument(final DMSessionId sessionId, final DMLocator locator) throws DMRuntimeException {
		if (deleteDocumentInterceptor_4.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					// The primitive boolean from the wrapped service is autoboxed when stored in
					// the map.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.deleteDocument(sessionId, locator));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(deleteDocumentInterceptor_4, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMRuntimeException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unboxing to boolean throws NullPointerException if the chain finished without
			// storing a result, because a primitive cannot hold null.
			return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path. The primitive result is returned without boxing.
			return _delegate.deleteDocument(sessionId, locator);
		}
	}

	/**
	 * Locks the document at a locator for the given timeout. The method is void, so the
	 * intercepted branch writes and reads no result.
	 */
	public void lockDocument(final DMSessionId sessionId, final DMLocator document, final long timeout) throws DMObjectNotFoundException {
		if (lockDocumentInterceptor_5.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			// The long is autoboxed to Long in the map, while init records its type as long.class.
			__args.put("timeout", timeout);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					// The cast and unboxing fail if an interceptor changed the entry. A null gives
					// NullPointerException, and an Integer such as a boxed 5 gives
					// ClassCastException, because Integer is not a Long.
					long timeout = (Long) __args.get("timeout");
					// No RETURN_PARAMETER is written, since lockDocument returns nothing.
					_delegate.lockDocument(sessionId, document, timeout);
				}
			};
			// Pairs the call with lockDocumentInterceptor_5. The snapshot overload uses _38.
			InterceptedCallImpl __call = new InterceptedCallImpl(lockDocumentInterceptor_5, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path. Exceptions from the wrapped service propagate as declared.
			_delegate.lockDocument(sessionId, document, timeout);
		}
	}

	/**
	 * Turns an external string into a locator. Its descriptor carries only a SECTION of EXCLUDED,
	 * with no OBJECT, OPERATION or CATEGORY tags.
	 */
	public DMLocator buildDataLocatorFromExternal(final DMSessionId sessionId, final String external) {
		if (buildDataLocatorFromExternalInterceptor_6.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("external", external);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String external = (String) __args.get("external");
					// Stores the locator under the return key. A DMLocator, or null if the wrapped
					// service returns null, is what the method hands back.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.buildDataLocatorFromExternal(sessionId, external));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(buildDataLocatorFromExternalInterceptor_6, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns null if the chain finished without calling the callback or storing a value.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path with the caller's string as given.
			return _delegate.buildDataLocatorFromExternal(sessionId, external);
		}
	}

	/**
	 * Copies data from a document snapshot. Apart from the session, the snapshot is the only
	 * argument.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final DMDocumentSnapshot source) {
		if (copyDataInterceptor_7.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentSnapshot source = (DMDocumentSnapshot) __args.get("source");
					// The local is typed DMDocumentSnapshot, which selects the single-snapshot
					// overload on the wrapped service.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyData(sessionId, source));
				}
			};
			// Uses copyDataInterceptor_7, whose recorded "source" type is DMDocumentSnapshot.
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDataInterceptor_7, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// The DMLocator cast runs on whatever value the chain left under the return key.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.copyData(sessionId, source);
		}
	}

	/**
	 * Copies data given a String source and a document snapshot. Its argument names match the
	 * (String, DMLocator) overload, so only the types recorded in init separate the two
	 * descriptors.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final String source, final DMDocumentSnapshot data) {
		if (copyDataInterceptor_8.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			__args.put("data", data);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String source = (String) __args.get("source");
					// The cast to DMDocumentSnapshot is what makes the compiler pick this
					// overload. With a DMLocator cast, the callback would route to the other
					// copyData.
					DMDocumentSnapshot data = (DMDocumentSnapshot) __args.get("data");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyData(sessionId, source, data));
				}
			};
			// Uses copyDataInterceptor_8 rather than _3, even though the key names are identical.
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDataInterceptor_8, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.copyData(sessionId, source, data);
		}
	}

	/**
	 * Moves a document snapshot into a folder snapshot and returns the resulting locator.
	 */
	public DMLocator moveDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
		if (moveDocumentInterceptor_9.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// The static types of these two locals select the snapshot overload of
					// moveDocument on the wrapped service.
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.moveDocument(sessionId, document, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(moveDocumentInterceptor_9, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMInvalidDocumentFolderException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the locator the chain left, which may be null if no result was stored.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.moveDocument(sessionId, document, folder);
		}
	}

	/**
	 * Renames the item at a locator. The snapshot overload is served by renameInterceptor_19.
	 */
	public DMLocator rename(final DMSessionId sessionId, final DMLocator documentItem, final String name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (renameInterceptor_10.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("documentItem", documentItem);
			__args.put("name", name);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// The key "documentItem" holds a DMLocator here. In the snapshot overload, the
					// same key holds a DMDocumentItemSnapshot.
					DMLocator documentItem = (DMLocator) __args.get("documentItem");
					String name = (String) __args.get("name");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.rename(sessionId, documentItem, name));
				}
			};
			// Pairs the call with renameInterceptor_10.
			InterceptedCallImpl __call = new InterceptedCallImpl(renameInterceptor_10, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// A ClassCastException here means an interceptor stored a non-locator result.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.rename(sessionId, documentItem, name);
		}
	}

	/**
	 * Creates a folder described by info under the folder at a locator.
	 */
	public DMLocator createFolder(final DMSessionId sessionId, final DMLocator parentFolder, final DMDocumentInfo info) throws DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createFolderInterceptor_11.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("parentFolder", parentFolder);
			__args.put("info", info);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Typed DMLocator, so the locator overload of createFolder is invoked.
					DMLocator parentFolder = (DMLocator) __args.get("parentFolder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createFolder(sessionId, parentFolder, info));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createFolderInterceptor_11, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the locator the chain left, or null if nothing was stored.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createFolder(sessionId, parentFolder, info);
		}
	}

	/**
	 * Lists document type ids for a folder snapshot. init tags this descriptor TYPE, READ and
	 * BUILDTIME rather than DOCUMENT.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException {
		if (getDocumentTypeIdsInterceptor_12.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Typed as DMDocumentFolderSnapshot, which picks the snapshot, no-type-filter
					// overload.
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeIds(sessionId, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeIdsInterceptor_12, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked cast to Collection<DMDocumentTypeId>. The elements are not checked here.
			return (Collection<DMDocumentTypeId>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeIds(sessionId, folder);
		}
	}

	/**
	 * Returns the root folder snapshot for a source name. No checked exception is declared.
	 */
	public DMDocumentFolderSnapshot getRootFolder(final DMSessionId sessionId, final String source) {
		if (getRootFolderInterceptor_13.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// The source is a plain String key, read back under "source".
					String source = (String) __args.get("source");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getRootFolder(sessionId, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getRootFolderInterceptor_13, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// The result is cast to DMDocumentFolderSnapshot. A missing value yields null.
			return (DMDocumentFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getRootFolder(sessionId, source);
		}
	}

	/**
	 * Lists the child item snapshots of the folder at a locator.
	 */
	public List<DMDocumentItemSnapshot> getChildren(final DMSessionId sessionId, final DMLocator folder) throws DMObjectNotFoundException {
		if (getChildrenInterceptor_14.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// The locator-typed local selects the locator overload. The snapshot overload
					// is served by getChildrenInterceptor_55.
					DMLocator folder = (DMLocator) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getChildren(sessionId, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getChildrenInterceptor_14, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// If no value was stored under the return key, null comes back rather than an empty
			// list.
			return (List<DMDocumentItemSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getChildren(sessionId, folder);
		}
	}

	/**
	 * Returns a document snapshot for a locator. Which snapshot is returned is decided by the
	 * wrapped service, unless an interceptor replaces the stored result.
	 */
	public DMDocumentSnapshot getMostCurrentDocument(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException {
		if (getMostCurrentDocumentInterceptor_15.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					// The wrapped service's snapshot is stored under the reserved key.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getMostCurrentDocument(sessionId, locator));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getMostCurrentDocumentInterceptor_15, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentSnapshot. Anything else stored by the chain raises
			// ClassCastException.
			return (DMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getMostCurrentDocument(sessionId, locator);
		}
	}

	/**
	 * Fetches the definition for a document type id. Its descriptor is tagged TYPE, READ and
	 * BUILDTIME.
	 */
	public DMDocumentTypeDefinition getDocumentTypeDefinition(final DMSessionId sessionId, final DMDocumentTypeId documentTypeId) throws DMObjectNotFoundException {
		if (getDocumentTypeDefinitionInterceptor_16.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("documentTypeId", documentTypeId);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentTypeId documentTypeId = (DMDocumentTypeId) __args.get("documentTypeId");
					// The id is passed through as read from the map.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeDefinition(sessionId, documentTypeId));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeDefinitionInterceptor_16, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the definition the chain left, or null if none was stored.
			return (DMDocumentTypeDefinition) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeDefinition(sessionId, documentTypeId);
		}
	}

	/**
	 * Creates a document in a folder locator from one content source. Four createDocument
	 * overloads exist, combining locator or snapshot folder with a single source or an array, and
	 * each has its own descriptor.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMLocator folder, final DMDocumentInfo info, final DMDocumentContentSource source) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createDocumentInterceptor_17.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			__args.put("info", info);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator folder = (DMLocator) __args.get("folder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					// A single DMDocumentContentSource, not an array. The cast fails if an
					// interceptor stored an array under "source".
					DMDocumentContentSource source = (DMDocumentContentSource) __args.get("source");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, folder, info, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_17, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// The locator of the new document, as left by the chain.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDocument(sessionId, folder, info, source);
		}
	}

	/**
	 * Returns the content of the document at a locator. This overload declares
	 * DMObjectNotFoundException, unlike the snapshot overload near the end.
	 */
	public DMDocumentContent getContent(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException {
		if (getContentInterceptor_18.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getContent(sessionId, document));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getContentInterceptor_18, __args, __invoker);
			try {
				// Runs the chain for getContentInterceptor_18.
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentContent. Null if nothing was stored.
			return (DMDocumentContent) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getContent(sessionId, document);
		}
	}

	/**
	 * Renames an item given as a snapshot rather than a locator.
	 */
	public DMLocator rename(final DMSessionId sessionId, final DMDocumentItemSnapshot documentItem, final String name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (renameInterceptor_19.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("documentItem", documentItem);
			__args.put("name", name);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Typed DMDocumentItemSnapshot, so the snapshot overload of rename is
					// selected.
					DMDocumentItemSnapshot documentItem = (DMDocumentItemSnapshot) __args.get("documentItem");
					String name = (String) __args.get("name");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.rename(sessionId, documentItem, name));
				}
			};
			// Pairs the call with renameInterceptor_19.
			InterceptedCallImpl __call = new InterceptedCallImpl(renameInterceptor_19, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.rename(sessionId, documentItem, name);
		}
	}

	/**
	 * Applies a metadata map to an item snapshot and returns a locator.
	 */
	public DMLocator updateDocumentItem(final DMSessionId sessionId, final DMDocumentItemSnapshot documentItem, final Map<String, Object> updateMetaData) throws DMObjectNotFoundException {
		if (updateDocumentItemInterceptor_20.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("documentItem", documentItem);
			// Stores the caller's map reference as is. No copy is made here, so an interceptor
			// working on this entry works on the caller's map object.
			__args.put("updateMetaData", updateMetaData);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentItemSnapshot documentItem = (DMDocumentItemSnapshot) __args.get("documentItem");
					// Unchecked cast. init records only the raw Map.class, so key and value types
					// are not checked on this path.
					Map<String, Object> updateMetaData = (Map<String, Object>) __args.get("updateMetaData");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.updateDocumentItem(sessionId, documentItem, updateMetaData));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(updateDocumentItemInterceptor_20, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path passing the caller's map straight to the wrapped service.
			return _delegate.updateDocumentItem(sessionId, documentItem, updateMetaData);
		}
	}

	/**
	 * Unlocks the document at a locator. The method is void, so nothing is read from the map after
	 * the chain.
	 */
	public void unlockDocument(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException {
		if (unlockDocumentInterceptor_21.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					// The locator overload is chosen by the DMLocator-typed local.
					_delegate.unlockDocument(sessionId, document);
				}
			};
			// Pairs the call with unlockDocumentInterceptor_21. The snapshot overload uses _27.
			InterceptedCallImpl __call = new InterceptedCallImpl(unlockDocumentInterceptor_21, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path. Declared exceptions propagate from the wrapped service.
			_delegate.unlockDocument(sessionId, document);
		}
	}

	/**
	 * Looks up a document type id by source and type name.
	 */
	public DMDocumentTypeId getDocumentTypeId(final DMSessionId sessionId, final String source, final String documentTypeName) throws DMObjectNotFoundException {
		if (getDocumentTypeIdInterceptor_22.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			// Both strings are stored under their own keys in parameter order.
			__args.put("documentTypeName", documentTypeName);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String source = (String) __args.get("source");
					String documentTypeName = (String) __args.get("documentTypeName");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeId(sessionId, source, documentTypeName));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeIdInterceptor_22, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentTypeId. Null if no result was stored.
			return (DMDocumentTypeId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeId(sessionId, source, documentTypeName);
		}
	}

	/**
	 * Lists the document snapshots for a locator as returned by the wrapped service.
	 */
	public List<DMDocumentSnapshot> getDocumentVersions(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException {
		if (getDocumentVersionsInterceptor_23.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentVersions(sessionId, document));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentVersionsInterceptor_23, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked cast of the stored list. The element types are not verified.
			return (List<DMDocumentSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentVersions(sessionId, document);
		}
	}

	/**
	 * Opens a session from a login name and password and returns its id. This overload and the
	 * login-only one are the only methods without a session-id argument.
	 */
	public DMSessionId openSession(final String loginName, final String password) throws DMException {
		if (openSessionInterceptor_24.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("loginName", loginName);
			// The password is stored in the argument map like any other argument, so every
			// component that receives this map can read it.
			__args.put("password", password);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					String loginName = (String) __args.get("loginName");
					String password = (String) __args.get("password");
					// The new session id is stored under the reserved key.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(loginName, password));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(openSessionInterceptor_24, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the session id the chain left, or null if none was stored.
			return (DMSessionId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.openSession(loginName, password);
		}
	}

	/**
	 * Checks in content from an array of sources for the document at a locator. The int mode is
	 * passed through unchanged.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMLocator document, final DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException {
		if (checkinContentInterceptor_25.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			// mode is autoboxed to Integer in the map, while init records it as int.class.
			__args.put("mode", mode);
			__args.put("document", document);
			// The array reference itself goes into the map, so the callback receives the caller's
			// array object unless the entry is replaced.
			__args.put("sources", sources);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Unboxing throws NullPointerException for a null entry and ClassCastException
					// if the entry holds another wrapper type, for example a Long.
					int mode = (Integer) __args.get("mode");
					DMLocator document = (DMLocator) __args.get("document");
					// The array cast fails if the entry holds a single DMDocumentContentSource
					// instead of an array.
					DMDocumentContentSource[] sources = (DMDocumentContentSource[]) __args.get("sources");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinContent(sessionId, mode, document, sources));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(checkinContentInterceptor_25, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the locator the chain left.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.checkinContent(sessionId, mode, document, sources);
		}
	}

	/**
	 * Returns the folder snapshot for a locator.
	 */
	public DMDocumentFolderSnapshot getFolder(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException {
		if (getFolderInterceptor_26.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getFolder(sessionId, locator));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getFolderInterceptor_26, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentFolderSnapshot. Null if the chain stored nothing.
			return (DMDocumentFolderSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getFolder(sessionId, locator);
		}
	}

	/**
	 * Unlocks a document given as a snapshot. The method is void.
	 */
	public void unlockDocument(final DMSessionId sessionId, final DMDocumentSnapshot document) throws DMObjectNotFoundException {
		if (unlockDocumentInterceptor_27.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					// The snapshot-typed local selects the snapshot overload of unlockDocument.
					_delegate.unlockDocument(sessionId, document);
				}
			};
			// Pairs the call with unlockDocumentInterceptor_27.
			InterceptedCallImpl __call = new InterceptedCallImpl(unlockDocumentInterceptor_27, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.unlockDocument(sessionId, document);
		}
	}

	/**
	 * Asks whether a repository capability is supported for a locator. init tags this descriptor
	 * SERVER, READ and CONFIGURATION.
	 */
	public boolean capabilitySupported(final DMSessionId sessionId, final DMLocator locator, final DMRepositoryCapability dmRepositoryCapability) {
		if (capabilitySupportedInterceptor_28.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			__args.put("dmRepositoryCapability", dmRepositoryCapability);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					DMRepositoryCapability dmRepositoryCapability = (DMRepositoryCapability) __args.get("dmRepositoryCapability");
					// The boolean answer is autoboxed when stored.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.capabilitySupported(sessionId, locator, dmRepositoryCapability));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(capabilitySupportedInterceptor_28, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unboxing a missing result throws NullPointerException rather than returning false.
			return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.capabilitySupported(sessionId, locator, dmRepositoryCapability);
		}
	}

	/**
	 * Lists document type ids for a folder locator, narrowed by a DMDocumentType.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMLocator folder, final DMDocumentType dmDocumentType) throws DMObjectNotFoundException {
		if (getDocumentTypeIdsInterceptor_29.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			// The type filter is stored under "dmDocumentType", the same key init records.
			__args.put("dmDocumentType", dmDocumentType);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator folder = (DMLocator) __args.get("folder");
					DMDocumentType dmDocumentType = (DMDocumentType) __args.get("dmDocumentType");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeIds(sessionId, folder, dmDocumentType));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeIdsInterceptor_29, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unchecked collection cast, as in the other getDocumentTypeIds overloads.
			return (Collection<DMDocumentTypeId>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeIds(sessionId, folder, dmDocumentType);
		}
	}

	/**
	 * Finds an item by path below a base folder snapshot.
	 */
	public DMDocumentItemSnapshot searchDocumentItem(final DMSessionId sessionId, final DMDocumentFolderSnapshot baseFolder, final String path) throws DMObjectNotFoundException {
		if (searchDocumentItemInterceptor_30.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("baseFolder", baseFolder);
			__args.put("path", path);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot baseFolder = (DMDocumentFolderSnapshot) __args.get("baseFolder");
					String path = (String) __args.get("path");
					// The snapshot-typed baseFolder picks this overload. The locator version is
					// served by _40.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchDocumentItem(sessionId, baseFolder, path));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(searchDocumentItemInterceptor_30, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentItemSnapshot. Null if nothing was stored.
			return (DMDocumentItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.searchDocumentItem(sessionId, baseFolder, path);
		}
	}

	/**
	 * Lists type ids for a folder locator with no type filter. It is one of the four
	 * getDocumentTypeIds overloads, served by descriptors _12, _29, _31 and _56.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMLocator folder) throws DMObjectNotFoundException {
		if (getDocumentTypeIdsInterceptor_31.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator folder = (DMLocator) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeIds(sessionId, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeIdsInterceptor_31, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns whatever collection the chain left, or null.
			return (Collection<DMDocumentTypeId>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeIds(sessionId, folder);
		}
	}

	/**
	 * Checks in an array of sources for a document snapshot with an int mode.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMDocumentSnapshot document, final DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException {
		if (checkinContentInterceptor_32.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("mode", mode);
			__args.put("document", document);
			__args.put("sources", sources);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// The mode entry must hold an Integer. Any other value fails the cast, and
					// null fails the unboxing.
					int mode = (Integer) __args.get("mode");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					// Holds the caller's array reference unless the entry was replaced.
					DMDocumentContentSource[] sources = (DMDocumentContentSource[]) __args.get("sources");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinContent(sessionId, mode, document, sources));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(checkinContentInterceptor_32, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.checkinContent(sessionId, mode, document, sources);
		}
	}

	/**
	 * Copies a document snapshot into a folder snapshot under copyName.
	 */
	public DMLocator copyDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final DMDocumentFolderSnapshot folder, final String copyName) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
		if (copyDocumentInterceptor_33.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			__args.put("folder", folder);
			__args.put("copyName", copyName);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Snapshot-typed locals select the snapshot overload of copyDocument.
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					String copyName = (String) __args.get("copyName");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyDocument(sessionId, document, folder, copyName));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDocumentInterceptor_33, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMInvalidDocumentFolderException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the locator of the copy as left by the chain.
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.copyDocument(sessionId, document, folder, copyName);
		}
	}

	/**
	 * Asks whether a capability is supported for a source name rather than a locator.
	 */
	public boolean capabilitySupported(final DMSessionId sessionId, final String source, final DMRepositoryCapability dmRepositoryCapability) {
		if (capabilitySupportedInterceptor_34.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			__args.put("dmRepositoryCapability", dmRepositoryCapability);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String source = (String) __args.get("source");
					DMRepositoryCapability dmRepositoryCapability = (DMRepositoryCapability) __args.get("dmRepositoryCapability");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.capabilitySupported(sessionId, source, dmRepositoryCapability));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(capabilitySupportedInterceptor_34, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Unboxing throws NullPointerException if no result was stored.
			return (Boolean) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.capabilitySupported(sessionId, source, dmRepositoryCapability);
		}
	}

	/**
	 * Lists source names for a session. The session id is its only argument, and init tags this
	 * descriptor REPOSITORY.
	 */
	public List<java.lang.String> getSources(final DMSessionId sessionId) {
		if (getSourcesInterceptor_35.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Single-argument callback. Only the session id is read back.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getSources(sessionId));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getSourcesInterceptor_35, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// java.lang.String is written in full but is the same type as String. The element type
			// is not checked by this cast.
			return (List<java.lang.String>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getSources(sessionId);
		}
	}

	/**
	 * Creates a folder under a parent folder snapshot.
	 */
	public DMLocator createFolder(final DMSessionId sessionId, final DMDocumentFolderSnapshot parentFolder, final DMDocumentInfo info) throws DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createFolderInterceptor_36.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("parentFolder", parentFolder);
			__args.put("info", info);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Snapshot-typed parent, which selects this overload of createFolder.
					DMDocumentFolderSnapshot parentFolder = (DMDocumentFolderSnapshot) __args.get("parentFolder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createFolder(sessionId, parentFolder, info));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createFolderInterceptor_36, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createFolder(sessionId, parentFolder, info);
		}
	}

	/**
	 * Returns the document snapshot for a locator.
	 */
	public DMDocumentSnapshot getDocument(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException {
		if (getDocumentInterceptor_37.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocument(sessionId, locator));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentInterceptor_37, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to DMDocumentSnapshot. Null if no result was stored.
			return (DMDocumentSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocument(sessionId, locator);
		}
	}

	/**
	 * Locks a document snapshot for a timeout. The method is void.
	 */
	public void lockDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final long timeout) throws DMObjectNotFoundException {
		if (lockDocumentInterceptor_38.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			__args.put("timeout", timeout);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					// As in the locator overload, the entry must still be a non-null Long for this
					// unboxing to succeed.
					long timeout = (Long) __args.get("timeout");
					_delegate.lockDocument(sessionId, document, timeout);
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(lockDocumentInterceptor_38, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			// Direct path to the snapshot overload of lockDocument.
			_delegate.lockDocument(sessionId, document, timeout);
		}
	}

	/**
	 * Builds a type id from an external string. Unlike buildDataLocatorFromExternal, it declares
	 * DMObjectNotFoundException, while its descriptor is likewise tagged only EXCLUDED.
	 */
	public DMDocumentTypeId buildDocumentTypeIdFromExternal(final DMSessionId sessionId, final String external) throws DMObjectNotFoundException {
		if (buildDocumentTypeIdFromExternalInterceptor_39.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("external", external);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String external = (String) __args.get("external");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.buildDocumentTypeIdFromExternal(sessionId, external));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(buildDocumentTypeIdFromExternalInterceptor_39, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMDocumentTypeId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.buildDocumentTypeIdFromExternal(sessionId, external);
		}
	}

	/**
	 * Finds an item by path below a base folder locator.
	 */
	public DMDocumentItemSnapshot searchDocumentItem(final DMSessionId sessionId, final DMLocator baseFolder, final String path) throws DMObjectNotFoundException {
		if (searchDocumentItemInterceptor_40.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("baseFolder", baseFolder);
			__args.put("path", path);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Locator-typed baseFolder, which selects this overload.
					DMLocator baseFolder = (DMLocator) __args.get("baseFolder");
					String path = (String) __args.get("path");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.searchDocumentItem(sessionId, baseFolder, path));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(searchDocumentItemInterceptor_40, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMDocumentItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.searchDocumentItem(sessionId, baseFolder, path);
		}
	}

	/**
	 * Opens a session from a login name alone.
	 */
	public DMSessionId openSession(final String loginName) throws DMException {
		if (openSessionInterceptor_41.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("loginName", loginName);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					String loginName = (String) __args.get("loginName");
					// Reads only "loginName". This descriptor records no password argument.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.openSession(loginName));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(openSessionInterceptor_41, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Returns the session id left by the chain.
			return (DMSessionId) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.openSession(loginName);
		}
	}

	/**
	 * Creates a document in a folder snapshot from one content source.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentInfo info, final DMDocumentContentSource source) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createDocumentInterceptor_42.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			__args.put("info", info);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					// A single source. An array under this key would fail the cast.
					DMDocumentContentSource source = (DMDocumentContentSource) __args.get("source");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, folder, info, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_42, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDocument(sessionId, folder, info, source);
		}
	}

	/**
	 * Moves the document at a locator into the folder at another locator.
	 */
	public DMLocator moveDocument(final DMSessionId sessionId, final DMLocator document, final DMLocator folder) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
		if (moveDocumentInterceptor_43.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator document = (DMLocator) __args.get("document");
					// Both locals are DMLocator, which selects the locator overload of
					// moveDocument.
					DMLocator folder = (DMLocator) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.moveDocument(sessionId, document, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(moveDocumentInterceptor_43, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMInvalidDocumentFolderException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.moveDocument(sessionId, document, folder);
		}
	}

	/**
	 * Copies data from a locator.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final DMLocator source) {
		if (copyDataInterceptor_44.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator source = (DMLocator) __args.get("source");
					// Locator-typed source, which selects this copyData overload, served by _44.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.copyData(sessionId, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(copyDataInterceptor_44, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.copyData(sessionId, source);
		}
	}

	/**
	 * Builds a locator from a source name and a native object id. Its descriptor is tagged only
	 * EXCLUDED.
	 */
	public DMLocator buildDataLocatorFromNativeObjectId(final DMSessionId sessionId, final String source, final String nativeOid) {
		if (buildDataLocatorFromNativeObjectIdInterceptor_45.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("source", source);
			__args.put("nativeOid", nativeOid);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					String source = (String) __args.get("source");
					String nativeOid = (String) __args.get("nativeOid");
					// Both strings are read back in parameter order before the call.
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.buildDataLocatorFromNativeObjectId(sessionId, source, nativeOid));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(buildDataLocatorFromNativeObjectIdInterceptor_45, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.buildDataLocatorFromNativeObjectId(sessionId, source, nativeOid);
		}
	}

	/**
	 * Checks in a single content source for the document at a locator.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMLocator document, final DMDocumentContentSource source) throws DMObjectNotFoundException, DMException {
		if (checkinContentInterceptor_46.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("mode", mode);
			__args.put("document", document);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					int mode = (Integer) __args.get("mode");
					DMLocator document = (DMLocator) __args.get("document");
					// A single source here. The array overloads store theirs under "sources"
					// instead.
					DMDocumentContentSource source = (DMDocumentContentSource) __args.get("source");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinContent(sessionId, mode, document, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(checkinContentInterceptor_46, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.checkinContent(sessionId, mode, document, source);
		}
	}

	/**
	 * Creates a document in a folder snapshot from an array of sources.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentInfo info, final DMDocumentContentSource[] sources) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createDocumentInterceptor_47.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			__args.put("info", info);
			__args.put("sources", sources);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					// The array is read back under "sources", plural, unlike the single-source
					// overloads.
					DMDocumentContentSource[] sources = (DMDocumentContentSource[]) __args.get("sources");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, folder, info, sources));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_47, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.createDocument(sessionId, folder, info, sources);
		}
	}

	/**
	 * Returns the item snapshot for a locator.
	 */
	public DMDocumentItemSnapshot getDocumentItem(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException {
		if (getDocumentItemInterceptor_48.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("locator", locator);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator locator = (DMLocator) __args.get("locator");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentItem(sessionId, locator));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentItemInterceptor_48, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMDocumentItemSnapshot) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentItem(sessionId, locator);
		}
	}

	/**
	 * Lists document snapshots for a document given as a snapshot.
	 */
	public List<DMDocumentSnapshot> getDocumentVersions(final DMSessionId sessionId, final DMDocumentSnapshot document) throws DMObjectNotFoundException {
		if (getDocumentVersionsInterceptor_49.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentVersions(sessionId, document));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentVersionsInterceptor_49, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (List<DMDocumentSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentVersions(sessionId, document);
		}
	}

	/**
	 * Ends a session. The method is void and declares DMRuntimeException.
	 */
	public void closeSession(final DMSessionId sessionId) throws DMRuntimeException {
		if (closeSessionInterceptor_50.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					// Nothing is stored in the map, because closeSession returns nothing.
					_delegate.closeSession(sessionId);
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(closeSessionInterceptor_50, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMRuntimeException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
		} else {
			_delegate.closeSession(sessionId);
		}
	}

	/**
	 * Returns the path string for the item at a locator.
	 */
	public String getPath(final DMSessionId sessionId, final DMLocator item) throws DMObjectNotFoundException {
		if (getPathInterceptor_51.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("item", item);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator item = (DMLocator) __args.get("item");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getPath(sessionId, item));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getPathInterceptor_51, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			// Cast to String. Null if the chain stored nothing.
			return (String) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getPath(sessionId, item);
		}
	}

	/**
	 * Runs a query string against a base folder locator.
	 */
	public List<DMLocator> search(final DMSessionId sessionId, final DMLocator base, final String queryString) throws DMObjectNotFoundException {
		if (searchInterceptor_52.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("base", base);
			__args.put("queryString", queryString);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator base = (DMLocator) __args.get("base");
					String queryString = (String) __args.get("queryString");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.search(sessionId, base, queryString));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(searchInterceptor_52, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (List<DMLocator>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.search(sessionId, base, queryString);
		}
	}

	/**
	 * Checks in a single source for a document snapshot with an int mode.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMDocumentSnapshot document, final DMDocumentContentSource source) throws DMObjectNotFoundException, DMException {
		if (checkinContentInterceptor_53.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("mode", mode);
			__args.put("document", document);
			__args.put("source", source);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					int mode = (Integer) __args.get("mode");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					DMDocumentContentSource source = (DMDocumentContentSource) __args.get("source");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.checkinContent(sessionId, mode, document, source));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(checkinContentInterceptor_53, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.checkinContent(sessionId, mode, document, source);
		}
	}

	/**
	 * Returns content for a document snapshot and declares no checked exception. Any checked
	 * exception from the chain is therefore wrapped, whereas the locator overload rethrows a
	 * DMObjectNotFoundException unchanged.
	 */
	public DMDocumentContent getContent(final DMSessionId sessionId, final DMDocumentSnapshot document) {
		if (getContentInterceptor_54.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("document", document);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentSnapshot document = (DMDocumentSnapshot) __args.get("document");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getContent(sessionId, document));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getContentInterceptor_54, __args, __invoker);
			try {
				__call.invoke();
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				// With nothing declared, every checked exception from the chain takes this path.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMDocumentContent) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getContent(sessionId, document);
		}
	}

	/**
	 * Lists the children of a folder given as a snapshot.
	 */
	public List<DMDocumentItemSnapshot> getChildren(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException {
		if (getChildrenInterceptor_55.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getChildren(sessionId, folder));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getChildrenInterceptor_55, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (List<DMDocumentItemSnapshot>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getChildren(sessionId, folder);
		}
	}

	/**
	 * Lists type ids for a folder snapshot, narrowed by a DMDocumentType.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentType dmDocumentType) throws DMObjectNotFoundException {
		if (getDocumentTypeIdsInterceptor_56.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			__args.put("dmDocumentType", dmDocumentType);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMDocumentFolderSnapshot folder = (DMDocumentFolderSnapshot) __args.get("folder");
					DMDocumentType dmDocumentType = (DMDocumentType) __args.get("dmDocumentType");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentTypeIds(sessionId, folder, dmDocumentType));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(getDocumentTypeIdsInterceptor_56, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (Collection<DMDocumentTypeId>) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			return _delegate.getDocumentTypeIds(sessionId, folder, dmDocumentType);
		}
	}

	/**
	 * Creates a document in a folder locator from an array of sources.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMLocator folder, final DMDocumentInfo info, final DMDocumentContentSource[] sources) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
		if (createDocumentInterceptor_57.isIntercepted()) {
			final Map<String, Object> __args = new LinkedHashMap<String, Object>();
			__args.put("sessionId", sessionId);
			__args.put("folder", folder);
			__args.put("info", info);
			__args.put("sources", sources);
			InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {

				@Override
				@SuppressWarnings("unused")
				public void invoke() throws Exception {
					DMSessionId sessionId = (DMSessionId) __args.get("sessionId");
					DMLocator folder = (DMLocator) __args.get("folder");
					DMDocumentInfo info = (DMDocumentInfo) __args.get("info");
					DMDocumentContentSource[] sources = (DMDocumentContentSource[]) __args.get("sources");
					__args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.createDocument(sessionId, folder, info, sources));
				}
			};
			InterceptedCallImpl __call = new InterceptedCallImpl(createDocumentInterceptor_57, __args, __invoker);
			try {
				__call.invoke();
			} catch (DMObjectAlreadyExistsException __e) {
				throw __e;
			} catch (DMObjectNotFoundException __e) {
				throw __e;
			} catch (DMException __e) {
				throw __e;
			} catch (RuntimeException __e) {
				throw __e;
			} catch (Exception __e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not part of the interface", __e);
			}
			return (DMLocator) __args.get(InterceptedMethod.RETURN_PARAMETER);
		} else {
			// Direct path to the locator-and-array overload of createDocument.
			return _delegate.createDocument(sessionId, folder, info, sources);
		}
	}

	/**
	 * Builds the intercepted method descriptors (argument names and types, plus context)
	 * for every service method.
	 */
	public void init() {
		{
			// Each block builds one descriptor, in the order of the fields. The argument map is a
			// LinkedHashMap so that names and types stay in parameter order, matching the order in
			// which the service methods fill their per-call maps.
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			// Order carries no meaning for the context, so a plain HashMap is used. Each value is
			// a single-element list.
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("base", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("queryString", String.class);
			// The four tags SECTION, OBJECT, OPERATION and CATEGORY are the only per-method data
			// besides the argument map and the method name.
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// The constructor receives the interface class, the wrapped service, this delegate,
			// the method name, the argument types, the context and the shared manager. The name
			// alone cannot tell overloads apart; the argument type map can.
			searchInterceptor_1 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "search", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_args.put("copyName", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			// Copying is tagged WRITE and RUNTIME, while search is READ and BUILDTIME.
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyDocument with two DMLocator arguments and a String name.
			copyDocumentInterceptor_2 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_args.put("data", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyData whose "data" argument is a DMLocator.
			copyDataInterceptor_3 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyData", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for deleteDocument. Its arguments are a session id and a locator.
			deleteDocumentInterceptor_4 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "deleteDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			// A primitive parameter is recorded as long.class, even though the per-call map holds
			// a boxed Long.
			_args.put("timeout", long.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for lockDocument with a locator.
			lockDocumentInterceptor_5 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "lockDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("external", String.class);
			// EXCLUDED is the only context entry. OBJECT, OPERATION and CATEGORY are absent, so
			// looking them up in this context yields null.
			_context.put("SECTION", Arrays.asList("EXCLUDED"));
			// Descriptor for buildDataLocatorFromExternal.
			buildDataLocatorFromExternalInterceptor_6 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "buildDataLocatorFromExternal", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", eu.w4.data.document.DMDocumentSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyData whose only non-session argument is a DMDocumentSnapshot.
			copyDataInterceptor_7 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyData", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_args.put("data", eu.w4.data.document.DMDocumentSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyData with a String source and snapshot data. Its argument names
			// match those of _3, and only the data type differs.
			copyDataInterceptor_8 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyData", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for moveDocument with snapshot arguments.
			moveDocumentInterceptor_9 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "moveDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("documentItem", eu.w4.data.DMLocator.class);
			_args.put("name", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for rename with a locator item.
			renameInterceptor_10 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "rename", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("parentFolder", eu.w4.data.DMLocator.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for createFolder with a locator parent.
			createFolderInterceptor_11 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createFolder", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			// TYPE marks descriptors for type lookups, used by getDocumentTypeIds,
			// getDocumentTypeDefinition and getDocumentTypeId.
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeIds on a folder snapshot with no type filter.
			getDocumentTypeIdsInterceptor_12 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeIds", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getRootFolder. It is tagged RUNTIME, while the type lookups are
			// BUILDTIME.
			getRootFolderInterceptor_13 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getRootFolder", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getChildren with a locator folder.
			getChildrenInterceptor_14 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getChildren", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getMostCurrentDocument.
			getMostCurrentDocumentInterceptor_15 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getMostCurrentDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("documentTypeId", eu.w4.data.document.DMDocumentTypeId.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeDefinition.
			getDocumentTypeDefinitionInterceptor_16 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeDefinition", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_args.put("source", eu.w4.data.document.DMDocumentContentSource.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for createDocument with a locator folder and a single source.
			createDocumentInterceptor_17 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getContent with a locator.
			getContentInterceptor_18 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("documentItem", eu.w4.data.document.DMDocumentItemSnapshot.class);
			_args.put("name", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for rename with a DMDocumentItemSnapshot.
			renameInterceptor_19 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "rename", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("documentItem", eu.w4.data.document.DMDocumentItemSnapshot.class);
			// Only raw Map.class can be recorded here, since generic type arguments are erased at
			// run time.
			_args.put("updateMetaData", Map.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for updateDocumentItem.
			updateDocumentItemInterceptor_20 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "updateDocumentItem", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for unlockDocument with a locator. Unlocking is tagged WRITE.
			unlockDocumentInterceptor_21 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "unlockDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_args.put("documentTypeName", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeId, whose arguments are two String values after the
			// session id.
			getDocumentTypeIdInterceptor_22 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeId", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getDocumentVersions with a locator.
			getDocumentVersionsInterceptor_23 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentVersions", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			// There is no sessionId entry, because openSession creates the session. The password
			// is recorded by name like any other argument.
			_args.put("loginName", String.class);
			_args.put("password", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("SESSION"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for the two-argument openSession. SESSION is tagged WRITE.
			openSessionInterceptor_24 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "openSession", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("mode", int.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			// Array parameters are recorded with the array class, DMDocumentContentSource[].class.
			_args.put("sources", eu.w4.data.document.DMDocumentContentSource[].class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for checkinContent with a locator and a source array.
			checkinContentInterceptor_25 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "checkinContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getFolder.
			getFolderInterceptor_26 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getFolder", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for unlockDocument with a snapshot.
			unlockDocumentInterceptor_27 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "unlockDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_args.put("dmRepositoryCapability", eu.w4.data.document.DMRepositoryCapability.class);
			_context.put("SECTION", Arrays.asList("DM"));
			// SERVER and CONFIGURATION appear only in the two capabilitySupported descriptors.
			_context.put("OBJECT", Arrays.asList("SERVER"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("CONFIGURATION"));
			// Descriptor for capabilitySupported with a locator.
			capabilitySupportedInterceptor_28 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "capabilitySupported", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_args.put("dmDocumentType", eu.w4.data.document.DMDocumentType.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeIds with a locator folder and a type filter.
			getDocumentTypeIdsInterceptor_29 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeIds", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("baseFolder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("path", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for searchDocumentItem with a folder-snapshot base. Both
			// searchDocumentItem descriptors are tagged BUILDTIME.
			searchDocumentItemInterceptor_30 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "searchDocumentItem", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeIds with a locator folder and no type filter.
			getDocumentTypeIdsInterceptor_31 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeIds", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("mode", int.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_args.put("sources", eu.w4.data.document.DMDocumentContentSource[].class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for checkinContent with a snapshot and a source array.
			checkinContentInterceptor_32 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "checkinContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("copyName", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyDocument with snapshot arguments.
			copyDocumentInterceptor_33 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_args.put("dmRepositoryCapability", eu.w4.data.document.DMRepositoryCapability.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("SERVER"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("CONFIGURATION"));
			// Descriptor for capabilitySupported with a String source.
			capabilitySupportedInterceptor_34 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "capabilitySupported", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_context.put("SECTION", Arrays.asList("DM"));
			// REPOSITORY appears in this descriptor alone.
			_context.put("OBJECT", Arrays.asList("REPOSITORY"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getSources. Its argument map holds only the session id.
			getSourcesInterceptor_35 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getSources", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("parentFolder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for createFolder with a snapshot parent.
			createFolderInterceptor_36 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createFolder", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getDocument.
			getDocumentInterceptor_37 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_args.put("timeout", long.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for lockDocument with a snapshot. The timeout is again recorded as
			// long.class.
			lockDocumentInterceptor_38 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "lockDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("external", String.class);
			_context.put("SECTION", Arrays.asList("EXCLUDED"));
			// Descriptor for buildDocumentTypeIdFromExternal, tagged only EXCLUDED.
			buildDocumentTypeIdFromExternalInterceptor_39 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "buildDocumentTypeIdFromExternal", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("baseFolder", eu.w4.data.DMLocator.class);
			_args.put("path", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for searchDocumentItem with a locator base.
			searchDocumentItemInterceptor_40 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "searchDocumentItem", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("loginName", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("SESSION"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for the login-only openSession, whose argument map has a single entry.
			openSessionInterceptor_41 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "openSession", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_args.put("source", eu.w4.data.document.DMDocumentContentSource.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for createDocument with a snapshot folder and a single source.
			createDocumentInterceptor_42 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for moveDocument with locator arguments.
			moveDocumentInterceptor_43 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "moveDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for copyData whose source is a DMLocator.
			copyDataInterceptor_44 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "copyData", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("source", String.class);
			_args.put("nativeOid", String.class);
			_context.put("SECTION", Arrays.asList("EXCLUDED"));
			// Descriptor for buildDataLocatorFromNativeObjectId, the third descriptor tagged only
			// EXCLUDED.
			buildDataLocatorFromNativeObjectIdInterceptor_45 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "buildDataLocatorFromNativeObjectId", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("mode", int.class);
			_args.put("document", eu.w4.data.DMLocator.class);
			_args.put("source", eu.w4.data.document.DMDocumentContentSource.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for checkinContent with a locator and a single source.
			checkinContentInterceptor_46 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "checkinContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_args.put("sources", eu.w4.data.document.DMDocumentContentSource[].class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for createDocument with a snapshot folder and a source array.
			createDocumentInterceptor_47 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createDocument", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("locator", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getDocumentItem.
			getDocumentItemInterceptor_48 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentItem", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getDocumentVersions with a snapshot.
			getDocumentVersionsInterceptor_49 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentVersions", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("SESSION"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for closeSession. Like both openSession descriptors, it is tagged SESSION
			// and WRITE.
			closeSessionInterceptor_50 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "closeSession", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("item", eu.w4.data.DMLocator.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getPath. The locator is recorded under the name "item".
			getPathInterceptor_51 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getPath", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("base", eu.w4.data.DMLocator.class);
			_args.put("queryString", String.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for search with a locator base.
			searchInterceptor_52 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "search", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("mode", int.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_args.put("source", eu.w4.data.document.DMDocumentContentSource.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for checkinContent with a snapshot and a single source.
			checkinContentInterceptor_53 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "checkinContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("document", eu.w4.data.document.DMDocumentSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getContent with a snapshot.
			getContentInterceptor_54 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getContent", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Descriptor for getChildren with a folder snapshot.
			getChildrenInterceptor_55 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getChildren", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.document.DMDocumentFolderSnapshot.class);
			_args.put("dmDocumentType", eu.w4.data.document.DMDocumentType.class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("TYPE"));
			_context.put("OPERATION", Arrays.asList("READ"));
			_context.put("CATEGORY", Arrays.asList("BUILDTIME"));
			// Descriptor for getDocumentTypeIds with a folder snapshot and a type filter.
			getDocumentTypeIdsInterceptor_56 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "getDocumentTypeIds", _args, _context, _interceptionManager);
		}
		{
			Map<String, Class<?>> _args = new LinkedHashMap<String, Class<?>>();
			Map<String, Object> _context = new HashMap<String, Object>();
			_args.put("sessionId", eu.w4.data.service.DMSessionId.class);
			_args.put("folder", eu.w4.data.DMLocator.class);
			_args.put("info", eu.w4.data.document.DMDocumentInfo.class);
			_args.put("sources", eu.w4.data.document.DMDocumentContentSource[].class);
			_context.put("SECTION", Arrays.asList("DM"));
			_context.put("OBJECT", Arrays.asList("DOCUMENT"));
			_context.put("OPERATION", Arrays.asList("WRITE"));
			_context.put("CATEGORY", Arrays.asList("RUNTIME"));
			// Last descriptor, for createDocument with a locator folder and a source array. Once
			// this line runs, every field read by the service methods is non-null.
			createDocumentInterceptor_57 = new InterceptedMethodImpl(eu.w4.data.document.service.DMDocumentService.class, _delegate, this, "createDocument", _args, _context, _interceptionManager);
		}
	}
}
