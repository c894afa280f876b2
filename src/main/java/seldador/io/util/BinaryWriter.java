package seldador.io.util;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Provides binary data writing without distinction
 * of the underlying binary data source.
 * 
 * 
 */
public interface BinaryWriter extends Closeable
{
	//region general

	/**
	 * Changes the current position.
	 * 
	 * @param	origin			The direction/way source for the movement.
	 * @param	bytes			The distance to move.
	 */
	void seek
	(	
			final Seek origin, 
			final long bytes
			);
	
	/**
	 * Forces the writer to fill the underlying data source.
	 */	
	void flush();

	/**
	 * Gets the order of the bytes.
	 * 
	 * @return byte order of the internal buffer.
	 */
	ByteOrder getOrder();

	/**
	 * Indicates whether the writer is open or not.
	 * 
	 * @return true if the writer is open, otherwise false.
	 */
	boolean isOpen();

	/**
	 * Gets the position of the writer. Starts at 0.
	 * 
	 * @return position of the writer.
	 */
	long getPosition();
	
	/**
	 * Gets the number of bytes written through this writer.
	 * 
	 * @return	the number of bytes written through this writer.
	 */
	long size();

	//endregion

	//region write methods

	void writeInt8(final byte value);
	/**
	 * The number in the name sets how many bytes are written, not the argument type. The channel
	 * writer writes 1, 2, 3, 4 and 8 bytes for Int8 through Int64 whatever type is passed.
	 */
	void writeInt8(final short value);
	void writeInt8(final int value);
	void writeInt8(final long value);
	
	void writeInt16(final byte value);
	void writeInt16(final short value);
	void writeInt16(final int value);
	void writeInt16(final long value);
	
	void writeInt24(final byte value);
	void writeInt24(final short value);
	void writeInt24(final int value);
	void writeInt24(final long value);
	
	void writeInt32(final byte value);
	void writeInt32(final short value);
	void writeInt32(final int value);
	void writeInt32(final long value);
	
	void writeInt64(final byte value);
	void writeInt64(final short value);
	void writeInt64(final int value);
	void writeInt64(final long value);
	
	void writeFloat16(final float value);
	void writeFloat32(final float value);
	/**
	 * A float written as Float64 is widened, so it keeps only float precision in its 8 bytes.
	 */
	void writeFloat64(final float value);
	
	/**
	 * Double overloads can lose precision: the channel writer casts to float for Float16 and
	 * Float32.
	 */
	void writeFloat16(final double value);
	void writeFloat32(final double value);
	void writeFloat64(final double value);
	
	//endregion

	//region stream methods
	
	// write bytes
	void writeInt8From(final byte[] array, int offset, final int length);
	
	/**
	 * Writes the remaining bytes of the specified byte buffer into the writer.
	 *  
	 * @param source	Byte buffer that needs to be written
	 * @return	the number of bytes written
	 * */
	int write(final ByteBuffer source);
	
	/**
	 * Writes all remaining bytes from the reader into the writer.
	 * 
	 * @param reader	The reader to write from
	 * @return	the number of bytes written
	 * */
	int write(final BinaryReader reader);

	/**
	 * Writes at most the given number of bytes from the reader into the writer.
	 * 
	 * @param reader	The reader to write from
	 * @param maxNumberOfBytes	The maximum number of bytes to read
	 * @return	the number of bytes written
	 * */
	int write(final BinaryReader reader, int maxNumberOfBytes);
	
	//endregion
}
