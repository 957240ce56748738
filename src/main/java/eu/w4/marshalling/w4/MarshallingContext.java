/*
 * Writes an object graph as bytes through a fixed-size buffer whose size comes from configuration.
 * startMarshalling resets the per-run state, writes the encoding name, marshals the root and sends
 * what is left in the buffer. marshall tags each value as null, as a back-reference to an earlier
 * index, or as a new object. A new object is followed by its type and then either converter output
 * or its fields, level by level up the class hierarchy. The first object of a class stores its
 * layout in MarshalledClassDefinitionRegistry, and later objects of that class replay it.
 * Converters call back into the public write and index methods.
 */
package eu.w4.marshalling.w4;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.converter.Converter;
import eu.w4.util.Helper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.DefaultConfigurationParameter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Context used during the marshalling phase
 * 
 *
 */
public final class MarshallingContext {

    private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
    /**
     * Separate log section for byte-level traces of each write, so stream contents can be logged
     * apart from call tracing.
     */
    private static Log _ioLogger = LogFactory.getLog(DefaultLogSection.MARSHALL_IO);
    
    /**
     * Set per run by startMarshalling, which has to be called before any write method.
     */
    private OutputStream _outputStream;
    /**
     * Encoding used to transfer strings
     */
    private String _encoding;
    /**
     * Current transmission index
     */
    private int _currentIndex;
    
    /**
     * Registry for converters' association
     */
    private ConverterRegistry _converterRegistry;
    
    /**
     * Registry for types' association
     */
    private TypesRegistry _typesRegistry;
    
    /**
     * Identity-based, so two equal but distinct objects get separate indexes, while the same
     * instance reached twice is written once and then referenced. Recreated for each run.
     */
    private IdentityHashMap<Object, Integer> _treatedObjects;
    
    /**
     * Bytes waiting to be sent; _bufferFillingIndex counts how many of them are in use.
     */
    private byte[] _sendingBuffer;
    private int _bufferFillingIndex;
    
    public MarshallingContext(ConverterRegistry converterRegistry){
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("converterRegistry", converterRegistry);
            _log.traceParameters(parameters);
        }
        
        this._converterRegistry = converterRegistry;
        // Encoding for every string written through writeToStream(String). Its own name is written
        // at the start of each run in UTF-8.
        this._encoding = Configuration.getValue(DefaultConfigurationParameter.NET_W4_PROTOCOL_ENCODING);
        this._typesRegistry = TypesRegistry.getInstance();
        
        String bufferSizeString = Configuration.getValue(DefaultConfigurationParameter.NET_W4_PROTOCOL_BUFFER_SIZE);
        // Integer.parseInt throws NumberFormatException if the configured value is not an integer.
        // The buffer size then stays fixed for this context's lifetime.
        int bufferSize = Integer.parseInt(bufferSizeString);
        
