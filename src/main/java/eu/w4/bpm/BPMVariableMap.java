/*
 * Map from string keys to variables, marked for the marshalling converters, adding a put that
 * takes only the variable.
 */
package eu.w4.bpm;

import eu.w4.marshalling.w4.DoNotUseAConverter;
import eu.w4.marshalling.xml.UseUniversalConverter;

import java.util.Map;

@UseUniversalConverter
@DoNotUseAConverter
public interface BPMVariableMap extends Map<String, BPMVariable>
{
    BPMVariable put(String key, BPMVariable value);
    
    BPMVariable put(BPMVariable value);
}
