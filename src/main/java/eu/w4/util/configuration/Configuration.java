/*
 * Resolves named configuration parameters by asking an ordered chain of sources and returning the
 * answer of the first source that has the name. One instance, built when the class loads, fills
 * the shared static source list and value cache through init. That method registers an environment
 * source, then a properties source, then every class named in the BPM_UTIL_CONF_SOURCES parameter,
 * putting each at the head of the list. The static getters check the name, look in the cache, then
 * walk the list from index 0; the ConfigurationParameter overloads return the parameter's defaults
 * instead of throwing. Lookups and reload are static synchronized methods, so they share one lock
 * on the class.
 */
package eu.w4.util.configuration;

import eu.w4.bpm.BPMRuntimeException;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * An implementation of the <em>Chain Of Responsibility</em> design pattern. This implementation allows
 * to obtain the value of a parameter, depending on the latter previous initializations.<br/>
 * The search order is the following:
 * <ol>
 * <li>custom sources, the last added one first;</li>
 * <li>internal configuration files (properties);</li>
 * <li>environment parameters.</li>
 * </ol>
 * <br/>
 */
public class Configuration
{
    /**
     * Maps each parameter name to the array returned by the first source that had it. These three
     * fields keep their null initializers only because those run before the _singleton initializer
     * declared at the end of the class; declaring _singleton above them would let these nulls
     * overwrite what the constructor built.
     */
    private static HashMap<String, String[]> _parametersCache = null;
    /**
     * Searched from index 0; init adds with addFirst, so the most recently registered source sits
     * at index 0.
     */
    private static LinkedList<ConfigurationSource> _configSourcesList = null;
    /**
     * Stays null until init obtains it, which is why the lookup helpers test it before tracing.
     */
    private static Log _log = null;

    /**
     * Run once, by the static _singleton initializer; it passes false to init, where reload passes
     * true.
     */
    private Configuration()
    {
        _configSourcesList = new LinkedList<ConfigurationSource>();
        _parametersCache = new HashMap<String, String[]>();
        init(false);
    }

    /**
     * Rebuilds the chain from scratch and returns false if any source failed, while keeping every
     * source that succeeded. Registration order sets search order: with BPM_UTIL_CONF_SOURCES set
     * to "A,B", the final list is B, A, properties, environment.
     */
    private boolean init(boolean isFinal)
    {
        boolean l_initSuccess = true;

        // Clear existing values
        _configSourcesList.clear();
        // Clearing the cache here stops values found through the previous chain from outliving a
        // reload.
        _parametersCache.clear();

        // Load default sources
        try
        {
            ConfigurationSource configSource = new EnvSource();
            if(configSource.init())
                _configSourcesList.addFirst(configSource);
            else
            {
                l_initSuccess = false;
                // The logger has not been fetched yet at this point, so the failure goes to
                // standard error.
                System.err.println("Source '" + EnvSource.class.getName() + "' could not load. Disabled.");
            }
            _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
            configSource = new PropertiesSource();
            if(configSource.init())
            {
                // Placed ahead of the environment source, so a property overrides an environment
                // value of the same name.
                _configSourcesList.addFirst(configSource);
                if(_log.isTraceEnabled())
                    _log.trace("Configuration source  '" + PropertiesSource.class.getName() + "' successfully initialized.");
            }
            else
            {
                // A failure is not reported when the default bundle is in use
                if(!((PropertiesSource)configSource).isDefaultBundle())
                {
                    l_initSuccess = false;
                    _log.error("'init' of configuration source '" + PropertiesSource.class.getName() + "': false");
                }
            }
        }
        catch(Throwable t)
        {
            l_initSuccess = false;
            System.err.println("Unable to initialize configuration source. Source disabled");
            t.printStackTrace();
        }
        // Covers the case where the environment source threw before the logger was fetched, so the
        // code below can log without null checks.
        if(_log == null)
            _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
        LogFactory.reload(false);

        // Load custom sources from configuration
        String l_configuredSourcesStr = this.getValue(DefaultConfigurationParameter.BPM_UTIL_CONF_SOURCES);
        // An empty value means no custom sources are registered.
        if (!l_configuredSourcesStr.equals(""))
        {
            String[] l_configuredSourcesArray = l_configuredSourcesStr.split(ConfigurationSource.SOURCES_SEPARATOR);
            for (String l_sourceClassName : l_configuredSourcesArray)
            {
                // Skips empty entries, such as the middle one in "A,,B".
                if (!l_sourceClassName.equals(""))
                {
                    try
                    {
                        if(_log.isTraceEnabled())
                            _log.trace("Trying to use configuration source '"+l_sourceClassName+"'...");
                        // Loading the class, casting to ConfigurationSource and adding to config sources list
                        Class<ConfigurationSource> l_actionClass = convertToConfigSourceClass(Class.forName(l_sourceClassName));
                        // Needs an accessible no-argument constructor; otherwise
                        // InstantiationException or IllegalAccessException is caught below.
                        ConfigurationSource l_customConfigSource = l_actionClass.newInstance();
                        if(l_customConfigSource.init())
                        {
                            if(_log.isTraceEnabled())
                                _log.trace("Configuration source  '" + l_sourceClassName + "' successfully initialized.");
                            // Each custom source goes in front of everything loaded before it, so
                            // later names in the list win over earlier ones and over both default
                            // sources.
                            _configSourcesList.addFirst(l_customConfigSource);
                        }
                        else
                        {
                            l_initSuccess = false;
                            _log.error("'init' of configuration source '"+l_sourceClassName+"': false");
                        }
                    } catch (ClassNotFoundException e)
                    {
                        // Every failure path marks the result false and moves on to the next class
                        // name, so one bad entry does not stop the rest from loading.
                        l_initSuccess = false;
                        _log.error("Configuration source initialization error: Class '"+l_sourceClassName+"' not found. Skipping source.");
                    } catch (InstantiationException e)
                    {
                        l_initSuccess = false;
                        _log.error("Configuration source initialization error: Couldn't instanciate class '"+l_sourceClassName+"'. Skipping source.");
                    } catch (IllegalAccessException e)
                    {
                        l_initSuccess = false;
                        _log.error("Configuration source initialization error: Illegal access while trying to instantiate '"+l_sourceClassName+"'. Skipping source.");
                    } catch (ClassCastException e)
                    {
                        l_initSuccess = false;
                        _log.error("Configuration source initialization error: Unable to cast class '"+l_sourceClassName+"', it must extend class '"+ConfigurationSource.class.getName()+"'. Skipping source.");
                    } catch(Throwable t)
                    {
                        l_initSuccess = false;
                        _log.error("Configuration source initialization error: Unknown error occurred while creating or initializing source '"+l_sourceClassName+"'. Skipping source.");
                    }
                }
            }
        }
        // Trace loaded sources, with order
        if(_log.isDebugEnabled())
        {
            _log.debug("Loaded '"+_configSourcesList.size()+"' configuration sources:");
            for(int i = 0; i < _configSourcesList.size(); i++)
            {
                ConfigurationSource confSource = _configSourcesList.get(i);
                _log.debug("  loaded '"+confSource.getClass().getName()+"' at rank '"+i+"'.");
            }
        }

        // Passes isFinal through: false when called from the constructor, true when called from
        // reload.
        LogFactory.reload(isFinal);
        return l_initSuccess;
    }

