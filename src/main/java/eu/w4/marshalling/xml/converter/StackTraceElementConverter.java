/*
 * Converts a StackTraceElement to and from four named child elements holding its class name,
 * method name, file name and line number. marshall writes each as a string value under its own
 * tag, and unmarshall looks the same tag names up again and rebuilds the element through its
 * four-argument constructor, so the tag names in both methods must stay in step.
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
 * Converter taking care of <code>java.lang.StackTraceElement</code> objects.
 */
public class StackTraceElementConverter
	implements Converter
{
	/** The <code>Log</code> of this <code>Converter</code>. */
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
		// Tracing is guarded so the parameter map is built only when trace output is enabled.
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}

		// Matches only the exact StackTraceElement class.
		boolean result = !type.isArray() && StackTraceElement.class.equals(type);

		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}

		return result;
	}

	/**
	 * Marshalls a <code>StackTraceElement</code>.
	 *
	 * @param marshallingContext
	 *        the <code>MarshallingContext</code> to marshall the object into.
	 *
	 * @param object
	 *        the actual <code>StackTraceElement</code> to marshall.
	 */	
	@Override
	public void marshall(MarshallingContext marshallingContext, Object object)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}

		Element parentElement = marshallingContext.getParentElement();
		// Any object other than a StackTraceElement fails here with ClassCastException.
		StackTraceElement stackTraceElement = (StackTraceElement) object;

		Element declaringClassTag = marshallingContext.addContainerTag(parentElement, "declaringClass");
		marshallingContext.addStringValue(declaringClassTag, stackTraceElement.getClassName());

		Element methodNameTag = marshallingContext.addContainerTag(parentElement, "methodName");
		marshallingContext.addStringValue(methodNameTag, stackTraceElement.getMethodName());

		Element fileNameTag = marshallingContext.addContainerTag(parentElement, "fileName");
		marshallingContext.addStringValue(fileNameTag, stackTraceElement.getFileName());

		Element lineNumberTag = marshallingContext.addContainerTag(parentElement, "lineNumber");
		// The line number is written as decimal text, so a negative value such as the -2 used for
		// native methods is written as "-2".
		marshallingContext.addStringValue(lineNumberTag, new Integer(stackTraceElement.getLineNumber()).toString());

		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Unmarshalls a <code>StackTraceElement</code>.
	 *
	 * @param unmarshallingContext
	 *        the <code>UnmarshallingContext</code> to unmarshall the object
	 *        from.
	 *
	 * @return the unmarshalled <code>StackTraceElement</code> object.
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

		// Each of the four values is found by its tag name directly under this element.
		Element element = unmarshallingContext.getElement();

		Element declaringClassTag = unmarshallingContext.getChildElement(element, "declaringClass");
		String declaringClass = unmarshallingContext.getStringValue(declaringClassTag);

		Element methodNameTag = unmarshallingContext.getChildElement(element, "methodName");
		String methodName = unmarshallingContext.getStringValue(methodNameTag);

		Element fileNameTag = unmarshallingContext.getChildElement(element, "fileName");
		String fileName = unmarshallingContext.getStringValue(fileNameTag);

		Element lineNumberTag = unmarshallingContext.getChildElement(element, "lineNumber");
		// Unlike the three string values, the line number is taken from the tag's text content and
		// parsed with Integer.parseInt, so "-2" yields -2 and non-numeric content throws
		// NumberFormatException rather than MarshallingException.
		int lineNumber = Integer.parseInt(lineNumberTag.getTextContent());

		// The StackTraceElement constructor throws NullPointerException for a null class or method
		// name; a null file name is accepted.
		StackTraceElement stackTraceElement = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);

		if (_log.isTraceEnabled())
		{
			_log.traceReturn(stackTraceElement);
		}

		return stackTraceElement;
	}
}
