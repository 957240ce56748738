/*
 * Builds BPM variables and variable maps through static factories. createVariable makes a
 * BPMVariableImpl, which checks its identifier, requires a non-null data type and checks each
 * value against that type's data class. createVariableMap, EMPTY_VARIABLE_MAP and
 * unmodifiableVariableMap all produce a BPMVariableMapImpl, which passes every call to a backing
 * Map keyed by variable identifier. For the two unmodifiable forms, the backing map is a
 * Collections wrapper, so writes that get past the put checks throw UnsupportedOperationException
 * there.
 */
package eu.w4.bpm;

import eu.w4.marshalling.w4.DoNotUseAConverter;
import eu.w4.marshalling.xml.UseUniversalConverter;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to create BPM Variable and BPM variable map
 *
 */
public final class BPMVariables
{
  /**
   * Indicates that variable is reset after a step is finished
   */
  public static final boolean VARIABLES_ARE_RESET = false;

  /**
   * Indicates that variable is transmitted to next activity and
   * will be kept until the workcase is finished
   */
  public static final boolean VARIABLES_ARE_TRANSMITTED = true;

  /**
   * Do not allow instantiation of this class, it has only static methods
   */
  private BPMVariables()
  {
    // Throwing here, not just keeping the constructor private, makes reflective instantiation fail
    // as well.
    throw new BPMInternalException("The BPMVariables class is intended for static methods only");
  }

  /**
   * @param <T>
   * @param identifier
   * @param dataType
   * @param value
   * @return a new BPM variable
   */
  @SuppressWarnings("unchecked")
  public static final <T, V extends T> BPMVariable createVariable(String identifier, BPMDataType<T> dataType, V value)
  {
    // The bound V extends T ties the value to the type's parameter at compile time, but the
    // constructor still checks it at runtime through setValue.
    return new BPMVariableImpl(identifier, dataType, value);
  }

  /**
   * @return a new empty variable map
   */
  public static final BPMVariableMap createVariableMap()
  {
    return new BPMVariableMapImpl();
  }

  /**
   * An empty and unmodifiable variable map
   */
  public static final BPMVariableMap EMPTY_VARIABLE_MAP = new BPMVariableMapImpl(Collections.emptyMap());

  /**
   * @param variableMap
   * @return Create a unmodifiable view of the given variable map
   */
  public static final BPMVariableMap unmodifiableVariableMap(BPMVariableMap variableMap)
  {
    // Wraps without copying, so later changes to variableMap show through this view, while writes
    // through it are refused by the backing unmodifiable map.
    return new BPMVariableMapImpl(Collections.unmodifiableMap(variableMap));
  }

  /**
   * Implementation of BPMVariable
   */
  private static class BPMVariableImpl implements BPMVariable, Serializable
  {
    private static final long serialVersionUID = -8947876784331072542L;
    private String _identifier;
    @SuppressWarnings("rawtypes")
    private BPMDataType _dataType;
    /**
     * Holds null or an instance whose class is assignable to _dataType's data class, with int and
     * Integer treated as interchangeable.
     */
    private Object _value;

    /**
     * Default class constructor
     */
    @SuppressWarnings("unused")
    private BPMVariableImpl()
    {
    }

