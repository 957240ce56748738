/*
 * Stores a Class object as its name in the element text and turns that name back into a Class.
 * marshall writes Class.getName under the current parent element. unmarshall first compares the
 * name with the eight primitive type names and returns the matching primitive class; any other
 * name goes through Class.forName, and lookup failures are wrapped in MarshallingException.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Converter that converts classes.
 * 
 * <br/><br/>
 * 
 * Resulting XML looks something like this:
 * 
 * <br/><br/>
 * 
 * <pre>
 * {@code 
 * 
 * <object class="java.lang.Class">java.util.Calendar</object>
 * 
 * }
 * </pre>
 *
 */
public class ClassConverter implements Converter {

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

		// Only values whose type is exactly java.lang.Class match, since this is an equality test
		// and not an assignability check.
		boolean result = !type.isArray() && Class.class.equals(type);

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;

	}

	/**
	 * {@inheritDoc}
	 */
	public void marshall(MarshallingContext marshallingContext, Object object) {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);

			_log.traceParameters(parameters);

		}
		
		Class<?> classObject = (Class<?>) object;
		// getName gives the binary name, for example "java.util.Calendar", "int", "[I" for int[]
		// or "java.util.Map$Entry" for a nested class, which is the form the lookup during
		// unmarshalling expects.
		marshallingContext.addTextNode(marshallingContext.getParentElement(), classObject.getName());
		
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
		String className = element.getTextContent();
		Class<?> result = null;

		// Primitive types needs special treatment
		// boolean, byte, char, double, float, int, long, short
		if (boolean.class.getName().equals(className)) {
			
			// Class.forName cannot resolve primitive names such as "int" and throws
			// ClassNotFoundException for them, so each primitive name is compared explicitly
			// before the lookup. Array names like "[I" do not match any of these and are resolved
			// by forName.
			result = boolean.class;
			
		} else if (byte.class.getName().equals(className)){
			
			result = byte.class;
			
		} else if (char.class.getName().equals(className)) {
			
			result = char.class;
			
		} else if (double.class.getName().equals(className)) {
			
			result = double.class;
			
		} else if (float.class.getName().equals(className)) {
			
			result = float.class;
			
		} else if (int.class.getName().equals(className)) {
			
			result = int.class;
			
		} else if (long.class.getName().equals(className)) {
			
			result = long.class;
			
		} else if (short.class.getName().equals(className)) {
			
			result = short.class;
			
		} else {

			// We need to figure out the class by looking up from the name
			try {

				// forName uses the class loader that defined ClassConverter and also initializes
				// the class, so a class visible only to another loader ends in the
				// MarshallingException below.
				result = Class.forName(className);

			} catch (ClassNotFoundException e) {

				throw new MarshallingException("Could not create Object, class was not found by current classloader", e);

			} catch (NoClassDefFoundError e) {
				
				throw new MarshallingException("Could not create Object, class was not found by current classloader", e);
				
			}


		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;
		
	}

}
