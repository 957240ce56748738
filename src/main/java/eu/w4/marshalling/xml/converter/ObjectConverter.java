/*
 * Converts any object to and from XML by reflection over its declared instance fields, writing one
 * child element per field and handing each field value back to the context for conversion.
 * marshall writes the runtime class's own fields under the parent element, then walks up the
 * superclass chain, nesting one "super" element per ancestor inside the previous one and writing
 * that ancestor's fields there. unmarshall asks the context for a fresh instance and mirrors that
 * walk through the same nested "super" children, so both methods must agree on tag names and
 * nesting order. Static and transient fields are skipped on both sides, and reflection errors are
 * wrapped in MarshallingException.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ObjectConverter implements Converter {
  /**
   * Prepended to every field name to form its tag, so a field named count is written and looked up
   * as the element _count.
   */
  public static final String FIELD_NAME_PREFIX = "_";
  private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

  /**
   * Accepts every type, arrays included, with no check on the argument.
   */
  @Override
  public boolean supportsType(Class<?> type) {
    if (_log.isTraceEnabled()) {
      // Parameters go into a LinkedHashMap so the trace lists them in the order they are put.
      Map<String, Object> parameters = new LinkedHashMap<>();
      parameters.put("type", type);
      _log.traceParameters(parameters);
    }

    boolean result = true;

    if (_log.isTraceEnabled()) {
      _log.traceReturn(result);
    }

    return result;
  }

  /**
   * Writes only the fields declared directly on type, not inherited ones; the caller supplies each
   * level of the hierarchy and the element to write it under.
   */
  private void marshallFields(MarshallingContext marshallingContext, Element parentElement, Object object, Class<?> type)
      throws IllegalArgumentException, IllegalAccessException, MarshallingException {
    if (_log.isTraceEnabled()) {
      Map<String, Object> parameters = new LinkedHashMap<>();
      parameters.put("marshallingContext", marshallingContext);
      parameters.put("parentElement", parentElement);
      parameters.put("object", object);
      parameters.put("type", type);
      _log.traceParameters(parameters);
    }

    Field[] fields = type.getDeclaredFields();
    for (Field field : fields) {
      if (!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
        // The previous accessibility flag is saved so it can be put back once the value has been
        // read, letting private fields be read without leaving them opened.
        boolean fieldAccessibility = field.isAccessible();
        field.setAccessible(true);
        Class<?> fieldType = field.getType();
        Object fieldValue = field.get(object);
        if (fieldValue == null) {
          Element fieldTag = marshallingContext.addContainerTag(parentElement, FIELD_NAME_PREFIX + field.getName());
          // A null value still gets a tag carrying the declared field type plus a null marker, so
          // the reader finds an element for the field instead of skipping it.
          marshallingContext.setTypeAttributes(fieldTag, fieldType);
          marshallingContext.addNullTag(fieldTag);
        }
        else {
          // Field.get boxes primitive values, so a primitive field keeps its declared type (an int
          // field holding 5 is tagged int, not Integer); for object fields the runtime class is
          // recorded so a subclass value is written as itself.
          Class<?> realType = fieldType.isPrimitive() ? fieldType : fieldValue.getClass();
          Element fieldTag = marshallingContext.addContainerTag(parentElement, FIELD_NAME_PREFIX + field.getName());
          marshallingContext.setTypeAttributes(fieldTag, realType);
          marshallingContext.marshall(fieldTag, fieldValue, realType);
        }
        field.setAccessible(fieldAccessibility);
      }
      else {
        if (_log.isDebugEnabled()) {
          _log.debug("Field named [" + field.getName() + "] was not marshalled because it is static or transient");
        }
      }
    }

    if (_log.isTraceEnabled()) {
      _log.traceReturn();
    }
  }

  @Override
  public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException {
    if (_log.isTraceEnabled()) {
      Map<String, Object> parameters = new LinkedHashMap<>();
      parameters.put("marshallingContext", marshallingContext);
      parameters.put("object", object);
      _log.traceParameters(parameters);
    }

    try {
      Element parentElement = marshallingContext.getParentElement();
      // Marshalling starts from the runtime class, so fields of a subclass are written even when
      // the object was reached through a supertype.
      Class<?> type = object.getClass();

      marshallFields(marshallingContext, parentElement, object, type);

      Element superClassTag = parentElement;
      Class<?> superClassType = type.getSuperclass();
      // Each ancestor up to but excluding Object gets its own super element nested inside the
      // previous one: for C extends B extends A, C's fields sit on the parent, B's in parent/super
      // and A's in parent/super/super.
      while (!Object.class.equals(superClassType)) {
        superClassTag = marshallingContext.addContainerTag(superClassTag, "super");
        // The super element records which ancestor class the fields under it belong to.
        marshallingContext.setTypeAttributes(superClassTag, superClassType);
        marshallFields(marshallingContext, superClassTag, object, superClassType);
        superClassType = superClassType.getSuperclass();
      }
    }
    catch (IllegalArgumentException exception) {
      // Reflection failures are logged and rethrown as MarshallingException; a
      // MarshallingException from nested field marshalling passes through unchanged.
      if (_log.isErrorEnabled()) {
        _log.error(exception.getMessage(), exception);
      }
      throw new MarshallingException("An error occurred during marshalling", exception);
    }
    catch (IllegalAccessException exception) {
      if (_log.isErrorEnabled()) {
        _log.error(exception.getMessage(), exception);
      }
      throw new MarshallingException("An error occurred during marshalling", exception);
    }

    if (_log.isTraceEnabled()) {
      _log.traceReturn();
    }
  }

  /**
   * Opens the field only for the duration of the write, then restores its previous accessibility
   * flag.
   */
  private void setValueForField(Field field, Object object, Object value) throws IllegalArgumentException, IllegalAccessException {
    boolean accessibility = field.isAccessible();
    field.setAccessible(true);
    field.set(object, value);
    field.setAccessible(accessibility);
  }

  /**
   * Reads only the fields declared on type itself from element; an ancestor's fields are read by a
   * separate call with that ancestor's super element.
   */
  private void unmarshallFields(UnmarshallingContext unmarshallingContext, Element element, Object object, Class<?> type)
      throws IllegalArgumentException, IllegalAccessException, MarshallingException {
    if (_log.isTraceEnabled()) {
      Map<String, Object> parameters = new LinkedHashMap<>();
      parameters.put("unmarshallingContext", unmarshallingContext);
      parameters.put("element", element);
      parameters.put("object", object);
      parameters.put("type", type);
      _log.traceParameters(parameters);
    }

    Field[] fields = type.getDeclaredFields();
    for (Field field : fields) {
      if (!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
        Element fieldElement = unmarshallingContext.getChildElement(element, FIELD_NAME_PREFIX + field.getName());
        // A field with no element is left at whatever value the new instance already gave it.
        if (fieldElement == null) {
          if (_log.isDebugEnabled()) {
            _log.debug("No marshalled element was found for field [" + field.getName() + "], ignoring field");
          }
        }
        else {
          Class<?> alternateType = field.getType();
          // The declared field type is handed to the context along with the element.
          Object fieldValue = unmarshallingContext.unmarshall(fieldElement, alternateType);
          if (fieldValue == null) {
            // For a primitive field, Field.set rejects null with IllegalArgumentException, which
            // unmarshall turns into a MarshallingException.
            setValueForField(field, object, null);
          }
          else {
            Class<?> fieldType = field.getType();
            Class<?> valueType = fieldValue.getClass();
            // int.class.isAssignableFrom(Integer.class) is false, so primitive fields need the
            // separate check that the value's class corresponds to the primitive; any other field
            // accepts a value whose class is assignable to it.
            if ((fieldType.isPrimitive() && unmarshallingContext.isPrimitiveTypeCorresponding(valueType, fieldType)) || field.getType().isAssignableFrom(valueType)) {
              setValueForField(field, object, fieldValue);
            }
            else {
              String message = "Field [" + field.getName() + "] has type [" + field.getType() + "] but unmarshalled value has type [" + fieldValue.getClass() + "]";
              if (_log.isErrorEnabled()) {
                _log.error(message);
              }
              // A value of the wrong type aborts the whole unmarshalling instead of being skipped.
              throw new MarshallingException(message);
            }
          }
        }
      }
      else {
        if (_log.isDebugEnabled()) {
          _log.debug("Field named [" + field.getName() + "] was not unmarshalled because it is static or transient");
        }
      }
    }

    if (_log.isTraceEnabled()) {
      _log.traceReturn();
    }
  }

  @Override
  public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException {
    if (_log.isTraceEnabled()) {
      Map<String, Object> parameters = new LinkedHashMap<>();
      parameters.put("unmarshallingContext", unmarshallingContext);
      _log.traceParameters(parameters);
    }
    Object object;

    try {
      Element element = unmarshallingContext.getElement();
      // The context creates the target instance from the element, and its runtime class, not a
      // declared type, decides which fields are read.
      object = unmarshallingContext.newInstance(element);
      Class<?> type = object.getClass();

      unmarshallFields(unmarshallingContext, element, object, type);

      Element superClassElement = element;
      Class<?> superClassType = type.getSuperclass();
      // Descends through the nested super children in the same order marshall created them, one
      // level per ancestor below Object.
      while (!Object.class.equals(superClassType)) {
        superClassElement = unmarshallingContext.getChildElement(superClassElement, "super");
        unmarshallFields(unmarshallingContext, superClassElement, object, superClassType);
        superClassType = superClassType.getSuperclass();
      }
    }
    catch (IllegalArgumentException exception) {
      if (_log.isErrorEnabled()) {
        _log.error(exception.getMessage(), exception);
      }
      throw new MarshallingException("An error occurred during unmarshalling", exception);
    }
    catch (IllegalAccessException exception) {
      if (_log.isErrorEnabled()) {
        _log.error(exception.getMessage(), exception);
      }
      throw new MarshallingException("An error occurred during unmarshalling", exception);
    }

    if (_log.isTraceEnabled()) {
      _log.traceReturn(object);
    }

    return object;
  }

}
