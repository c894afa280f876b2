/*
 * Adapts a ByteBuffer to DataReader by handing each call to the static ByteBufferUtil getter of
 * the same name and width. The class has no fields, so any position or byte order comes from the
 * buffer argument, and one instance can serve many buffers.
 */
package seldador.reflection.struct.reader;

import java.nio.ByteBuffer;

import seldador.io.util.ByteBufferUtil;

/**
 * {@link DataReader} implementation for {@link java.nio.ByteBuffer} instances.
 */
public final class ByteBufferReader implements DataReader<ByteBuffer> {
	@Override
	public byte getInt8(ByteBuffer data) {
		return ByteBufferUtil.getInt8(data);
	}
	@Override
	public int getUInt8(ByteBuffer data) {
		return ByteBufferUtil.getUInt8(data);
	}
	@Override
	public short getInt16(ByteBuffer data) {
		return ByteBufferUtil.getInt16(data);
	}
	@Override
	public int getUInt16(ByteBuffer data) {
		return ByteBufferUtil.getUInt16(data);
	}
	@Override
	public int getInt24(ByteBuffer data) {
		return ByteBufferUtil.getInt24(data);
	}
	@Override
	public int getUInt24(ByteBuffer data) {
		return ByteBufferUtil.getUInt24(data);
	}
	@Override
	public int getInt32(ByteBuffer data) {
		return ByteBufferUtil.getInt32(data);
	}
	@Override
	public long getUInt32(ByteBuffer data) {
		return ByteBufferUtil.getUInt32(data);
	}
	@Override
	public long getInt64(ByteBuffer data) {
		return ByteBufferUtil.getInt64(data);
	}
	/**
	 * Unlike the BinaryReader adapter, this calls a separate getUInt64 helper instead of the
	 * signed 64-bit getter.
	 */
	@Override
	public long getUInt64(ByteBuffer data) {
		return ByteBufferUtil.getUInt64(data);
	}
	/**
	 * Float16 comes back widened to float, as Java has no 16-bit floating type.
	 */
	@Override
	public float getFloat16(ByteBuffer data) {
		return ByteBufferUtil.getFloat16(data);
	}
	@Override
	public float getFloat32(ByteBuffer data) {
		return ByteBufferUtil.getFloat32(data);
	}
	@Override
	public double getFloat64(ByteBuffer data) {
		return ByteBufferUtil.getFloat64(data);
	}
}
