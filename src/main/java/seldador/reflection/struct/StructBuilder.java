/*
 * Prepares a struct instance so that its fields hold usable values before reading or writing.
 * Starting from a class or an instance, it visits each field. Null nested structs and null struct
 * array elements are created through the factory and then prepared recursively. Null arrays are
 * created at their annotated length. Boxed number and Boolean fields and array elements are set to
 * a zero default. Primitive fields and primitive array elements keep their current values.
 */
package seldador.reflection.struct;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.InvalidStructInstanceException;

public final class StructBuilder {
	private final StructFactory structFactory;
	
	public static StructBuilder build(final StructFactory structFactory) {
		return new StructBuilder(structFactory);
	}
	
	protected StructBuilder(final StructFactory structFactory) {
		this.structFactory = structFactory;
	}
	
	public <U> U build(final Class<? extends U> structClass) {
		if(structClass == null) {
			throw new IllegalArgumentException("'structClass' must not be null");
		}
		U struct = structFactory.create(structClass);
		return build(struct);
	}
	public <U> U build(final U struct) {
		if(struct == null) {
			throw new IllegalArgumentException("'struct' must not be null");
		}
		
		// Field order does not matter when filling values, so ordering is not enforced.
		List<Field> fields = FieldExtractor.getStructFields(struct.getClass(), false);
		for(Field field: fields) {
			processField(struct, field);
		}

		return struct;
	}

	private void processField(final Object struct, final Field field) {
		LinkedField link = new LinkedField(struct, field);
		
		// Opens the field for reflective access and puts back the earlier flag in finally, also
		// when processing throws.
		boolean wasAccessible = link.isDataAccessible();
		link.setDataAccessible(true);
		try {
			processField(link);
		} finally {
			link.setDataAccessible(wasAccessible);
		}
	}
	
	private void processField(final LinkedField link) {
		if(link.isLinkToArray()) {
			processArrayField(link);
		} else {
			processValueField(link);
		}
	}
	
	private void processValueField(final LinkedField field) {
		if(DataType.STRUCT.equals(field.getDataType())) {
			Object struct = field.getObject();
			// An existing nested struct is kept and only filled further; a null one is replaced by
			// a new instance.
			if(struct == null) {
				struct = structFactory.create(field.getType());
				if(struct==null) throw new InvalidStructInstanceException("No struct was created for field "+field.getFieldName());
				field.setObject(struct);
			}
			build(struct);
		} else {
			final Class<?> defaultValueType = field.getType();
			// Unlike nested structs, a non-null boxed value is overwritten with the default, so an
			// Integer field holding 7 becomes 0.
			if(!defaultValueType.isPrimitive()) {
				final Object defaultValue = getDefaultValue(defaultValueType);
				field.setObject(defaultValue);
			}
		}
	}


	private void processArrayField(final LinkedField field) {
		final Class<?> componentType = field.getComponentType();
		Object arrayContainer = field.getObject();
		if(arrayContainer == null) {
			arrayContainer = Array.newInstance(componentType, field.getStructInfo().length());
			field.setObject(arrayContainer);
		}
		int size = Array.getLength(arrayContainer);
		
		// An existing array must already have the annotated length. For example, length 4 with an
		// int[3] already assigned throws InvalidPropertyTypeException.
		if(size != field.getStructInfo().length()) {
			throw new InvalidPropertyTypeException("Size of field "+field.getFieldName()+" does not match. Expected: "+field.getStructInfo().length()+" Actual: "+size);
		}
		if(DataType.STRUCT.equals(field.getDataType())) {
			for(int i=0; i<size; i++) {
				Object struct = Array.get(arrayContainer, i);
				if(struct == null) {
					struct = structFactory.create(componentType);
					if(struct==null) throw new InvalidStructInstanceException("No struct was created for field "+field.getFieldName());
					Array.set(arrayContainer, i, struct);
				}
				build(struct);
			}
		} else {
			final Class<?> defaultValueType = field.getComponentType();
			if(!defaultValueType.isPrimitive()) {
				final Object defaultValue = getDefaultValue(defaultValueType);
				for(int i=0; i<size; i++) {
					// Every element receives the same wrapper instance; wrapper objects cannot be
					// changed.
					Array.set(arrayContainer, i, defaultValue);
				}
			}
		}
	}
	
	/**
	 * Only the seven wrapper types listed have a zero default. Any other non-primitive type, such
	 * as Character or String, makes building fail with IllegalArgumentException.
	 */
	private Object getDefaultValue(final Class<?> defaultValueType) {
		if(defaultValueType.equals(Boolean.class)) {
			return Boolean.FALSE;
		}
		if(defaultValueType.equals(Byte.class)) {
			return (byte)0;
		}
		if(defaultValueType.equals(Short.class)) {
			return (short)0;
		}
		if(defaultValueType.equals(Integer.class)) {
			return 0;
		}
		if(defaultValueType.equals(Long.class)) {
			return (long)0;
		}
		if(defaultValueType.equals(Float.class)) {
			return (float) 0;
		}
		if(defaultValueType.equals(Double.class)) {
			return (double) 0;
		}
		throw new IllegalArgumentException(defaultValueType+" has no suitable access type.");
	}
}
