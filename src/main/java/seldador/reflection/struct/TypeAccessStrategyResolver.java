/*
 * Maps a Java field or array component type to the strategy that moves its value between a
 * TypeAccess slot and the data reader or writer. Lookup is by exact Class in a table filled once
 * when the class loads, so primitives and their wrappers get separate entries. Primitive
 * strategies use the slot's typed setters and getters, while wrapper strategies store through
 * setObject on read and substitute zero or false for a null value on write. The strategy instances
 * hold no state and are shared across all lookups.
 */
package seldador.reflection.struct;

import java.util.HashMap;
import java.util.Map;

class TypeAccessStrategyResolver {

	/**
	 * Keyed by exact Class; written only in the static block below, then only read by
	 * resolveAccess.
	 */
	private static final Map<Class<?>, TypeAccessStrategy> SINGLETON;
	
	static {
		// Fifteen entries: eight primitives and seven wrappers. Character has no entry, so
		// resolveAccess throws for a Character type.
		SINGLETON = new HashMap<Class<?>, TypeAccessStrategy>();
		SINGLETON.put(boolean.class, new AccessTypeBoolean());
		SINGLETON.put(char.class, new AccessTypeChar());
		SINGLETON.put(byte.class, new AccessTypeByte());
		SINGLETON.put(short.class, new AccessTypeShort());
		SINGLETON.put(int.class, new AccessTypeInteger());
		SINGLETON.put(long.class, new AccessTypeLong());
		SINGLETON.put(float.class, new AccessTypeFloat());
		SINGLETON.put(double.class, new AccessTypeDouble());
		SINGLETON.put(Boolean.class, new AccessTypeBooleanWrapper());
		SINGLETON.put(Byte.class, new AccessTypeByteWrapper());
		SINGLETON.put(Short.class, new AccessTypeShortWrapper());
		SINGLETON.put(Integer.class, new AccessTypeIntegerWrapper());
		SINGLETON.put(Long.class, new AccessTypeLongWrapper());
		SINGLETON.put(Float.class, new AccessTypeFloatWrapper());
		SINGLETON.put(Double.class, new AccessTypeDoubleWrapper());
	}
	
	/**
	 * Returns the shared strategy for the type or throws IllegalArgumentException; for example
	 * int.class yields the AccessTypeInteger instance, Integer.class the wrapper variant, and
	 * String.class fails.
	 */
	public static TypeAccessStrategy resolveAccess(Class<?> type) {
		if(type == null) {
			// Null is rejected before the lookup, so the caller gets a message naming the argument
			// instead of the generic no-access message that a null lookup result would produce.
			throw new IllegalArgumentException("'type' must not be null.");
		}
		
		// There is no supertype or boxing fallback: the type itself must appear in the table.
		final TypeAccessStrategy access = SINGLETON.get(type);
		
		if(access == null) {
			throw new IllegalArgumentException(type + " has no suitable access type.");
		}
		
		return access;
	}
	
	
	/**
	 * Wrapper strategies read through setObject, so the slot receives a boxed value; they write
	 * through getObject and a cast to the matching wrapper class.
	 */
	static final class AccessTypeBooleanWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			// The value read replaces whatever object the slot held, including a null.
			link.setObject(reader.getBoolean(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Boolean fieldValue = (Boolean) link.getObject();
			// Unboxing a null field would throw NullPointerException, so false is written instead;
			// the value in the slot stays null.
			final boolean writeValue = fieldValue != null ? fieldValue : false;
			
			writer.setBoolean(type, output, writeValue);
		}
	}
	
	/**
	 * Primitive strategies go through the slot's typed accessors, so no boxing or null check is
	 * involved.
	 */
	static final class AccessTypeBoolean implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setBoolean(reader.getBoolean(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setBoolean(type, output, link.getBoolean());
		}
	}
	
	static final class AccessTypeByteWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getByte(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Byte fieldValue = (Byte) link.getObject();
			// Same null rule as the Boolean wrapper: a null Byte is written as 0, so null and an
			// explicit 0 produce the same output.
			final byte writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setByte(type, output, writeValue);
		}
	}
	
	
	static final class AccessTypeByte implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setByte(reader.getByte(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setByte(type, output, link.getByte());
		}
	}
	
	static final class AccessTypeChar implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setChar(reader.getChar(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setChar(type, output, link.getChar());
		}
	}
	
	static final class AccessTypeShortWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getShort(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			// The cast throws ClassCastException if the slot holds an object of another class.
			final Short fieldValue = (Short) link.getObject();
			final short writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setShort(type, output, writeValue);
		}
	}
	
	static final class AccessTypeShort implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setShort(reader.getShort(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setShort(type, output, link.getShort());
		}
	}
	
	static final class AccessTypeIntegerWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getInteger(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Integer fieldValue = (Integer) link.getObject();
			final int writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setInt(type, output, writeValue);
		}
	}
	
	static final class AccessTypeInteger implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setInteger(reader.getInteger(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			// The writer's method is named setInt, while the slot accessor is getInteger; both
			// carry a plain int.
			writer.setInt(type, output, link.getInteger());
		}
	}
	
	static final class AccessTypeLongWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getLong(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Long fieldValue = (Long) link.getObject();
			// The int literal 0 widens to 0L, so a null Long writes zero.
			final long writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setLong(type, output, writeValue);
			
		}
	}
	
	static final class AccessTypeLong implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setLong(reader.getLong(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setLong(type, output, link.getLong());
		}
	}
	
	static final class AccessTypeFloatWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getFloat(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Float fieldValue = (Float) link.getObject();
			// The int 0 is promoted to float, giving 0.0f for a null Float; fieldValue is unboxed
			// only after the null test.
			final float writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setFloat(type, output, writeValue);
		}
	}
	
	static final class AccessTypeFloat implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setFloat(reader.getFloat(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setFloat(type, output, link.getFloat());
		}
	}
	
	static final class AccessTypeDoubleWrapper implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setObject(reader.getDouble(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			final Double fieldValue = (Double) link.getObject();
			// Likewise a null Double writes 0.0.
			final double writeValue = fieldValue != null ? fieldValue : 0;
			
			writer.setDouble(type, output, writeValue);
		}
	}
	
	/**
	 * Used for double fields and for each element of a double array field, because StructReader
	 * resolves array fields by their component type.
	 */
	static final class AccessTypeDouble implements TypeAccessStrategy {
	
		@Override
		public <T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input) {
			link.setDouble(reader.getDouble(type, input));
		}
	
		@Override
		public <T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output) {
			writer.setDouble(type, output, link.getDouble());
		}
	}
}
