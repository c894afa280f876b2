/*
 * Adapts a ByteBuffer to DataWriter by forwarding each call to the static ByteBufferUtil setter of
 * the same width. The class has no fields, so any position or byte order comes from the buffer
 * argument, and one instance can serve many buffers. Integer overloads for byte, short, int and
 * long pass the value on at its own type; only the double overloads for 16 and 32 bits convert it,
 * by casting to float before the call.
 */
package seldador.reflection.struct.writer;

import java.nio.ByteBuffer;

import seldador.io.util.ByteBufferUtil;

/**
 * {@link DataWriter} implementation for {@link java.nio.ByteBuffer} instances.
 */
public final class ByteBufferWriter implements DataWriter<ByteBuffer> {
	@Override
	public void setInt8(ByteBuffer data, byte value) {
		ByteBufferUtil.setInt8(data, value);
	}
	@Override
	public void setInt8(ByteBuffer data, short value) {
		ByteBufferUtil.setInt8(data, value);
	}
	@Override
	public void setInt8(ByteBuffer data, int value) {
		ByteBufferUtil.setInt8(data, value);
	}
	/**
	 * The long is handed on whole; fitting it into 1 byte is left to ByteBufferUtil.setInt8.
	 */
	@Override
	public void setInt8(ByteBuffer data, long value) {
		ByteBufferUtil.setInt8(data, value);
	}
	@Override
	public void setInt16(ByteBuffer data, byte value) {
		ByteBufferUtil.setInt16(data, value);
	}
	@Override
	public void setInt16(ByteBuffer data, short value) {
		ByteBufferUtil.setInt16(data, value);
	}
	@Override
	public void setInt16(ByteBuffer data, int value) {
		ByteBufferUtil.setInt16(data, value);
	}
	@Override
	public void setInt16(ByteBuffer data, long value) {
		ByteBufferUtil.setInt16(data, value);
	}
	@Override
	public void setInt24(ByteBuffer data, byte value) {
		ByteBufferUtil.setInt24(data, value);
	}
	@Override
	public void setInt24(ByteBuffer data, short value) {
		ByteBufferUtil.setInt24(data, value);
	}
	@Override
	public void setInt24(ByteBuffer data, int value) {
		ByteBufferUtil.setInt24(data, value);
	}
	@Override
	public void setInt24(ByteBuffer data, long value) {
		ByteBufferUtil.setInt24(data, value);
	}
	@Override
	public void setInt32(ByteBuffer data, byte value) {
		ByteBufferUtil.setInt32(data, value);
	}
	@Override
	public void setInt32(ByteBuffer data, short value) {
		ByteBufferUtil.setInt32(data, value);
	}
	@Override
	public void setInt32(ByteBuffer data, int value) {
		ByteBufferUtil.setInt32(data, value);
	}
	@Override
	public void setInt32(ByteBuffer data, long value) {
		ByteBufferUtil.setInt32(data, value);
	}
	@Override
	public void setInt64(ByteBuffer data, byte value) {
		ByteBufferUtil.setInt64(data, value);
	}
	@Override
	public void setInt64(ByteBuffer data, short value) {
		ByteBufferUtil.setInt64(data, value);
	}
	@Override
	public void setInt64(ByteBuffer data, int value) {
		ByteBufferUtil.setInt64(data, value);
	}
	@Override
	public void setInt64(ByteBuffer data, long value) {
		ByteBufferUtil.setInt64(data, value);
	}
	@Override
	public void setFloat16(ByteBuffer data, float value) {
		ByteBufferUtil.setFloat16(data, value);
	}
	@Override
	public void setFloat32(ByteBuffer data, float value) {
		ByteBufferUtil.setFloat32(data, value);
	}
	@Override
	public void setFloat64(ByteBuffer data, float value) {
		ByteBufferUtil.setFloat64(data, value);
	}
	/**
	 * Casts to float first, so a double beyond float range becomes infinity, e.g. 1e40 turns into
	 * Infinity before the 16-bit encoding sees it.
	 */
	@Override
	public void setFloat16(ByteBuffer data, double value) {
		ByteBufferUtil.setFloat16(data, (float) value);
	}
	/**
	 * Same cast for 32 bits, so 0.1 is rounded to the nearest float and the stored value differs
	 * from the double in its low digits.
	 */
	@Override
	public void setFloat32(ByteBuffer data, double value) {
		ByteBufferUtil.setFloat32(data, (float) value);
	}
	/**
	 * No cast here, so 8-byte writes keep the full double.
	 */
	@Override
	public void setFloat64(ByteBuffer data, double value) {
		ByteBufferUtil.setFloat64(data, value);
	}
}
