/*
 * Eagerly created singleton whose private constructor makes getService always return the same
 * instance. It reports the version from BPMVersion.
 */
package eu.w4.common.service.implementation;

import eu.w4.bpm.BPMVersion;
import eu.w4.common.service.UtilityService;

public class UtilityServiceImpl implements UtilityService
{
    private static UtilityServiceImpl _instance = new UtilityServiceImpl();
    
    private UtilityServiceImpl()
    {
    }
    
    public static UtilityServiceImpl getService()
    {
        return _instance;
    }

    public String getServerBpmApiVersion()
    {
        return BPMVersion.getVersion();
    }
}
