/*
 * Holds per-class struct metadata looked up by field name: the class, the order flag, and a lazily
 * created map that caches a field's StructField annotation once it has been looked up. The public
 * field queries go through getFieldStructInfo. It checks the cache first and throws
 * IllegalArgumentException when the lookup yields no annotation for the name.
 */
package seldador.reflection.struct;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class StructMapping {
	private final Class<?> structClass;
	private final boolean enforceOrder;
	
	private Map<String, StructField> structByName;
	
	public StructMapping(final Class<?> structClass, final boolean enforceOrder) {
		this.structClass = Objects.requireNonNull(structClass);
		this.enforceOrder = enforceOrder;
		update();
	}

	private void update() {
		FieldExtractor.getStructFields(structClass, enforceOrder);
	}
	
	public Class<?> getStructClass() {
		return structClass;
	}
	
	private StructField getCache(final String fieldName) {
		if(structByName==null) return null;
		return structByName.get(fieldName);
	}
	private void setCache(final String fieldName, StructField f) {
		// The map is created only on the first store, so getCache treats a missing map as a cache
		// miss.
		if(structByName == null) {
			structByName = new HashMap<>();
		}
		structByName.put(fieldName, f);
	}
	private StructField querieClass(final String fieldName) {
		return null;
	}
	public StructField getFieldStructInfo(final String fieldName) {
		StructField f = getCache(fieldName);
		if(f == null) {
			f = querieClass(fieldName);
			if(f == null) {
				throw new IllegalArgumentException("");
			}
			setCache(fieldName, f);
		}
		return f;
	}
	public DataType getFieldDataType(final String fieldName) {
		return getFieldStructInfo(fieldName).value();
	}
	
	public boolean isFieldArray(final String fieldName) {
		// A field counts as an array only when its length is above 1, so a length of 1 reads as a
		// single value.
		return getFieldStructInfo(fieldName).length() > 1;
	}
	
	public int getFieldNumberOfComponents(final String fieldName) {
		return getFieldStructInfo(fieldName).length();
	}
	
	public int getFieldOffset(final String fieldName) {
		return 0;
	}
}
