package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SeekableByteChannel;

/**
 * Default implementation of a {@link BinaryReader} implementation based on a {@link SeekableByteChannel}.
 */
public final class SeekableByteChannelBinaryReader implements BinaryReader {

    private SeekableByteChannel source;
    /**
     * Kept in read mode. Bytes between its position and limit were already read from the channel
     * but not yet consumed.
     */
    private ByteBuffer buffer;
    /**
     * Describes only the latest populateBuffer call; a seek through the channel clears it.
     */
    private boolean endOfStreamFlag;

    /**
     * Construct a new instance.
     *
     * @param source
     *            the channel providing the binary data.
     * @param buffer
     *            the {@link ByteBuffer} used to read blocks from {@code source}.
     * @throws IllegalArgumentException
     *             if {@code source} or {@code buffer} is {@code null}.
     * @throws IllegalArgumentException
     *             if {@code buffer.capacity()<8} (min. capacity to read one {@code long}).
     */
    public SeekableByteChannelBinaryReader(SeekableByteChannel source, ByteBuffer buffer)
    {
        if(null==source) {
            throw new IllegalArgumentException("'source' must not be null");
        }
        if(null==buffer) {
            throw new IllegalArgumentException("'buffer' must not be null");
        }
        // a 'long' is the largest primitive type so we need a capacity of 8 at least
        // to be able to read all primitive types
        if(8>buffer.capacity()) {
            throw new IllegalArgumentException("'buffer' is to small. Capacity needs to be at least 8 bytes");
        }
        this.source = source;
        this.buffer = buffer;

        // Position and limit become 0: an empty buffer in read mode, so the first read loads from
        // the channel.
        this.buffer.rewind().flip();
    }

    /**
     * @return the source
     */
    public SeekableByteChannel getSource() {
        return source;
    }

    @Override
    public void seek(Seek origin, long bytes) {
        checkSourceState();
        long requestedShift = 0;
        switch (origin) {
        case BEGIN:
            requestedShift = bytes-getPosition();
            break;
        case CURRENT:
            requestedShift = bytes;
            break;
        }

        if(requestedShift==0) {
            return;
        }

        // we try to shift the buffer at first
        if(0>requestedShift) {
            // A backward shift stays in the buffer if it only reaches bytes that are consumed but
            // still held before the buffer position.
            if(-requestedShift<=buffer.position()) {
                buffer.position((int) (buffer.position()+ requestedShift));
                return;
            }
        } else {
            // A forward shift must end strictly before the limit. Landing exactly on the limit
            // goes through the channel.
            if(requestedShift<buffer.remaining()) {
                buffer.position((int) (buffer.position()+requestedShift));
                return;
            }
        }

        // we need a seek on the underlying channel
        try {
            // This must run before the buffer reset, because getPosition subtracts the buffered
            // bytes.
            long newPosition = getPosition() + requestedShift;
            source.position(newPosition);

            // reset the buffer but don't load data yet.
            buffer.rewind().flip();
            endOfStreamFlag = false;
        } catch (IOException e) {
            throw new BinaryException(e);
        }
    }

    @Override
    public long size() {
        checkSourceState();
        try {
            return source.size();
        } catch (ClosedChannelException e1) {
            throw new BinaryClosedException(e1);
        } catch (IOException e2) {
            throw new BinaryException(e2);
        }
    }

    @Override
    public boolean isOpen() {
        // Closing the channel from outside also makes this reader report closed.
        return source != null && source.isOpen();
    }

    @Override
    public void close() throws IOException {
        if(null==source) {
            return;
        }
        // Also closes the channel. A second close is a no-op.
        source.close();
        source = null;
        buffer = null;
    }

    private void checkSourceState() {
        if(!isOpen()) {
            throw new BinaryClosedException();
        }
    }

    @Override
    public ByteOrder getOrder() {
        checkSourceState();
        return buffer.order();
    }

    @Override
    public long getPosition() {
        checkSourceState();

        try {
            // The channel is ahead by the read-ahead bytes. With the channel at 100 and 12 bytes
            // buffered, the position is 88.
            return source.position()-buffer.remaining();
        } catch (IOException e) {
            throw new BinaryIOException(e);
        }
    }

    /**
     * Try to ensure {@code bytes} buffered bytes are available.
     *
     * @throws BinaryClosedException
     *             if the source is already closed
     * @throws BinaryIOException
     *             if a IO error occurs
     * @throws BinaryUnderflowException
     *             if not enough bytes are available
     */
    protected void requestBytes(int bytes) {
        checkSourceState();

        // Only the shortfall is loaded: requesting 8 with 3 buffered loads 5.
        int requestedBytes = Math.max(0, bytes - buffer.remaining());

        if(requestedBytes>0) {
            int loadedBytes = populateBuffer(requestedBytes);
            if(loadedBytes<requestedBytes) {
                // Tells an exhausted stream apart from a short read on a stream that has not
                // ended.
                if(isEndOfData()) {
                    throw new BinaryUnderflowException("End of data reached");
                }

                long position = 0;
                try {
                    position = getPosition();
                } catch (BinaryIOException e) {
                    // if a IOException occurs we ignore it here and leave the position
                    // out of the exception message.
                }
                String msg;
                // A position of 0 is left out of the message, both when it is real and when the
                // lookup failed.
                if(position!=0) {
                    msg = String.format("Requested number of bytes: %d. Missing bytes: %d at position %d", bytes, requestedBytes-loadedBytes, position );
                } else {
                    msg = String.format("Requested number of bytes: %d. Missing bytes: %d", bytes, requestedBytes-loadedBytes );
                }
                throw new BinaryUnderflowException(msg);
            }
        }
    }

