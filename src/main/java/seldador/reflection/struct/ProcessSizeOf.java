/*
 * Works out the byte size of a struct class by adding up the sizes of its fields.
 */
package seldador.reflection.struct;

import java.lang.reflect.Field;
import java.util.List;

class ProcessSizeOf {
	public static int sizeOf(final Class<?> structClass) {
		// A sum does not depend on field order, so ordering is not enforced here.
		List<Field> fields = FieldExtractor.getStructFields(structClass, false);
		return sizeOf(fields);
	}

	public static int sizeOf(List<Field> fields) {
		int accu = 0;
		for(Field field: fields) {
			StructField property = field.getAnnotation(StructField.class);
			accu += sizeOf(field, property);
		}
		return accu;
	}

	/**
	 * Primitive kinds round their bit width up to whole bytes, and STRUCT kinds recurse into the
	 * element class. Either result is multiplied by length, so 12 bits with length 4 gives 2 bytes
	 * times 4, which is 8.
	 */
	public static int sizeOf(Field field, StructField property) {
		Class<?> fieldType = field.getType();
		Class<?> structType = fieldType.isArray()? fieldType.getComponentType() : fieldType;
		int size = 0;
		switch (property.value()) {
		case STRUCT: size = sizeOf(structType); break;
		default: size = (property.value().getSizeInBits()+7) / 8;
		}
		size *= property.length();
		return size;
	}
}
