package eu.w4.util.feature;

import eu.w4.util.configuration.ConfigProperties;

/**
 * Handler of a feature with a fixed nbr of elements
 * 
 * All {@link Feature}s are attached in this handler in strict order of loading.
 * 
 * @param <F> feature type
 * 
 */
public interface FeatureHandler<F extends Feature>
{
	/**
	 * Name of the feature displayed in logs 
	 */
	String getFeatureName();
	
	/**
	 * Class of the handled feature
	 */
	Class<F> getFeatureClass();
	
	/**
	 * Returns the prefix used to find the properties of the feature
	 */
	String getPrefix();

	/**
	 * Returns the property name defining the feature providers suffix
	 */
	String getProviderKey();
	
	/**
	 * Returns the {@link ConfigProperties} where the provider properties are defined
	 * <p/>
	 * The {@link ConfigProperties} must not be null
	 */
	ConfigProperties getProperties();
	
	/**
	 * @return {@code true} if a throwable raised while loading or initializing 
	 *     a feature provider should be thrown up to the framework initializing 
	 *     the {@link FeatureHandler}. In this case the feature loading and 
	 *     initializing process inside the {@link eu.w4.util.feature.FeatureLoader} 
	 *     is stopped immediatly.
	 */
	boolean isLoadErrorRaised();
	
	/**
	 * @return whether the {@link Feature#init(Object)} should be called during 
	 *     the load time, allowing the feature to conditionnaly declaring itself
	 *     active or not. 
	 */
	boolean isInitAtLoadTime();
	
	/**
	 * Adds a {@link Feature} to this handler that is already initialized.
	 * <p>
	 * This only apply to a feature handler that has a fixed nbr of elements
	 * because a {@link FeatureLoader} for a {@link DynamicFeatureHandler} does 
	 * not call this method.
	 * <p>
	 * There must be a strict correlation between the order of loading of the 
	 * features and the order of attachment in this method. 
	 * 
	 * @param feature the feature to add to this handler
	 * 
	 * @see DynamicFeatureHandler#add(String, Feature, boolean)
	 */
	void add(F feature);
}
