/*
 * Converts any non-array Collection to and from an XML element holding one "value" child per
 * element. Marshalling walks the collection in iteration order and hands each element back to the
 * marshalling context. Unmarshalling reads the "value" children in document order and hands each
 * one to the unmarshalling context. The empty target comes from createCollection, driven by the
 * type recorded on the element.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;

public class CollectionConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Uses assignability, so the Collection interfaces and every implementing class match,
		// e.g. ArrayList or TreeSet.
		boolean result = !type.isArray() && Collection.class.isAssignableFrom(type);
		
		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}

	public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		
		Element parentElement = marshallingContext.getParentElement();
		
		// The cast requires a Collection; any other object throws ClassCastException here.
		Collection<?> elements = (Collection<?>) object;
		
		for(Object value : elements) {
			Element valueTag = marshallingContext.addContainerTag(parentElement, "value");
						
			// A value tag is added for every element before this call, so the tag count equals the
			// collection size; the nested marshall runs only when the call returns true.
			if(marshallingContext.addTypeAttributesForObjectOrSetAsNull(valueTag, value)) {
				marshallingContext.marshall(valueTag, value);
			}
		}
			
		if (_log.isTraceEnabled()) _log.traceReturn();
	}

	public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}
		
		Element element = unmarshallingContext.getElement();

		Class<?> elementType = unmarshallingContext.getTypeFromElement(element);
		
		// A recorded type that is not a Collection, e.g. String, is rejected before anything is
		// instantiated.
		if(!Collection.class.isAssignableFrom(elementType)) {
			throw new MarshallingException("Type [" + elementType + "] is not assignable from Collection");
		}

		// The result matches the declared type: a concrete class is instantiated directly, and an
		// interface or abstract type gets a suitable standard implementation.
		Collection<Object> newCollection = createCollection(elementType);
		
		List<Element> valueElements = unmarshallingContext.getChildElements(element, "value");
		
		// A null child list yields the empty collection rather than an exception.
		if(valueElements != null) {			
			for(Element valueElement : valueElements) {
				Object value = unmarshallingContext.unmarshall(valueElement);

				// A Set result collapses equal values, so children "a", "a", "b" give two entries;
				// a TreeSet also needs mutually comparable, non-null values.
				newCollection.add(value);
			}
		}
						
		if (_log.isTraceEnabled()) _log.traceReturn(newCollection);
		
		return newCollection;
	}

	/**
	 * Creates an empty collection of the recorded type, or a standard implementation of it when it
	 * cannot be instantiated; the W4 protocol's converter uses it too.
	 */
	@SuppressWarnings("unchecked")
	public static Collection<Object> createCollection(Class<?> type) {
		// Only concrete classes are tried reflectively; interfaces and abstract classes go
		// straight to the fallbacks.
		if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
			try {
				return (Collection<Object>) type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// No usable no-argument constructor; a standard implementation is used below.
			}
		}
		// SortedSet must be tested before Set because every SortedSet is a Set; e.g. NavigableSet
		// gives TreeSet, Set gives LinkedHashSet, Deque gives LinkedList and List gives ArrayList.
		if (SortedSet.class.isAssignableFrom(type)) return new TreeSet<Object>();
		if (Set.class.isAssignableFrom(type)) return new LinkedHashSet<Object>();
		if (Queue.class.isAssignableFrom(type)) return new LinkedList<Object>();
		return new ArrayList<Object>();
	}
}
