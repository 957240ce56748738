package eu.w4.util.feature;

/**
 * Processing component attached to an existing object of type assigned to 
 * {@code <Context>}
 * 
 * The feature injection can be used for multiple purpose, such as (non-exhaustive):
 * <ul>
 *     <li>To add behavior to existing components</li>
 *     <li>To monitor the behavior of an existing component</li>
 *     <li>To instantiate additional components based on the context object</li>
 *     <li>Etc</li>
 * </ul>
 * 
 */
public interface Feature<Context>
{
	/**
	 * Initialize the feature and its attachment to the {@code context} object
	 * 
	 * @param context the processing context object
	 * 
	 * @return {@code true} if the initialization is complete and the feature shall 
	 *     be injected, {@code false} if not.
	 *     {@code false} must be returned if this feature is just a descriptor 
	 *     of an existing feature but not the feature or part of this 
	 *     feature instantiated
	 *     
	 * @throws Exception
	 */
	boolean init(Context context) throws Exception;
	
	/**
	 * Disposes the feature
	 * 
	 * The interface provides no guarantee concerning how the feature has been 
	 * added relatively to the initialization. If the feature is initiated in 
	 * a lazy mode, it is possible that the feature injection fails before the 
	 * feature has actually been initiated. Therefore implementation of this 
	 * method shall be prepared to dispose partially initialized feature. 
	 * 
	 * This usually requires the {@code dispose} methods to be implemented with
	 * great care (checking of null values).
	 * 
	 * @param context the context on which the feature is injected
	 */
	void dispose(Context context);
}
