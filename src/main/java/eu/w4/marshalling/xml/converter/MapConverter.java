package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Class specifying how to (un)marshall a java.util.Map structure.
 *
 * @see java.util.Map
 */
public class MapConverter
	implements Converter
{
	/** The <code>Log</code> of this class. */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * Determines if this <code>Converter</code> supports the type specified.
	 *
	 * @param type
	 *        the class of the type to be tested.
	 *
	 * @return <em>true</em> if the specified type is supported, <em>false</em>
	 *         otherwise.
	 */
	@Override
	public boolean supportsType(Class<?> type)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}

		// Arrays are rejected first. Any Map implementation or sub-interface is accepted, so the
		// type recorded on marshalling may be an interface.
		boolean result = !type.isArray() && Map.class.isAssignableFrom(type);

		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}

		return result;
	}

	/**
	 * Marshalls a <code>Map</code>.
	 *
	 * @param marshallingContext
	 *        the <code>MarshallingContext</code> to marshall the object into.
	 *
	 * @param object
	 *        the actual <code>Map</code> to marshall.
	 *
	 * @throws MarshallingException
	 *         if the marshalling can not be performed.
	 */		
	@Override
	public void marshall(MarshallingContext marshallingContext, Object object)
		throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}

		Element parentElement = marshallingContext.getParentElement();
		@SuppressWarnings("unchecked")
		Map<?, ?> elements = (Map<?, ?>) object;

		// Each entry becomes an entry element holding a key and a value child, in the map's own
		// iteration order.
		for (Map.Entry<?, ?> entry : elements.entrySet())
		{
			Object key = entry.getKey();
			Object value = entry.getValue();
			Element entryTag = marshallingContext.addContainerTag(parentElement, "entry");
			Element keyTag = marshallingContext.addContainerTag(entryTag, "key");
			Element valueTag = marshallingContext.addContainerTag(entryTag, "value");
			// Both key and value tags are always created. The nested marshall call runs only when
			// this call returns true.
			if (marshallingContext.addTypeAttributesForObjectOrSetAsNull(keyTag, key))
			{
				marshallingContext.marshall(keyTag, key);
			}
			if (marshallingContext.addTypeAttributesForObjectOrSetAsNull(valueTag, value))
			{
				marshallingContext.marshall(valueTag, value);
			}
		}

		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Unmarshalls a <code>Map</code>.
	 *
	 * @param unmarshallingContext
	 *        the <code>UnmarshallingContext</code> to unmarshall the object from.
	 *
	 * @return the unmarshalled <code>Map</code> object.
	 *
	 * @throws MarshallingException
	 *         if the unmarshalling can not be performed.
	 */
	@Override
	public Object unmarshall(UnmarshallingContext unmarshallingContext)
		throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}
		
		Element element = unmarshallingContext.getElement();
		Class<?> elementType = unmarshallingContext.getTypeFromElement(element);
		
		// Fails when the recorded type is not a Map, rather than returning some other kind of
		// object.
		if (Map.class.isAssignableFrom(elementType))
		{
			
			@SuppressWarnings("unchecked")
			Map<Object, Object> newMap = newMapFor(elementType);
			unmarshallElement(unmarshallingContext, element, newMap);

			if (_log.isTraceEnabled())
			{
				_log.traceReturn(newMap);
			}
	
			return newMap;
		}
		else
		{
			throw new MarshallingException("Type [" + elementType + "] is not assignable from Map");
		}
	}

	/**
	 * Creates an empty map of the recorded type when it can be instantiated,
	 * a <code>HashMap</code> otherwise; the W4 protocol's converter uses it too.
	 */
	@SuppressWarnings("unchecked")
	public static Map<Object, Object> newMapFor(Class<?> type)
	{
		// Interfaces and abstract types cannot be instantiated and fall back to a HashMap. A map
		// recorded as SortedMap therefore comes back unordered.
		if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers()))
		{
			try
			{
				// Uses the no-argument constructor, so a TreeMap built with a custom comparator
				// comes back with natural ordering. Any failure here, such as a missing or
				// inaccessible constructor or one that throws, also falls back to a HashMap.
				return (Map<Object, Object>) type.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				// not instantiable, use the default map
			}
		}
		return new HashMap<Object, Object>();
	}

	/**
	 * Unmarshalls a <code>Map</code> from the provided <code>Element</code>.
	 *
	 * @param unmarshallingContext
	 *        the <code>UnmarshallingContext</code> to unmarshall the object
	 *        from.
	 *
	 * @param element
	 *        the <code>Element</code> to unmarshall.
	 *
	 * @param newMap
	 *        the <code>Map</code> object to populate from the provided
	 *        <code>Element</code>.
	 *
	 * @throws MarshallingException
	 *         if the unmarshalling can not be performed.
	 */
	@SuppressWarnings("unchecked")
	protected void unmarshallElement(
			UnmarshallingContext unmarshallingContext, Element element, @SuppressWarnings("rawtypes") Map newMap)
		throws MarshallingException
	{
		
		List<Element> entryElements = unmarshallingContext.getChildElements(element, "entry");
		// With no entry children, the new map is returned empty.
		if (entryElements != null)
		{
			for (Element entryElement : entryElements)
			{
				Element keyElement = unmarshallingContext.getChildElement(entryElement, "key");
				Element valueElement = unmarshallingContext.getChildElement(entryElement, "value");
				Object key = unmarshallingContext.unmarshall(keyElement);
				Object value = unmarshallingContext.unmarshall(valueElement);
				// Under the Map contract, a key that repeats in the XML keeps only the value of
				// its last entry.
				newMap.put(key, value);
			}
		}
	}

}