        this._sendingBuffer = new byte[bufferSize];
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    /**
     * Starts marshalling an object on the given stream
     */
    public final void startMarshalling(OutputStream outputStream, Object object) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("outputStream", outputStream);
            parameters.put("object", object);
            _log.traceParameters(parameters);
        }
        
        // Resetting these lets one context serve several runs, with indexes starting again at 0.
        this._currentIndex = 0;
        this._outputStream = outputStream;
        this._treatedObjects = new IdentityHashMap<Object, Integer>();
        this._bufferFillingIndex = 0;
        
        // Written like every string: an int byte count followed by the encoded bytes.
        writeToStream(this._encoding, MarshallingConstants.ENCODING_ANNOUNCEMENT_ENCODING);
        
        marshall(object);
        try
        {
        // Sends the bytes still buffered; the stream itself is neither flushed nor closed here.
        _outputStream.write(_sendingBuffer, 0, _bufferFillingIndex);
        }
        catch (IOException e){
            throw new MarshallingException("Error while sending stream", e);
        }
        
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public final void marshall(Object object) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("object", object);
            _log.traceParameters(parameters);
        }
        
        // null is one marker byte with no index.
        if (object == null){
            writeToStream(MarshallingConstants.KIND_OF_VALUE__NULL);
        }
        else if (this._treatedObjects.containsKey(object)){
            int index = this._treatedObjects.get(object);
            
            writeToStream(MarshallingConstants.KIND_OF_VALUE__REFERENCE);
            writeToStream(index);
        }
        else {
            // The index is recorded before any field is written. A cycle leading back to this
            // object therefore ends as a reference instead of recursing forever.
            this._treatedObjects.put(object, this._currentIndex);
            
            writeToStream(MarshallingConstants.KIND_OF_VALUE__CONVERTED);
            writeToStream(this._currentIndex);
            
            this._currentIndex++;
            
            Class<?> type = object.getClass();
            
            // Definitions are keyed by exact runtime class, so a subclass never reuses its
            // parent's entry.
            MarshalledClassDefinition classDefinition = MarshalledClassDefinitionRegistry.get(type);
            
            if (classDefinition != null){
                marshallWithCachedDefinition(classDefinition, object);
            }
            else {
                // First object of this class: identifier and array flag go out before converter
                // output or fields.
                classDefinition = writeType(type);
                
                Converter converter = this._converterRegistry.getConverter(type);
                
                // Storing the result, even null, marks the definition as resolved, so the cached
                // path does not ask the registry again.
                classDefinition.setConverter(converter);
                
                if (converter == null){
                    MarshalledClassDefinition currentClassDefinition = classDefinition;
                    Class<?> currentType = type;
                    
                    // Walks from the runtime class up to, but not including, Object. For C extends
                    // B extends Object, C's fields go out with a count one higher for the super
                    // pseudo-field. Then come "super" and B's type, then B's fields with no extra
                    // count. The loop ends when currentType becomes Object.
                    while (!Object.class.equals(currentType)){
                        boolean hasSuperElement = false;
                        
                        if (!Object.class.equals(currentType.getSuperclass())){
                            hasSuperElement = true;
                        }
                        
                        marshallFields(currentClassDefinition, object, currentType, hasSuperElement ? 1 : 0);
                    
                        currentType = currentType.getSuperclass();
                        
                        if (hasSuperElement){
                            writeToStream(MarshallingConstants.SUPER_PSEUDO_FIELD_NAME);
                            
                            MarshalledClassDefinition previousClassDefinition = currentClassDefinition;
                            
                            currentClassDefinition = writeType(currentType);
                            
                            // Chains the definitions so the cached path follows the same
                            // superclass sequence.
                            previousClassDefinition.setSuperTypeDefinition(currentClassDefinition);
                        }
                    }
                }
                else{
                    converter.marshall(this, object);
                }
                
                // Registered only after the whole object is written, so nested objects of the same
                // class met meanwhile also take this first-time path. The last one registered
                // replaces earlier ones.
                MarshalledClassDefinitionRegistry.register(classDefinition);
            }
        }
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public String getTypeIdentifier(Class<?> type) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            _log.traceParameters(parameters);
        }
        
        // Delegates to TypesRegistry, which decides what an unknown type yields.
        String result = this._typesRegistry.getType(type);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(result);
        }
        
        return result;
    }
    
    public String getTypeIdentifier(Class<?> type, boolean throwExceptionIfNotFound) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            parameters.put("throwExceptionIfNotFound", throwExceptionIfNotFound);
            _log.traceParameters(parameters);
        }
        
        String result = this._typesRegistry.getType(type, throwExceptionIfNotFound);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(result);
        }
        
        return result;
    }
    
    private void write(byte[] value) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        try {
            // Flushes first when the new bytes do not fit, keeping output order. With a buffer of
            // 8 and 6 bytes used, a 4-byte value sends those 6 bytes, is copied at position 0, and
            // leaves 4 in use.
            if (_bufferFillingIndex + value.length > this._sendingBuffer.length){
                this._outputStream.write(_sendingBuffer, 0, _bufferFillingIndex);
                this._bufferFillingIndex = 0;
            }
            
            // Checked after the flush, so anything buffered earlier reaches the stream before this
            // value.
            if (value.length > this._sendingBuffer.length){
                // Larger than the whole buffer: written directly
                this._outputStream.write(value);
            }
            else {
                System.arraycopy(value, 0, _sendingBuffer, _bufferFillingIndex, value.length);
                
                _bufferFillingIndex += value.length;
            }
        }
        catch (IOException e){
            throw new MarshallingException("Error while sending stream", e);
        }
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    private final void writeToStream(String value, String encoding) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        byte[] bytes = null;
        
        try {
            // The length prefix written next is the byte count in this encoding, which exceeds the
            // character count when characters need several bytes.
            bytes = value.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new MarshallingException("Charset [" + encoding + "] is not supported", e);
        }
        
        writeToStream(bytes.length);
        
        if (_ioLogger.isDebugEnabled()){
            _ioLogger.debug("Writing [" + value + "] (string method)");
        }
        
        write(bytes);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public final void writeToStream(String value) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        writeToStream(value, this._encoding);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public final void writeToStream(byte[] value) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        if (_ioLogger.isTraceEnabled()){
            _ioLogger.debug("Writing bytes: size " + value.length + " (byte array method)");
        }
        
        write(value);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public final void writeToStream(byte value) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        if (_ioLogger.isDebugEnabled()){
            _ioLogger.debug("Writing [" + value + "] (byte method)");
        }
        
        // Wrapped in a one-byte array so it goes through the same buffering as everything else.
        byte[] bytes = new byte[1];
        bytes[0] = value;
        
        write(bytes);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public final void writeToStream(int value) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("value", value);
            _log.traceParameters(parameters);
        }
        
        if (_ioLogger.isDebugEnabled()){
            _ioLogger.debug("Writing [" + value + "] (int method)");
        }
        
        // The byte layout comes from Helper.intToByteArray; no length prefix is written.
        write(Helper.intToByteArray(value));
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    /**
     * Public entry for converters: the fields are written without being recorded in any
     * definition, cached or not.
     */
    public void marshallFields(Object object, Class<?> type, int numberOfOtherFields) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("object", object);
            parameters.put("type", type);
            parameters.put("numberOfOtherFields", numberOfOtherFields);
            _log.traceParameters(parameters);
        }
        
        // A null definition means the count and fields are written but not recorded anywhere.
        marshallFields(null, object, type, numberOfOtherFields);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    public int getObjectIndex(Object object){
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("object", object);
            _log.traceParameters(parameters);
        }
        
        int index;
        
        // Lookup is by identity; -1 means this instance has not been written or registered in this
        // run.
        if (this._treatedObjects.containsKey(object)){
            index = this._treatedObjects.get(object);
        }
        else {
            index = -1;
        }
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(index);
        }
        
        return index;
    }
    
    public int registerTreatedObject(Object object){
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("object", object);
            _log.traceParameters(parameters);
        }
        
        // Takes the next index without writing any marker or index to the stream. A later marshall
        // of the same instance writes a reference to it.
        this._treatedObjects.put(object, this._currentIndex);
        
        int index = this._currentIndex;
        
        this._currentIndex++;
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(index);
        }
        
        return index;
    }
    
    public Converter getConverter(Class<?> type){
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            _log.traceParameters(parameters);
        }
        
        Converter converter = this._converterRegistry.getConverter(type);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(converter);
        }
        
        return converter;
    }
    
    /**
     * Static and transient fields are skipped in both passes; the first pass only counts, so the
     * count can precede the values. numberOfOtherFields adds entries the caller writes after
     * these, such as the super pseudo-field.
     */
    private void marshallFields(MarshalledClassDefinition classDefinition, Object object, Class<?> type, int numberOfOtherFields) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("classDefinition", classDefinition);
            parameters.put("object", object);
            parameters.put("type", type);
            parameters.put("numberOfOtherFields", numberOfOtherFields);
            _log.traceParameters(parameters);
        }
        
        int numberOfFields = 0;
        Field[] fields = type.getDeclaredFields();
        
        for (Field field : fields){
            if ((!Modifier.isTransient(field.getModifiers())) && (!Modifier.isStatic(field.getModifiers()))){
                numberOfFields++;
            }
        }
        
        numberOfFields += numberOfOtherFields;
        
        // Recording the count and each field lets later objects of this class replay the same
        // fields in the same order without scanning declared fields again.
        if (classDefinition != null){
            classDefinition.setNumberOfFields(numberOfFields);
        }
        
        writeToStream(numberOfFields);
        
        for (Field field : fields){
            if ((!Modifier.isTransient(field.getModifiers())) && (!Modifier.isStatic(field.getModifiers()))){
                if (classDefinition != null){
                    classDefinition.getFields().add(field);
                }
                
                marshallFieldValue(field, object);
            }
            else {
                if (_log.isDebugEnabled()){
                    _log.debug("Field named [" + field.getName() + "] was not marshalled because it is static or transient");
                }
            }
        }
        
        if (_log.isTraceEnabled()){
            _log.traceReturn();
        }
    }
    
    private void marshallFieldValue(Field field, Object object) throws MarshallingException{
        // Each field is its prefixed name followed by its value marshalled recursively, so a
        // nested object gets its own marker and index.
        writeToStream(MarshallingConstants.FIELD_NAME_PREFIX + field.getName());
            
        boolean fieldAccessibility = field.isAccessible();
        
        // Made accessible so private fields can be read; the earlier flag is put back after the
        // value is written.
        field.setAccessible(true);
        
        Object fieldValue = null;
        
        
        try
        {
            fieldValue = field.get(object);
        }
        catch (IllegalArgumentException e)
        {
            throw new MarshallingException("Error during marshalling", e);
        }
        catch (IllegalAccessException e)
        {
            throw new MarshallingException("Error during marshalling", e);
        }
            
        marshall(fieldValue);
        
        field.setAccessible(fieldAccessibility);
    }
    
    private final MarshalledClassDefinition writeType(Class<?> type) throws MarshallingException{
        if (_log.isTraceEnabled()){
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("type", type);
            _log.traceParameters(parameters);
        }
        
        String typeIdentifier;
        
        // For an array, the identifier is its component type's, and the flag byte written next
        // tells the two apart.
        if (type.isArray()){
            typeIdentifier = this._typesRegistry.getType(type.getComponentType());
        }
        else {
            typeIdentifier = this._typesRegistry.getType(type);
        }
        
        writeToStream(typeIdentifier);
        writeToStream((byte)(type.isArray() ? 1 : 0));
        
        MarshalledClassDefinition classDefinition = new MarshalledClassDefinition(type, typeIdentifier);
        
        if (_log.isTraceEnabled()){
            _log.traceReturn(classDefinition);
        }
        
        return classDefinition;
    }
    
    /**
     * Replays a stored layout: the same type header, then either the stored converter or, per
     * level, the stored count, fields, "super" and superclass type. This is the shape the
     * first-time path wrote, as long as the stored field lists match the object's class.
     */
    private final void marshallWithCachedDefinition(MarshalledClassDefinition classDefinition, Object object) throws MarshallingException{
        writeType(classDefinition);
        
        Converter converter = classDefinition.getConverter();
        
        if (converter != null){
            converter.marshall(this, object);
        }
        else {
            MarshalledClassDefinition currentClassDefinition = classDefinition;
            
            while (currentClassDefinition != null){
                // The stored count already includes the super pseudo-field whenever this level has
                // a superclass definition.
                writeToStream(currentClassDefinition.getNumberOfFields());
                
                List<Field> fields = currentClassDefinition.getFields();
                
                for (Field field : fields){
                    marshallFieldValue(field, object);
                }
                
                currentClassDefinition = currentClassDefinition.getSuperTypeDefinition();
                
                if (currentClassDefinition != null){
                    writeToStream(MarshallingConstants.SUPER_PSEUDO_FIELD_NAME);
                    writeType(currentClassDefinition);
                }
            }
        }
    }
    
    /**
     * Writes the same two values as the Class-based writeType, taken from the definition without
     * asking TypesRegistry.
     */
    private final void writeType(MarshalledClassDefinition classDefinition) throws MarshallingException{
        writeToStream(classDefinition.getIdentifier());
        writeToStream(classDefinition.isArray());
    }
}
