package eu.w4.marshalling.w4;

/**
 * 
 * Constants
 * 
 *
 */
public class MarshallingConstants {
    
    
    /**
     * Encoding used for the initial exchange
     */
    static final String ENCODING_ANNOUNCEMENT_ENCODING = "UTF-8";
    
    
    /**
     * Null value
     */
    public static final byte KIND_OF_VALUE__NULL = (byte)'N';
    
    /**
     * Object reference value
     */
    public static final byte KIND_OF_VALUE__REFERENCE = (byte)'R';
    
    /**
     * Converted object value
     */
    public static final byte KIND_OF_VALUE__CONVERTED = (byte)'C';
    
    
    /**
     * Pseudo-field name for super-types
     */
    static final String SUPER_PSEUDO_FIELD_NAME = "super";
    
    /**
     * Field name prefix
     */
    public static final String FIELD_NAME_PREFIX = "_";
    
}