    /**
     * Loads the shortfall like requestBytes but never throws on a short read.
     */
    protected int populateBufferUpTo(int requestedBytes) {
        requestedBytes = Math.max(0,requestedBytes - buffer.remaining());
        if(requestedBytes>0) {
            return populateBuffer(requestedBytes);
        }
        return 0;
    }

    /**
     *
     * Compact and fill the underlying buffer.
     *
     * @param requestedBytes
     *            the number of bytes to read
     * @return the number of loaded bytes
     */
    protected int populateBuffer(int requestedBytes) {
        // Compact moves the unread bytes to the front and drops the consumed ones, so a backward
        // seek inside the buffer afterwards reaches less. Flip returns the buffer to read mode.
        this.buffer.compact();
        int loadedBytes = populateBuffer(this.buffer, requestedBytes);
        this.buffer.flip();
        return loadedBytes;
    }

    /**
     * Fill the given buffer.
     *
     * @param buffer
     *            the buffer to fill
     * @param requestedBytes
     *            the number of bytes to read
     * @return the number of loaded bytes
     * @throws BinaryIOException
     *             if an IO error occurs.
     */
    protected int populateBuffer(ByteBuffer buffer, int requestedBytes) {
        // Reset on every call so that isEndOfData reflects only the most recent read.
        endOfStreamFlag = false;
        int loadedBytes = 0;
        try {
            do {
                int count = this.source.read(buffer);
                if(0>count) {
                    // end of stream reached
                    endOfStreamFlag=true;
                    break;
                }
                requestedBytes -= count;
                loadedBytes += count;
            } while(0<requestedBytes && buffer.hasRemaining());
        } catch (IOException e) {
            throw new BinaryIOException(e);
        }
        return loadedBytes;
    }

    @Override
    public boolean isEndOfData() {
        // End of data needs both an end-of-stream seen and no buffered bytes left.
        return endOfStreamFlag && !buffer.hasRemaining();
    }

    @Override
    public byte readInt8() {
        requestBytes(1);
        return ByteBufferUtil.getInt8(buffer);
    }

    @Override
    public int readUInt8() {
        requestBytes(1);
        return ByteBufferUtil.getUInt8(buffer);
    }

    @Override
    public short readInt16() {
        requestBytes(2);
        return ByteBufferUtil.getInt16(buffer);
    }

    @Override
    public int readUInt16() {
        requestBytes(2);
        return ByteBufferUtil.getUInt16(buffer);
    }

    @Override
    public int readInt24() {
        requestBytes(3);
        return ByteBufferUtil.getInt24(buffer);
    }

    @Override
    public int readUInt24() {
        requestBytes(3);
        return ByteBufferUtil.getUInt24(buffer);
    }

    @Override
    public int readInt32() {
        requestBytes(4);
        return ByteBufferUtil.getInt32(buffer);
    }

    @Override
    public long readUInt32() {
        requestBytes(4);
        return ByteBufferUtil.getUInt32(buffer);
    }

    @Override
    public long readInt64() {
        requestBytes(8);
        return ByteBufferUtil.getInt64(buffer);
    }

    @Override
    public float readFloat16() {
        requestBytes(2);
        return ByteBufferUtil.getFloat16(buffer);
    }

    @Override
    public float readFloat32() {
        requestBytes(4);
        return ByteBufferUtil.getFloat32(buffer);
    }

    @Override
    public double readFloat64() {
        requestBytes(8);
        return ByteBufferUtil.getFloat64(buffer);
    }

    @Override
    public void readInt8(byte[] dst, int offset, int length) {
        if (offset < 0 || length < 0 || dst.length < offset + length) {
            throw new IndexOutOfBoundsException();
        }

        populateBufferUpTo(length);

        int writenBytes = 0;
        int missingBytes = length;
        // Copies in chunks no larger than the buffer, so lengths beyond its capacity work.
        while (0 < missingBytes && !isEndOfData()) {
            int availableBytes = Math.min(buffer.remaining(), missingBytes);
            buffer.get(dst, offset + writenBytes, availableBytes);
            writenBytes += availableBytes;
            missingBytes -= availableBytes;

            if (0 < missingBytes) {
                populateBufferUpTo(missingBytes);
            }
        }

        // On underflow, the bytes already copied into dst stay consumed.
        if(0!=missingBytes) {
            throw new BinaryUnderflowException("Requested number of bytes: " + length + ". Written: " + writenBytes);
        }
    }

    @Override
    public int readTo(ByteBuffer destination) {
        if(null==destination) {
            throw new IllegalArgumentException("'destination' must not be null");
        }
        checkSourceState();

        int transfered = 0;

        if(buffer.remaining()>destination.remaining()) {
            transfered = destination.remaining();
            ByteBuffer slice = buffer.slice();
            slice.limit(transfered);
            destination.put(slice);
            buffer.position(buffer.position()+transfered);
        } else {
            transfered = buffer.remaining();
            destination.put(buffer);
            buffer.rewind().flip();

            // in contrast to other readers we can use the underlying channel to copy the
            // remaining chunks
            while(destination.hasRemaining() && !isEndOfData()) {
                // The rest is read from the channel straight into the destination, bypassing the
                // internal buffer.
                transfered+=populateBuffer(destination, destination.remaining());
            }
        }

        return transfered;
    }
}
