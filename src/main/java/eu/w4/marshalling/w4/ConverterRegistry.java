/*
 * Keeps one process-wide list of converters sorted by priority, plus a per-class cache of lookup
 * results. For a given class, getConverter returns the first converter in that order whose
 * supportsType accepts it. Each add clears the cache and re-sorts the list, so later lookups can
 * pick up the new converter. A class carrying DoNotUseAConverter, directly or through inheritance,
 * always gets null.
 */
package eu.w4.marshalling.w4;

import eu.w4.marshalling.w4.converter.Converter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Registry for {@link Converter} implementations
 * 
 *
 */
public final class ConverterRegistry
{
    /**
     * Pairs a converter with its priority so the list can be sorted; ordering looks at the
     * priority only, never at the converter.
     */
    private static final class PrioritizedConverter implements Comparable<PrioritizedConverter>
    {
        private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
        
        private Converter _converter;
        
        private int _priority;
        
        public PrioritizedConverter(Converter converter, int priority)
        {
            if (_log.isTraceEnabled())
            {
                Map<String, Object> parameters = new LinkedHashMap<String, Object>();
                parameters.put("converter", converter);
                parameters.put("priority", priority);
                _log.traceParameters(parameters);
            }
            
            _priority = priority;
            _converter = converter;
            
            if (_log.isTraceEnabled())
            {
                _log.traceReturn();
            }
        }
        
        public final Converter getConverter()
        {
            return _converter;
        }
        
        public final int getPriority()
        {
            return _priority;
        }

        
        /**
         * Sorts by ascending priority number. For example, priority 1 against priority 5 gives -1,
         * so the converter added with 1 sits earlier in the list and is tried first. Equal
         * priorities compare as 0.
         */
        public final int compareTo(PrioritizedConverter prioritizedConverter)
        {
            int result = 0;
            
            if (_log.isTraceEnabled())
            {
                Map<String, Object> parameters = new LinkedHashMap<String, Object>();
                parameters.put("prioritizedConverter", prioritizedConverter);
                _log.traceParameters(parameters);
            }
            
            if(prioritizedConverter.getPriority() > _priority)
            {
                result = -1;
            }
            else
            {
                if(prioritizedConverter.getPriority() < _priority)
                {
                    result = 1;
                }
                else
                {
                    result = 0;
                }
            }
            
            if (_log.isTraceEnabled())
            {
                _log.traceReturn(result);
            }
            
            return result;
        }
        
    }
    

    private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
    
    /**
     * Created when the class is initialised; the constructor is private, so getInstance is the
     * only way to reach a registry.
     */
    private static ConverterRegistry _instance = new ConverterRegistry();
    
    
    
    /**
     * Kept sorted by add; its order decides which converter wins when several support the same
     * type.
     */
    private final List<PrioritizedConverter> _items;
    
    /**
     * Holds only non-null results, so a type with no converter is scanned again on every lookup.
     */
    private final Map<Class<?>, Converter> _convertersCache;
    
    private ConverterRegistry()
    {
        _items = new ArrayList<PrioritizedConverter>();
        _convertersCache = new HashMap<Class<?>, Converter>();
    }
    
    public static ConverterRegistry getInstance()
    {
        return _instance;
    }
    
    public final void add(Converter converter, int priority)
    {
        if (_log.isTraceEnabled())
        {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("converter", converter);
            parameters.put("priority", priority);
            _log.traceParameters(parameters);
        }
        
        // Cleared because a cached answer may stop being the first match once a converter that
        // sorts earlier joins.
        synchronized (_convertersCache)
        {
            _convertersCache.clear();
        }
        
        
        _items.add(new PrioritizedConverter(converter, priority));
        
        
        // Collections.sort is stable, so converters with equal priority stay in insertion order
        // and the earlier one wins ties.
        Collections.sort(_items);
        
        if (_log.isTraceEnabled())
        {
            _log.traceReturn();
        }
    }
    
    
    public final Converter getConverter(Class<?> type)
    {
        if (_log.isTraceEnabled())
        {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            _log.traceParameters(parameters);
        }
        
        Converter result = null;
        
        // The annotation is marked Inherited, so it is also found when declared on a superclass.
        // When present, both cache and list are skipped and the result stays null.
        DoNotUseAConverter doNotUseAConverter = type.getAnnotation(DoNotUseAConverter.class);
        
        if (doNotUseAConverter == null)
        {
            synchronized (_convertersCache)
            {
                Converter converter = _convertersCache.get(type);
                
                if (converter != null)
                {
                    result = converter;
                }
            }
            
            // On a cache miss the list is walked in priority order, stopping at the first
            // converter that accepts the type.
            if (result == null)
            {
                Iterator<PrioritizedConverter> itr = _items.iterator();
                
                while(itr.hasNext())
                {
                    PrioritizedConverter prioritizedConverter = itr.next();
                    
                    Converter converter = prioritizedConverter.getConverter();
                    
                    if (converter.supportsType(type))
                    {
                        synchronized (_convertersCache)
                        {
                            // The cached entry stays until the next add clears the map.
                            _convertersCache.put(type, converter);
                            
                            result = converter;
                        }
                        
                        break;
                    }
                }
            }
        }
        
        if (_log.isTraceEnabled())
        {
            _log.traceReturn(result);
        }
        
        return result;
    }
}
