package seldador.io.util;

/**
 * Provides a base class for {@link BinaryReader} implementations that check
 * the reader state and the number of available bytes before a value is read.
 */
abstract class BackedBinaryReader implements BinaryReader 
{
	//region check methods

	/**
	 * Checks that the reader can be read from.
	 * 
	 */
	protected abstract void checkReaderIntegrity() throws BinaryException;

	/**
	 * Checks that the given number of bytes is available for reading.
	 * 
	 * @param	bytes	Number of bytes that are needed.
	 */
	protected abstract void checkAvailableBytes(int bytes) throws BinaryException;

	//endregion

	//region abstract data read methods

	protected abstract byte readCheckedInt8();

	protected abstract short readCheckedInt16();

	/**
	 * Covers 3 bytes, the count readInt24 checks before calling it.
	 */
	protected abstract int readCheckedInt24();

	protected abstract int readCheckedInt32();

	protected abstract long readCheckedInt64();

	protected abstract int readCheckedUInt8();

	protected abstract int readCheckedUInt16();

	protected abstract int readCheckedUInt24();

	/**
	 * Returns long because an unsigned 32-bit value can exceed Integer.MAX_VALUE.
	 */
	protected abstract long readCheckedUInt32();

	/**
	 * Covers 2 bytes but is returned as float.
	 */
	protected abstract float readCheckedFloat16();

	protected abstract float readCheckedFloat32();

	protected abstract double readCheckedFloat64();

	//endregion

	//region read methods

	@Override
	public final byte readInt8()
	{
		// Every read runs the integrity check, then the byte-count check, before calling the
		// matching readChecked method. Subclasses therefore implement readChecked methods assuming
		// the bytes are there, and these methods are final so the checks cannot be skipped.
		this.checkReaderIntegrity();
		
		// read one byte if available; throw otherwise
		this.checkAvailableBytes(1);

		// there are bytes available: read data
		return this.readCheckedInt8();
	}

	@Override
	public final int readUInt8()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(1);
	
		return this.readCheckedUInt8();
	}

	@Override
	public final short readInt16()
	{		
		this.checkReaderIntegrity();
		this.checkAvailableBytes(2);
	
		return this.readCheckedInt16();
	}

	@Override
	public final int readUInt16()
	{		
		this.checkReaderIntegrity();
		this.checkAvailableBytes(2);
	
		return this.readCheckedUInt16();
	}

	@Override
	public final int readInt24()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(3);

		return this.readCheckedInt24();

	}

	@Override
	public final int readUInt24()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(3);

		return this.readCheckedUInt24();
	}

	@Override
	public final int readInt32()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(4);

		return this.readCheckedInt32();
	}

	@Override
	public final long readUInt32()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(4);

		return this.readCheckedUInt32();
	}

	@Override
	public final long readInt64()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(8);

		return this.readCheckedInt64();
	}

	@Override
	public final float readFloat16()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(2);

		return this.readCheckedFloat16();
	}

	@Override
	public final float readFloat32()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(4);

		return this.readCheckedFloat32();
	}

	@Override
	public final double readFloat64()
	{
		this.checkReaderIntegrity();
		this.checkAvailableBytes(8);

		return this.readCheckedFloat64();
	}

	//endregion
}
