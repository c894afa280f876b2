/*
 * Provides static get and set helpers for one value at a time, covering 8 to 64 bit integers and
 * half, single and double floats. Most of them delegate to ByteBuffer's own typed accessors, which
 * follow buffer.order(). The 24-bit methods assemble three single bytes by hand. Unsigned reads
 * widen the value and mask off the sign-extended bits. Half floats are stored as a 16-bit short
 * and converted through HFloat in both directions.
 */
package seldador.io.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads and writes one value at the buffer's position, in the buffer's byte order, and advances
 * the position.
 */
public final class ByteBufferUtil {

    private ByteBufferUtil() {}

    public static byte getInt8(ByteBuffer buffer) {
        return buffer.get();
    }

    public static int getUInt8(ByteBuffer buffer) {
        // Masking widens the byte without its sign, so 0xFE reads as 254 instead of -2.
        return buffer.get() & 0xFF;
    }

    public static short getInt16(ByteBuffer buffer) {
        return buffer.getShort();
    }

    public static int getUInt16(ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }

    /**
     * Sign-extends the 24-bit value: big-endian FF FF FE gives -2.
     */
    public static int getInt24(ByteBuffer buffer) {
        // The left shift moves bit 23 into the int's sign bit, and the arithmetic right shift
        // copies it back over the top byte.
        return getUInt24(buffer) << 8 >> 8;
    }

    public static int getUInt24(ByteBuffer buffer) {
        final int b0 = buffer.get() & 0xFF;
        final int b1 = buffer.get() & 0xFF;
        final int b2 = buffer.get() & 0xFF;
        // ByteBuffer has no 24-bit accessor, so the order is applied by hand. Bytes 01 02 03 give
        // 0x010203 in big-endian and 0x030201 in little-endian.
        if (ByteOrder.BIG_ENDIAN.equals(buffer.order())) {
            return b0 << 16 | b1 << 8 | b2;
        }
        return b2 << 16 | b1 << 8 | b0;
    }

    public static int getInt32(ByteBuffer buffer) {
        return buffer.getInt();
    }

    public static long getUInt32(ByteBuffer buffer) {
        // The long mask keeps the int's bits without sign extension: FF FF FF FE gives 4294967294.
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    public static long getInt64(ByteBuffer buffer) {
        return buffer.getLong();
    }

    /**
     * The signed long of the 8 bytes.
     */
    public static long getUInt64(ByteBuffer buffer) {
        return buffer.getLong();
    }

    public static float getFloat16(ByteBuffer buffer) {
        // The 16 bits are read in buffer order and only then reinterpreted as half precision.
        return HFloat.convertHFloatToFloat(buffer.getShort());
    }

    public static float getFloat32(ByteBuffer buffer) {
        return buffer.getFloat();
    }

    public static double getFloat64(ByteBuffer buffer) {
        return buffer.getDouble();
    }

    /**
     * The setInt methods write the low bytes of the value, whatever its type.
     */
    public static void setInt8(ByteBuffer buffer, long value) {
        buffer.put((byte) value);
    }

    public static void setInt16(ByteBuffer buffer, long value) {
        buffer.putShort((short) value);
    }

    public static void setInt24(ByteBuffer buffer, long value) {
        if (ByteOrder.BIG_ENDIAN.equals(buffer.order())) {
            // Only bits 0 to 23 are written, most significant first. Any higher bits of value are
            // dropped.
            buffer.put((byte) (value >> 16)).put((byte) (value >> 8)).put((byte) value);
        } else {
            buffer.put((byte) value).put((byte) (value >> 8)).put((byte) (value >> 16));
        }
    }

    public static void setInt32(ByteBuffer buffer, long value) {
        buffer.putInt((int) value);
    }

    public static void setInt64(ByteBuffer buffer, long value) {
        buffer.putLong(value);
    }

    public static void setFloat16(ByteBuffer buffer, float value) {
        // The float is rounded to the nearest half, so 1f / 3 is written as 0x1.554p-2.
        buffer.putShort(HFloat.convertFloatToHFloat(value));
    }

    public static void setFloat32(ByteBuffer buffer, float value) {
        buffer.putFloat(value);
    }

    public static void setFloat64(ByteBuffer buffer, double value) {
        buffer.putDouble(value);
    }
}
