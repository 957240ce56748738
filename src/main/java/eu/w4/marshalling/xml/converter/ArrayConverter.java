package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Converter that converts arrays
 * into XML.
 * 
 * <br/><br/>
 *
 * Resulting XML looks like this:
 * 
 * <br/><br/>
 * 
 * <pre>
 * {@code 
 * 
 * <array class="text" dimension="number">
 *     <value class="x">...</value>
 *     <value class="y">...</value>
 *     <value class="x">...</value>
 * </array>
 * 
 * }
 * </pre>
 * 
 * <br/><br/>
 * 
 * NOTE: For simple array of types that are easily
 * converted into String {@link ArrayOfBytesConverter}
 * and {@link ArrayOfCharsConverter} should be used
 *
 */
public class ArrayConverter implements Converter {

	/**
	 * Logger for this class.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsType(Class<?> type) {

		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);

			_log.traceParameters(parameters);

		}

		// This is true for every array type, byte[] and char[] included. The registry order is
		// what keeps those arrays away from this converter.
		boolean result = type.isArray();

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;

	}

	/**
	 * {@inheritDoc}
	 */
	public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);

			_log.traceParameters(parameters);

		}
		
		// Wrapper element
		Element parentElement = marshallingContext.getParentElement();
		
		// Array.getLength and Array.get also work on primitive arrays, boxing each element.
		int length = Array.getLength(object);
		
		for (int i = 0; i < length; i++) {

			Object value = Array.get(object, i);
			
			// A value tag is written even for a null element, so positions are kept. For example,
			// {a, null, b} gives three tags.
			Element valueTag = marshallingContext.addContainerTag(parentElement, "value");
			
			// Wrap each element in a new value tag
			if (marshallingContext.addTypeAttributesForObjectOrSetAsNull(valueTag, value)) {

				marshallingContext.marshall(valueTag, value);

			}
			
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);

			_log.traceParameters(parameters);

		}

		Element element = unmarshallingContext.getElement();

		Object result;

		// Get values within list
		List<Element> valueElements = unmarshallingContext.getChildElements(element, "value");

		// There are no values
		if (valueElements == null) {

			// getChildElements returns null, not an empty list, when there are no value tags. The
			// component type still comes from the element, giving an empty array of the right
			// type.
			result = unmarshallingContext.newArrayInstance(element, 0);


		} else {
			
			result = unmarshallingContext.newArrayInstance(element, valueElements.size());

			int index = 0;
			
			for (Element valueElement : valueElements) {

				Object value = unmarshallingContext.unmarshall(valueElement);
				
				// Array.set unboxes for primitive component types. A value of the wrong type, or a
				// null going into a primitive array, throws IllegalArgumentException.
				Array.set(result, index, value);
				
				index++;

			}

		}

			
		if (_log.isTraceEnabled()) {
				_log.traceReturn(result);
		}

		return result;

	}

}
