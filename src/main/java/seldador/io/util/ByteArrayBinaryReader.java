/*
 * Reads signed and unsigned integers of 8 to 64 bits, and floats, from an in-memory byte array,
 * building multi-byte values by hand in the byte order fixed at construction. A single int cursor
 * marks the next byte. Every typed read first calls requestBytes, which rejects a closed reader or
 * too few remaining bytes before the cursor moves, so a failed read leaves the position unchanged.
 * close drops the array reference, and isOpen and the state checks treat that null as closed.
 */
package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteArrayBinaryReader implements BinaryReader {

    /**
     * Not final because close sets it to null, which marks the reader as closed.
     */
    private byte[] source;
    private final ByteOrder byteOrder;

    /**
     * Index of the next byte to read, kept within 0..source.length, where source.length means end
     * of data.
     */
    private int position= 0;

    public ByteArrayBinaryReader(byte[] source, ByteOrder order) {
        if (null == source) {
            throw new IllegalArgumentException("'source' must not be null");
        }
        if (null == order) {
            throw new IllegalArgumentException("'ourder' must not be null");
        }
        // Reads take the big-endian branch or else fall into the little-endian one, so only these
        // two orders are accepted here.
        if (!ByteOrder.BIG_ENDIAN.equals(order) && !ByteOrder.LITTLE_ENDIAN.equals(order)) {
            throw new IllegalArgumentException("Unknown byte order: " + order);
        }
        this.source = source;
        this.byteOrder = order;
    }

    public byte[] getSource() {
        return source;
    }

    private void checkSourceState() {
        if (!isOpen()) {
            throw new BinaryClosedException();
        }
    }

    private void requestBytes(int bytes) {
        checkSourceState();
        // The message reports the shortfall, for example 4 requested with 1 left reports 3
        // missing.
        int availableBytes = source.length - this.position;
        if (availableBytes < bytes) {
            throw new BinaryUnderflowException("Requested number of bytes: " + bytes + ". Missing bytes: " + (bytes - availableBytes));
        }
    }

    @Override
    public void close() throws IOException {
        this.source = null;
    }

    @Override
    public void seek(Seek origin, long bytes) {
        checkSourceState();
        long requestedShift = 0;
        switch (origin) {
        case BEGIN:
            // BEGIN is turned into a shift relative to the current position (at 10, seeking to 4
            // gives -6), so one range check serves both origins.
            requestedShift = bytes-getPosition();
            break;
        case CURRENT:
            requestedShift = bytes;
            break;
        }

        if(requestedShift==0) {
            return;
        }

        // Computed as a long so a large shift cannot wrap before the range check; a position equal
        // to length is allowed and means end of data.
        long nPosition = position+requestedShift;
        if(0>nPosition || nPosition>source.length) {
            throw new BinaryException(String.format("Index out of range. Available range [0,%d]. New position is: %d", source.length,nPosition));
        }
        this.position = (int) nPosition;
    }

    @Override
    public long size() {
        checkSourceState();
        return source.length;
    }

    @Override
    public ByteOrder getOrder() {
        return byteOrder;
    }

    @Override
    public boolean isOpen() {
        return null!=source;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public boolean isEndOfData() {
        return position == source.length;
    }

    @Override
    public byte readInt8() {
        requestBytes(1);
        return source[position++];
    }

    @Override
    public int readUInt8() {
        requestBytes(1);
        return source[position++] & 0xFF;
    }

    @Override
    public short readInt16() {
        requestBytes(2);
        int val = 0;
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            // The first-read byte is left unmasked so its sign fills the upper bits, and the cast
            // keeps the low 16; big-endian bytes FF 01 give 0xFFFFFF01, which is -255.
            val = source[position++] << 8 | source[position++] & 0xFF;
        } else {
            val = source[position++] & 0xFF | source[position++] << 8;
        }
        return (short) val;
    }

    @Override
    public int readUInt16() {
        return readInt16() & 0xFFFF;
    }

    @Override
    public int readInt24() {
        requestBytes(3);
        int val = 0;
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            // The most significant byte keeps its sign, so bytes 80 00 00 give -8388608, while
            // readUInt24 masks that to 8388608.
            val = source[position++] << 16 | (source[position++] & 0xFF) << 8 | source[position++] & 0xFF;
        } else {
            val = source[position++] & 0xFF | (source[position++] & 0xFF) << 8 | source[position++] << 16;
        }
        return val;
    }

    @Override
    public int readUInt24() {
        return readInt24() & 0xFFFFFF;
    }

    @Override
    public int readInt32() {
        requestBytes(4);
        int val = 0;
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            // Java evaluates operands left to right, so the position++ steps read the bytes in
            // array order and the shifts assign their weight.
            val = source[position++] << 24 | (source[position++] & 0xFF) << 16 | (source[position++] & 0xFF) << 8
                    | source[position++] & 0xFF;
        } else {
            val = source[position++] & 0xFF | (source[position++] & 0xFF) << 8 | (source[position++] & 0xFF) << 16
                    | source[position++] << 24;
        }
        return val;
    }

    @Override
    public long readUInt32() {
        return readInt32() & 0xFFFFFFFFL;
    }

    @Override
    public long readInt64() {
        requestBytes(8);
        long val = 0;
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            // The top byte is cast to long before shifting, because an int shifted by 56 would
            // only shift by 24.
            val = (long) source[position++] << 56 |
                    (source[position++] & 0xFFL) << 48 |
                    (source[position++] & 0xFFL) << 40 |
                    (source[position++] & 0xFFL) << 32 |
                    (source[position++] & 0xFFL) << 24 |
                    (source[position++] & 0xFFL) << 16 |
                    (source[position++] & 0xFFL) << 8 |
                    source[position++] & 0xFFL;
        } else {
            val = source[position++] & 0xFFL |
                    (source[position++] & 0xFFL) << 8 |
                    (source[position++] & 0xFFL) << 16 |
                    (source[position++] & 0xFFL) << 24 |
                    (source[position++] & 0xFFL) << 32 |
                    (source[position++] & 0xFFL) << 40 |
                    (source[position++] & 0xFFL) << 48 |
                    (long) source[position++] << 56;
        }
        return val;
    }

    @Override
    public float readFloat16() {
        // Hands the raw 16 bits, read in this reader's byte order, to HFloat for conversion.
        return HFloat.convertHFloatToFloat(readInt16());
    }

    @Override
    public float readFloat32() {
        return Float.intBitsToFloat(readInt32());
    }

    @Override
    public double readFloat64() {
        return Double.longBitsToDouble(readInt64());
    }

    @Override
    public void readInt8(byte[] dst, int offset, int length) {
        // requestBytes only guarantees enough source bytes; System.arraycopy throws
        // IndexOutOfBoundsException if dst cannot hold them.
        requestBytes(length);
        System.arraycopy(source, position, dst, offset, length);
        position += length;
    }

    @Override
    public int readTo(ByteBuffer destination) {
        checkSourceState();

        // Copies as many bytes as fit and never raises underflow; the result is 0 at end of data
        // or when destination is full.
        int length = Math.min(destination.remaining(), source.length-position);
        destination.put(source, position, length);
        position+=length;

        return length;
    }
}