    /**
     * @param identifier
     * @param dataType
     * @param value
     */
    @SuppressWarnings({
      "rawtypes", "unchecked"
    })
    public BPMVariableImpl(String identifier, BPMDataType dataType, Object value)
    {
      // Check identifier
      _identifier = BasicHelper.checkIsExplicit(identifier, "Cannot create a variable with a null or empty identifier");

      // Check type
      if (dataType == null)
        throw new NullPointerException("Cannot create the variable " + identifier + " with a null type");

      // Must be set before setValue runs, because setValue reads getType() to check the value's
      // class.
      _dataType = dataType;

      // Set value
      setValue(value);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final BPMDataType getType()
    {
      return _dataType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getValue()
    {
      // The cast is unchecked, so a caller asking for the wrong T gets a ClassCastException where
      // the result is used, not here.
      T _typedValue = (T) _value;
      return _typedValue;
    }

    @Override
    public final boolean isReadOnly()
    {
      // Returns false in every case, so setValue's read-only branch never fires for this
      // implementation.
      return false;
    }

    @Override
    public final String getIdentifier()
    {
      return _identifier;
    }

    @Override
    public final String getLabel(Locale locale)
    {
      // No specific label for this kind of implementation -> always returns the identifier
      return (_identifier);
    }

    @Override
    public final String getLabel()
    {
      return (_identifier);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void setValue(Object value)
    {
      if (isReadOnly())
        throw new UnsupportedOperationException("Variable " + getIdentifier() + " is read-only");

      // A null value skips the class check and is always stored.
      if (value != null)
      {
        // Check class of the value
        Class variableDataClass = getType().getDataClass();
        Class valueClass = value.getClass();

        // Example: a data class of String with an Integer value fails all three tests and throws.
        // A data class of int.class with an Integer value fails isAssignableFrom but passes the
        // int/Integer exception, so the value is stored.
        if (!variableDataClass.isAssignableFrom(valueClass) && (!int.class.equals(variableDataClass) || (!Integer.class.equals(valueClass))) // ints and Integers are considered assignable to each other
            && (!Integer.class.equals(variableDataClass) || (!int.class.equals(valueClass))))
          throw new IllegalArgumentException("Type mismatch for variable " + getIdentifier() + ": expecting " + variableDataClass + " but was " + valueClass);
      }

      // Set the value
      _value = value;
    }

    @Override
    public final boolean equals(Object obj)
    {
      boolean isEqual;

      if (obj == this)
        isEqual = true;
      else if (obj instanceof BPMVariableImpl)
      {
        BPMVariableImpl variableImpl = (BPMVariableImpl) obj;

        // Check equality
        isEqual = (BasicHelper.areEqual(_identifier, variableImpl._identifier) && BasicHelper.areEqual(_dataType, variableImpl._dataType) && BasicHelper.areEqual(_value, variableImpl._value));
      }
      else
        isEqual = false;

      return (isEqual);
    }

    @Override
    public final int hashCode()
    {
      // Uses only the identifier; this agrees with equals, since equal variables always share an
      // identifier.
      return ((_identifier == null) ? 0 : _identifier.hashCode());
    }

    @Override
    public final String toString()
    {
      return (super.toString() + "(" +
          "identifier=" + _identifier + ", " +
          "dataType=" + _dataType + ", " +
          "value=" + _value + ")");
    }
  }

  /**
   * Implementation of BPMVariableMap
   */
  @UseUniversalConverter
  @DoNotUseAConverter
  private static class BPMVariableMapImpl implements BPMVariableMap, Serializable
  {
    private static final long serialVersionUID = 836504573510263908L;
    /**
     * Maps each variable's identifier to the variable. Unless one of the unmodifiable factories
     * supplies a wrapper, this is a fresh HashMap.
     */
    private final Map<String, BPMVariable> _internalMap;

    public BPMVariableMapImpl()
    {
      _internalMap = new HashMap<String, BPMVariable>();
    }

    private BPMVariableMapImpl(Map<String, BPMVariable> map)
    {
      // Keeps the given reference without copying it, so the map's mutability and contents come
      // from the caller's map.
      _internalMap = map;
    }

    @Override
    public void clear()
    {
      _internalMap.clear();
    }

    @Override
    public boolean containsKey(Object key)
    {
      return (_internalMap.containsKey(key));
    }

    @Override
    public boolean containsValue(Object value)
    {
      return (_internalMap.containsValue(value));
    }

    @Override
    public Set<Map.Entry<String, BPMVariable>> entrySet()
    {
      // The returned view belongs to the backing map, so removals through it change this map. The
      // same holds for keySet and values.
      return (_internalMap.entrySet());
    }

    @Override
    public BPMVariable get(Object key)
    {
      return (_internalMap.get(key));
    }

    @Override
    public boolean isEmpty()
    {
      return (_internalMap.isEmpty());
    }

    @Override
    public Set<String> keySet()
    {
      return (_internalMap.keySet());
    }

    @Override
    public BPMVariable put(String key, BPMVariable variable)
    {
      // Keeps the invariant that the key equals the variable's identifier. For example, put("a",
      // v) where v has identifier "b" throws IllegalArgumentException.
      if (key == null)
        throw new NullPointerException("Invalid null key for variable " + variable);
      else if (variable == null)
        throw new NullPointerException("Invalid null variable for key " + key);
      else if (!key.equals(variable.getIdentifier()))
        throw new IllegalArgumentException("Invalid key " + key + " for variable " + variable);

      return (_internalMap.put(key, variable));
    }

    @Override
    public BPMVariable put(BPMVariable variable)
    {
      if (variable == null)
        throw new NullPointerException("Invalid null variable");

      // Keys by the variable's own identifier, so the key invariant holds without a separate
      // check.
      return (_internalMap.put(variable.getIdentifier(), variable));
    }

    @Override
    public void putAll(Map<? extends String, ? extends BPMVariable> t)
    {
      if (t != null)
      {
        // Each entry goes through put, so its checks apply. If an entry fails, the entries
        // inserted before it stay. A null argument is a no-op.
        for (Map.Entry<? extends String, ? extends BPMVariable> entry : t.entrySet())
          put(entry.getKey(), entry.getValue());
      }
    }

    @Override
    public BPMVariable remove(Object key)
    {
      return (_internalMap.remove(key));
    }

    @Override
    public int size()
    {
      return (_internalMap.size());
    }

    @Override
    public Collection<BPMVariable> values()
    {
      return (_internalMap.values());
    }

    @Override
    public boolean equals(Object obj)
    {
      // Delegates to the backing map, so this map equals any Map holding the same entries, and
      // hashCode stays consistent with that.
      return (_internalMap.equals(obj));
    }

    @Override
    public int hashCode()
    {
      return (_internalMap.hashCode());
    }
  }
}
