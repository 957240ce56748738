package eu.w4.marshalling.w4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Annotation that has to be associated with a class if its fields should be marshalled instead of using a converter
 * 
 *
 */
@Target(value=ElementType.TYPE)
@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
public @interface DoNotUseAConverter {

}
