package seldador.io.util.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.util.Arrays;

/**
 * A ManagedSeekableByteChannel is a convenience class to read, write and skip
 * data to or from the underlying seekable channel. The class contains several
 * convenience methods to read signed and unsigned primitive data types and
 * signed and unsigned arrays of primitive data types.
 * 
 * <p>
 * Note: This channel is only seekable, it the underlying stream is closed
 * before the channel closes the behaviour is undefined.
 * </p>
 * 
 */
@Deprecated
public class ManagedSeekableByteChannel extends AbstBufferedByteChannel implements ManagedByteChannel, AutoCloseable {

    /**
     * Constructs a ManagedSeekableByteChannel instance with the associated
     * underlying channel and a buffer for reading operations.
     * 
     * <p>
     * Note: The underlying channel must be opened on construction or an
     * exception is thrown. Newly constructed instances are always opened.
     * If the content provided by the channel (relative channel position) is
     * changed externally, the behavior of this instance is undefined and may
     * break completely. As long as this class is operating on the underlying
     * channel, it "owns" the channel and no outside entity should change the
     * channels content.
     * </p>
     * 
     * <p>
     * The channel positions, limits of the buffer are modified
     * </p>
     * 
     * @param channel
     *            the associated underlying channel
     * @param buffer
     *            used for reading operations
     */
    public ManagedSeekableByteChannel(SeekableByteChannel channel, ByteBuffer buffer) {
        super(buffer);
        if (channel == null) {
            throw new IllegalArgumentException();
        }
        if (!channel.isOpen()) {
            throw new IllegalArgumentException();
        }
        this.channel = channel;
    }

    private SeekableByteChannel channel;

    @Override
    public void close() {
        try {
            this.channel.close();
        } catch (IOException e) {
            throw new ChannelError(e);
        } finally {
            super.close();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        this.channel = null;
    }

    @Override
    public long getPosition() {
        try {
            // This is the underlying channel's position, which runs ahead of the consumed data by
            // whatever is still buffered.
            return this.channel.position();
        } catch (IOException e) {
            throw new ChannelError(e);
        }
    }

    @Override
    public boolean isClosed() {
        // if the underlying channel is null, the current channel is marked
        // as closed because it doesn't use the channel any more
        return this.channel == null;
    }

    @Override
    public boolean isEndOfData() {
        try {
            // End of data needs both the channel at its size and the buffer drained.
            return this.channel.size() == this.channel.position() && !this.buffer.hasRemaining();
        } catch (IOException e) {
            throw new ChannelError(e);
        }
    }

    /**
     * Changes the (relative) channel position
     * 
     * @param bytes
     *            the offset to move the position by
     * @throws ChannelError
     *             if I/O error occurred
     */
    public void movePositionBy(long bytes) {
        try {
            this.channel.position(this.channel.position() + bytes);
            // Limit 0 drops the buffered bytes, since they belong to the old position. The next
            // read then loads from the new one.
            this.buffer.limit(0);
        } catch (IOException e) {
            throw new ChannelError(e);
        }
    }

    /**
     * Sets the (relative) channel position.
     * 
     * @param position
     *            the new position
     */
    public void setPosition(long position) {
        try {
            this.channel.position(position);
            // Limit 0 drops the buffered bytes, which belong to the old position.
            this.buffer.limit(0);
        } catch (IOException e) {
            throw new ChannelError(e);
        }
    }

    @Override
    protected int populateBuffer(int requestedBytes) {
        if (this.buffer.limit() != requestedBytes) {
            // Caps this round's read at the request, but never beyond capacity. Asking for 100
            // bytes with a capacity of 64 reads at most 64 now.
            this.buffer.limit(Math.min(requestedBytes, this.buffer.capacity()));
        }

        // Position 0 means new data overwrites the buffer from its start, and unread bytes are not
        // kept.
        this.buffer.rewind();
        try {
            do {
                final int count = this.channel.read(this.buffer);

                if (count < 0) {
                    // At end-of-stream the loop ends and the remaining count is returned as
                    // missing bytes.
                    break;
                }
                requestedBytes -= count;
            } while (this.buffer.hasRemaining() && 0 < requestedBytes);
        } catch (IOException e) {
            throw new ChannelError(e);
        }
        this.buffer.flip();
        // Never negative for a non-negative request, because the limit never exceeds
        // requestedBytes.
        return requestedBytes;
    }

    @Override
    public int read(byte[] dst, int offset, int length) {
        // Loads from the current channel position first; the inherited loop then copies and
        // refills as needed.
        this.populateBuffer(length);
        return super.read(dst, offset, length);
    }

    /**
     * Reads signed bytes
     * 
     * @param bytes
     *            the number of bytes to read
     * @return the readed bytes as an byte array
     * @throws IllegalArgumentException
     *             if the number of bytes exceeds max array size
     */
    public byte[] readBytes(long bytes) {
        // A Java array cannot hold more than Integer.MAX_VALUE elements.
        if (bytes > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Meh");
        }

        final byte[] result = new byte[(int) bytes];
        // If data ends early, the array is cut to the bytes actually read.
        return Arrays.copyOf(result, this.read(result));
    }

    public void write(ByteBuffer src) {
        try {
            this.channel.write(src);
        } catch (IOException e) {
            throw new ChannelError(e);
        }
    }
}