    /**
     * Replaces the whole chain and cache on the existing singleton. It returns false and logs a
     * warning if any source failed, but the sources that worked stay active.
     */
    public static synchronized boolean reload()
    {
        boolean l_reloadSuccess = false;
        if(_log.isTraceEnabled())
            _log.trace("Reloading configuration sources...");
        l_reloadSuccess = _singleton.init(true);
        if(!l_reloadSuccess)
            _log.warning("Errors were encountered during configuration reload. ");
        return l_reloadSuccess;
    }

    /**
     * Collects the union of the keys reported by every source, whichever source would win a
     * lookup; the result is a new set.
     */
    public static synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<String>();
        for (int i = _configSourcesList.size() - 1; i >= 0; i--) {
            ConfigurationSource configurationSource = _configSourcesList.get(i);
            keys.addAll(configurationSource.getKeys());
        }
        return keys;
    }

    /**
     * Throws ConfigurationParameterNotFoundException when no source has the name,
     * NullPointerException for a null name and IllegalArgumentException for an empty one. It
     * returns the first element of the found array, or null if the winning source returned a null
     * array.
     */
    public static synchronized String getValue(String parameterName) throws ConfigurationParameterNotFoundException
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameterName);
        checkParameter(parameterName);
        String result = findValue(parameterName);
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    /**
     * Never throws the not-found exception: when no source has the name, the first default value
     * is returned, and a null default array gives null.
     */
    public static synchronized String getValue(ConfigurationParameter parameter)
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameter);
        checkParameter(parameter);
        String result = findValue(parameter);
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    /**
     * Same lookup as getValue(String), but returns the whole array from the winning source.
     */
    public static synchronized String[] getValues(String parameterName) throws ConfigurationParameterNotFoundException
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameterName);
        checkParameter(parameterName);
        String[] result = findValues(parameterName);
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    /**
     * Returns the default array itself when no source has the name; defaults are not cached, so
     * the next call searches the chain again.
     */
    public static synchronized String[] getValues(ConfigurationParameter parameter)
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameter);
        checkParameter(parameter);
        String[] result = findValues(parameter);
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    private static String findValue(ConfigurationParameter parameter)
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameter);
        String key = parameter.getName();
        String result = null;
        // Delegating to the array lookup keeps the defaults and the cache in one code path.
        result = getFirstValue(key, findValues(parameter));
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }
    private static String[] findValues(ConfigurationParameter parameter)
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameter);
        // Preloaded with the defaults so that the not-found branch below returns them unchanged.
        String[] result = parameter.getDefaultValues();
        String key = parameter.getName();
        try
        {
            result = findValues(key);
        } catch(ConfigurationParameterNotFoundException cpnfe)
        {
            if(_log != null && _log.isTraceEnabled())
                _log.trace("Value not found in any sources, using default value '" + result + "'.");
        }
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    private static String findValue(String parameterName) throws ConfigurationParameterNotFoundException
    {
        if(_log != null && _log.isTraceEnabled())
            _log.traceParameters(parameterName);
        String result = null;
        result = getFirstValue(parameterName, findValues(parameterName));
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Value: '"+result+"'.");
        return result;
    }

    private static String[] findValues(String parameterName) throws ConfigurationParameterNotFoundException
    {
        String[] result = null;
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Looking for value '"+parameterName+"'.");
        // Tests with containsKey rather than a null result from get, so a source that answered
        // with a null array is still served from the cache.
        if(!_parametersCache.containsKey(parameterName))
        {
            if(_log != null && _log.isDebugEnabled())
                _log.debug("Looking for parameter '"+parameterName+"' through configuration chain.");
            boolean valueFound = false;
            // The first source that returns without throwing wins and the loop stops. A source
            // that throws anything other than the not-found exception is logged and skipped, so
            // the sources behind it are still searched.
            for(int i = 0; i < _configSourcesList.size(); i++)
            {
                ConfigurationSource confSource = _configSourcesList.get(i);
                if(_log != null && _log.isTraceEnabled())
                    _log.trace("Processing source '"+confSource.getClass().getName()+"', rank '"+i+"'.");
                try
                {
                    result = confSource.getValues(parameterName);
                    if(_log != null && _log.isDebugEnabled())
                        _log.debug("Found parameter '"+parameterName+"' in source '"+confSource.getClass().getName()+"', with values '"+result+"'.");
                    // Only hits are cached; a name that no source has is searched through the
                    // whole chain on every call.
                    _parametersCache.put(parameterName, result);
                    valueFound = true;
                    break;
                } catch(ConfigurationParameterNotFoundException cpnfe)
                {
                    if(_log != null && _log.isTraceEnabled())
                        _log.trace("Parameter '" + parameterName + "' not found in source '" + confSource.getClass().getName() + "', rank '" + i + "'.");
                } catch(Throwable t)
                {
                    _log.error("Getting configuration value error: Unknown error occurred while looking for parameter '" + parameterName + "' in source '" + confSource.getClass().getName() + "'. Skipping source.", t);
                }
            }
            if(!valueFound)
            {
                if(_log != null && _log.isTraceEnabled())
                    _log.trace("Value not found for parameter '"+parameterName+"' in any of '"+_configSourcesList.size()+"' sources.");
                throw new ConfigurationParameterNotFoundException(parameterName);
            }
        }
        else
        {
            result = _parametersCache.get(parameterName);
            if(_log != null && _log.isDebugEnabled())
                _log.debug("Found parameter '"+parameterName+"' in cache, values '"+result+"'.");
        }
        if(_log != null && _log.isTraceEnabled())
            _log.trace("Found value '"+result+"' for param '"+parameterName+"'.");
        return result;
    }

    /**
     * Reduces a value array to one value: a null array gives null, and {"x","y"} gives "x". An
     * empty array raises BPMRuntimeException, because sources are required to throw rather than
     * return no values.
     */
    private static String getFirstValue(String parameterName, String[] values)
    {
        String result = null;
        if (values != null)
        {
            if (values.length <= 0)
            {
                String msg = "Inconsistent state: missing value for valid parameter '" + parameterName + "'.";
                if(_log != null)
                    _log.fatal(msg);
                throw new BPMRuntimeException(msg);
            }
            result = values[0];
        }
        return result;
    }

    @SuppressWarnings("unchecked")
	private Class<ConfigurationSource> convertToConfigSourceClass(Class<?> aClass)
    {
        return (Class<ConfigurationSource>) aClass;
    }

    /**
     * A null parameter or a null name gives NullPointerException, and an empty name gives
     * IllegalArgumentException, the same as the String overload.
     */
    private static void checkParameter(ConfigurationParameter parameter)
    {
        if (parameter == null || (parameter.getName() == null))
        {
            throw new NullPointerException("parameter can't be null");
        }
        if (parameter.getName().equals(""))
        {
            throw new IllegalArgumentException("parameter can't be empty");
        }
    }

    private static void checkParameter(String parameterName)
    {
        if (parameterName == null)
        {
            throw new NullPointerException("parameter can't be null");
        }
        if (parameterName.equals(""))
        {
            throw new IllegalArgumentException("parameter can't be empty");
        }
    }

    // Singleton pattern
    public static Configuration _singleton = new Configuration();
}
