/*
 * Converts enum constants to and from the marshalling stream by their constant name. supportsType
 * accepts enum classes and any subclass of Enum, marshall writes the constant's name() as a
 * string, and unmarshall reads that string back and resolves it against the enum class. Both sides
 * depend on the constant names, so renaming a constant makes data written earlier unreadable.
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
 * Enum marshaller and unmarshaller
 */
public class EnumConverter implements Converter {
    private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

    /**
     * {@inheritDoc}
     */
    public boolean supportsType(Class<?> type) {
        // The parameter map is built only when trace logging is on, so nothing is allocated for
        // logging otherwise.
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("type", type);

            _log.traceParameters(parameters);
        }

        // The Enum.class check also admits the anonymous subclass created for a constant that has
        // its own body, for which isEnum() returns false.
        boolean result = !type.isArray() && (type.isEnum() || Enum.class.isAssignableFrom(type));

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

        Enum<?> enumObject = (Enum<?>) object;

        marshallingContext.writeToStream(enumObject.name());

        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Object unmarshall(UnmarshallingContext unmarshallingContext, boolean readOnly, Class type, int objectIndex) throws MarshallingException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("unmarshallingContext", unmarshallingContext);
            parameters.put("type", type);
            parameters.put("objectIndex", objectIndex);

            _log.traceParameters(parameters);
        }

        String enumValue = unmarshallingContext.readStringFromStream();

        // For such a constant-body subclass the declaring enum is its superclass, so that class is
        // used for the lookup. Enum.valueOf throws IllegalArgumentException when the name read
        // matches no constant.
        Enum result = Enum.valueOf(type.isEnum() ? type : type.getSuperclass(), enumValue);

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }

        return result;
    }

}
