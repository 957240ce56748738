/*
 * Wraps another CustomService so that each call can run through the global interceptor chain. For
 * each of its two methods, init() builds an InterceptedMethodImpl from the parameter names,
 * parameter types and a context map. A call whose interceptor reports isIntercepted() puts its
 * arguments into a map and runs an InterceptedCallImpl whose invoker calls the wrapped service.
 * Otherwise the call goes straight to the wrapped service. BPMException and runtime exceptions
 * pass through unchanged, and any other checked exception is wrapped in
 * UndeclaredCheckedException.
 */
package eu.w4.bpm.w4suite.service.delegate;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.service.BPMCustomService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.service.CustomService;
import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.data.DMLocator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomServiceDelegate implements CustomService {

	// Static Methods ---------------------------------------------------------

	public static CustomServiceDelegate getService(final CustomService delegate)
	{
		// Each call returns a new wrapper, so init() runs and new interceptors are built every
		// time.
		return new CustomServiceDelegate(delegate);
	}

	// Attributes -------------------------------------------------------------

	private final CustomService _delegate;
	private final InterceptorManager _interceptionManager;

	// Internal Interceptors

	private InterceptedMethodImpl getDocumentLocatorInterceptor;
	/**
	 * Both fields are assigned only in init(), which the constructor calls, so they are set before
	 * any service method runs.
	 */
	private InterceptedMethodImpl checkIsAvailableInterceptor;

	// Constructors -----------------------------------------------------------

	public CustomServiceDelegate(final CustomService delegate)
	{
		this._delegate = delegate;
		// The global manager is handed to every InterceptedMethodImpl built in init().
		this._interceptionManager = InterceptorManager.getGlobalManager();
		init();
	}

	// Methods ----------------------------------------------------------------

	/**
	 * Retrieves the locator of a document
	 *
	 * @param   sessionId session identifier in BPM context
	 * @param   docId id of the document to retrieve
 	 * 
	 * @return  a  DMLocator
	 *
	 * @throws  BPMException
	 */
	
	public DMLocator getDocumentLocator(final BPMSessionId sessionId, final int docId) throws BPMException
	{
		if (getDocumentLocatorInterceptor.isIntercepted()) { 
					
			// A LinkedHashMap keeps the keys in insertion order, the same order as the parameter
			// types declared in init(): sessionId, then docId.
			Map<String, Object> args = new LinkedHashMap<String, Object>();
			args.put("sessionId", sessionId);
			args.put("docId", docId);			
			
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {					
				public void invoke() throws Exception {
					BPMSessionId sessionId = ((BPMSessionId) args.get("sessionId"));
					// The invoker reads arguments back from the map instead of using the method
					// parameters, so the values in the map when it runs are the ones used. docId
					// was boxed to Integer when put and is unboxed here.
					int docId = ((Integer) args.get("docId")).intValue();					
					args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getDocumentLocator(sessionId, docId));
				}
			};
			
			InterceptedCallImpl call = new InterceptedCallImpl(getDocumentLocatorInterceptor, args, invoker);
			try {
				call.invoke();
			} catch (BPMException e) {
				throw e;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				// Only BPMException is declared by the interface, so any other checked exception
				// from the chain is wrapped in this unchecked type.
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not" +
						" part of the interface", e);
			}
			
			// Returns whatever is stored under RETURN_PARAMETER once the chain finishes, or null
			// if nothing was stored there.
			return (DMLocator) args.get(InterceptedMethod.RETURN_PARAMETER);
		}
		else {
			return _delegate.getDocumentLocator(sessionId, docId);
		}
	}
	
	/**
	 * The checkIsAvailable() method checks that the service is available.
	 * <br><br>
	 * This method doesn't require any arguments.
	 *
	 * @throws  BPMException
	 */
	
	public void checkIsAvailable() throws BPMException
	{
		if (checkIsAvailableInterceptor.isIntercepted()) {		
			// The map stays empty because checkIsAvailable takes no arguments.
			Map<String, Object> args = new LinkedHashMap<String, Object>();			
			
			InterceptedCallInvoker invoker = new InterceptedCallInvoker() {					
				public void invoke() throws Exception {					
					_delegate.checkIsAvailable();
				}
			};
			
			InterceptedCallImpl call = new InterceptedCallImpl(checkIsAvailableInterceptor, args, invoker);
			try {
				call.invoke();
			} catch (BPMException e) {
				throw e;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new UndeclaredCheckedException("Interceptor chain has thrown a checked exception that's not" +
						" part of the interface", e);
			}
		}
		else {
			_delegate.checkIsAvailable();
		}
	}
	
	public void init() {

		Map<String, Class<?>> args;
		Map<String, Object> context;
		
		// getDocumentLocatorInterceptor 
		
		args = new LinkedHashMap<String, Class<?>>();
		context = new HashMap<String, Object>();
		
		args.put("sessionId", BPMSessionId.class);
		// int.class is the primitive type, which matches the int parameter of getDocumentLocator.
		args.put("docId", int.class);
		
		// Each context value is a one-element list.
		context.put("SECTION", Arrays.asList("BPM"));
		context.put("OBJECT", Arrays.asList("DOCUMENT"));
		context.put("OPERATION", Arrays.asList("READ"));
		context.put("CATEGORY", Arrays.asList("RUNTIME"));
		
		getDocumentLocatorInterceptor = new InterceptedMethodImpl(CustomService.class, _delegate, this, "getDocumentLocator", args, context, _interceptionManager);
		
		// checkIsAvailableInterceptor 
		
		args = new LinkedHashMap<String, Class<?>>();
		context = new HashMap<String, Object>();
		
		
		// Only SECTION is set for this method.
		context.put("SECTION", Arrays.asList("EXCLUDED"));
		
		// This method is registered against BPMCustomService.class, not CustomService.class as
		// used for getDocumentLocator.
		checkIsAvailableInterceptor = new InterceptedMethodImpl(BPMCustomService.class, _delegate, this, "checkIsAvailable", args, context, _interceptionManager);
	}
}
