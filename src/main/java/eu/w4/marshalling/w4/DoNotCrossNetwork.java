package eu.w4.marshalling.w4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Annotation that has to be associated with a class if it should not be sent across the network
 * 
 *
 */
@Target(value=ElementType.TYPE)
@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
public @interface DoNotCrossNetwork {
	/**
	 * If set to <tt>true</tt>, inner classes of the one with annotation will not cross the network too.
	 */
	boolean applyToInnerClasses() default false;
}
