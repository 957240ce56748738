/*
 * Rebuilds an object graph from a byte stream. startUnmarshalling reads a length-prefixed string
 * naming the encoding of every later string, then unmarshall reads a kind byte and yields null, an
 * object already read (by index), or a new value built from an index and a type. A new value comes
 * either from the Converter the registry gives for its type, which calls back into the read and
 * instance methods here, or from a no-argument constructor plus one named value per field. All
 * reads share one buffer, and the index map and stream are set only by startUnmarshalling, so it
 * must run first.
 */
package eu.w4.marshalling.w4;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.converter.Converter;
import eu.w4.util.Helper;
import eu.w4.util.io.IOHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UnmarshallingContext {
	/**
	 * Traces calls; the second log gets one debug line for each int, byte or string read from the
	 * stream.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
	private static Log _ioLogger = LogFactory.getLog(DefaultLogSection.MARSHALL_IO);

	/**
	 * Set by startUnmarshalling; bytes are taken from it only inside read.
	 */
	private InputStream _inputStream;
	
	private TypesRegistry _typesRegistry;
	private final ConverterRegistry _converterRegistry;

	private String _encoding;

	/**
	 * Maps the index written with each new value to the object built for it, so 'R' entries return
	 * the same instance; converters reach it through registerObject and getRegisteredObject.
	 */
	private Map<Integer, Object> _treatedObjects;

	private byte[] _receivingBuffer = new byte[0];
	/**
	 * Starting past the end of the empty buffer makes the first read refill it; after that read
	 * keeps this index at or below the buffer length.
	 */
	private int _bufferReadedIndex = Integer.MAX_VALUE;
	
	public UnmarshallingContext(ConverterRegistry converterRegistry_P) {
	    
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("converterRegistry", converterRegistry_P);
            _log.traceParameters(parameters);
        }
	    
		_converterRegistry = converterRegistry_P;
		// Types are resolved through one shared registry instance rather than one per context.
		_typesRegistry = TypesRegistry.getInstance();
		
		if (_log.isTraceEnabled()) {
		    _log.traceReturn();
		}
	}

	public final Object startUnmarshalling(InputStream inputStream_P) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
	        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
	        parameters.put("inputStream", inputStream_P);
	        _log.traceParameters(parameters);
	    }
		// A fresh map per stream, so indexes from an earlier stream never resolve here; unmarshall
		// fails on a null map until this has run.
		_treatedObjects = new HashMap<Integer, Object>();
		_inputStream = inputStream_P;

		// First is encoding
		_encoding = readStringFromStream(MarshallingConstants.ENCODING_ANNOUNCEMENT_ENCODING);

		// The root is read writable, so objects are created and their fields set.
		Object object = unmarshall(false);
		if (_log.isTraceEnabled()) {
		    _log.traceReturn(object);
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	public final <T> T unmarshall(boolean isReadOnly) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// One byte selects the entry kind: 'N' null, 'R' back-reference, any other value a new
		// value with its own index and type.
		char kindOfValue = (char) readByteFromStream();

		Object object;

		if (kindOfValue == 'N') {// null
			object = null;

		} else if (kindOfValue == 'R') {// we have already treated this object
			int objectIndex = readIntFromStream();
			// An index that was never registered yields null, as HashMap.get does for a missing
			// key.
			object = _treatedObjects.get(objectIndex);

		} else {
			/*
			 * We have a new instance, we have to see if converter handle it or else we can
			 * treat it as an object
			 */
			int objectIndex = readIntFromStream();

			// Consumes the type identifier string and the array flag byte; in read-only mode the
			// registry lookup gets its second flag set to false.
			Class<?> type = readType(isReadOnly);

			// Can we find a converter?
			Converter converter = _converterRegistry.getConverter(type);
			if (converter == null) {

				/*
				 * No converter: the object is instanciated using a constructor
				 * with no parameter and its fields are read one by one
				 */
				if (!isReadOnly) {
					// newInstance registers the object under its index before its fields are read,
					// so a field that refers back to this object through an 'R' entry already
					// finds it.
					object = newInstance(type, objectIndex);
				} else {
					// Read-only: nothing is created or registered, but the fields are still read
					// so the stream stays aligned with the next entry.
					object = null;
				}

				unmarshallObject(isReadOnly, type, object);
			} else {
				object = converter.unmarshall(this, isReadOnly, type, objectIndex);

				// Stored even if the converter already registered something at this index,
				// replacing it with the returned value.
				_treatedObjects.put(objectIndex, object);
			}
		}
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(object);
        }
		return (T) object;
	}

	/**
	 * Read the given number of bytes from stream, buffering what is already
	 * available on it.
	 */
	public byte[] read(int length) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// A length of zero returns an empty array without touching the stream; a negative length
		// fails here with NegativeArraySizeException.
		byte[] result = new byte[length];
		
		int resultFillingIndex = 0;

		while (resultFillingIndex < result.length) {
			int resultLeftLength = result.length - resultFillingIndex;

			// Refill only once every buffered byte has been handed out.
			if (_bufferReadedIndex >= _receivingBuffer.length) {
				try {
					/*
					 * Must receive at least the amount of data to fill the result buffer
					 */
					int bufferSize = Math.max(_inputStream.available(), resultLeftLength);
					
					_receivingBuffer = new byte[bufferSize];
					
					int totalReadedBytes = 0, readedBytes;
					
					// InputStream.read may return fewer bytes than asked, so this loops until the
					// whole buffer is filled.
					while (totalReadedBytes < _receivingBuffer.length) {
						readedBytes = _inputStream.read(_receivingBuffer, totalReadedBytes, _receivingBuffer.length - totalReadedBytes);
						
						// A stream that ends before the buffer is full fails the whole read,
						// reporting how many bytes were still missing.
						if (readedBytes == IOHelper.EOF) {
							throw new MarshallingException("End of buffer was reached but expecting at least [" + (_receivingBuffer.length - totalReadedBytes) + "] bytes more");
						}
						
						totalReadedBytes += readedBytes;
					}
					
				} catch (IOException exception) {
					throw new MarshallingException("Error while reading stream", exception);
				}		

				_bufferReadedIndex = 0;
			}
			
			// Copies as much as the buffer still holds, up to what the result lacks; 3 buffered
			// bytes for a 10-byte request copy 3, then the loop refills for the other 7.
			int readLength = Math.min(_receivingBuffer.length - _bufferReadedIndex, resultLeftLength);
			
			System.arraycopy(_receivingBuffer, _bufferReadedIndex, result, resultFillingIndex, readLength);
			
			resultFillingIndex += readLength;
			_bufferReadedIndex += readLength;
		}
		
		if( _log.isTraceEnabled() ) {
		    _log.traceReturn(result);
		}
		
		return result;
	}

	public int readIntFromStream() throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// Ints always take four bytes, decoded by Helper.byteArrayToInt from offset 0.
		byte[] bytes = read(4);
		
		int result = Helper.byteArrayToInt(bytes, 0);

		if (_ioLogger.isDebugEnabled()) {
		    _ioLogger.debug("Reading [" + result + "] (int method)");
		}
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public byte[] readByteArrayFromStream(int length_P) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("length", length_P);
            _log.traceParameters(parameters);
        }
	    
		byte[] bytes = read(length_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(bytes);
        }
		
		return bytes;
	}

	private String readStringFromStream(String encoding) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("encoding", encoding);
            _log.traceParameters(parameters);
        }
	    
		String result = null;

		// A string is a four-byte length followed by that many bytes, decoded with the given
		// charset name.
		int length = readIntFromStream();
		byte[] bytes = read(length);

		try {
			result = new String(bytes, encoding);
		} catch (UnsupportedEncodingException exception) {
			throw new MarshallingException("Encoding [" + encoding + "] is not supported", exception);
		}

		if (_ioLogger.isDebugEnabled()) {
			_ioLogger.debug("Reading [" + result + "] (string method)");
		}
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public final String readStringFromStream() throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// Relies on the encoding read by startUnmarshalling, which is unset before it runs.
		String result = readStringFromStream(_encoding);

		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public final byte readByteFromStream() throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		byte[] bytes = read(1);
		
		byte result = bytes[0];

		if (_ioLogger.isDebugEnabled()) {
			_ioLogger.debug("Reading [" + result + "] (byte method)");
		}
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public Class<?> getTypeFromIdentifier(String identifier_P) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		Class<?> result = _typesRegistry.getType(identifier_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public Class<?> getTypeFromIdentifier(String identifier_P, boolean tryToRegister_P) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
	    
		// The flag goes straight to the registry; readType passes the opposite of its read-only
		// flag in the same position.
		Class<?> result = _typesRegistry.getType(identifier_P, tryToRegister_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public final Constructor<?> getEmptyConstructor(Class<?> type) {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            _log.traceParameters(parameters);
        }
		// constructors without parameter are cached per type
		Constructor<?> result = null;

		boolean found = false;
		Constructor<?>[] constructors;
		Constructor<?> constructor;

		// EmptyConstructorCache is consulted first; a type with no parameterless constructor is
		// never stored there, so each call for it rescans its constructors and returns null.
		if (!EmptyConstructorCache.contains(type)) {
			constructors = type.getDeclaredConstructors();
			// Only constructors declared on the type itself are scanned, whatever their
			// visibility; the first with zero parameters wins and stops the loop.
			for (int i = 0; !found && i < constructors.length; i++) {
				constructor = constructors[i];
				if (constructor.getParameterTypes().length == 0) {
					found = true;
					EmptyConstructorCache.register(type, constructor);
					result = constructor;
				}
			}
		} else {
			result = EmptyConstructorCache.get(type);
		}

		if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }
		
		return result;
	}

	public final Object newArrayInstance(Class<?> type_P, int length, int objectNum) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type_P);
            parameters.put("length", length);
            _log.traceParameters(parameters);
        }
	    
		Object result = null;
		/*
		 * Are we trying to instanciate an array?
		 */
		if (type_P.isArray()) {
			// The component type comes from the array type, so String[] with length 3 gives a
			// String[3] of nulls; a negative length makes Array.newInstance throw
			// NegativeArraySizeException.
			Object newArray = Array.newInstance(type_P.getComponentType(), length);

			// Registered before its elements are filled, so elements that refer back to the array
			// resolve to it.
			registerObject(objectNum, newArray);
			
			result = newArray;
			
			if (_log.isTraceEnabled()) {
		        _log.traceReturn(result);
		    }
			
			return result;
		} else {
			String message = "Cannot instanciate an non array Object in this method";
			if (_log.isErrorEnabled()) {
				_log.error(message);
			}
			throw new MarshallingException(message);
		}
	}

	public final Object newInstance(Class<?> type_P, int objectNum) throws MarshallingException {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type_P);
            _log.traceParameters(parameters);
        }
	    
		Object object = null;

		/*
		 * We cannot instanciate arrays using 'newInstance()' method
		 */
		if (type_P.isArray()) {
			// Arrays have no constructor to call here; converters must go through
			// newArrayInstance.
			String message = "Cannot use method newInstance(...) for an array creation, use newArrayInstance(...) instead";
			if (_log.isErrorEnabled()) {
				_log.error(message);
			}
			throw new MarshallingException(message);
		} else {
			try {
				Constructor<?> constructor = getEmptyConstructor(type_P);

				if (constructor != null) {
					// Accessibility is forced so private constructors can run, then set back to
					// what it was.
					boolean accessibilityStatus = constructor.isAccessible();

					// we force accessibility to call it
					constructor.setAccessible(true);
					object = constructor.newInstance();
					// the previous accessibility is restored
					constructor.setAccessible(accessibilityStatus);
				}

			} catch (IllegalArgumentException exception) {
				if (_log.isErrorEnabled()) {
					_log.error(exception.getMessage(), exception);
				}
				throw new MarshallingException("Error during creation of a new object instance", exception);
			} catch (InstantiationException exception) {
				if (_log.isErrorEnabled()) {
					_log.error(exception.getMessage(), exception);
				}
				throw new MarshallingException("Error during creation of a new object instance", exception);
			} catch (IllegalAccessException exception) {
				if (_log.isErrorEnabled()) {
					_log.error(exception.getMessage(), exception);
				}
				throw new MarshallingException("Error during creation of a new object instance", exception);
			} catch (InvocationTargetException exception) {
				if (_log.isErrorEnabled()) {
					_log.error(exception.getMessage(), exception);
				}
				throw new MarshallingException("Error during creation of a new object instance", exception);
			}

			// Null here means getEmptyConstructor found no parameterless constructor.
			if (object == null) {
				String message = "Type [" + type_P + "] does not have an empty constructor, not possible to unmarshall.";
				if (_log.isErrorEnabled()) {
					_log.error(message);
				}
				throw new MarshallingException(message);
			}

			// Registration happens only after construction succeeds; a failure leaves the index
			// unassigned.
			registerObject(objectNum, object);
			
			if (_log.isTraceEnabled()) {
                _log.traceReturn(object);
            }
			return object;
		}
	}

	public final void registerObject(int objectNum_P, Object object_P) {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("objectIndex", objectNum_P);
            parameters.put("object", object_P);
            _log.traceParameters(parameters);
        }
		// A later registration under the same index replaces the earlier object.
		_treatedObjects.put(objectNum_P, object_P);
		if (_log.isTraceEnabled()) {
		    _log.traceReturn();
		}
	}

	public Object getRegisteredObject(int objectNum_P) {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("objectIndex", objectNum_P);
            _log.traceParameters(parameters);
        }
	    
		Object treatedObject = _treatedObjects.get(objectNum_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(treatedObject);
        }
		
		return treatedObject;
	}

	public Converter getConverter(Class<?> type_P) {
	    if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type_P);
            _log.traceParameters(parameters);
        }
	    
		Converter converter = _converterRegistry.getConverter(type_P);
		
		if (_log.isTraceEnabled()) {
            _log.traceReturn(converter);
        }
		
		return converter;
	}

	/**
	 * Read type from stream
	 */
	private Class<?> readType(boolean isReadOnly) throws MarshallingException {
		// A type is written as its identifier string followed by an array flag byte.
		String typeIdentifier = readStringFromStream();
		byte isArray = readByteFromStream();

		Class<?> simpleType = _typesRegistry.getType(typeIdentifier, !isReadOnly);

		Class<?> type;
		// Only the value 1 marks an array; any other byte gives the plain type.
		if (isArray == 1) {

			// an empty array gives the array type
			type = Array.newInstance(simpleType, 0).getClass();

		} else {
			type = simpleType;
		}
		return type;
	}

	private Object unmarshallField(boolean isReadOnly, Class<?> type, Object object, String marshalledName) throws MarshallingException {
		// Drops as many leading characters as FIELD_NAME_PREFIX has, leaving the Java field name.
		String fieldName = marshalledName.substring(MarshallingConstants.FIELD_NAME_PREFIX.length());

		Field field = null;

		// without a type there is no field to look up, the value is only read
		if (type != null) {
			try {
				field = type.getDeclaredField(fieldName);
			} catch (SecurityException exception) {
				throw new MarshallingException("Error while unmarshalling object [" + object + "] with type [" + type + "]", exception);
			} catch (NoSuchFieldException exception) {
				if (_log.isDebugEnabled()) {
					_log.debug(exception.getMessage(), exception);
				}
				/* We don't have such field, the value is still read and then dropped */
			}
		}

		boolean nextIsReadOnly = isReadOnly;
		// A field that cannot be found switches its value to read-only, so the value is consumed
		// but nothing is created or set, and setFieldValue never receives a null field.
		if (field == null) {
			nextIsReadOnly = true;
		}

		// The value is read before it is set, building any nested objects recursively.
		Object fieldValue = unmarshall(nextIsReadOnly);

		setFieldValue(nextIsReadOnly, field, type, object, fieldValue);

		return fieldValue;
	}

	private void setFieldValue(boolean isReadOnly, Field field, Class<?> type, Object object, Object fieldValue) throws MarshallingException {
		if (!isReadOnly) {
			boolean isAccessible = field.isAccessible();
			// Forcing access lets private fields be written through reflection.
			field.setAccessible(true);

			try {
				field.set(object, fieldValue);
			} catch (IllegalArgumentException exception) {
				throw new MarshallingException("Error while unmarshalling object [" + object + "] with type [" + type + "]", exception);
			} catch (IllegalAccessException exception) {
				throw new MarshallingException("Error while unmarshalling object [" + object + "] with type [" + type + "]", exception);
			}

			field.setAccessible(isAccessible);
		}
	}

	private void unmarshallObject(boolean isReadOnly, Class<?> type, Object object) throws MarshallingException {
		// An object body is a field count followed by that many entries, each a name and then
		// either a value or, for the super pseudo-field, a type and a nested body.
		int numberOfFields = readIntFromStream();

		String name;

		for (int i = 0; i < numberOfFields; i++) {
			name = readStringFromStream();

			if (MarshallingConstants.SUPER_PSEUDO_FIELD_NAME.equals(name)) {
				// the marshalled super type is searched in the hierarchy of the type
				String marshalledTypeIdentifier = readStringFromStream();
				// The array flag that follows the identifier, as in readType, is read only to stay
				// aligned and is discarded.
				readByteFromStream();

				if (isReadOnly) {
					// In read-only mode the nested body is consumed with no type, so none of its
					// fields are looked up.
					unmarshallObject(isReadOnly, null, object);
				} else {
					Class<?> marshalledType = _typesRegistry.getType(marshalledTypeIdentifier);
					Class<?> superType = type;

					// Walks up from the current type until the marshalled type, Object or the top
					// of the chain is reached; for C extends B extends A with A marshalled, it
					// steps C to B to A and stops at A.
					do {
						superType = superType.getSuperclass();
					} while (superType != null && !marshalledType.equals(superType) && !Object.class.equals(superType));

					// If no superclass matches, the nested body is still consumed, read-only, so
					// its values are discarded.
					if (superType == null || Object.class.equals(superType)) {
						// we're going up to object class
						unmarshallObject(true, superType, object);
					} else {
						// Fields of this body are looked up on the matching superclass but set on
						// the same object.
						unmarshallObject(isReadOnly, superType, object);
					}

				}
			} else {
				unmarshallField(isReadOnly, type, object, name);
			}
		}
	}

}
