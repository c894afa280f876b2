/*
 * Binds one reflected field to one struct instance, so callers can read and write that field's
 * value without passing the instance each time. Every typed getter and setter forwards to the
 * matching java.lang.reflect.Field method on the stored instance. Each turns
 * IllegalAccessException into StructFieldAccessException, which carries the field name. The
 * annotation helpers read the field's StructField metadata. The accessibility pair lets a caller
 * open the field before access and put the earlier flag back afterwards.
 */
package seldador.reflection.struct;

import java.lang.reflect.Field;

import seldador.reflection.struct.exception.StructFieldAccessException;

/**
 * One link is made for each field and each instance; StructBuilder creates a link for every field
 * it visits.
 */
final class LinkedField implements TypeAccess{

	private final Object struct;
	private final Field field;
	
	/**
	 * Both arguments are checked here, so later calls need no null checks. The field is not
	 * checked against the struct's class, so a mismatch only shows up when Field.get or Field.set
	 * throws.
	 */
	public LinkedField(final Object struct, final Field field) {
		if(struct == null) throw new IllegalArgumentException("'struct' must not be null.");
		if(field == null) throw new IllegalArgumentException("'field' must not be null.");
		this.struct = struct;
		this.field = field;
	}
	
	public Class<?> getType() {
		return field.getType();
	}
	
	/**
	 * For an array field this returns the element type, and otherwise the field type itself, so a
	 * single value can be handled like a one-element array. For example, an int[] field gives int
	 * and an Integer field gives Integer.
	 */
	public Class<?> getComponentType() {
		if(field.getType().isArray()) {
			return field.getType().getComponentType();
		} else {
			return field.getType();
		}
	}
	
	public boolean isLinkToArray() {
		return getType().isArray();
	}
	
	public boolean isOfEqualType(Class<?> type) {
		return getType().equals(type);
	}
	
	/**
	 * Returns null when the field carries no StructField annotation.
	 */
	public StructField getStructInfo() {
		return field.getAnnotation(StructField.class);
	}
	
	/**
	 * The StructField annotation must be present, because the result of getStructInfo is used
	 * without a null check.
	 */
	public DataType getDataType() {
		return getStructInfo().value();
	}

	public boolean isDataAccessible() {
		return field.isAccessible();
	}

	/**
	 * Changes the flag on the Field object given to the constructor, not on this link. The caller
	 * should restore the value it read from isDataAccessible when done.
	 */
	public void setDataAccessible(boolean b) {
		field.setAccessible(b);
	}
	
	@Override
	public void setObject(Object o) {
		// Access must already be granted through setDataAccessible. Otherwise a non-public field
		// makes Field.set throw IllegalAccessException, which is rethrown as
		// StructFieldAccessException.
		try {
			field.set(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public Object getObject() {
		try {
			// Primitive fields come back boxed; for example, an int field yields an Integer.
			return field.get(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setBoolean(boolean o) {
		try {
			field.setBoolean(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public boolean getBoolean() {
		try {
			return field.getBoolean(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setByte(byte o) {
		try {
			field.setByte(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public byte getByte() {
		try {
			return field.getByte(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setChar(char o) {
		try {
			field.setChar(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public char getChar() {
		try {
			return field.getChar(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setShort(short o) {
		try {
			field.setShort(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public short getShort() {
		try {
			return field.getShort(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setInteger(int o) {
		try {
			field.setInt(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	
	}

	@Override
	public int getInteger() {
		try {
			return field.getInt(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setLong(long o) {
		try {
			field.setLong(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public long getLong() {
		try {
			return field.getLong(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setFloat(float o) {
		try {
			field.setFloat(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public float getFloat() {
		try {
			return field.getFloat(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public void setDouble(double o) {
		try {
			field.setDouble(struct, o);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	@Override
	public double getDouble() {
		try {
			return field.getDouble(struct);
		} catch (IllegalAccessException e) {
			throw new StructFieldAccessException(getFieldName(), e);
		}
	}

	public String getFieldName() {
		return field.getName();
	}

}
