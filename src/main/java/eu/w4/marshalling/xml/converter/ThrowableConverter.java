/*
 * Converts Throwable objects to and from XML elements for the marshalling framework. Marshalling
 * fills in the stack trace and hands the object back to the context. Unmarshalling rebuilds the
 * exact type when its class can be loaded and has an empty constructor. Otherwise it walks the
 * nested "super" elements down to the java.lang.Throwable level and wraps that in an
 * UnknownThrowableException. The converter keeps no state besides its shared logger.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.ClassNotAvailableException;
import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.UnknownThrowableException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Throwable converter
 * 
 */
public class ThrowableConverter implements Converter {

	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsType(Class<?> type) {

		if (_log.isTraceEnabled()) {
			Map<String,Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}

		// Accepts Throwable and each of its subclasses but not arrays of them, so Throwable[]
		// returns false.
		boolean result = !type.isArray() && Throwable.class.isAssignableFrom(type);

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}

		return result;
	}

	@Override
	public void marshall(MarshallingContext marshallingContext, Object object)
			throws MarshallingException {

		if (_log.isTraceEnabled()) {
			Map<String,Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}

		Throwable throwable = (Throwable) object;

		//forces the stack trace to be filled in before marshalling
		throwable.getStackTrace();
		// The converter writes no XML itself; the context marshalls the same object.
		marshallingContext.marshall(object);

		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	@Override
	public Object unmarshall(UnmarshallingContext unmarshallingContext)
			throws MarshallingException {

		if (_log.isTraceEnabled()) {
			Map<String,Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}

		Object result = null;

		// Set when the element's class cannot be loaded or has no empty constructor; in both cases
		// the exact type cannot be rebuilt, so only its Throwable level is restored.
		boolean useThrowableEncapsulation= false;
		Element element = unmarshallingContext.getElement();
		try {
			Class<?> type = unmarshallingContext.getTypeFromElement(element);
			Constructor<?> emptyConstructor = unmarshallingContext.getEmptyConstructor(type);
			if (emptyConstructor == null) {
				if (_log.isDebugEnabled()) {
					_log.debug("Empty constructor not found using throwable encapsulation");
				}
				useThrowableEncapsulation = true;
			}
		} catch (ClassNotAvailableException e) {
			if (_log.isDebugEnabled()) {
				_log.debug("Class was not found", e);
			}
			useThrowableEncapsulation = true;
		}

		if (useThrowableEncapsulation) {
			//walk up the "super" elements until java.lang.Throwable is reached
			Element superElement = element;
			Class<?> superType = null;

			// Steps to the child "super" element before testing, so the top element itself is
			// never checked. The walk stops at the first element whose type is exactly
			// java.lang.Throwable, not a subclass. Example: a missing MyError above
			// RuntimeException, Exception and Throwable takes three steps.
			while (!Throwable.class.equals(superType) && superElement != null) {
				
				superElement = unmarshallingContext.getChildElement(superElement, "super");
				try {
					superType = unmarshallingContext.getTypeFromElement(superElement);
				} catch (ClassNotAvailableException e) {
					// An unloadable class at an intermediate level just continues the walk to the
					// next "super" element.
					superType = null;
				}
			}
			
			if (superElement == null) {
				throw new MarshallingException("Cannot have a Throwable type that does not inherit from Throwable");
			}
			
			// Only the java.lang.Throwable level is unmarshalled, so the result is an
			// UnknownThrowableException around a plain Throwable, not the original type.
			Throwable superThrowable = (Throwable) unmarshallingContext.unmarshall(superElement);
			result = new UnknownThrowableException(superThrowable);
		} else {
			
			// The class is available with an empty constructor, so the context's normal
			// unmarshalling of the current element is used.
			result = unmarshallingContext.unmarshall();
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}

		return result;
	}

}
