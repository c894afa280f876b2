package seldador.reflection.struct;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.InvalidStructInstanceException;

/**
 * This class writes a struct's data to a binary source.
 * 
 * @param <T> The type of the binary source.
 */
public final class StructWriter<T> {

	private final StructFactory structFactory;
	private final DataWriteDelegator<T> writer;
	private final boolean enforceFieldOrder;
	
	/**
	 * Builds a writer for writing structs to a binary source.
	 * <p>
	 * The {@code enforceFieldOrder} parameter adds a restriction to the struct. 
	 * If the parameter is {@code true}, every field in the struct must 
	 * have the {@link StructField} annotation with a unique and in-order index, otherwise
	 * a {@link InvalidStructDescriptionException} shall be thrown.
	 * </p>
	 * <p>
	 * If the {@code enforceFieldOrder} parameter is {@code false}, the struct's 
	 * fields must <span style="text-decoration:underline;">not</span> have the {@code StructField} 
	 * annotation, otherwise a {@code InvalidStructDescriptionException} shall be thrown.
	 * </p>
	 * 
	 * @param structFactory The object creator for all nested structs. 
	 * @param writer The delegator for writing data.
	 * @param enforceFieldOrder Determines whether the struct's field must be annotated
	 * or niether annotated. 
	 * @return The writer for a struct.
	 * 
	 * @param <T> The binary source type.
	 */
	public static <T> StructWriter<T> build(StructFactory structFactory, 
			DataWriteDelegator<T> writer, boolean enforceFieldOrder) {
		return new StructWriter<T>(structFactory, writer, enforceFieldOrder);
	}
	
	/**
	 * @see StructWriter#build(StructFactory, DataWriteDelegator, boolean)
	 */
	protected StructWriter(StructFactory structFactory, 
			DataWriteDelegator<T> writer, boolean enforceFieldOrder) {
		this.structFactory = structFactory;
		this.writer = writer;
		this.enforceFieldOrder = enforceFieldOrder;
	}
	
	/**
	 * Writes the struct's data to the binary source.
	 * 
	 * <p>The {@code enforceFieldOrder} parameter of {@link StructWriter#build(StructFactory, DataWriteDelegator, boolean)} 
	 * static method adds a restriction to the struct. If the parameter is {@code true}, every field in the struct must 
	 * have the {@link StructField} annotation with a unique and in-order index, otherwise
	 * a {@link InvalidStructDescriptionException} shall be thrown. If the parameter is {@code false}, the struct's 
	 * fields must <span style="text-decoration:underline;">not</span> have the {@code StructField} 
	 * annotation, otherwise a {@code InvalidStructDescriptionException} shall be thrown.</p>
	 * 
	 * @param struct The instance of the struct to be written from.
	 * @param data The destination of the data.
	 * @throws StructException if the struct cannot be written.
	 * @throws IllegalArgumentException If the {@code struct} or {@code data} arguments
	 * are {@code null}. 
	 * @throws InvalidStructDescriptionException If the description is invalid according to the parameter 
	 * value {@code enforceFieldOrder} in {@link StructWriter#build(StructFactory, DataWriteDelegator, boolean)} method.
	 */
	public void write(Object struct, T data) {
		if(struct == null) {
			throw new IllegalArgumentException();
		}
		
		if(data == null) {
			throw new IllegalArgumentException();
		}
		
		// Same field extraction as StructReader, so a struct written here reads back in the same
		// field order.
		List<Field> fields = FieldExtractor.getStructFields(struct.getClass(), enforceFieldOrder);
		
		for(Field field : fields) {
			processField(struct, field, data);
		}
	}
	
	
	private void processField(Object struct, Field field, T data) {
		final LinkedField link = new LinkedField(struct, field);
		
		boolean wasAccessible = link.isDataAccessible();
		
		link.setDataAccessible(true);
		
		try {		
			processField(link, data);
		} finally {
			link.setDataAccessible(wasAccessible);
		}
	}
	
	private void processField(LinkedField link, T data) {
		if(link.isLinkToArray()) {
			processArrayField(link, data);
		} else {
			processValueField(link, data);
		}
	}
	
	private void processValueField(LinkedField field, T data) {
		if(DataType.STRUCT.equals(field.getDataType())) {
			Object struct = field.getObject();
			
			// The created instance is not stored in the field. It only supplies a fresh struct's
			// values to the output, so the output keeps its layout.
			if(struct == null) {
				struct = structFactory.create(field.getType());
				
				if(struct == null) {
					throw new InvalidStructInstanceException(
						"No struct was created for field " + field.getFieldName());
				}
			}
			
			write(struct, data);
		} else {
			final TypeAccessStrategy typeAccess = 
					TypeAccessStrategyResolver.resolveAccess(field.getType());
			
			// get takes the field's current value and hands it to the writer.
			typeAccess.get(field, field.getDataType(), writer, data);
		}
	}

	private void processArrayField(LinkedField field, T data) {
		final Class<?> componentType = field.getComponentType();
		// The output length comes from the struct info, not from the array, so every write has the
		// same size.
		final int size = field.getStructInfo().length();
		
		Object arrayContainer = field.getObject();
		
		// A null array is allowed; the length is checked only for an existing array.
		if(arrayContainer != null) {
			int actualSize = Array.getLength(arrayContainer);
			
			if(size != actualSize) {
				throw new InvalidPropertyTypeException("");
			}
		}
		
		if(DataType.STRUCT.equals(field.getDataType())) {
			// With no array, one created instance is written size times, so the output still holds
			// size elements.
			if(arrayContainer == null) {
				final Object struct = structFactory.create(componentType);
				
				if(struct == null) {
					throw new InvalidStructInstanceException(
							"No struct was created for field " + field.getFieldName());
				}
				
				for(int i = 0; i < size; ++i) {
					write(struct, data);
				}
			} else {
				for(int i = 0; i < size; ++i) {				
					Object struct = Array.get(arrayContainer, i);
					
					// Null elements are replaced only for writing; the array is left unchanged.
					if(struct == null) {
						struct = structFactory.create(componentType);
						
						if(struct == null) {
							throw new InvalidStructInstanceException(
								"No struct was created for field " + field.getFieldName());
						}
					}

					write(struct, data);
				}
			}
		} else {
			// A new array holds only default values (zero or false), which keeps the declared
			// number of elements in the output.
			if(arrayContainer == null) {
				arrayContainer = Array.newInstance(componentType, 
						field.getStructInfo().length());
			}
			
			final ArrayIndexAccess arrayIterator = 
				new ArrayIndexAccess(arrayContainer);
			
			final TypeAccessStrategy typeAccess = 
				TypeAccessStrategyResolver.resolveAccess(componentType);

			for(int i = 0; i < size; ++i) {
				arrayIterator.setIndex(i);

				typeAccess.get(arrayIterator, field.getDataType(), writer, data);
			}
		}
	}

}
