/*
 * Marks a field as part of a struct and gives its data kind and element count.
 */
package seldador.reflection.struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for identification of data types.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
	DataType value() default DataType.UNK;
	/**
	 * Element count: array fields are created and checked against this length, and sizes are
	 * multiplied by it.
	 */
	int length() default 1;
}
