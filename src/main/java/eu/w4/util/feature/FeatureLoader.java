package eu.w4.util.feature;

import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads all the {@link Feature} providers of a given type  
 * 
 * <p>
 * {@link #loadFeatures()} must be called to actually load the providers
 * 
 * <p>
 * <b>Warning</b>
 * This functionality is not really meant to be used in parallel by multiple 
 * threads.
 * 
 * @param <Context> type of the processing context present on the attachment of the feature
 * @param <F> feature type
 * 
 */
public class FeatureLoader<Context, F extends Feature<Context>>
{
	/**
	 * Logger shared by every loader instance; trace output is always guarded by isTraceEnabled so
	 * message strings are only built when tracing is on.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
	
	/**
	 * Value expected by DynamicFeatureHandler implementations when checking whether isInitOk is
	 * meaningful; the loader itself reads isInitAtLoadTime from the handler instead.
	 */
	public static final boolean INITIALIZE = true;
	
	/**
	 * Suffix of the property giving a provider's class name, read as prefix + "." + providerName +
	 * ".class".
	 */
	public static final String CLASS_EXTENSION = "class";
	
	/**
	 * Suffix of the optional property giving an extra class path for one provider, read as prefix
	 * + "." + providerName + ".path".
	 */
	public static final String PATH_EXTENSION = "path";
	
	/*
	 * If the handler is a dynamic handler, simplification of the object type 
	 */
	private final FeatureHandler<F> _handler;
	/**
	 * Null when built from a plain FeatureHandler; addFeatureProvider uses this null check to
	 * choose between the two add methods.
	 */
	private final DynamicFeatureHandler<Context, F> _dynamicHandler;
	
	private final Context _context;
	
	// number of feature providers added so far
	private int _index;	

	/**
	 * Phase reached for the provider being attached, so the error log can name the step that
	 * failed.
	 */
	@DoNotCrossNetwork
	private enum AttachmentPhase
	{
		LOAD, 
		INSTANTIATE, 
		INIT, 
		ADD
	}
	
	/**
	 * Constructor of the loader
	 * <p>
	 * To load providers for a handler that does manages a dynamic nbr of 
	 * feature (see {@link DynamicFeatureHandler}).
	 * 
	 * @param dynamicHandler the handler for dynamic nbr of features
	 * @param context the processing context passed to {@link Feature#init(Object)}
	 */
	public FeatureLoader(DynamicFeatureHandler<Context, F> dynamicHandler, Context context)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  dynamicHandler=" + dynamicHandler);
			_log.trace("  context=" + context);
		}
		
		_handler = dynamicHandler;
		// Both fields point to the same object so the rest of the loader can call _handler without
		// caring which constructor was used.
		_dynamicHandler = dynamicHandler;
		_context = context;
		
		/*
		 * Declares itself to the dynamic handler
		 */
		dynamicHandler.setFeatureLoader(this);
		
		if (_log.isTraceEnabled())
		{
			_log.trace("return");
		}
	}

	/**
	 * Constructor of the loader
	 * 
	 * @param handler the handler receiving the injected features
	 * @param context the processing context passed to {@link Feature#init(Object)}
	 */
	public FeatureLoader(FeatureHandler<F> handler, Context context)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  handler=" + handler);
			_log.trace("  context=" + context);
		}
		
		_handler = handler;
		_dynamicHandler = null;
		_context = context;
		
		if (_log.isTraceEnabled())
		{
			_log.trace("return");
		}
	}
	
	/**
	 * Loads the feature providers defined in the properties
	 * 
	 * @throws Throwable
	 */
	public void loadFeatures() throws Throwable
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
		}
		
		// Provider names come from the multi-valued property prefix + "." + providerKey; the order
		// returned here is the order providers are attached.
		String[] featureProviderNames = _handler.getProperties().getAllProperties(_handler.getPrefix() + "." + _handler.getProviderKey());
		
		// No providers configured leaves the handler untouched.
		if (featureProviderNames != null)
		{
			for (String featureProviderName : featureProviderNames)
			{
				// compared as explcit because it ignores empty or null value, eitherway both 
				// interpretation are equivalent
				if (BasicHelper.isExplicit(featureProviderName))
				{
					// Each provider is attached on its own; a failure stops the loop only when the
					// handler asks for load errors to be raised.
					addFeatureProvider(featureProviderName);
				}
			}
		}
		
		if (_log.isTraceEnabled())
		{
			_log.trace("return");
		}
	}
	
	/**
	 * Adds a feature provider based on its name in the properties
	 * 
	 * @param featureProviderName name of the feature provider in the properties
	 * @throws Throwable something went wrong on adding a properties
	 */
	private void addFeatureProvider(String featureProviderName) throws Throwable
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName: " + featureProviderName);
		}
		
		String featureName = _handler.getFeatureName();
		
		AttachmentPhase attachmentPhase = AttachmentPhase.LOAD;
		
		try
		{
			String providerClassName = getFeatureProviderClassName(featureProviderName);
			
			//loading the provider class and checking its compatibility with this handler requirements 
			Class<? extends F> featureProviderClass = loadFeatureProviderClass(featureProviderName, providerClassName);
			
			//attempts to instantiate the provider class
			attachmentPhase = AttachmentPhase.INSTANTIATE;
			// Requires an accessible no-argument constructor on the provider class.
			F featureProvider = featureProviderClass.newInstance();
			
			attachmentPhase = AttachmentPhase.INIT;
			boolean isInitialized;
			boolean shouldBeAdded;
			// When init runs here, a false result means the provider declared itself inactive and
			// a fixed handler must not receive it.
			if (_handler.isInitAtLoadTime())
			{
				isInitialized = featureProvider.init(_context);
				// acts as isInitialized for the condition on the initialization success
				shouldBeAdded = isInitialized;
			}
			// special case where the 'add' implies the initialization, used to 
			// log a success message  
			else
			{
				// Init is deferred to the handler, so isInitialized stays false and the provider
				// is always passed on.
				isInitialized = false;
				shouldBeAdded = true;
			}

			// the feature is only added if the initialization of the feature was potentially successful
			attachmentPhase = AttachmentPhase.ADD;
			boolean isAdded;
			if (_dynamicHandler == null)
			{
				if (shouldBeAdded)
				{
					_handler.add(featureProvider);
					isAdded = true;
				}
				else
				{
					isAdded = false;
				}
			}
			// dynamic handler delegation performing the same check on the initialization
			else
			{
				// The dynamic handler receives every provider, including inactive ones, and
				// decides itself using isInitialized.
				_dynamicHandler.add(featureProviderName, featureProvider, isInitialized);
				isAdded = true;
			}
			
			if (isAdded)
			{
				// Counts only attached providers, so the logged position is 1-based among added
				// ones, e.g. the third added provider logs position 3.
				_index++;
				_log.info("Successfully added " + featureName + " " +
						  providerClassName + " at position " + _index);
			}
			else
			{
				_log.info("The " + featureName + " " + providerClassName + " is not active. Provider ignored.");
			}
		}
		catch (Throwable t)
		{
			// Catches Throwable, including Errors such as NoClassDefFoundError, so one bad
			// provider does not stop the others unless the handler opts in.
			boolean isLoadErrorRaised = _handler.isLoadErrorRaised();
			
			String effect = isLoadErrorRaised ? "aborting" : "provider will be ignored";
			
			_log.error("Throwable raised while trying to " + attachmentPhase.toString().toLowerCase() + " " +
					   featureName + " " + featureProviderName + ", " + effect, t);

			if (isLoadErrorRaised)
			{
				// Rethrown after logging, which leaves loadFeatures without processing the
				// remaining providers.
				throw t;
			}
		}

		if (_log.isTraceEnabled())
		{
			_log.trace("return");
		}
	}

	
	/**
	 * Loads a feature provider based on its name in the properties
	 * 
	 * @param featureProviderName name of the feature provider in the properties
	 */
	public F loadFeature(String featureProviderName)
			throws ClassNotFoundException, InstantiationException,
				   IllegalAccessException, MalformedURLException
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName: " + featureProviderName);
		}
		
        // Unlike addFeatureProvider, this neither inits nor adds the feature and lets exceptions
        // propagate to the caller.
        String providerClassName = getFeatureProviderClassName(featureProviderName);
		
		//loading the provider class and checking its compatibility with this handler requirements 
		Class<? extends F> featureProviderClass = loadFeatureProviderClass(featureProviderName, providerClassName);
		
		//attempts to instantiate the provider class
		F featureProvider = featureProviderClass.newInstance();
		
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + featureProvider);
		}
	
		return featureProvider;
	}
	
	private String getFeatureProviderClassName(String featureProviderName)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName: " + featureProviderName);
		}
		String providerClassName = getProperty(featureProviderName, CLASS_EXTENSION);
		// A provider listed without a class property fails here, before any class loading.
		BasicHelper.checkIsExplicit(providerClassName, "No class name found for " + _handler.getFeatureName() + " " + featureProviderName);
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + providerClassName);
		}
		return providerClassName;
	}
	
	private Class<? extends F> loadFeatureProviderClass(String featureProviderName, String providerClassName)
			throws ClassNotFoundException, MalformedURLException
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName: " + featureProviderName);
			_log.trace("  providerClassName: " + providerClassName);
		}
		// Initializes the class on load, so static initializer failures surface in the LOAD phase.
		Class<?> loadedClass = Class.forName(providerClassName, true, getProviderClassLoader(featureProviderName));
		// Fails with ClassCastException when the configured class does not implement the handler's
		// feature class.
		Class<? extends F> featureProviderClass = loadedClass.asSubclass(_handler.getFeatureClass());
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + featureProviderClass);
		}
		return featureProviderClass;
	}

	private ClassLoader getProviderClassLoader(String featureProviderName)
			throws MalformedURLException
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName=" + featureProviderName);
		}
		// The provider path loader delegates to the handler's loader, so classes shared with the
		// handler resolve to the same Class objects.
		ClassLoader handlerClassLoader = _handler.getClass().getClassLoader();
		
		//a class path is defined for the feature provider. It will be used to instantiate its class loader
		/*
		 * Using a custom class loader for loading the provider if a different
		 * class path is defined for it.
		 */
		String providerClassPath = getProperty(featureProviderName, PATH_EXTENSION);
		
		ClassLoader providerClassLoader;
		if (BasicHelper.isExplicit(providerClassPath))
		{
			// A new loader is created on every call, so the same path used by two providers gives
			// two separate class spaces.
			providerClassLoader = new URLClassLoader(new URL[] { new File(providerClassPath).toURI().toURL() }, 
													 handlerClassLoader);
		}
		//no path is found : using the default handler class loader instance 
		else
		{
			providerClassLoader = handlerClassLoader;
		}
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + providerClassLoader);
		}
		return providerClassLoader;
	}
	
	private String getProperty(String featureProviderName, String propertyName)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  featureProviderName=" + featureProviderName);
			_log.trace("  propertyName=" + propertyName);
		}
		String propertyValue = getProperty(featureProviderName + "." + propertyName);
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + propertyValue);
		}
		return propertyValue;
	}
	
	private String getProperty(String propertyName)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("in:");
			_log.trace("  propertyName=" + propertyName);
		}
		// Every lookup is scoped by the handler prefix, e.g. prefix "p" and name "x.class" read
		// "p.x.class".
		String propertyValue = _handler.getProperties().getProperty(_handler.getPrefix() + "." + propertyName);
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + propertyValue);
		}
		return propertyValue;
	}
}
