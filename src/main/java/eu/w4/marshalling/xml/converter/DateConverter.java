/*
 * Maps a java.util.Date to element text holding the decimal count of milliseconds since the epoch,
 * and parses that text back into a new Date.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class DateConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Exact class match only, so Date subclasses such as java.sql.Timestamp are not accepted.
		boolean result = !type.isArray() && Date.class.equals(type);
		
		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}

	public void marshall(MarshallingContext marshallingContext, Object object) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		
		Date dateObject = (Date) object;
		
		// Only milliseconds are kept; e.g. a getTime() of 1500 is written as "1500", and times
		// before the epoch keep their minus sign.
		Long time = dateObject.getTime();
		
		marshallingContext.addTextNode(marshallingContext.getParentElement(), time.toString());		

		if (_log.isTraceEnabled()) _log.traceReturn();
	}

	public Object unmarshall(UnmarshallingContext unmarshallingContext) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}
		
		Element element = unmarshallingContext.getElement();
		
		String timeAsString = element.getTextContent();
		
		// Empty or non-integer text throws NumberFormatException; "1500" gives new Date(1500).
		Long time = Long.parseLong(timeAsString);
		
		Date result = new Date(time);
		
		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}

}
