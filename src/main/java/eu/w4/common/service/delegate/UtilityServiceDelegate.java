/*
 * Wraps a UtilityService so that calls to it can pass through the global interceptor chain. The
 * constructor stores the target and the global InterceptorManager, then calls init. init describes
 * getServerBpmApiVersion as an InterceptedMethodImpl with no arguments and a SECTION context. On
 * each call the delegate checks whether that method is intercepted. If it is, the call runs
 * through an InterceptedCallImpl, and the result is read back from a shared argument map. If it is
 * not, the call goes straight to the wrapped service.
 */
package eu.w4.common.service.delegate;

import eu.w4.common.interception.InterceptedCallImpl;
import eu.w4.common.interception.InterceptedCallInvoker;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.InterceptedMethodImpl;
import eu.w4.common.interception.InterceptorManager;
import eu.w4.common.interception.UndeclaredCheckedException;
import eu.w4.common.service.UtilityService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UtilityServiceDelegate implements UtilityService
{
    public static UtilityServiceDelegate getService(final UtilityService delegate)
    {
        return new UtilityServiceDelegate(delegate);
    }

    private final UtilityService _delegate;

    private final InterceptorManager _interceptionManager;

    public UtilityServiceDelegate(UtilityService delegate) 
    {
        _delegate = delegate;
        _interceptionManager = InterceptorManager.getGlobalManager();
        // init must run here, before any call. Otherwise the interceptor field is still null and
        // getServerBpmApiVersion fails on its first check.
        init();
    }

    /**
    * @see eu.w4.common.service.UtilityService#getServerBpmApiVersion()
    */
    public String getServerBpmApiVersion() 
    {
        if(getServerBpmApiVersionInterceptor_1.isIntercepted())
        {
            // The invoker and the call share this map. The invoker stores the target's result in
            // it under RETURN_PARAMETER, and the method reads that entry back after the call.
            final Map<String,Object> __args = new LinkedHashMap<String,Object>();
            InterceptedCallInvoker __invoker = new InterceptedCallInvoker() {
                public void invoke() throws Exception{
                    __args.put(InterceptedMethod.RETURN_PARAMETER, _delegate.getServerBpmApiVersion());
                }
            };
            InterceptedCallImpl __call = new InterceptedCallImpl(getServerBpmApiVersionInterceptor_1, __args, __invoker);
            try
            {
                __call.invoke();
            }
            catch(RuntimeException __e)
            {
                // Unchecked exceptions from the chain or from the target pass through unchanged.
                throw __e;
            }
            catch(Exception __e)
            {
                // The interface declares no checked exceptions, so any checked exception is
                // wrapped in an unchecked one.
                throw new UndeclaredCheckedException(
                    "Interceptor chain has thrown a checked exception that's not part of the interface",
                    __e);
            }
            // If nothing was stored under RETURN_PARAMETER, the map lookup yields null and the
            // method returns null.
            return((String)__args.get(InterceptedMethod.RETURN_PARAMETER));
        }
        return _delegate.getServerBpmApiVersion();
    }

    private InterceptedMethodImpl getServerBpmApiVersionInterceptor_1;

    public void init() 
    {
        Map<String,Class<?>> getServerBpmApiVersionArgs_1 = new LinkedHashMap<String, Class<?>>();
        Map<String,Object> getServerBpmApiVersionContext_1 = new HashMap<String,Object>();
        // The context records the single section value "EXCLUDED" for this method under the
        // "SECTION" entry.
        getServerBpmApiVersionContext_1.put("SECTION", Arrays.asList("EXCLUDED"));
        getServerBpmApiVersionInterceptor_1 = new InterceptedMethodImpl(
            UtilityService.class, _delegate, this, "getServerBpmApiVersion", getServerBpmApiVersionArgs_1, getServerBpmApiVersionContext_1, _interceptionManager);
        
    }
}
