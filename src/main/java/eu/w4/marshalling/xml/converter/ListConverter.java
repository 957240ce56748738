/*
 * Converts a List to and from an XML element with one "value" child per element, in list order.
 * Each element is handed back to the marshalling or unmarshalling context. Reading always produces
 * an ArrayList filled in document order.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ListConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Any List type or implementation matches, e.g. LinkedList or the List interface itself.
		boolean result = !type.isArray() && List.class.isAssignableFrom(type);
		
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
		
		List<?> elements = (List<?>) object;
		
		for(Object value : elements) {
			// The value tag is added before the call below, so the number of value children equals
			// the list size; nested marshalling runs only when that call returns true.
			Element valueTag = marshallingContext.addContainerTag(parentElement, "value");
						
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
		
		// A recorded type that is not a List is rejected before any child is read.
		if(!List.class.isAssignableFrom(elementType)) {
			throw new MarshallingException("Type [" + elementType + "] is not assignable from List");
		}

		// The result is an ArrayList whatever List type was recorded, e.g. a recorded LinkedList
		// comes back as an ArrayList.
		List<Object> newList = new ArrayList<Object>();
		
		List<Element> valueElements = unmarshallingContext.getChildElements(element, "value");
						
		// A null child list gives an empty list rather than an exception.
		if(valueElements != null) {			
			for(Element valueElement : valueElements) {
				Object value = unmarshallingContext.unmarshall(valueElement);

				// Duplicates are kept and values are appended in child order, so index i holds the
				// value of the i-th value child.
				newList.add(value);
			}
		}
						
		if (_log.isTraceEnabled()) _log.traceReturn(newList);
		
		return newList;
	}
}
