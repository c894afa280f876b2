/*
 * Builds a readable layout report for a struct class. It starts with one header line holding the
 * class name and total size, then one line per field with its byte offset, size, type and array
 * length. Offsets add up in field order. Nested struct fields are expanded recursively below their
 * own line with a deeper indent, and each nested copy starts where the previous one ended.
 */
package seldador.reflection.struct;

import java.lang.reflect.Field;
import java.util.List;

import seldador.reflection.struct.exception.StructParseException;

class ProcessAnalyzer {
	
	public static String analyzeStruct(final Class<?> struct, final boolean enforceOrder) {
		// All offsets are padded to the hex width of the total size. A 416-byte struct (0x1A0,
		// three digits) gives the pattern 0x%03X, so offset 5 prints as 0x005.
		String sizeOfStruct = Long.toHexString(StructUtil.sizeOf(struct));
		String formatPattern = "0x%0"+sizeOfStruct.length()+"X";
		
		StringBuilder b = new StringBuilder();
		analyzeStruct(b, struct, enforceOrder, "", formatPattern, 0);
		return b.toString();
	}

	private static int analyzeStruct(final StringBuilder builder, final Class<?> struct, final boolean enforceOrder, final String indent, final String hexPattern, final int position) {
		// A null class prints as the text null and takes up no bytes.
		if(struct == null) {
			builder.append(indent).append(struct);
			return position;
		}
		
		builder.append(indent);
		builder.append(struct.getSimpleName()).append(" - ").append(String.format(hexPattern, StructUtil.sizeOf(struct))).append("\n");
		
		List<Field> fields = FieldExtractor.getStructFields(struct, enforceOrder);
		
		// posShift is the running offset of the next field. pos is this field's start, and it then
		// moves forward through each nested element.
		int posShift = position;
		for(Field field: fields) {
			int pos = posShift;
			boolean wasAccessible = field.isAccessible();
			field.setAccessible(true);
			int size;
			try {
				String fieldName = field.getName();
				StructField property = field.getAnnotation(StructField.class);
				final Class<?> fieldType = field.getType().isArray()? field.getType().getComponentType() : field.getType();
				
				size = 0;
				if(DataType.STRUCT.equals(property.value())) {
					size = StructUtil.sizeOf(fieldType);
					size *= property.length();
				} else {
					// Each element is rounded up to whole bytes, as in StructUtil.sizeOf. For example,
					// 3 bits times 5 elements gives 1 byte times 5, which is 5 bytes.
					size = (property.value().getSizeInBits() + 7) / 8 * property.length();
				}
				posShift += size;
				builder.append(indent).append(String.format(hexPattern, pos)).append(" | ");
				builder.append(fieldName).append(" ("+ size +" bytes) ");
				builder.append(fieldType.getSimpleName());
				if(field.getType().isArray()){
					builder
						.append("[")
						.append(property.length())
						.append("]");
				}
				builder.append("\n");
				if(DataType.STRUCT.equals(property.value())) {
					// nested structs start at the offset of this field
					for(int i=0; i<property.length(); i++) {
						// Each call returns the offset just past the element it printed, so the
						// next array element starts there.
						pos = analyzeStruct(builder, fieldType, enforceOrder, indent+"   ", hexPattern, pos);
					}
				}
			
			} catch(StructParseException e) {
				// Parse errors that are already wrapped pass through unchanged, so nested calls do
				// not wrap them twice.
				throw e;
			} catch(Exception e) {
				throw new StructParseException(e);
			} finally {
				// Puts back the field's earlier accessibility even when formatting throws.
				field.setAccessible(wasAccessible);
			}
		}
		
		// The result is the end offset of this struct, which the caller uses as the start of the
		// next array element.
		return posShift;
	}
}
