/*
 * Reads binary values directly from a ByteBuffer. The buffer's own position, limit and byte order
 * serve as the reader state, so no separate cursor is kept. The protected readChecked methods hand
 * the buffer to ByteBufferUtil, while checkReaderIntegrity and checkAvailableBytes supply the
 * closed-state and underflow checks. close only drops the reference and leaves the buffer to the
 * caller.
 */
package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Default implementation of a {@link BinaryReader} implementation based on a {@link ByteBuffer}.
 *
 */
public final class ByteBufferBinaryReader extends BackedBinaryReader {

    /**
     * Set to null by close; null is the closed state.
     */
    private ByteBuffer source;

    /**
     * Creates a new instance based on {@code backend}.
     *
     * @param backend
     * @throws IllegalArgumentException
     *             if {@code backend} is {@code null}.
     */
    public ByteBufferBinaryReader(ByteBuffer backend) {
        if(null==backend) throw new IllegalArgumentException("'backend' must not be null");
        this.source = backend;
    }

    /**
     * @return the source
     */
    public ByteBuffer getSource() {
        return source;
    }

    @Override
    protected byte readCheckedInt8() {
        return ByteBufferUtil.getInt8(source);
    }

    @Override
    protected int readCheckedUInt8() {
        return ByteBufferUtil.getUInt8(source);
    }

    @Override
    protected short readCheckedInt16() {
        return ByteBufferUtil.getInt16(source);
    }

    @Override
    protected int readCheckedUInt16() {
        return ByteBufferUtil.getUInt16(source);
    }

    @Override
    protected int readCheckedInt24() {
        return ByteBufferUtil.getInt24(source);
    }

    @Override
    protected int readCheckedUInt24() {
        return ByteBufferUtil.getUInt24(source);
    }

    @Override
    protected int readCheckedInt32() {
        checkReaderIntegrity();
        return ByteBufferUtil.getInt32(source);
    }

    @Override
    protected long readCheckedUInt32() {
        checkReaderIntegrity();
        return ByteBufferUtil.getUInt32(source);
    }

    @Override
    protected long readCheckedInt64() {
        return ByteBufferUtil.getInt64(source);
    }

    @Override
    protected float readCheckedFloat16() {
        return ByteBufferUtil.getFloat16(source);
    }

    @Override
    protected float readCheckedFloat32() {
        return ByteBufferUtil.getFloat32(source);
    }

    @Override
    protected double readCheckedFloat64() {
        return ByteBufferUtil.getFloat64(source);
    }

    @Override
    public long size() {
        checkReaderIntegrity();
        // Size is the limit, not the capacity, so bytes past the limit are not part of the data.
        return source.limit();
    }

    @Override
    public void seek(Seek origin, long bytes) {
        checkReaderIntegrity();
        // Integer.MAX_VALUE is the upper limit for a ByteBuffer
        if(bytes>Integer.MAX_VALUE) {
            throw new IndexOutOfBoundsException(
                "ByteBuffer only supports " + Integer.MAX_VALUE + " bytes");
        }

        switch (origin) {
        case BEGIN:
            source.position((int)bytes);
            break;
        case CURRENT:
            // Relative move, for example at 10 with -4 the new position is 6.
            source.position(source.position()+(int)bytes);
            break;
        }
    }

    @Override
    public void close() throws IOException {
        source = null;
    }

    @Override
    public boolean isOpen() {
        return null != source;
    }

    @Override
    public long getPosition() {
        checkReaderIntegrity();
        return source.position();
    }

    @Override
    public boolean isEndOfData() {
        checkReaderIntegrity();
        // End of data means the buffer position has reached its limit.
        return !source.hasRemaining();
    }

    @Override
    protected void checkReaderIntegrity() {
        if(!isOpen()) {
            throw new BinaryClosedException();
        }
    }

    @Override
    protected void checkAvailableBytes(int expectedBytes) throws BinaryException {
        // For example 2 remaining and 4 expected throws and reports 2 available, without moving
        // the buffer position.
        if(source.remaining()<expectedBytes) {
            throw new BinaryUnderflowException("Expected number of bytes: " + expectedBytes + ". Available: " + source.remaining());
        }
    }

    @Override
    public void readInt8(byte[] dst, int offset, int length) {
        // Argument bounds are checked before availability, so bad arguments fail even when enough
        // data remains.
        if(offset<0 || length<0 || dst.length<offset+length) {
            throw new IndexOutOfBoundsException();
        }
        checkAvailableBytes(length);
        source.get(dst,offset,length);
    }

    @Override
    public ByteOrder getOrder() {
        checkReaderIntegrity();
        // Read from the buffer on each call, so a later order change on the buffer applies to
        // subsequent reads.
        return source.order();
    }

    @Override
    public int readTo(ByteBuffer destination) {
        checkReaderIntegrity();

        int transfered = 0;

        // put(ByteBuffer) would overflow if the source held more than fits, so a slice limited to
        // the destination's room is copied; the slice has its own position, so the source is
        // advanced by hand.
        if(source.remaining()>destination.remaining()) {
            transfered = destination.remaining();
            ByteBuffer slice = source.slice();
            slice.limit(transfered);
            destination.put(slice);
            source.position(source.position()+transfered);
        } else {
            transfered = source.remaining();
            // Everything left fits, so put drains the source and advances both buffers.
            destination.put(source);
        }

        return transfered;
    }
}
