package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.UnknownThrowableException;
import eu.w4.marshalling.w4.MarshallingConstants;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles every Throwable subclass. It rebuilds the instance through the best available
 * constructor and falls back to an UnknownThrowableException wrapper when none can be used.
 */
public class ThrowableConverter implements Converter
{

	/**
	 * Names of the private fields inside java.lang.Throwable, set by reflection when the chosen
	 * constructor cannot take the message or cause.
	 */
	private static final String THROWABLE_FIELD_NAME__MESSAGE = "detailMessage";
	private static final String THROWABLE_FIELD_NAME__CAUSE = "cause";
	
	/**
	 * Names used in the stream, separate from Throwable's own field names.
	 */
	private static final String MESSAGE = "message";
	private static final String CAUSE = "cause";
	private static final String STACK_TRACE_ELEMENTS = "ste";
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
	
	/**
	 * Does this marshaller handle this class?
	 * @param type class to check
	 * @return true if this marshaller handles this class
	 */		
	@Override
	public boolean supportsType(Class<?> type)
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		final boolean result = !type.isArray() && Throwable.class.isAssignableFrom(type);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Marshall given object to stream
	 * @param marshallingContext marshalling context
	 * @param object object to marshall
	 * @throws MarshallingException if an error occurs during marshalling
	 */		
	@Override
	public void marshall(final MarshallingContext marshallingContext, final Object object) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		final Throwable throwable = (Throwable) object;

		// 3 extra fields written below: message, stack trace, cause
		marshallingContext.marshallFields(throwable, throwable.getClass(), 3);
		marshallingContext.writeToStream(MESSAGE);
		marshallingContext.marshall(throwable.getMessage());
		
		// stack trace elements
		marshallingContext.writeToStream(STACK_TRACE_ELEMENTS);
		marshallingContext.marshall(throwable.getStackTrace());

