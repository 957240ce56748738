package eu.w4.marshalling.w4;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Registry for objects' definitions
 * 
 *
 */
public class MarshalledClassDefinitionRegistry {
	/**
	 * Classes / definitions map
	 */
	private static Map<Class<?>, MarshalledClassDefinition> _typeRegistry;
	
	/**
	 * One shared registry per process; definitions built during marshalling are reused by every
	 * later context.
	 */
	static
	{
		_typeRegistry = Collections.synchronizedMap(new HashMap<Class<?>, MarshalledClassDefinition>());
	}
	
	/**
	 * Registers the given class definition in the cache
	 */
	static void register(MarshalledClassDefinition classDefinition){
		// A later definition for the same type replaces the earlier one.
		_typeRegistry.put(classDefinition.getType(), classDefinition);
	}
	
	/**
	 * Returns a {@link MarshalledClassDefinition} instance for the given type
	 */
	static MarshalledClassDefinition get(Class<?> type){
		return _typeRegistry.get(type);
	}
}
