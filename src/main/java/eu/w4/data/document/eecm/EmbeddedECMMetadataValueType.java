/*
 * Associates each kind of metadata value with an integer identifier and the Java class that holds
 * it. There are two lookups: byIdentifier from identifier to constant, and byType from class to
 * constant. Each builds its own map lazily on first use.
 */
package eu.w4.data.document.eecm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum EmbeddedECMMetadataValueType {
  STRING(1, String.class),
  LONG(2, Long.class),
  BOOLEAN(3, Boolean.class),
  DATE(4, Date.class),
  DOUBLE(5, Double.class),
  BINARY(6, byte[].class);
  
  private static Map<Integer,EmbeddedECMMetadataValueType> _identifierCache;
  private static Map<Class<?>, EmbeddedECMMetadataValueType> _typeCache;
  private int _identifier;
  private Class<?> _type;
  
  private EmbeddedECMMetadataValueType(int identifier_, Class<?> type_) {
    this._identifier = identifier_;
    this._type = type_;
  }
  
  /**
   * Synchronized, so concurrent first calls cannot both populate the map at once. Identifiers 1 to
   * 6 map to STRING through BINARY. Any other number, such as 7, yields null.
   */
  public static synchronized EmbeddedECMMetadataValueType byIdentifier(int identifier_) {
    if(_identifierCache == null) {
      _identifierCache = new HashMap<Integer, EmbeddedECMMetadataValueType>();
      
      for(EmbeddedECMMetadataValueType value : values()) {
        _identifierCache.put(value.getIdentifier(), value); 
      }
    }
    
    return _identifierCache.get(identifier_);
  }
  
  /**
   * Keys are Class objects matched exactly, not by subtype or boxing. For example, byte[].class
   * gives BINARY and Long.class gives LONG, but long.class or a Date subclass returns null.
   */
  public static synchronized EmbeddedECMMetadataValueType byType(Class<?> type_) {
    if(_typeCache == null) {
      _typeCache = new HashMap<Class<?>, EmbeddedECMMetadataValueType>();
      
      for(EmbeddedECMMetadataValueType value : values()) {
        _typeCache.put(value.getType(), value);
      }
    }
    
    return _typeCache.get(type_);
  }
  
  public int getIdentifier() {
    return this._identifier;
  }
  
  public Class<?> getType() {
    return this._type;
  }
}
