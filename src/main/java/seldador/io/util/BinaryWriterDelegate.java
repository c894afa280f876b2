/*
 * Wraps another BinaryWriter and forwards every call to it unchanged, adding no buffering, checks
 * or state of its own. Because each method passes its argument with the same static type, Java
 * picks the matching overload on the wrapped writer, so subclasses can override single operations
 * and still reuse the wrapped writer's encoding and position tracking.
 */
package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Delegate that handles all operations for {@link BinaryWriter}
 * 
 * 
 */
public class BinaryWriterDelegate implements BinaryWriter
{
	//region fields

	/**
	 * Stores the internal {@link BinaryWriter} into which all operations are passed.
	 * */
	private final BinaryWriter writer;

	//endregion

	//region constructors

	/**
	 * Constructor that provides the {@link BinaryWriter} as the only supported data type.
	 * 
	 * @param	writer	The writer onto which all operations are delegated
	 * */
	public BinaryWriterDelegate(final BinaryWriter writer)
	{
		// Stored without a null check; a null writer makes the first forwarded call throw
		// NullPointerException.
		this.writer = writer;
	}

	//endregion

	@Override
	public void seek
	(
		final Seek origin, 
		final long bytes
	) 
	{
		// Range rules belong to the wrapped writer; the channel writer, for example, rejects BEGIN
		// and negative counts and writes zero bytes to move forward.
		writer.seek(origin, bytes);
	}

	@Override
	public void close() throws IOException
	{
		// Only the wrapped writer is closed; this reference stays set, so isOpen keeps reporting
		// the wrapped writer's state.
		writer.close();
	}

	//region methods

	@Override
	public void flush()
	{
		// Pushes bytes buffered inside the wrapped writer to its destination; the delegate holds
		// no bytes of its own.
		writer.flush();
	}

	@Override
	public ByteOrder getOrder()
	{
		return writer.getOrder();
	}

	@Override
	public boolean isOpen()
	{
		return writer.isOpen();
	}

	@Override
	public long getPosition()
	{
		// In the channel writer this and size return the same counter, so both advance together.
		return writer.getPosition();
	}

	@Override
	public long size()
	{
		return writer.size();
	}

	//endregion

	//region write methods

	@Override
	public void writeInt8(byte value)
	{
		// The byte argument selects the wrapped writer's byte overload, not a widened one.
		writer.writeInt8(value);
	}

	@Override
	public void writeInt8(short value)
	{
		writer.writeInt8(value);
	}

	@Override
	public void writeInt8(int value)
	{
		writer.writeInt8(value);
	}

	@Override
	public void writeInt8(long value)
	{
		writer.writeInt8(value);
	}

	@Override
	public void writeInt16(byte value)
	{
		writer.writeInt16(value);
	}

	@Override
	public void writeInt16(short value)
	{
		writer.writeInt16(value);
	}

	@Override
	public void writeInt16(int value)
	{
		writer.writeInt16(value);
	}

	@Override
	public void writeInt16(long value)
	{
		writer.writeInt16(value);
	}

	@Override
	public void writeInt24(byte value)
	{
		writer.writeInt24(value);
	}

	@Override
	public void writeInt24(short value)
	{
		writer.writeInt24(value);
	}

	@Override
	public void writeInt24(int value)
	{
		writer.writeInt24(value);
	}

	@Override
	public void writeInt24(long value)
	{
		writer.writeInt24(value);
	}

	@Override
	public void writeInt32(byte value)
	{
		writer.writeInt32(value);
	}

	@Override
	public void writeInt32(short value)
	{
		writer.writeInt32(value);
	}

	@Override
	public void writeInt32(int value)
	{
		writer.writeInt32(value);
	}

	@Override
	public void writeInt32(long value)
	{
		writer.writeInt32(value);
	}

	@Override
	public void writeInt64(byte value)
	{
		writer.writeInt64(value);
	}

	@Override
	public void writeInt64(short value)
	{
		writer.writeInt64(value);
	}

	@Override
	public void writeInt64(int value)
	{
		writer.writeInt64(value);
	}

	@Override
	public void writeInt64(long value)
	{
		writer.writeInt64(value);
	}

	@Override
	public void writeFloat16(float value)
	{
		writer.writeFloat16(value);
	}

	@Override
	public void writeFloat32(float value)
	{
		writer.writeFloat32(value);
	}

	@Override
	public void writeFloat64(float value)
	{
		// Forwarded as float, so the wrapped writer's float overload handles the widening to eight
		// bytes.
		writer.writeFloat64(value);
	}

	@Override
	public void writeFloat16(double value)
	{
		// The channel writer casts this double to float before encoding two bytes.
		writer.writeFloat16(value);
	}

	@Override
	public void writeFloat32(double value)
	{
		writer.writeFloat32(value);
	}

	@Override
	public void writeFloat64(double value)
	{
		writer.writeFloat64(value);
	}
	
	@Override
	public void writeInt8From(byte[] array, int offset, int length)
	{
		// The wrapped writer copies length bytes starting at offset, flushing whenever its buffer
		// fills.
		writer.writeInt8From(array, offset, length);
	}

	//endregion

	//region stream methods

	@Override
	public int write(final ByteBuffer source)
	{
		// The count returned is the remaining bytes of source, captured before it is drained.
		return writer.write(source);
	}

	@Override
	public int write(final BinaryReader reader)
	{
		return writer.write(reader);
	}

	@Override
	public int write
	(	
		final BinaryReader reader, 
		final int maxNumberOfBytes
	) 
	{
		// maxNumberOfBytes caps the transfer; fewer bytes are returned when the reader reaches end
		// of data first.
		return writer.write(reader, maxNumberOfBytes);
	}

	//endregion
}
