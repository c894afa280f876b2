package seldador.reflection.struct;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.InvalidStructInstanceException;
import seldador.reflection.struct.exception.StructFieldException;

/**
 * This class reads a struct's data from a binary source.
 * 
 * @param <T> The type of the binary source.
 */
public final class StructReader<T> {

	private final StructFactory structFactory;
	private final DataReadDelegator<T> reader;
	/**
	 * Applies to nested structs too, since every nested read goes back through read(struct, data)
	 * with the same flag.
	 */
	private final boolean enforceFieldOrder;
	
	/**
	 * Builds a reader for reading structs from a binary source.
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
	 * @param reader The delegator for reading data.
	 * @param enforceFieldOrder Determines whether the struct's field must be annotated
	 * or niether annotated. 
	 * @return The reader for a struct.
	 * 
	 * @param <T> The binary source type.
	 */
	public static <T> StructReader<T> build(StructFactory structFactory, 
			DataReadDelegator<T> reader, boolean enforceFieldOrder) {
		return new StructReader<T>(structFactory, reader, enforceFieldOrder);
	}

	protected StructReader(StructFactory structFactory, 
			DataReadDelegator<T> reader, boolean enforceFieldOrder) {
		this.structFactory = structFactory;
		this.reader = reader;
		this.enforceFieldOrder = enforceFieldOrder;
	}
	
	/**
	 * Creates an instance of the {@code structClass} type, reads its data and returns 
	 * the struct instance or throws a {@link StructException} if an error occured while reading data.
	 * <p>This method is equivalent to the code <span style="font-style: italic;">StructReader.build(structFactory, reader).</span>{@link #read(Object, Object) read(structFactory.create(structClass), data)}</p>
	 * 
	 * @param structClass The class of  the struct.
	 * @param data The source of the data.
	 * @return An instance of the {@code structClass}'s type.
	 * @throws StructException if the struct cannot be read.
	 * @throws IllegalArgumentException If the {@code structClass} or {@code data} argument are {@code null}.
	 * @throws InvalidStructDescriptionException If the description is invalid according to the parameter 
	 * value {@code enforceFieldOrder} in {@link StructReader#build(StructFactory, DataReadDelegator, boolean)} method.  
	 */
	public <U> U read(Class<? extends U> structClass, T data) {
		if(structClass == null) {
			throw new IllegalArgumentException("'structClass' must not be null");
		}
		
		// The null check on data is done by read(struct, data), so the factory has already created
		// the instance when data is null.
		final U struct = structFactory.create(structClass);
		
		return read(struct, data);
	}
	
	/**
	 * Reads the struct's data. 
	 * 
	 * <p>The {@code enforceFieldOrder} parameter of {@link StructReader#build(StructFactory, DataReadDelegator, boolean)} 
	 * static method adds a restriction to the struct. If the parameter is {@code true}, every field in the struct must 
	 * have the {@link StructField} annotation with a unique and in-order index, otherwise
	 * a {@link InvalidStructDescriptionException} shall be thrown. If the parameter is {@code false}, the struct's 
	 * fields must <span style="text-decoration:underline;">not</span> have the {@code StructField} 
	 * annotation, otherwise a {@code InvalidStructDescriptionException} shall be thrown.</p>
	 * 
	 * @param struct The instance of the struct to be read into.
	 * @param data The source of the data.
	 * @return The struct instance read from {@code data}.
	 * @throws StructException if the struct cannot be read.
	 * @throws IllegalArgumentException If the {@code struct} or {@code data} arguments
	 * are {@code null}. 
	 * @throws InvalidStructDescriptionException If the description is invalid according to the parameter 
	 * value {@code enforceFieldOrder} in {@link StructReader#build(StructFactory, DataReadDelegator, boolean)} method.
	 */
	public <U> U read(U struct, T data) {
		if(struct == null) {
			throw new IllegalArgumentException("'struct' must not be null"); 
		}
		if(data == null) {
			throw new IllegalArgumentException("'data' must not be null");
		}
		
		// Fields are read in the order returned here, and that order is the binary layout.
		// StructWriter extracts fields the same way, so one struct class reads and writes with the
		// same layout.
		final List<Field> fields = FieldExtractor.getStructFields(
				struct.getClass(), enforceFieldOrder);
		
		for(Field field : fields) {
			processField(struct, field, data);
		}
		
		return struct;
	}
	
	/**
	 * Access is opened for each field and always restored in the finally block, even when reading
	 * the field throws.
	 */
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
		try {
			// An existing nested instance is filled in place; a new one is created and stored only
			// when the field is null. Its fields are read from the same source at the current
			// position.
			if(DataType.STRUCT.equals(field.getDataType())) {
				Object struct = field.getObject();
				
				if(struct == null) {
					struct = structFactory.create(field.getType());
					
					// A factory that returns null is reported here rather than failing later
					// inside read(struct, data).
					if(struct == null) {
						throw new InvalidStructInstanceException(
							"No struct was created for field " + field.getFieldName());
					}
					
					field.setObject(struct);
				}
				
				read(struct, data);
			} else {
				final TypeAccessStrategy typeAccess = 
						TypeAccessStrategyResolver.resolveAccess(field.getType());
				
				typeAccess.set(field, field.getDataType(), reader, data);
			}
		} catch(Exception e) {
			throw new StructFieldException(field.getFieldName(), e);
		}
	}

	private void processArrayField(LinkedField field, T data) {
		final Class<?> componentType = field.getComponentType();
		
		// A preset array is reused, not replaced, so its length must already match the declared
		// length.
		Object arrayContainer = field.getObject();
		
		if(arrayContainer == null) {
			arrayContainer = Array.newInstance(componentType, 
					field.getStructInfo().length());
			
			field.setObject(arrayContainer);
		}
		
		final int size = Array.getLength(arrayContainer);
		
		// For example, a declared length of 4 with a preset array of length 3 throws before any
		// element is read.
		if(size != field.getStructInfo().length()) {
			throw new InvalidPropertyTypeException("Size of field " + field.getFieldName() + 
					" does not match. Expected: " + field.getStructInfo().length() + " Actual: " + size );
		}
		
		// Null elements are filled with new instances. Errors from nested reads here are not
		// wrapped with the element index.
		if(DataType.STRUCT.equals(field.getDataType())) {
			for(int i = 0; i < size; ++i) {
				Object struct = Array.get(arrayContainer, i);
				
				if(struct == null) {
					struct = structFactory.create(componentType);
					
					if(struct == null) {
						throw new InvalidStructInstanceException(
							"No struct was created for field " + field.getFieldName());
					}
					
					Array.set(arrayContainer, i, struct);
				}
				
				read(struct, data);
			}
		} else {
			// One accessor is moved across the indices and the strategy is resolved once from the
			// component type, not per element.
			final ArrayIndexAccess arrayIterator = 
				new ArrayIndexAccess(arrayContainer);
			
			final TypeAccessStrategy typeAccess = 
				TypeAccessStrategyResolver.resolveAccess(componentType);
			
			for(int i = 0; i < size; ++i) {
				try {
					arrayIterator.setIndex(i);

					typeAccess.set(arrayIterator, field.getDataType(), reader, data);
				} catch(Exception e) {
					// The name carries the index, e.g. "values[2]", so the failing element can be
					// found.
					throw new StructFieldException(field.getFieldName() + "[" + i + "]", e);
				}
			}
		}
	}

}
