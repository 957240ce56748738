/*
 * Maps between item kinds and their integer identifiers: 1 for DOCUMENT and 2 for FOLDER.
 */
package eu.w4.data.document.eecm;

import java.util.HashMap;
import java.util.Map;

public enum EmbeddedECMItemType {
  DOCUMENT(1),
  FOLDER(2);
  
  private static Map<Integer, EmbeddedECMItemType> _identifierCache;
  private int _identifier;
  
  private EmbeddedECMItemType(int identifier_) {
    this._identifier = identifier_;
  }
  
  /**
   * Builds the identifier map lazily on first call from values(). Lookup is a plain map get, so
   * getFromIdentifier(2) returns FOLDER, while an unknown value such as 3 returns null rather than
   * throwing.
   */
  public static EmbeddedECMItemType getFromIdentifier(int identifier_) {
    if(_identifierCache == null) {
      _identifierCache = new HashMap<Integer, EmbeddedECMItemType>();
    
      for(EmbeddedECMItemType value : values()) {
        _identifierCache.put(value.getIdentifier(), value);
      }
    }
      
    return _identifierCache.get(identifier_);
  }
  
  public int getIdentifier() {
    return this._identifier;
  }
}
