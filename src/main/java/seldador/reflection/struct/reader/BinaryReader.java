/*
 * Adapts seldador.io.util.BinaryReader to DataReader: each getter makes one call to the reader
 * method of the same width and returns its result. The class has no fields, so it keeps no
 * position or byte order of its own, and one instance can serve any number of readers.
 */
package seldador.reflection.struct.reader;

/**
 * {@link DataReader} implementation for {@link seldador.io.util.BinaryReader} instances.
 */
public final class BinaryReader implements DataReader<seldador.io.util.BinaryReader> {
	@Override
	public byte getInt8(seldador.io.util.BinaryReader data) {
		return data.readInt8();
	}
	@Override
	public int getUInt8(seldador.io.util.BinaryReader data) {
		return data.readUInt8();
	}
	@Override
	public short getInt16(seldador.io.util.BinaryReader data) {
		return data.readInt16();
	}
	@Override
	public int getUInt16(seldador.io.util.BinaryReader data) {
		return data.readUInt16();
	}
	@Override
	public int getInt24(seldador.io.util.BinaryReader data) {
		return data.readInt24();
	}
	@Override
	public int getUInt24(seldador.io.util.BinaryReader data) {
		return data.readUInt24();
	}
	@Override
	public int getInt32(seldador.io.util.BinaryReader data) {
		return data.readInt32();
	}
	/**
	 * Returns long because unsigned 32-bit values reach 4294967295, which is above
	 * Integer.MAX_VALUE.
	 */
	@Override
	public long getUInt32(seldador.io.util.BinaryReader data) {
		return data.readUInt32();
	}
	@Override
	public long getInt64(seldador.io.util.BinaryReader data) {
		return data.readInt64();
	}
	/**
	 * Makes the same call as getInt64, so both methods return the same value for the same bytes.
	 */
	@Override
	public long getUInt64(seldador.io.util.BinaryReader data) {
		return data.readInt64(); // unsigned 64 bit values are read into a signed long
	}
	@Override
	public float getFloat16(seldador.io.util.BinaryReader data) {
		return data.readFloat16();
	}
	@Override
	public float getFloat32(seldador.io.util.BinaryReader data) {
		return data.readFloat32();
	}
	@Override
	public double getFloat64(seldador.io.util.BinaryReader data) {
		return data.readFloat64();
	}
}
