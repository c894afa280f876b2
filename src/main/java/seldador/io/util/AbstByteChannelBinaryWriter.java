package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.WritableByteChannel;

/**
 * Abstract class that holds base writer logic that is needed for writers that 
 * write to binary destinations like channels
 * 
 * 
 */
abstract class AbstByteChannelBinaryWriter<T extends WritableByteChannel> 
implements BinaryWriter 
{
	//region constants

	/**
	 * Number of consecutive zero byte transfers before an error is raised.
	 * */
	private static final int RAISE_ERROR_AT_N_ZERO_TRANSFER = 20;

	//endregion
	
	//region fields

	/**
	 * Destination into which the writer writes.
	 */
	protected T destination;

	/**
	 * Buffer that caches the bytes from the writers
	 */
	protected ByteBuffer buffer;

	/**
	 * Logical position within the data stream.
	 */
	private long position;

	//endregion
	
	//region constructors
	
	/**
	 * Creates a new instance using the specified destination and buffer.
	 * 
	 * @param	destination			Channel that receives the written data.
	 * @param	buffer				Buffer for caching bytes.
	 * 
	 */
	public AbstByteChannelBinaryWriter(final T destination, final ByteBuffer buffer)
	{
		if ( destination == null )
		{
			//all data needs to be written somewhere
			throw new IllegalArgumentException("'destination' must not be null");
		}
		if ( buffer == null )
		{
			//the buffer doesn't need initial data
			throw new IllegalArgumentException("'buffer' must not be null");
		}

		// requestCapacity flushes at most once, so an emptied buffer must hold the widest single
		// value. With this minimum, any value of up to 8 bytes fits after that one flush.
		if ( buffer.capacity() < 8)
		{
			/*
			 * The buffer needs at least 8 bytes that it be able store long
			 * values internally. If the buffer is too small, a method like 
			 * writeInt64(long) can't place all bytes of the value into the
			 * buffer at once.
			 * Since there are BinaryWriter.writeInt64 / writeFloat64 methods
			 * the buffer must have a capacity of at least 8.
			 * */

			throw new IllegalArgumentException
			(
				"'buffer' is to small. Capacity needs to be at least 8 bytes"
			);

		} // if

		//set the "channel" and the buffer can be used
		this.destination = destination;
		// The writer takes over this buffer. The clear() below drops any position or limit the
		// caller left, so earlier contents are never sent.
		this.buffer = buffer;

		//make sure the buffer is clean
		this.buffer.clear();
	}

	//endregion
	
	//region methods
	
	/**
	 * Gets the destination.
	 * 
	 * @return the destination.
	 */
	public final T getDestination()
	{
		return destination;
	}

	/**
	 * Throws BinaryClosedException once close() has run or the channel was closed elsewhere.
	 * Writes and flushes then fail the same way rather than touching the nulled fields.
	 */
	protected void checkDestinationState()
	{
		//user might add code that closes the underlying closeable object and 
		//use this class
		if(this.isOpen() == false)
		{
			throw new BinaryClosedException();
		}
	}

	protected void requestCapacity(final int bytes)
	{
		// The state check comes first, so a closed writer reports closure even when the buffer
		// still has room.
		checkDestinationState();

		// A flush empties the buffer completely, and the constructor's 8-byte minimum makes that
		// enough room for any one value.
		if ( buffer.remaining() < bytes )
		{
			//buffer does not have the capacity for that many bytes
			this.flush(); //flushing will empty the buffer
		} // if
	}

	/**
	 * Gets buffer space for the given number of bytes and
	 * updates writing position accordingly.
	 * 
	 * @param	bytes	Number of bytes to get.
	 */
	protected void requestCapacityAndAdvancePosition(final int bytes)
	{
		requestCapacity(bytes);
		// Advanced only after capacity is secured, so a flush that throws leaves the position
		// unchanged.
		position += bytes;
	}

	@Override
	public void flush()
	{
		checkDestinationState();
		// flip marks the filled region as readable: after 5 bytes are put, position is 0 and limit
		// is 5. clear then resets to position 0 and limit capacity for the next writes.
		buffer.flip();
		this.flush(buffer);
		buffer.clear();
	}

	protected void flush(final ByteBuffer buffer)
	{
		checkDestinationState();

		int transferedBytes;
		int count = 0;

		try
		{
			while(buffer.hasRemaining())
			{
				// A channel can return 0 without error, for example a non-blocking channel that is
				// full. Only consecutive zeros count and any progress resets the counter, so 20
				// zero writes in a row raise BinaryIOException.
				transferedBytes = destination.write(buffer);

				/*
				 * there are "zero transfer" cases that signal errors.
				 * To avoid continuous loop we provide a counter and raise
				 * an exception after x tries
				 * */
				if ( transferedBytes == 0 )
				{
					count += 1;
				}
				else
				{
					count = 0;
				}

				if ( count == RAISE_ERROR_AT_N_ZERO_TRANSFER )
				{
					throw new BinaryIOException
					(
						String.format
						(
							"Unable to write any bytes in %d tries",
							count
						)
					);
				}

			} // while

		} //try
		catch(ClosedChannelException e1)
		{
			//map the closed channel exception to something
			//self explaining

			throw new BinaryClosedException(e1);
		}
		catch (IOException e2)
		{
			//map all other IO errors
			throw new BinaryException(e2);
		}

	}

	@Override
	public void close() throws IOException
	{
		//we always ignore a closed destination channel
		if(destination == null)
		{
			// destination is null only after an earlier close(), so a second close does nothing.
			return;
		}

		//try to flush data
		try
		{
			if(this.isOpen())
			{
				// Flushing a closed channel would throw BinaryClosedException. Skipping it lets close
				// still release the channel, and bytes still buffered are dropped.
				this.flush();
			}
		}
		finally
		{
			//close the destination channel
			destination.close();
			// Nulling both fields makes isOpen false, so later calls fail in checkDestinationState.
			destination = null;

			//remove the buffer
			buffer = null;
		}
	}

	@Override
	public long size()
	{
		// size and getPosition read the same counter.
		return position;
	}

	@Override
	public void seek
	(
		final Seek origin, 
		final long bytes
	) 
	{
		checkDestinationState();

		if(bytes < 0)
		{
			throw new BinaryOperationUnsupportedException
			(
				"Negative seeks are not supported"
			);
		}

		// Any origin other than BEGIN, including null, is taken as relative to the current
		// position, because Seek.BEGIN.equals(null) is false.
		if(Seek.BEGIN.equals(origin))
		{
			throw new BinaryOperationUnsupportedException
			(
				String.format
				(
						"Seek origin %s is not supported", 
						Seek.BEGIN.name()
				)
			);
		}
		
		//seeking forward is done by writing zero bytes
		int i = 0;
		// Each zero goes through writeInt8, so position grows by bytes and the buffer flushes as
		// it fills. A bytes value of 0 writes nothing.
		while(i < bytes)
		{
			writeInt8(0);
			i++;
		}
	}

	@Override
	public ByteOrder getOrder()
	{
		checkDestinationState();

		// Checked first because close() sets buffer to null.
		return buffer.order();
	}

	@Override
	public boolean isOpen()
	{
		return destination != null && destination.isOpen();
	}

	@Override
	public long getPosition()
	{
		return position;
	}

	//endregion
	
	//region write methods

	@Override
	public void writeInt8(byte value)
	{
		requestCapacityAndAdvancePosition(1);
		ByteBufferUtil.setInt8(buffer, value);
	}

	@Override
	public void writeInt8(short value)
	{
		requestCapacityAndAdvancePosition(1);
		ByteBufferUtil.setInt8(buffer, value);
	}

	@Override
	public void writeInt8(int value)
	{
		requestCapacityAndAdvancePosition(1);
		ByteBufferUtil.setInt8(buffer, value);
	}

	@Override
	public void writeInt8(long value)
	{
		requestCapacityAndAdvancePosition(1);
		ByteBufferUtil.setInt8(buffer, value);
	}

	@Override
	public void writeInt16(byte value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setInt16(buffer, value);
	}

	@Override
	public void writeInt16(short value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setInt16(buffer, value);
	}

	@Override
	public void writeInt16(int value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setInt16(buffer, value);
	}

	@Override
	public void writeInt16(long value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setInt16(buffer, value);
	}

	@Override
	public void writeInt24(byte value)
	{
		requestCapacityAndAdvancePosition(3);
		ByteBufferUtil.setInt24(buffer, value);
	}

	@Override
	public void writeInt24(short value)
	{
		requestCapacityAndAdvancePosition(3);
		ByteBufferUtil.setInt24(buffer, value);
	}

	@Override
	public void writeInt24(int value)
	{
		requestCapacityAndAdvancePosition(3);
		ByteBufferUtil.setInt24(buffer, value);
	}

	@Override
	public void writeInt24(long value)
	{
		requestCapacityAndAdvancePosition(3);
		ByteBufferUtil.setInt24(buffer, value);
	}

	@Override
	public void writeInt32(byte value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setInt32(buffer, value);
	}

	@Override
	public void writeInt32(short value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setInt32(buffer, value);
	}

	@Override
	public void writeInt32(int value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setInt32(buffer, value);
	}

	@Override
	public void writeInt32(long value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setInt32(buffer, value);
	}

	@Override
	public void writeInt64(byte value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setInt64(buffer, value);
	}

	@Override
	public void writeInt64(short value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setInt64(buffer, value);
	}

	@Override
	public void writeInt64(int value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setInt64(buffer, value);
	}

	@Override
	public void writeInt64(long value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setInt64(buffer, value);
	}

	@Override
	public void writeFloat16(float value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setFloat16(buffer, value);
	}

	@Override
	public void writeFloat32(float value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setFloat32(buffer, value);
	}

	@Override
	public void writeFloat64(float value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setFloat64(buffer, value);
	}

	@Override
	public void writeFloat16(double value)
	{
		requestCapacityAndAdvancePosition(2);
		ByteBufferUtil.setFloat16(buffer, (float)value);
	}

	@Override
	public void writeFloat32(double value)
	{
		requestCapacityAndAdvancePosition(4);
		ByteBufferUtil.setFloat32(buffer, (float)value);
	}

	@Override
	public void writeFloat64(double value)
	{
		requestCapacityAndAdvancePosition(8);
		ByteBufferUtil.setFloat64(buffer, value);
	}

	@Override
	public void writeInt8From(final byte[] array, int offset, int length)
	{	
		/*
		 * allows writing larger byte arrays through the internal buffer. 
		 * The array is copied in chunks into the buffer and the buffer is
		 * flushed whenever it is full and there are bytes left.
		 */
		checkDestinationState();

		while(length > 0)
		{
			// Copies as much as fits and flushes only while bytes remain, so the last chunk stays
			// buffered. Example: capacity 8, 2 bytes already buffered, length 10: put 6, flush,
			// then put 4 and keep them. A length of 0 or less writes nothing.
			final int transferableBytes = Math.min
			(
				length, 
				buffer.remaining()
			);

			buffer.put(array, offset, transferableBytes);
			position += transferableBytes;

			length -= transferableBytes;

			if(length > 0)
			{
				offset += transferableBytes;

				this.flush();
			}
		}
	}
	
	//endregion
	
	//region stream methods
	
	@Override
	public int write(final ByteBuffer source)
	{
		// Captured before flush(source) drains the source, which is sent straight to the
		// destination without the internal buffer, after the bytes already buffered.
		final int numberOfbytes = source.remaining();

		this.flush();
		//flush the source buffer
		flush(source);
		position += numberOfbytes;

		return numberOfbytes;
	}

	@Override
	public int write(final BinaryReader reader)
	{
		//flush writer buffer so the buffer can be used for the transfer
		this.flush();

		int transferedBytes;
		int byteTotalCount = 0;

		int count = 0;

		// The loop ends only when the reader reports end of data. Reads of 0 bytes are counted as
		// in flush(ByteBuffer), and 20 in a row raise BinaryIOException.
		while(reader.isEndOfData() == false)
		{
			// readTo fills the emptied buffer. The flush that follows sends exactly those bytes
			// and clears the buffer for the next read.
			transferedBytes = reader.readTo(buffer);
			byteTotalCount += transferedBytes;
			position += transferedBytes;

			//flush to reduce the buffer usage
			//don't use the buffer multiple times (since it contains the data)
			this.flush();

			if ( transferedBytes == 0 )
			{
				count += 1;
			}
			else
			{
				count = 0;
			}

			if ( count == RAISE_ERROR_AT_N_ZERO_TRANSFER )
			{
				throw new BinaryIOException
				(
					String.format
					(
						"Unable to write any bytes in %d tries",
						count
					)
				);
			}

		} // while

		return byteTotalCount;
	}

	@Override
	public int write
	(	
		final BinaryReader reader, 
		int maxNumberOfBytes
	) 
	{
		//flush writer buffer so the buffer can be used for the transfer
		this.flush();

		int transferedBytes;
		int byteTotalCount = 0;

		int count = 0;

		// A maxNumberOfBytes of 0 or less skips the loop and returns 0 after the initial flush.
		while
		(	
			reader.isEndOfData() == false &&
			maxNumberOfBytes > 0
		)
		{
			// Caps the read so no more than maxNumberOfBytes are taken, and the clear in flush
			// restores the full limit. Example: capacity 8, max 20: reads of 8, 8, then a limit of
			// 4.
			if(buffer.capacity() >= maxNumberOfBytes)
			{
				//temporary limit the buffer
				buffer.limit(maxNumberOfBytes); //transfer a limited number of bytes
			}

			//read into the limited buffer
			transferedBytes = reader.readTo(buffer);
			byteTotalCount += transferedBytes;
			position += transferedBytes;
			maxNumberOfBytes -= transferedBytes;

			//remove the data from the buffer.
			this.flush();

			if ( transferedBytes == 0 )
			{
				count += 1;
			}
			else
			{
				count = 0;
			}

			if ( count == RAISE_ERROR_AT_N_ZERO_TRANSFER )
			{
				throw new BinaryIOException
				(
					String.format
					(
						"Unable to write any bytes in %d tries",
						count
					)
				);
			}

		} // while

		return byteTotalCount;
	}
	
	//endregion
}
