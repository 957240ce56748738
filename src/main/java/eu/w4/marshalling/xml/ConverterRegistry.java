/*
 * Keeps converters in a list sorted by ascending priority value and maps a Class to a converter.
 * Each add wraps the converter with its priority and re-sorts the whole list. Lookups can then
 * scan in order and stop at the first converter whose supportsType accepts the class. Types
 * carrying the UseUniversalConverter annotation skip the list and get the universal converter
 * given at construction, and a type that no converter accepts raises MarshallingException.
 */
package eu.w4.marshalling.xml;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.converter.Converter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Holds the converters ordered by priority and looks up the first one that
 * supports a given Class.
 * 
 * 
 */
public final class ConverterRegistry
{
	/**
	 * Pairs a converter with its priority so the list can be sorted; ordering compares only the
	 * priority, never the converter.
	 */
	private static final class PrioritizedConverter implements Comparable<PrioritizedConverter>
	{
		private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
		private int _priority;
		private Converter _converter;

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
		 * Orders by ascending priority: this at priority 1 compared with another at 5 gives -1, so
		 * smaller numbers sort first and are tried first by getConverter; equal priorities give 0.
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
			if (prioritizedConverter.getPriority() > _priority)
			{
				result = -1;
			}
			else if (prioritizedConverter.getPriority() < _priority)
			{
				result = 1;
			}
			else
			{
				result = 0;
			}
			if (_log.isTraceEnabled())
			{
				_log.traceReturn(Integer.valueOf(result));
			}
			return result;
		}
	}

	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
	/**
	 * Returned for annotated types without consulting any registered converter.
	 */
	private final Converter _universalConverter;
	/**
	 * Kept sorted by priority after every add; the scan order in getConverter depends on it.
	 */
	private final List<PrioritizedConverter> _items;

	/**
	 * Creates an empty registry
	 * 
	 * @param universalConverter
	 *            converter that is used for all objects that were marked with the annotation UseUniversalConverter
	 */
	public ConverterRegistry(Converter universalConverter)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			_log.traceParameters(parameters);
		}
		_universalConverter = universalConverter;
		_items = new ArrayList<PrioritizedConverter>();
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Add a converter into this registry
	 * 
	 * @param converter
	 * @param priority
	 */
	public final void add(Converter converter, int priority)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("converter", converter);
			parameters.put("priority", priority);
			_log.traceParameters(parameters);
		}
		_items.add(new PrioritizedConverter(converter, priority));
		// Re-sorting after each insert keeps the list ordered; Collections.sort is stable, so
		// converters registered with the same priority stay in insertion order and the earlier one
		// wins.
		Collections.sort(_items);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Retrieves the appropriate converter for the specified type
	 * 
	 * @param type
	 * @throws MarshallingException
	 *             if no converter was found
	 * @return the converter
	 */
	public final Converter getConverter(Class<?> type) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		// The annotation check comes before the scan, so an annotated class gets the universal
		// converter even if a registered converter also supports it.
		UseUniversalConverter useUniversalConverter = type.getAnnotation(UseUniversalConverter.class);
		if (useUniversalConverter != null)
		{
			return _universalConverter;
		}
		Converter result = null;
		// First match wins: with converters at priorities 1 and 10 that both support the type, the
		// one at 1 is returned.
		for (PrioritizedConverter prioritizedConverter : _items)
		{
			Converter converter = prioritizedConverter.getConverter();
			if (converter.supportsType(type))
			{
				result = converter;
				break;
			}
		}
		// An empty registry always ends here for types without the annotation.
		if (result == null)
		{
			String message = "No converter was found for type [" + type + "]";
			if (_log.isErrorEnabled())
			{
				_log.error(message);
			}
			throw new MarshallingException(message);
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}
		return result;
	}

}
