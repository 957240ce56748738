package eu.w4.data.service;

/**
 * <p>
 * 	This class represents any error that occurs when finding or creating a service.
 * </p>
 *
 */
public class DMServiceCacheException extends RuntimeException
{
    /**
     * Kept fixed so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = -5638048287090666329L;

    /**
     * <p>Creates an <code>DMServiceCacheException</code>.</p>
     */
    public DMServiceCacheException()
    {
        // Do nothing
    }

    /**
     * <p>Creates an <code>DMServiceCacheException</code> with a message.</p>
     * @param message message describing the problem that occurred
     */
    public DMServiceCacheException(String message)
    {
        super(message);
    }

    /**
     * <p>Creates an <code>DMServiceCacheException</code> with a message and a <code>Throwable</code> as cause.</p>
     * @param message message describing the problem that occurred
     * @param throwable another exception that is the cause of this one.
     */
    public DMServiceCacheException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}
