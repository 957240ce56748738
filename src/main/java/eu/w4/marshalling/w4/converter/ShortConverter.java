/*
 * Encodes short and Short values as two bytes and decodes them back. marshall converts the value
 * with Helper.shortToByteArray and writes the array. unmarshall reads exactly two bytes and
 * rebuilds the short with Helper.byteArrayToShort from offset 0, so those two methods must use the
 * same byte order. Unlike the int converter, which relies on the context's own int encoding, this
 * class fixes the width itself.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Short marshaller and unmarshaller
 */
public class ShortConverter implements Converter {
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

        // Only the primitive short class and the Short wrapper match; byte and int types are not
        // accepted.
        boolean result = !type.isArray() && (short.class.equals(type) || Short.class.equals(type));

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

        // Unboxing needs a non-null Short; null throws NullPointerException.
        short value = (Short) object;

        marshallingContext.writeToStream(Helper.shortToByteArray(value));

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

        // Two bytes is the width of a short and must match the array that marshall wrote.
        byte[] bytes = unmarshallingContext.readByteArrayFromStream(2);

        short result = Helper.byteArrayToShort(bytes,0);

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
        
        // The short is autoboxed to Short on return.
        return result;
    }

}
