/*
 * String-keyed map of configuration values with typed readers for strings, ints, booleans and
 * string lists, each except the list reader with an overload taking a default value.
 * BPMServerService.getServerConfigurationParameters returns this type.
 */
package eu.w4.bpm.service;

import eu.w4.marshalling.w4.DoNotUseAConverter;
import eu.w4.marshalling.xml.UseUniversalConverter;

import java.util.List;
import java.util.Map;

@UseUniversalConverter
@DoNotUseAConverter
public interface BPMConfigurationParameters extends Map<String, Object>
{
	String getValue(String key);
	String getValue(String key, String defaultValue);
	int getIntValue(String key);
	int getIntValue(String key, int defaultValue);
	boolean getBooleanValue(String key);
	boolean getBooleanValue(String key, boolean defaultValue);
	List<String> getValues(String key);
}
