package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Delegate that handles all operations for {@link BinaryReader}
 * 
 * 
 */
public class BinaryReaderDelegate implements BinaryReader 
{
	//region fields

	/**
	 * Stores the internal {@link BinaryReader} into which all operations are passed.
	 * */
	private final BinaryReader reader;

	//endregion

	//region constructors

	/**
	 * Constructor that provides the {@link BinaryReader} as the only supported data type.
	 * 
	 * @param	reader	The reader onto which all operations are delegated
	 * */
	public BinaryReaderDelegate(final BinaryReader reader)
	{
		// There is no null check here, so a null reader makes every later call throw
		// NullPointerException.
		this.reader = reader;
	}

	//endregion

	//region methods

	@Override
	 public void seek
	(
		final Seek origin, 
		final long bytes
	) 
	{
		// Every method forwards unchanged, so checks and state belong to the wrapped reader.
		// Subclasses override only the calls they need to change.
		reader.seek(origin, bytes);
	}

	@Override
	public void close() throws IOException
	{
		// Closing the delegate also closes the wrapped reader.
		reader.close();
	}

	@Override
	public long size()
	{
		return reader.size();
	}

	@Override
	public ByteOrder getOrder()
	{
		return reader.getOrder();
	}

	@Override
	public boolean isOpen()
	{
		return reader.isOpen();
	}

	@Override
	public long getPosition()
	{
		return reader.getPosition();
	}

	@Override
	public boolean isEndOfData()
	{
		return reader.isEndOfData();
	}

	@Override
	public byte readInt8()
	{
		return reader.readInt8();
	}

	@Override
	public int readUInt8()
	{
		return reader.readUInt8();
	}

	@Override
	public short readInt16()
	{
		return reader.readInt16();
	}

	@Override
	public int readUInt16()
	{
		return reader.readUInt16();
	}

	@Override
	public int readInt24()
	{
		return reader.readInt24();
	}

	@Override
	public int readUInt24()
	{
		return reader.readUInt24();
	}

	@Override
	public int readInt32()
	{
		return reader.readInt32();
	}

	@Override
	public long readUInt32()
	{
		return reader.readUInt32();
	}

	@Override
	public long readInt64()
	{
		return reader.readInt64();
	}

	@Override
	public float readFloat16()
	{
		return reader.readFloat16();
	}

	@Override
	public float readFloat32()
	{
		return reader.readFloat32();
	}

	@Override
	public double readFloat64()
	{
		return reader.readFloat64();
	}

	//region read methods
	
	@Override
	public void readInt8(byte[] dst, int offset, int length)
	{
		reader.readInt8(dst, offset, length);
	}

	@Override
	public int readTo(ByteBuffer destination)
	{
		// Returns whatever count the wrapped reader reports, which callers use to detect lack of
		// progress.
		return reader.readTo(destination);
	}
	
	//endregion
	
	//endregion
}
