/*
 * Holds the single service instance, which fills the shared ConverterRegistry once and then
 * creates a fresh marshalling or unmarshalling context for each call. Because every call gets its
 * own context, back-reference tables and read buffers are never shared between calls, while the
 * registered converters are.
 */
package eu.w4.marshalling.w4;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.converter.ArrayConverter;
import eu.w4.marshalling.w4.converter.ArrayOfBytesConverter;
import eu.w4.marshalling.w4.converter.ArrayOfCharsConverter;
import eu.w4.marshalling.w4.converter.BooleanConverter;
import eu.w4.marshalling.w4.converter.ByteConverter;
import eu.w4.marshalling.w4.converter.CharacterConverter;
import eu.w4.marshalling.w4.converter.ClassConverter;
import eu.w4.marshalling.w4.converter.CollectionConverter;
import eu.w4.marshalling.w4.converter.DateConverter;
import eu.w4.marshalling.w4.converter.DoubleConverter;
import eu.w4.marshalling.w4.converter.EnumConverter;
import eu.w4.marshalling.w4.converter.FloatConverter;
import eu.w4.marshalling.w4.converter.IntegerConverter;
import eu.w4.marshalling.w4.converter.ListConverter;
import eu.w4.marshalling.w4.converter.LocaleConverter;
import eu.w4.marshalling.w4.converter.LongConverter;
import eu.w4.marshalling.w4.converter.MapConverter;
import eu.w4.marshalling.w4.converter.ShortConverter;
import eu.w4.marshalling.w4.converter.StackTraceElementConverter;
import eu.w4.marshalling.w4.converter.StringBuilderConverter;
import eu.w4.marshalling.w4.converter.StringConverter;
import eu.w4.marshalling.w4.converter.ThrowableConverter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Main entry for marshall service using w4
 */
public final class W4MarshallingService {
    private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
    
	/**
	 * Created when the class loads, so the private constructor and the converter registration it
	 * does run once.
	 */
	private static W4MarshallingService _instance = new W4MarshallingService();

	private final ConverterRegistry _converterRegistry;

	/**
	 * Always returns the instance built at class load; there is no lazy creation.
	 */
	public static final W4MarshallingService getInstance() {
		return _instance;
	}

	private W4MarshallingService() {
	    
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// The registry comes from ConverterRegistry.getInstance(), and this same object is handed
		// to every context created below.
		_converterRegistry = ConverterRegistry.getInstance();

		// specific arrays converters
		_converterRegistry.add(new ArrayOfCharsConverter(), -1);
		_converterRegistry.add(new ArrayOfBytesConverter(), -1);
		
		// generics arrays converters
		_converterRegistry.add(new ArrayConverter(), 0);
		
		// object converters
		_converterRegistry.add(new BooleanConverter(), 0);
		_converterRegistry.add(new ByteConverter(), 0);
		_converterRegistry.add(new ClassConverter(), 0);
		_converterRegistry.add(new CharacterConverter(), 0);
		_converterRegistry.add(new DateConverter(), 0);
		_converterRegistry.add(new DoubleConverter(), 0);
		_converterRegistry.add(new EnumConverter(), 0);
		_converterRegistry.add(new FloatConverter(), 0);
		_converterRegistry.add(new IntegerConverter(), 0);
		_converterRegistry.add(new LocaleConverter(), 0);
		_converterRegistry.add(new LongConverter(), 0);
		_converterRegistry.add(new ShortConverter(), 0);
		_converterRegistry.add(new StringBuilderConverter(), 0);
		_converterRegistry.add(new StringConverter(), 0);
		
		// collection converters
		_converterRegistry.add(new CollectionConverter(), 0);
		_converterRegistry.add(new ListConverter(), -1);

		_converterRegistry.add(new MapConverter(), -2);

		// Errors
		_converterRegistry.add(new ThrowableConverter(), 0);
		_converterRegistry.add(new StackTraceElementConverter(), 0);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
	}

	public final void marshall(OutputStream outputStream, Object object) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("outputStream", outputStream);
            parameters.put("object", object);
            _log.traceParameters(parameters);
        }
	    
		// A new context per call, so nothing written by one call is referenced by another.
		MarshallingContext marshallingContext = new MarshallingContext(_converterRegistry);

		marshallingContext.startMarshalling(outputStream, object);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
	}

	public final Object unmarshall(InputStream inputStream_P) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("inputStream", inputStream_P);
            _log.traceParameters(parameters);
        }
	    
		// The context reads from the caller's stream and may buffer bytes past the end of the
		// value; the stream is not closed here.
		UnmarshallingContext unmarshallingContext = new UnmarshallingContext(_converterRegistry);

		Object result = unmarshallingContext.startUnmarshalling(inputStream_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

}
