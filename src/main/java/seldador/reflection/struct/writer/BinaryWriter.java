/*
 * Adapts seldador.io.util.BinaryWriter to DataWriter, so callers can write to it through the same
 * interface as the ByteBuffer writer. Each integer width of 8, 16, 24, 32 and 64 bits has
 * overloads for byte, short, int and long, and each float width has float and double overloads.
 * Java picks the overload by the argument's static type, so an integer of any of those four types
 * can go to any integer width, and a float or double to any float width, without a cast at the
 * call site.
 */
package seldador.reflection.struct.writer;

/**
 * {@link DataWriter} implementation for {@link seldador.io.util.BinaryWriter} instances.
 */
public final class BinaryWriter implements DataWriter<seldador.io.util.BinaryWriter> {
	/**
	 * Each overload passes the argument unchanged to the matching seldador.io.util.BinaryWriter
	 * method. This class has no state, so byte order and the storing of out-of-range values are
	 * left to that writer.
	 */
	@Override
	public void setInt8(seldador.io.util.BinaryWriter data, byte value) {
		data.writeInt8(value);
	}
	@Override
	public void setInt8(seldador.io.util.BinaryWriter data, short value) {
		data.writeInt8(value);
	}
	@Override
	public void setInt8(seldador.io.util.BinaryWriter data, int value) {
		data.writeInt8(value);
	}
	@Override
	public void setInt8(seldador.io.util.BinaryWriter data, long value) {
		data.writeInt8(value);
	}
	@Override
	public void setInt16(seldador.io.util.BinaryWriter data, byte value) {
		data.writeInt16(value);
	}
	@Override
	public void setInt16(seldador.io.util.BinaryWriter data, short value) {
		data.writeInt16(value);
	}
	@Override
	public void setInt16(seldador.io.util.BinaryWriter data, int value) {
		data.writeInt16(value);
	}
	@Override
	public void setInt16(seldador.io.util.BinaryWriter data, long value) {
		data.writeInt16(value);
	}
	@Override
	public void setInt24(seldador.io.util.BinaryWriter data, byte value) {
		data.writeInt24(value);
	}
	@Override
	public void setInt24(seldador.io.util.BinaryWriter data, short value) {
		data.writeInt24(value);
	}
	@Override
	public void setInt24(seldador.io.util.BinaryWriter data, int value) {
		data.writeInt24(value);
	}
	@Override
	public void setInt24(seldador.io.util.BinaryWriter data, long value) {
		data.writeInt24(value);
	}
	@Override
	public void setInt32(seldador.io.util.BinaryWriter data, byte value) {
		data.writeInt32(value);
	}
	@Override
	public void setInt32(seldador.io.util.BinaryWriter data, short value) {
		data.writeInt32(value);
	}
	@Override
	public void setInt32(seldador.io.util.BinaryWriter data, int value) {
		data.writeInt32(value);
	}
	@Override
	public void setInt32(seldador.io.util.BinaryWriter data, long value) {
		data.writeInt32(value);
	}
	/**
	 * A byte, short or int given for the 8-byte slot goes on at its own type; any widening to 64
	 * bits happens in the call or inside writeInt64.
	 */
	@Override
	public void setInt64(seldador.io.util.BinaryWriter data, byte value) {
		data.writeInt64(value);
	}
	@Override
	public void setInt64(seldador.io.util.BinaryWriter data, short value) {
		data.writeInt64(value);
	}
	@Override
	public void setInt64(seldador.io.util.BinaryWriter data, int value) {
		data.writeInt64(value);
	}
	@Override
	public void setInt64(seldador.io.util.BinaryWriter data, long value) {
		data.writeInt64(value);
	}
	@Override
	public void setFloat16(seldador.io.util.BinaryWriter data, float value) {
		data.writeFloat16(value);
	}
	@Override
	public void setFloat32(seldador.io.util.BinaryWriter data, float value) {
		data.writeFloat32(value);
	}
	/**
	 * The float for the 8-byte slot passes on as a float, with no conversion in this class.
	 */
	@Override
	public void setFloat64(seldador.io.util.BinaryWriter data, float value) {
		data.writeFloat64(value);
	}
	/**
	 * The double passes on unchanged; unlike ByteBufferWriter, no cast to float happens here, so
	 * any rounding to 16 or 32 bits is up to the writer.
	 */
	@Override
	public void setFloat16(seldador.io.util.BinaryWriter data, double value) {
		data.writeFloat16(value);
	}
	@Override
	public void setFloat32(seldador.io.util.BinaryWriter data, double value) {
		data.writeFloat32(value);
	}
	@Override
	public void setFloat64(seldador.io.util.BinaryWriter data, double value) {
		data.writeFloat64(value);
	}
}
