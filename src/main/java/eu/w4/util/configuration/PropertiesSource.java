package eu.w4.util.configuration;

import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Retrieve property resources.
 * This is the default source for E-BPM configuration parameters.
 * 
 */
public class PropertiesSource
implements ConfigurationSource {

	/** 
	 * Access to log mechanisms.
	 */
	private static final Log _log;

	static {
	    // One logger is shared by all instances.
	    _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
	}

	/** Resource bundle */
	private ResourceBundle res = null;
	/** Indicates if the default bundle or a custom bundle is used */
	private boolean m_isDefaultBundle = false;

	/**
	 * Do nothing.
	 */
	protected PropertiesSource() {
		// do nothing.
	}

		/**
	 * @return true if the default bundle is used.
	 */

	protected boolean isDefaultBundle() {
		return this.m_isDefaultBundle;
	}



	/** 
	 * Init the bundle.
	 * <br> If the default bundle can not be found, it is only logged at debug level;
	 * a missing custom bundle is logged as a warning. In both cases no bundle is loaded.
	 * @return true if init done with success.
	 */
	public boolean init() {
		boolean result = false;
		String bundleName = null;

		// The bundle name itself comes from Configuration, so it can be overridden before this
		// source loads. It is null only if a source returns null, which the NullPointerException
		// branch below handles.
		bundleName = Configuration.getValue( DefaultConfigurationParameter.BPM_CONF_BUNDLE_NAME );
		// A name equal to the built-in default, for example "w4bpm", marks this as the default
		// bundle. That only changes how loudly a missing bundle is reported.
		if ( bundleName.equals(DefaultConfigurationParameter.BPM_CONF_BUNDLE_NAME.getDefaultValues()[0])) {
			this.m_isDefaultBundle = true;
		}

		try {
			// ResourceBundle.getBundle throws MissingResourceException when nothing is found and
			// NullPointerException for a null name. In both cases res stays null and false is
			// returned.
			this.res = ResourceBundle.getBundle(bundleName);
			result = true;
		}
		catch ( MissingResourceException mre ) {
			// The default bundle may be absent on purpose, so that case is logged only at debug
			// level. A custom bundle that was named but is missing is logged as a warning.
			if ( this.m_isDefaultBundle ) {
			    _log.debug( "Unable to find default bundle '" + bundleName + "'." );
			}
			else {
			    _log.warning( "Unable to find property bundle '" + bundleName + "'." );
				if ( _log.isTraceEnabled() ) {
				    // The full stack trace is logged only when trace is enabled.
				    _log.error("", mre );
				}
			}
		}
		catch ( NullPointerException npe ) {
		    // Reached with a null bundle name; init then returns false.
		    _log.fatal("Fatal: inconsistent state, bundle name is null.", npe);
		}

		return result;
	}





	/**
	 * @return all keys
	 */
	public Set<String> getKeys() {
	    // This relies on init having returned true. If it did not, res is null and the call fails
	    // with NullPointerException.
	    Set<String> keys;
		Enumeration<String> element;

		keys = new HashSet<String>();
		// Keys from parent bundles are included, since ResourceBundle.getKeys enumerates them too.
		element =  this.res.getKeys();
		while (element.hasMoreElements()) {
			String obj = element.nextElement();
			keys.add(obj);
		}

		return keys;
	}



	/** 
	 * Look into the resource bundles and retrieve the parameter value, using the parameter name.
	 * @param parameterName
	 * @return the parameter value
	 * @throws ConfigurationParameterNotFoundException if the key is unknown
	 */
	public String[] getValues(final String parameterName)
	throws ConfigurationParameterNotFoundException {
		String[] results = null;

		try {
            // A bundle entry is a single string, so the result has one element; splitting into
            // several values is left to callers such as StdConfig.getAllProperties.
            results=new String[] { this.res.getString( parameterName ) };
		}
		catch ( MissingResourceException mre ) { // A missing resource is reported as an unknown parameter.
			final String message = "Unable to find parameter '" + parameterName + "'.";
			_log.trace(message);
			// Callers treat this exception as "not in this source", so it is logged only at trace
			// level.
			throw new ConfigurationParameterNotFoundException(message);
		}
        catch (Exception e) {
            // Any other failure is only logged, and the method returns null instead of throwing.
            // This includes a null res when init failed, or a value that is not a String. Callers
            // must handle a null result.
            _log.error("Error: unable to get values for parameter '" + parameterName + "'.", e);
        }

		return results;
	}

}
