package seldador.io.util.channel;

/**
 * Contract shared by the buffered readers in this package. In the implementations here, reads
 * consume bytes from an internal buffer that is refilled from the underlying channel. Fixed-size
 * reads throw IllegalStateException instead of returning a partial value when data runs out, while
 * read(byte[]...) may return fewer bytes than asked. I/O failures from the underlying channel
 * surface as ChannelError, which must be unchecked because close() throws it without declaring it.
 */
@Deprecated
public interface ManagedByteChannel extends AutoCloseable {

    /**
     * Returns true if the current channel is closed.
     * 
     * @return true if this channel is closed
     */
    boolean isClosed();

    /**
     * Narrows AutoCloseable.close() so that it declares no checked exception, and
     * try-with-resources needs no catch. The implementations here close the underlying channel
     * first and then dispose, and the dispose step runs even if closing fails.
     */
    @Override
    public void close();

    /**
     * Releases the channel and any attached resources but doesn't flush the
     * buffered data or closes the underlying channel.
     */
    public void dispose();

    /**
     * Returns true if the current channel is disposed. A disposed channel
     * cannot perform any operations and all methods throw an exception. This is
     * usually the state after calling {@link #dispose()}.
     * 
     * @return true if this channel is disposed
     */
    public boolean isDisposed();

    /**
     * Returns the current (relative) position of the underlying channel.
     * Note: non-seekable channel might return an undefined position.
     * 
     * @return the current position
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public long getPosition() throws ChannelError;

    /**
     * Reads a double from the underlying channel.
     * 
     * @return The readed double data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public double readDouble() throws ChannelError;

    /**
     * Reads a float from the underlying channel.
     * 
     * @return The readed float data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public float readFloat() throws ChannelError;

    /**
     * Reads a long from the underlying channel.
     * 
     * @return The readed long data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public long readLong() throws ChannelError;

    /**
     * Reads a int from the underlying channel.
     * 
     * @return The readed int data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public int readInt() throws ChannelError;

    /**
     * Reads a unsigned int from the underlying channel.
     * 
     * @return The readed unsigned int data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public long readUInt() throws ChannelError;

    /**
     * Reads a unsigned short from the underlying channel.
     * 
     * @return The readed unsigned short data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public int readUShort() throws ChannelError;

    /**
     * Reads a short from the underlying channel.
     * 
     * @return The readed short data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public short readShort() throws ChannelError;

    /**
     * Reads a byte from the underlying channel.
     * 
     * @return The readed byte data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public byte readByte() throws ChannelError;

    /**
     * Reads a unsigned byte from the underlying channel.
     * 
     * @return The readed unsigned byte data
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public int readUByte() throws ChannelError;

    /**
     * Reads a number of bytes from the underlying channel.
     * 
     * @param dst
     *            the array which holds the bytes
     * @param offset
     *            the offset where to start putting the bytes
     * @param length
     *            the number of bytes to read
     * @return the number of bytes actually written
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public int read(byte[] dst, int offset, int length) throws ChannelError;

    /**
     * Reads a number of bytes from the underlying channel. The total capacity
     * of the supplied array determines the number of bytes to read.
     * 
     * @param dst
     *            the array which holds the bytes
     * @return the number of bytes actually written
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public int read(byte[] dst) throws ChannelError;

    /**
     * Returns true if the end of the underlying channel is reached and all
     * buffered data is consumed. A seekable channels must also have matching
     * positions.
     * 
     * @return true if no more data is available
     * @throws ChannelError
     *             if an I/O error occurred
     */
    public boolean isEndOfData() throws ChannelError;

}
