package seldador.io.util;

import java.io.Closeable;

/**
 * Bit reader that provides an easy way for processing bit data.
 * 
 * 
 */
public interface BitReader extends Closeable
{
	/**
	 * Gets the current position in the reader.
	 * 
	 * @return	Current position in the reader
	 * */
	long getPosition();
	
	/**
	 * Gets the number of remaining bits of the current byte.
	 * 
	 * @return	the number of remaining bits of the current byte.
	 * */
	long getRemainingByteBits();
	
	/**
	 * Returns true if the reader will have no more data. This doesn't mean that it will never have any again,
	 * as we're reading from possibly online streams, network locations and so on which can contain data in intervalls.
	 * 
	 * @return true if there is no more data, otherwise false
	 */
	boolean isEndOfData();
	
	/**
	 * Reads the given number of bits as int.
	 * 
	 * @param	bitCount	Number of bits to read
	 * 
	 * @return	Binary value of the given number of bits as int
	 * */
	int readBits(int bitCount);
	
	/**
	 * Reads the given number of bits as long.
	 * 
	 * @param	bitCount	Number of bits to read
	 * 
	 * @return	Binary value of the given number of bits as long
	 * */
	long readBitsLong(int bitCount);
}
