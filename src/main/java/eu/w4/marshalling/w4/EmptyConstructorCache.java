/*
 * Holds a process-wide map from a class to a constructor, wrapped with Collections.synchronizedMap
 * so each single call is synchronized. Registering a class again replaces its earlier constructor,
 * and get returns null for a class never registered.
 */
package eu.w4.marshalling.w4;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EmptyConstructorCache {

	private static Map<Class<?>, Constructor<?>> _constructorsCache;
	
	static {
		_constructorsCache = Collections.synchronizedMap(new HashMap<Class<?>, Constructor<?>>());
	}
	
	static void register(Class<?> type, Constructor<?> constructor){
		_constructorsCache.put(type, constructor);
	}
	
	static boolean contains(Class<?> type){
		return _constructorsCache.containsKey(type);
	}
	
	static Constructor<?> get(Class<?> type){
		return _constructorsCache.get(type);
	}
}
