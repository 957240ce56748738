package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.marshalling.w4.DoNotUseAConverter;
import eu.w4.marshalling.xml.UseUniversalConverter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This service is used to access configuration parameters.
 * 
 */

@UseUniversalConverter
@DoNotUseAConverter
public class WFConfigurationParameters 
implements BPMConfigurationParameters, Serializable {

  /**
   * Serialized form holds only the parameter map; changing fields needs a new serialVersionUID.
   */
  private static final long serialVersionUID = -2237216026371555493L;
  
  private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

  private Map<String, Object> _configurationParameters;
  
  /**
   * The private no-argument constructor starts with an empty HashMap.
   */
  private WFConfigurationParameters() {
  
    _configurationParameters = new HashMap<String, Object>();
  }

  /**
   * The given map is used directly, not copied, so later changes through either reference are
   * shared.
   */
  WFConfigurationParameters(Map<String, Object> configurationParameters) {
    
    _configurationParameters = configurationParameters;
  }

  /**
   * A missing key and a key mapped to null are treated alike: both throw BPMRuntimeException with
   * the entry name as message.
   */
  private final Object getEntryObject(String entryName) {
    
    // _log is static and set at class load, but every debug block still checks it for null; error
    // paths call it without that check.
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getEntryObject in:");
      _log.debug("  entryName=" + entryName);
    }
    
    Object entryObject = _configurationParameters.get(entryName);

    if (entryObject == null) {

      if (_log != null && _log.isDebugEnabled()) {
        
        _log.debug("Cannot get entry [" + entryName + "] from server configuration");
      }
    
      throw new BPMRuntimeException(entryName);
    }
    
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getEntryObject return: " + entryObject);
    }
    
    return entryObject;
  }
  
  public final String getValue(String entryName) {
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
    }
    
    Object entryObject = getEntryObject(entryName);
    
    String stringValue;
    // Only String and List values can be read as a single string; any other type throws
    // BPMRuntimeException.
    if (entryObject instanceof String) {
      stringValue = (String)entryObject;
      
    } else if (List.class.isAssignableFrom(entryObject.getClass())) {
      /* A list value is reduced to its first element */
      List<?> listValue = (List<?>)entryObject;
      // An empty list throws IndexOutOfBoundsException, and a non-String first element throws
      // ClassCastException, neither of which the defaulting overloads catch.
      stringValue = (String)listValue.get(0);
      
    } else {
      String message = "Cannot convert parameter [" + entryName + "] into a String";
      _log.error(message);
      throw new BPMRuntimeException(message);
    }

    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValue return: " + stringValue);
    }
    
    return stringValue;
  }
  
  public final String getValue(String entryName, String defaultValue) {
    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
      _log.debug("  defaultValue=" + defaultValue);
    }
    
    String stringValue;
    try {
      stringValue = getValue(entryName);
      
    } catch (BPMRuntimeException bre) {
      stringValue = defaultValue;
    }
    
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValue return: " + stringValue);
    }
    
    return stringValue;
  }

  public final int getIntValue(String entryName) {
    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
    }
    
    String stringValue = getValue(entryName);

    int intValue;
    try {
      intValue = Integer.parseInt(stringValue);
    } catch (NumberFormatException nfe) {
      _log.error(this, nfe);
      throw nfe;
    }
    
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValue return: " + intValue);
    }
    
    return intValue;
  }
  
  public final int getIntValue(String entryName, int defaultValue) {
    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
      _log.debug("  defaultValue=" + defaultValue);
    }
    
    int intValue;
    try {
      intValue = getIntValue(entryName);
    } catch (BPMRuntimeException bre) {
      intValue = defaultValue;
    } 
    
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValue return: " + intValue);
    }
    
    return intValue;
  }
  
  public final boolean getBooleanValue(String entryName) {
    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
    }
    
    String stringValue = getValue(entryName);
    
    boolean booleanValue;
    
    // Case is ignored, so "TRUE" and "False" are accepted; any other text throws
    // IllegalArgumentException, which the defaulting overload does not catch.
    if (Boolean.TRUE.toString().equalsIgnoreCase(stringValue)) {
      booleanValue = true;
      
    } else if (Boolean.FALSE.toString().equalsIgnoreCase(stringValue)) {
      booleanValue = false;
      
    } else {
      IllegalArgumentException iae = new IllegalArgumentException(
          "Configuration parameter cannot be converted to a boolean: " + stringValue);
      _log.error(this, iae);
      throw iae;
    }

    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue return: " + booleanValue);
    }

    return booleanValue;
  }
  
  public final boolean getBooleanValue(String entryName, boolean defaultValue) {
    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue in:");
      _log.debug("  entryName=" + entryName);
      _log.debug("  defaultValue=" + defaultValue);
    }

    boolean booleanValue;
    try {
      booleanValue = getBooleanValue(entryName);
    } catch (BPMRuntimeException bre) {
      booleanValue = defaultValue;
    } 

    if (_log != null && _log.isDebugEnabled()) {

      _log.debug("getValue return: " + booleanValue);
    }

    return booleanValue;
  }

  public final List<String> getValues(String entryName) {
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValues in:");
      _log.debug("  entryName=" + entryName);
    }
    
    Object entryObject = getEntryObject(entryName);
    
    List<String> stringValues;

    // A single String is wrapped in a new one-element list.
    if (entryObject instanceof String) {
      stringValues = new ArrayList<String>();
      stringValues.add((String)entryObject);
      
    } else if (List.class.isAssignableFrom(entryObject.getClass())) {
      // A stored list is returned as is, unchecked and uncopied, so callers share and may alter
      // the map's value.
      stringValues = (List<String>) entryObject;
      
    } else {
      String message = "Parameter [" + entryName + "] cannot be converted into a list of String" ;
      _log.error(message);
      // The message logged above is not reused; the exception carries only the entry name.
      throw new BPMRuntimeException(entryName);
    }
    
    if (_log != null && _log.isDebugEnabled()) {
      
      _log.debug("getValues return: " + stringValues);
    }

    return stringValues;
  }

