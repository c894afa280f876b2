/*
 * Shared fixture for the reader and writer tests. bytes gives the expected image, write produces
 * that image through a BinaryWriter, and read checks it through a BinaryReader. All three walk the
 * values in the same sequence.
 */
package seldador.io.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteOrder;

/**
 * One value of each kind, as big-endian bytes; the little-endian form reverses each value.
 */
final class Samples {

    /**
     * Row lengths are 1, 2, 3, 4, 8, 2, 4 and 8 bytes, which add up to SIZE.
     */
    private static final int[][] VALUES = {
        { 0xFE },
        { 0xFF, 0xFE },
        { 0xFF, 0xFF, 0xFE },
        { 0xFF, 0xFF, 0xFF, 0xFE },
        { 0x80, 0, 0, 0, 0, 0, 0, 0x01 },
        { 0x35, 0x55 },
        { 0x40, 0x49, 0x0F, 0xDB },
        { 0x40, 0x09, 0x21, 0xFB, 0x54, 0x44, 0x2D, 0x18 },
    };

    static final int SIZE = 32;

    static byte[] bytes(ByteOrder order) {
        byte[] result = new byte[SIZE];
        int i = 0;
        for (int[] value : VALUES) {
            for (int j = 0; j < value.length; j++) {
                // For little-endian, k counts down from the row's last byte, so the row FF FE is
                // stored as FE FF.
                int k = ByteOrder.BIG_ENDIAN.equals(order) ? j : value.length - 1 - j;
                result[i++] = (byte) value[k];
            }
        }
        return result;
    }

    static void write(BinaryWriter writer) {
        writer.writeInt8(-2);
        writer.writeInt16(-2);
        writer.writeInt24(-2);
        writer.writeInt32(-2);
        writer.writeInt64(Long.MIN_VALUE + 1);
        writer.writeFloat16(1f / 3);
        writer.writeFloat32((float) Math.PI);
        writer.writeFloat64(Math.PI);
    }

    /**
     * Reads every value signed, then seeks back and reads it unsigned.
     */
    static void read(BinaryReader reader) {
        assertEquals(-2, reader.readInt8());
        // Each seek goes back by the value's width, so the unsigned read sees the same bytes as
        // the signed one.
        reader.seek(Seek.CURRENT, -1);
        assertEquals(254, reader.readUInt8());
        assertEquals(-2, reader.readInt16());
        reader.seek(Seek.CURRENT, -2);
        assertEquals(65534, reader.readUInt16());
        assertEquals(-2, reader.readInt24());
        reader.seek(Seek.CURRENT, -3);
        assertEquals(16777214, reader.readUInt24());
        assertEquals(-2, reader.readInt32());
        reader.seek(Seek.CURRENT, -4);
        assertEquals(4294967294L, reader.readUInt32());
        assertEquals(Long.MIN_VALUE + 1, reader.readInt64());
        // A half keeps only 10 fraction bits, so 1f / 3 comes back as the nearest half value,
        // 0x1.554p-2.
        assertEquals(0x1.554p-2f, reader.readFloat16());
        assertEquals((float) Math.PI, reader.readFloat32());
        assertEquals(Math.PI, reader.readFloat64());
        assertEquals(SIZE, reader.getPosition());
        // Offset 1 is the start of the 16-bit row, which must still read as -2 after a seek from
        // the start.
        reader.seek(Seek.BEGIN, 1);
        assertEquals(-2, reader.readInt16());
    }
}
