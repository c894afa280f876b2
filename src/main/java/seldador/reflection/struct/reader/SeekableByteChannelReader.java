package seldador.reflection.struct.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;

import seldador.reflection.struct.exception.StructParseException;

/**
 * {@link DataReader} implementation for {@link java.nio.channels.SeekableByteChannel} instances.<br>
 * Every value is first read from the channel into a small buffer and then decoded from it.
 */
public final class SeekableByteChannelReader implements DataReader<SeekableByteChannel> {
	private final ByteBufferReader reader = new ByteBufferReader();
	/**
	 * Eight bytes fits the widest values, Int64 and Float64. The buffer is shared, so concurrent
	 * calls on one instance overwrite each other's bytes.
	 */
	private final ByteBuffer store = ByteBuffer.allocateDirect(8); // reused for every read
	
	/**
	 * Create new SeekableByteChannelReader that decodes values in the given byte order.
	 */
	public SeekableByteChannelReader(ByteOrder order) {
		// The order is fixed per instance, and every getter decodes in it.
		store.order(order);
	}
	
	private void loadBuffer(int bytes, SeekableByteChannel data) {
		// Position returns to 0, and the limit caps the channel read at the value's width, e.g. 3
		// bytes for Int24.
		store.rewind().limit(bytes);
		try {
			// A read may return fewer bytes than asked; reading goes on until the value is
			// complete or the channel ends.
			while(store.hasRemaining() && 0 <= data.read(store));
		} catch (IOException e) {
			// Wrapped so I/O failures surface unchecked, keeping the original exception as cause.
			throw new StructParseException(e);
		}
		// flip returns position to 0 so decoding starts at the first loaded byte.
		store.flip();
	}
	
	@Override
	public byte getInt8(SeekableByteChannel data) {
		loadBuffer(1, data);
		return reader.getInt8(store);
	}

	@Override
	public int getUInt8(SeekableByteChannel data) {
		loadBuffer(1, data);
		return reader.getUInt8(store);
	}

	@Override
	public short getInt16(SeekableByteChannel data) {
		loadBuffer(2, data);
		return reader.getInt16(store);
	}

	@Override
	public int getUInt16(SeekableByteChannel data) {
		loadBuffer(2, data);
		return reader.getUInt16(store);
	}

	@Override
	public int getInt24(SeekableByteChannel data) {
		loadBuffer(3, data);
		return reader.getInt24(store);
	}

	@Override
	public int getUInt24(SeekableByteChannel data) {
		loadBuffer(3, data);
		return reader.getUInt24(store);
	}

	@Override
	public int getInt32(SeekableByteChannel data) {
		loadBuffer(4, data);
		return reader.getInt32(store);
	}

	@Override
	public long getUInt32(SeekableByteChannel data) {
		loadBuffer(4, data);
		return reader.getUInt32(store);
	}

	@Override
	public long getInt64(SeekableByteChannel data) {
		loadBuffer(8, data);
		return reader.getInt64(store);
	}

	@Override
	public long getUInt64(SeekableByteChannel data) {
		loadBuffer(8, data);
		return reader.getUInt64(store);
	}

	@Override
	public float getFloat16(SeekableByteChannel data) {
		loadBuffer(2, data);
		return reader.getFloat16(store);
	}

	@Override
	public float getFloat32(SeekableByteChannel data) {
		loadBuffer(4, data);
		return reader.getFloat32(store);
	}

	@Override
	public double getFloat64(SeekableByteChannel data) {
		loadBuffer(8, data);
		return reader.getFloat64(store);
	}
}
