/*
 * Renders a struct instance as text in the form Name(bSize)[field=value, ...], where Size is the
 * byte size from StructUtil.sizeOf. Each field is read by reflection, with access opened and then
 * restored. Arrays show as (count)[e0, e1]. STRUCT-typed values and elements are rendered
 * recursively through StructUtil.toString, and other values through String.valueOf.
 */
package seldador.reflection.struct;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import seldador.reflection.struct.exception.StructParseException;

class ProcessString {
	public static String toString(Object struct) {
		if(struct == null) {
			return String.valueOf(struct);
		}
		StringBuilder builder = new StringBuilder(struct.getClass().getSimpleName());
		builder.append("(b");
		// For example, a 6-byte class named Header starts as Header(b6)[ here.
		builder.append(StructUtil.sizeOf(struct.getClass()));
		builder.append(")[");
		List<Field> fields = FieldExtractor.getStructFields(struct.getClass(), false);
		for(Field field: fields) {
			boolean wasAccessible = field.isAccessible();
			field.setAccessible(true);
			try {
				String fieldName = field.getName();
				Object fieldValue = field.get(struct);
				
				builder.append(fieldName).append("=");
				String val = toStringValue(field, fieldValue);
				builder.append(val).append(", ");
	
			} catch(StructParseException e) {
				throw e;
			} catch(Exception e) {
				throw new StructParseException(e);
			} finally {
				field.setAccessible(wasAccessible);
			}
		}
		// drop the trailing separator
		if(!fields.isEmpty()) {
			// Each field added a two-character separator, so Header(b6)[a=1, b=2, loses its last
			// comma and space. With no fields nothing was added, and nothing is removed.
			builder.delete(builder.length()-2, builder.length());
		}
		builder.append("]");
		return builder.toString();
	}

	private static String toStringValue(Field field, Object fieldValue) {
		// A null value prints as null, for arrays and nested structs alike.
		if(fieldValue == null) return String.valueOf(fieldValue);
		Class<?> fieldType = field.getType();
		if(fieldType.isArray()) {
			return toStringArray(field, fieldValue);
		} else {
			return toStringSingleValue(field, fieldValue);
		}
	}

	private static String toStringSingleValue(Field field, Object fieldValue) {
		StructField property = field.getAnnotation(StructField.class);
		switch (property.value()) {
		case STRUCT: return StructUtil.toString(fieldValue);
		default: return String.valueOf(fieldValue); 
		}
	}

	private static String toStringArray(Field field, Object array) {
		if(array == null) return String.valueOf(array);
		
		StringBuilder builder = new StringBuilder();
		// Array.getLength works for primitive and object arrays alike, and Array.get boxes
		// primitive elements. So an int[] holding 1 and 2 prints as (2)[1, 2].
		int size = Array.getLength(array);
		StructField property = field.getAnnotation(StructField.class);
		builder.append("(").append(size).append(")");
		builder.append("[");
		switch (property.value()) {
		case STRUCT: 
			for(int i=0; i<size; i++) {
				if(0 < i) {
					builder.append(", ");
				}
				Object original = Array.get(array, i);
				String val = StructUtil.toString(original);
				builder.append(val);
			}
			break;
		default:
			for(int i=0; i<size; i++) {
				if(0 < i) {
					builder.append(", ");
				}
				Object original = Array.get(array, i);
				String val = String.valueOf(original);
				builder.append(val);
			}
			break;
		}
		builder.append("]");
		return builder.toString();
	}
}
