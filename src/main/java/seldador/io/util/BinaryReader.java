package seldador.io.util;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Provides binary data reading without distinction
 * of the underlying binary data source.
 * 
 * 
 */
public interface BinaryReader extends Closeable 
{
	//region general
	
	/**
	 * Changes the current position.
	 * 
	 * @param	origin			The direction/way source for the movement.
	 * @param	bytes			The distance to move.
	 */
	 void seek(Seek origin, long bytes);
	
	/**
	 * Gets the number of bytes that are read from the source.
	 * 
	 * @return the number of bytes that are read from the source.
	 * */
	 long size();


	/**
	 * Gets the order of the bytes.
	 * 
	 * @return byte order of the internal buffer.
	 */
	 ByteOrder getOrder();
	
	/**
	 * Indicates whether the reader is open or not.
	 * 
	 * @return true if the reader is open, otherwise false.
	 */
	 boolean isOpen();
	
	/**
	 * Gets the position of the reader. Starts at 0.
	 * 
	 * @return position of the reader.
	 */
	 long getPosition();
	
	/**
	 * Returns true if the reader will have no more data. This doesn't mean that it will never have any again,
	 * as we're reading from possibly online streams, network locations and so on which can contain data in intervalls.
	 */
	 boolean isEndOfData();

	//endregion
	
	//region read methods

	byte readInt8();
	
	/**
	 * Unsigned reads return a wider type than their signed counterparts so that values above the
	 * signed maximum fit.
	 */
	int readUInt8();
	
	short readInt16();
	
	int readUInt16();
	
	int readInt24();
	
	int readUInt24();
	
	int readInt32();
	
	/**
	 * Returned as long, since an unsigned 32-bit value can exceed Integer.MAX_VALUE.
	 */
	long readUInt32();

	long readInt64();
	
	/**
	 * Reads a 2-byte value, returned as float.
	 */
	float readFloat16();
	
	float readFloat32();
	
	double readFloat64();

	// read bytes

	void readInt8(final byte[] dst, int offset, final int length);

	/**
	 * The channel writer adds the returned count to its total and treats a return of 0 as no
	 * progress.
	 */
	int readTo(final ByteBuffer destination);

	//endregion
}
