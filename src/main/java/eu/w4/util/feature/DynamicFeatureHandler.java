package eu.w4.util.feature;

/**
 * Handler of a feature with no fixed size 
 * 
 * Multiple {@link Feature}s will be attached such that no information will be 
 * provided to this handler about the implementation of the {@link Feature}s. 
 * In particular, these {@link Feature}s are not necessarily ordered.
 * 
 * It is the responsibility of the handler not to add two features of the same 
 * implementation class or not to accept any addition.
 * 
 * @param <Context> type of the processing context present on the attachment of the feature
 * @param <F> feature type
 */
public interface DynamicFeatureHandler<Context, F extends Feature<Context>> extends FeatureHandler<F>
{
	/**
	 * Adds a {@link Feature} to this handler that is not totally initialized yet
	 * 
	 * @param providerKey the special property key for a feature provider, 
	 *            identifying the batch of properties of the provider. 
	 * @param feature the feature to add to this handler
	 * @param isInitOk whether the initialization of the {@code feature} loaded 
	 *            by the {@link FeatureLoader} succeeded. Should be {@code ignored}
	 *            if the {@link FeatureLoader} is not configured with the 
	 *            {@link FeatureLoader#INITIALIZE} flag 
	 */
	void add(String providerKey, F feature, boolean isInitOk);
	
	/**
	 * Declares the feature loader which is calling the methods of this handler 
	 * 
	 * @param loader the {@link FeatureLoader} calling the methods of the handler
	 */
	void setFeatureLoader(FeatureLoader<Context, F> loader);
}