/**
 * Removes all entries from this configuration parameters collection.
 */
  public void clear() {
  
    _configurationParameters.clear();
  }

/**
 * return true if key is present in entries.
 * @param key.
 */
  public boolean containsKey(Object key) {

    return _configurationParameters.containsKey(key);
  }

/**
 * return true if value is present in entries.
 * @param value.
 */
  public boolean containsValue(Object value) {

    return _configurationParameters.containsValue(value);
  }

/**
 * Returns a Set view of the entries contained in this entry collection.
 */
  public Set<Map.Entry<String, Object>> entrySet() {

    return _configurationParameters.entrySet();
  }

/**
 * Compares the specified object with this collection of configuration parameters for equality.
 */
  @Override public boolean equals(Object o) {

    // Compares the wrapped map with o directly, so two WFConfigurationParameters instances are not
    // equal to each other, while one equals a plain Map holding the same entries.
    return _configurationParameters.equals(o);
  }

/**
 * Returns the value (as an Object) to which this entry collection maps a specified entry's name.
 * If the collection does not contain a value for this entry's name, then a null is returned.
 * @param key - the entry name whose associated value is to be returned.
 * @return the value (as an Object) for the named entry
 */
  public Object get(Object key) {

    return _configurationParameters.get(key);
  }

/**
 * Returns the hash code value for this collection of configuration parameters.
 */
  @Override public int hashCode() {

    return _configurationParameters.hashCode();
  }

/**
 * return true if no Entry.
 */
  public boolean isEmpty() {

    return _configurationParameters.isEmpty();
  }

/**
 * return the set of entry names.
 */
  public Set<String> keySet() {

    return _configurationParameters.keySet();
  }

/**
 * Associates a value (as an Object) to a specified entry name in this collection of configuration parameters.
 * If the specified entry name already exists in the collection, its value is replaced with the specified value.
 * @param key - The fully qualified entry name
 * @param value - The value to associate with the named entry
 * @return the previous value (as an Object) of the named entry, if any
 */
  public Object put(String key, Object value) {

    return _configurationParameters.put(key, value);
  }

/**
 * Copies all entries from the specified map into this one. 
 * @param m - The entries to be copied
 */
  public void putAll(Map<? extends String,? extends Object> m) {

    _configurationParameters.putAll(m);
  }

/**
 * Removes the entry (and associated value) for the specified key from this collection of configuration parameters, if present.
 */
  public Object remove(Object key) {

    return _configurationParameters.remove(key);
  }

/**
 * Returns the number of entries in this collection of configuration parameters.
 */
  public int size() {

    return _configurationParameters.size();
  }

/**
 * Returns a collection view of the values contained in this collection of configuration parameters.
 */
  public Collection<Object> values() {

    return _configurationParameters.values();
  }
}
