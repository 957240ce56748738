package eu.w4.common.service;

/**
 * Utility service.
 */
public interface UtilityService 
{
    /**
    * Returns the Server BPM API version.
    */
    public String getServerBpmApiVersion();
}
