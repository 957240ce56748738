/*
 * Encodes long and Long values as eight bytes and decodes them back. marshall converts the value
 * with Helper.longToByteArray and writes the array. unmarshall reads exactly eight bytes and
 * rebuilds the long with Helper.byteArrayToLong, starting at offset 0. The two Helper methods must
 * agree on byte order, since nothing written by this converter records it.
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
 * Long marshaller and unmarshaller
 */
public class LongConverter implements Converter {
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

        // Both the primitive long class and the Long wrapper match, so fields of either kind use
        // this converter.
        boolean result = !type.isArray() && (long.class.equals(type) || Long.class.equals(type));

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

        // Unboxing needs a non-null Long; null throws NullPointerException and any other type a
        // ClassCastException.
        long value = (Long) object;

        marshallingContext.writeToStream(Helper.longToByteArray(value));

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

        // The length is fixed at eight, the size of a long, so it must equal the length of the
        // array written by marshall.
        byte[] bytes = unmarshallingContext.readByteArrayFromStream(8);

        long result = Helper.byteArrayToLong(bytes,0);

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
        
        return result;
    }

}
