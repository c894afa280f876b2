package seldador.io.util.channel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class AbstBufferedByteChannel implements ManagedByteChannel {

    protected AbstBufferedByteChannel(ByteBuffer buffer) {
        super();
        if (buffer == null) {
            throw new IllegalArgumentException();
        }
        // At least 8 bytes, so that the widest fixed-size read, a long or double through
        // loadBuffer(8), fits in the buffer at once.
        if (buffer.capacity() < 8) {
            throw new IllegalArgumentException();
        }
        this.buffer = buffer;
        // Rewind then flip leaves position and limit at 0, so the buffer starts empty and the
        // first read goes to the channel.
        this.buffer.rewind().flip();
    }

    protected ByteBuffer buffer;

    public ByteOrder getByteOrder() {
        return this.buffer.order();
    }

    public void setByteOrder(ByteOrder order) {
        this.buffer.order(order);
    }

    @Override
    public void close() {
        this.dispose();
    }

    @Override
    public boolean isDisposed() {
        // A null buffer is the only disposal marker; after dispose() every read throws
        // NullPointerException.
        return this.buffer == null;
    }

    @Override
    public void dispose() {
        this.buffer = null;
    }

    /**
     * Loads the requested number of bytes into the buffer.
     * 
     * @param bytesToRead
     *            the number of bytes to load
     * @throws IllegalStateException
     *             if not all requested bytes could be loaded
     */
    protected void loadBuffer(int bytesToRead) {
        int missingBytes = this.populateBuffer(bytesToRead);
        if (missingBytes != 0) {
            // Read past EOF
            throw new IllegalStateException();
        }
    }

    /**
     * Fills the buffer with bytes from the associated channel. This method
     * behaves slightly different depending if the underlying channel is
     * seekable or non-seekable.
     * 
     * <p>
     * If the underlying channel is not seekable, this method doesn't know where
     * the current "data" begins or ends (in relation to the underlying
     * channel), but does know that the end of the channel is not reached (by
     * calling {@link #isEndOfData()} before calling {@link #populateBuffer(int)}).
     * </p>
     * 
     * <p>
     * If the underlying channel is seekable this method will always position
     * the channel at the current (relative) position.
     * </p>
     * 
     * @param requestedBytes
     *            the number of bytes to read, relative to the channels current
     *            position
     * @return returns the number of bytes missing
     */
    protected abstract int populateBuffer(int requestedBytes);

    @Override
    public final int read(byte[] dst) {
        return this.read(dst, 0, dst.length);
    }

    @Override
    public int read(byte[] dst, int offset, int length) {
        int writenBytes = 0;
        int missingBytes = length;
        // Copies whatever is buffered and refills only while bytes are still missing. The loop
        // stops at end of data, so the result can be below length, and is 0 when already at the
        // end.
        while (0 < missingBytes && !this.isEndOfData()) {
            final int availableBytes = Math.min(this.buffer.remaining(), missingBytes);
            this.buffer.get(dst, offset + writenBytes, availableBytes);
            writenBytes += availableBytes;
            missingBytes -= availableBytes;
            if (0 < missingBytes) {
                // The missing-count result is ignored; the loop condition re-checks isEndOfData()
                // instead.
                this.populateBuffer(missingBytes);
            }
        }
        return writenBytes;
    }

    @Override
    public final byte readByte() {
        this.loadBuffer(1);
        return this.buffer.get();
    }

    @Override
    public final double readDouble() {
        this.loadBuffer(8);
        return this.buffer.getDouble();
    }

    @Override
    public final float readFloat() {
        this.loadBuffer(4);
        return this.buffer.getFloat();
    }

    @Override
    public final int readInt() {
        this.loadBuffer(4);
        return this.buffer.getInt();
    }

    @Override
    public final long readLong() {
        this.loadBuffer(8);
        return this.buffer.getLong();
    }

    @Override
    public final short readShort() {
        this.loadBuffer(2);
        return this.buffer.getShort();
    }

    @Override
    public final int readUByte() {
        // Widens without sign extension, so the byte 0xFF gives 255 rather than -1.
        return Byte.toUnsignedInt(this.readByte());
    }

    @Override
    public final long readUInt() {
        // Widens without sign extension, so an int of -1 gives 4294967295.
        return Integer.toUnsignedLong(this.readInt());
    }

    @Override
    public final int readUShort() {
        return Short.toUnsignedInt(this.readShort());
    }
}