		// cause
		marshallingContext.writeToStream(CAUSE);
		marshallingContext.marshall(throwable.getCause());
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Unmarshall data from stream to an object
	 * @param unmarshallingContext unmarshalling context
	 * @param readOnly values should be registered or not
	 * @param type handled class
	 * @param objectIndex object index
	 * @return unmarshalled object
	 * @throws MarshallingException if an error occurs during unmarshalling
	 */		
	@Override
	public Object unmarshall(final UnmarshallingContext unmarshallingContext, final boolean readOnly, final Class<?> type, final int objectIndex) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			parameters.put("type", type);
			parameters.put("objectIndex", objectIndex);
			_log.traceParameters(parameters);
		}
		final int fieldsLength = unmarshallingContext.readIntFromStream();
		String javaType = null;
		String message = null;
		StackTraceElement[] stackTraceElements = null;
		Throwable cause = null;
		final Map<String, Object> otherFields = new HashMap<String, Object>();		
		// Known names fill the local values; every other name is kept and applied to the instance
		// after it is built.
		for (int i=0;i<fieldsLength;i++)
		{
			final String fieldName = unmarshallingContext.readStringFromStream();
			if (MESSAGE.equals(fieldName))
			{
				message = unmarshallingContext.unmarshall(readOnly);
			}
			else if (STACK_TRACE_ELEMENTS.equals(fieldName))
			{
				stackTraceElements = unmarshallingContext.unmarshall(readOnly);
			}
			else if (CAUSE.equals(fieldName))
			{
				cause = unmarshallingContext.unmarshall(readOnly);	
			}
			else
			{
				// Other fields are always unmarshalled with readOnly false, whatever the caller
				// passed.
				final Object fieldValue = unmarshallingContext.unmarshall(false);
				otherFields.put(fieldName, fieldValue);
			}
		}
		Class<?> throwableType = type;
		try
		{
			if (javaType != null)
			{
				throwableType = Class.forName(javaType);
			}
		}
		catch (ClassNotFoundException exception)
		{
			if (_log.isDebugEnabled())
			{
				_log.debug("Could not load [" + javaType + "] class, using given type [" + type + "]");
			}
		}
		Constructor<? extends Object> emptyConstructor = null;		
		Constructor<? extends Object> alternateConstructor = null;
		Throwable result = null;
		boolean useThrowableEncapsulation = false;
		// A type that is not a Throwable yields no constructors, so it always ends in the
		// encapsulation fallback.
		final Constructor<?>[] constructors = Throwable.class.isAssignableFrom(throwableType) ? throwableType.getDeclaredConstructors() : new Constructor<?>[0];
		for (Constructor<? extends Object> constructor : constructors)
		{
			final Class<?>[] parameters = constructor.getParameterTypes();
			// The preferred (String, Throwable) constructor. If it fails, the failure is only
			// logged and the loop tries the next constructor.
			if (parameters.length == 2 && parameters[0].equals(String.class) && parameters[1].equals(Throwable.class))
			{
				try
				{
					result = (Throwable) constructor.newInstance(message, cause);
					result.setStackTrace(stackTraceElements);
					break;
				}
				catch (Throwable throwable)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug(throwable.getMessage(), throwable);
					}
				}
			}
			else if (parameters.length == 2 && parameters[0].equals(String.class) && parameters[1].equals(Exception.class))
			{
				try
				{
					result = (Throwable) constructor.newInstance(message, cause);
					result.setStackTrace(stackTraceElements);
					break;					
				}
				catch (Throwable throwable)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug(throwable.getMessage(), throwable);
					}
				}
			}
			else if (parameters.length == 1 && parameters[0].equals(String.class))
			{
				// Kept only as a fallback for when no two-argument constructor succeeds; if
				// several match, the last one seen wins.
				alternateConstructor = constructor;
			}
			else if (parameters.length == 0)
			{
				emptyConstructor = constructor;
			}
		}
		if (result == null)
		{
			if (alternateConstructor != null)
			{
				try
				{
					result = invokeConstructor(alternateConstructor, message);
					// This constructor takes only the message, so the cause is written straight
					// into Throwable's own field.
					setFieldValue(THROWABLE_FIELD_NAME__CAUSE, result, cause);
					result.setStackTrace(stackTraceElements);					
				}
				catch (Throwable throwable)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug(throwable.getMessage(), throwable);
					}
					useThrowableEncapsulation = true;
				}
			}
			else if (emptyConstructor != null)
			{
				try
				{
					result = invokeConstructor(emptyConstructor);
					// An empty constructor sets neither value, so both are written by reflection.
					setFieldValue(THROWABLE_FIELD_NAME__MESSAGE, result, message);
					setFieldValue(THROWABLE_FIELD_NAME__CAUSE, result, cause);
					result.setStackTrace(stackTraceElements);
				}
				catch (Throwable throwable)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug(throwable.getMessage(), throwable);
					}
					useThrowableEncapsulation = true;
				}				
			}
			else
			{
				useThrowableEncapsulation = true;
			}
		}
		// The wrapper preserves the message, cause and stack trace even when the real type cannot
		// be instantiated.
		if (useThrowableEncapsulation)
		{
			Throwable throwable = new Throwable(message, cause);
			throwable.setStackTrace(stackTraceElements);
			result = new UnknownThrowableException(throwable);
		}
		else if (result != null)
		{
			for (Map.Entry<String, Object> entry : otherFields.entrySet())
			{
				// Drops a one-character prefix from the stream name; for example, "_code" becomes
				// "code".
				final String fieldName = entry.getKey().substring(MarshallingConstants.FIELD_NAME_PREFIX.length());
				try
				{
					// Looked up on the runtime class only, not on its superclasses; a field that
					// is not found is logged and skipped.
					Field field = result.getClass().getDeclaredField(fieldName);
					if (Modifier.isStatic(field.getModifiers()))
					{
						if (_log.isDebugEnabled())
						{
							_log.debug("Ignoring static field [" + fieldName + "]");
						}
						continue;
					}
					Object fieldValue = entry.getValue();
					setFieldValue(field, result, fieldValue);
				}
				catch (NoSuchFieldException exception)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug("Field was not found", exception);
					}
				}
				catch (Throwable throwable)
				{
					// Any other failure while applying a field aborts the whole unmarshalling.
					throw new MarshallingException(throwable.getMessage(), throwable);
				}
			}
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}
		return result;
	}
	
	/**
	 * This method sets a field of a Throwable using Reflection
	 * @param fieldName name of the field to set, must exist in Throwable
	 * @param object instance on which to set the field value
	 * @param value value to set
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private void setFieldValue(String fieldName, Throwable object, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
	{
		final Field field = Throwable.class.getDeclaredField(fieldName);
		setFieldValue(field, object, value);
	}
	
	/**
	 * This method sets a field value to an object
	 * @param field field
	 * @param object object to hold the field
	 * @param value value to set
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException 
	 */
	private void setFieldValue(Field field, Throwable object, Object value) throws IllegalArgumentException, IllegalAccessException
	{
		// Saves the previous accessible flag so it can be restored after the write.
		final boolean isAccessible = field.isAccessible();
		field.setAccessible(true);
		field.set(object, value);		
		field.setAccessible(isAccessible);
	}
	
	/**
	 * This method invokes a constructor using Reflection
	 * @param constructor constructor to invoke
	 * @param parameters parameters for constructor
	 * @return instance of constructor return type
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException 
	 */
	private Throwable invokeConstructor(Constructor<?> constructor, Object... parameters) throws IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		final boolean isAccessible = constructor.isAccessible();
		// Allows private and package-private constructors to be invoked.
		constructor.setAccessible(true);
		Throwable result = (Throwable) constructor.newInstance(parameters);
		constructor.setAccessible(isAccessible);
		return result;
	}
}
