package seldador.io.util.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * A ManagedReadableByteChannel is a convenience class to read signed and
 * unsigned primitive data types and signed and unsigned arrays of primitive
 * data types. Additionally the class provides a simple method to skip ahead in
 * the stream and retrieve the current stream position.
 * 
 * <p>
 * Note: This channel is completely non-seekable, it the underlying stream is
 * closed before the channel closes the seeking position for the underlying
 * channel is undefined.
 * </p>
 * <p>
 * Note: This channel is not thread safe. Use external synchronization in
 * external locking object.
 * </p>
 * 
 */
@Deprecated
public class ManagedReadableByteChannel extends AbstBufferedByteChannel implements ManagedByteChannel, AutoCloseable {

    /**
     * Constructs a ManagedReadableByteChannel instance with the associated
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
     * The channel positions and limits of the buffer are modified
     * </p>
     * 
     * @param channel
     *            the associated underlying channel
     * @param buffer
     *            used for reading operations
     */
    public ManagedReadableByteChannel(ReadableByteChannel channel, ByteBuffer buffer) {
        super(buffer);
        if (channel == null) {
            throw new IllegalArgumentException();
        }
        if (!channel.isOpen()) {
            throw new IllegalArgumentException();
        }
        this.channel = channel;
    }

    /** the associated underlying channel */
    private ReadableByteChannel channel;

    /** <code>true</code> if the end of the stream is reached */
    private boolean endOfChannel;

    /** current position in the underlying channel */
    private long channelPosition;

    @Override
    public void close() {
        try {
            this.channel.close();
        } catch (IOException e) {
            throw new ChannelError(e);
        } finally {
            // Runs in finally so the buffer and channel references are dropped even when closing
            // the channel throws. The overridden dispose() is reached through super.close() and
            // clears the channel too.
            super.close();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        this.channel = null;
    }

    /**
     * Returns the size of the internal buffer.
     * 
     * @return the size of the internal buffer
     */
    public int getBufferSize() {
        return this.buffer.capacity();
    }

    @Override
    public long getPosition() {
        // The bytes read from the channel less those still buffered.
        return this.channelPosition - this.buffer.remaining();
    }

    @Override
    public boolean isClosed() {
        // if the underlying channel is null, the current channel is marked
        // as closed because it doesn't use the channel any more
        return this.channel == null;
    }

    /**
     * Returns true when the end of the underlying channel was reached and the
     * <i>internal buffer</i> is consumed.
     */
    @Override
    public boolean isEndOfData() {
        // Both checks are needed because end-of-stream can be seen while bytes already read still
        // sit in the buffer.
        return this.endOfChannel && !this.buffer.hasRemaining();
    }

    /**
     * Reads a number of bytes that is <b>guaranteed</b> to be loaded to the
     * buffer.
     * 
     * @param bytesToRead
     *            the number of bytes to read
     * @throws IllegalStateException
     *             if the underlying channel contains less bytes than requested
     */
    @Override
    protected void loadBuffer(int bytesToRead) {
        if (this.buffer.remaining() < bytesToRead) {
            // Only the shortfall is fetched. For example, with 3 bytes buffered and an int wanted,
            // 1 more byte is requested.
            bytesToRead -= this.buffer.remaining();
            final int missingBytes = this.populateBuffer(bytesToRead);
            if (missingBytes != 0) {
                // Read past EOF
                throw new IllegalStateException();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int populateBuffer(int requestedBytes) {
        // After end-of-stream the channel is never read again; the whole request is reported as
        // missing.
        if (this.endOfChannel) {
            return requestedBytes;
        }

        // keep the unread bytes and append new data behind them
        this.buffer.compact();
        try {
            // A single read may return fewer bytes than asked, even 0. Reading stops once the
            // buffer is full, enough bytes have arrived, or the stream ends.
            do {
                int count = this.channel.read(this.buffer);
                if (count < 0) {
                    this.endOfChannel = true;
                    break;
                }
                this.channelPosition += count;
                requestedBytes -= count;
            } while (this.buffer.hasRemaining() && requestedBytes > 0);
        } catch (IOException e) {
            throw new ChannelError(e);
        }
        // Back to read mode, with the kept and the new bytes running from position 0 to the limit.
        this.buffer.flip();
        // if the requestedBytes negative it's save to return 0
        return Math.max(0, requestedBytes);
    }

    /**
     * Skips the specified number of bytes.
     * 
     * @param bytes
     *            the number of bytes to skip
     */
    public void skipBytes(int bytes) {
        while (!this.isEndOfData() && 0 < bytes) {
            final int available = this.buffer.remaining();
            final int toSkip = Math.min(available, bytes);
            // Skips within the buffer by moving its position, without copying anything.
            this.buffer.position(this.buffer.position() + toSkip);

            bytes -= available;
            if (0 < bytes) {
                // Refills only when more bytes remain to be skipped; the loop then re-checks end
                // of data.
                this.populateBuffer(bytes);
            }
        }
    }
}
