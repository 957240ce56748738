/*
 * Writes int and Integer values with the context's own int encoding and reads them back with its
 * matching int reader. supportsType matches only the primitive int class and the Integer wrapper.
 * marshall and unmarshall mirror each other, so the value written is the value returned, boxed as
 * an Integer.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Integer marshaller and unmarshaller
 */
public class IntegerConverter implements Converter {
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

        // Only exact matches count, so Long and Short values fall to their own converters.
        boolean result = !type.isArray() && (int.class.equals(type) || Integer.class.equals(type));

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

        // The cast and unboxing expect a non-null Integer; any other object type fails with
        // ClassCastException, and null with NullPointerException.
        int value = (Integer) object;

        marshallingContext.writeToStream(value);

        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object unmarshall(UnmarshallingContext unmarshallingContext, boolean readOnly, Class<?> type, int objectIndex) throws MarshallingException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("unmarshallingContext", unmarshallingContext);
            parameters.put("type", type);
            parameters.put("objectIndex", objectIndex);

            _log.traceParameters(parameters);
        }

        // readIntFromStream is the counterpart of writeToStream(int) in marshall; the int is
        // autoboxed to Integer on return.
        int result = unmarshallingContext.readIntFromStream();

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }

        return result;
    }

}
