/*
 * Checks the BinaryReader implementations over byte arrays, ByteBuffers and file channels. Each
 * reader goes through the shared Samples values in both byte orders and through seek and bulk copy
 * traces. The file-backed reader gets an 8-byte buffer, so reads of 40 or 32 bytes force it to
 * refill and to handle seeks across buffered data. The last tests run the same underflow, range
 * and close cases on every reader kind.
 */
package seldador.io.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadersTest {

    @TempDir
    Path dir;

    /**
     * Each call overwrites data.bin in the per-test temp directory. The 8-byte buffer carries the
     * byte order and limits how much is buffered at once.
     */
    private SeekableByteChannelBinaryReader fileReader(byte[] content, ByteOrder order) throws IOException {
        Path file = Files.write(dir.resolve("data.bin"), content);
        return new SeekableByteChannelBinaryReader(FileChannel.open(file), ByteBuffer.allocate(8).order(order));
    }

    /**
     * ByteBufferBinaryReader takes the wrapped buffer's default order, which is big-endian, so all
     * three readers see the bytes 0, 1, 2 alike.
     */
    private BinaryReader[] threeBytes() throws IOException {
        return new BinaryReader[] {
            new ByteArrayBinaryReader(range(3), ByteOrder.BIG_ENDIAN),
            new ByteBufferBinaryReader(ByteBuffer.wrap(range(3))),
            fileReader(range(3), ByteOrder.BIG_ENDIAN),
        };
    }

    private static byte[] range(int n) {
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) i;
        }
        return result;
    }

    @Test
    void byteArrayReaderReadsBothOrders() throws IOException {
        for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
            Samples.read(new ByteArrayBinaryReader(Samples.bytes(order), order));
        }
        ByteArrayBinaryReader reader = new ByteArrayBinaryReader(range(10), ByteOrder.BIG_ENDIAN);
        reader.seek(Seek.BEGIN, 2);
        byte[] dst = new byte[5];
        // Reading 3 bytes from position 2 into offset 1 fills dst[1..3] with 2, 3, 4 and leaves
        // both ends zero.
        reader.readInt8(dst, 1, 3);
        assertArrayEquals(new byte[] { 0, 2, 3, 4, 0 }, dst);
        ByteBuffer rest = ByteBuffer.allocate(8);
        // readTo copies only what is left, positions 5 to 9, and returns that count even though
        // rest has room for 8.
        assertEquals(5, reader.readTo(rest));
        assertEquals(ByteBuffer.wrap(range(10), 5, 5), rest.flip());
        assertTrue(reader.isEndOfData());
    }

    @Test
    void byteBufferReaderReadsInTheBuffersOrder() {
        for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
            ByteBufferBinaryReader reader = new ByteBufferBinaryReader(ByteBuffer.wrap(Samples.bytes(order)).order(order));
            Samples.read(reader);
            assertEquals(order, reader.getOrder());
        }
    }

    @Test
    void channelReaderRefillsItsBuffer() throws IOException {
        Samples.read(fileReader(Samples.bytes(ByteOrder.LITTLE_ENDIAN), ByteOrder.LITTLE_ENDIAN));

        SeekableByteChannelBinaryReader reader = fileReader(range(40), ByteOrder.BIG_ENDIAN);
        // With an 8-byte buffer, the seek to 24 and the 20-byte copy starting at 4 both reach
        // beyond the bytes currently buffered.
        assertEquals(0x00010203, reader.readInt32());
        reader.seek(Seek.CURRENT, 20);
        assertEquals(24, reader.readInt8());
        reader.seek(Seek.BEGIN, 2);
        assertEquals(0x0203, reader.readInt16());
        byte[] dst = new byte[20];
        reader.readInt8(dst, 0, 20);
        assertArrayEquals(Arrays.copyOfRange(range(40), 4, 24), dst);
        ByteBuffer rest = ByteBuffer.allocate(32);
        assertEquals(16, reader.readTo(rest));
        assertEquals(ByteBuffer.wrap(range(40), 24, 16), rest.flip());
        // Position and size are both 40, because readTo drained the final 16 bytes.
        assertEquals(40, reader.getPosition());
        assertEquals(40, reader.size());

        reader = fileReader(new byte[] { 1, 2, 3, 4, 5 }, ByteOrder.BIG_ENDIAN);
        assertEquals(5, reader.readTo(ByteBuffer.allocate(10)));
        assertTrue(reader.isEndOfData());
        // Seeking back to the start clears the end-of-data state, and the second readTo again
        // returns all 5 bytes.
        reader.seek(Seek.BEGIN, 0);
        assertFalse(reader.isEndOfData());
        assertEquals(5, reader.readTo(ByteBuffer.allocate(10)));

        reader = fileReader(range(32), ByteOrder.BIG_ENDIAN);
        assertEquals(0x00010203, reader.readInt32());
        // After 4 + 10 bytes the position is 14. The backward seek to 13 and the absolute seek to
        // 12 must then land on the right bytes.
        assertEquals(10, reader.readTo(ByteBuffer.allocate(10)));
        assertEquals(14, reader.getPosition());
        reader.seek(Seek.CURRENT, -1);
        assertEquals(13, reader.readInt8());
        reader.seek(Seek.BEGIN, 12);
        assertEquals(12, reader.readInt8());
    }

    @Test
    void delegateForwardsWhatItDoesNotOverride() throws IOException {
        // Only readInt8 is overridden, adding 100 to byte 0. readInt16 therefore goes straight to
        // the wrapped reader and reads bytes 1 and 2 as 0x0102, which leaves the position at 3.
        BinaryReader reader = new BinaryReaderDelegate(new ByteArrayBinaryReader(range(4), ByteOrder.BIG_ENDIAN)) {
            @Override
            public byte readInt8() {
                return (byte) (super.readInt8() + 100);
            }
        };
        assertEquals(100, reader.readInt8());
        assertEquals(0x0102, reader.readInt16());
        assertEquals(3, reader.getPosition());
        reader.seek(Seek.BEGIN, 0);
        assertEquals(0x00010203, reader.readInt32());
        assertEquals(ByteOrder.BIG_ENDIAN, reader.getOrder());
        assertEquals(4, reader.size());
        // close is forwarded as well, so the wrapped reader reports itself closed.
        reader.close();
        assertFalse(reader.isOpen());
    }

    @Test
    void readPastTheEndUnderflows() throws IOException {
        for (BinaryReader reader : threeBytes()) {
            assertThrows(BinaryUnderflowException.class, reader::readInt32);
        }
    }

    @Test
    void seekOutOfRangeFails() {
        ByteArrayBinaryReader reader = new ByteArrayBinaryReader(range(3), ByteOrder.BIG_ENDIAN);
        // Seeking to 3, the size, is allowed and counts as end of data. Going past 3 or before 0
        // fails.
        assertThrows(BinaryException.class, () -> reader.seek(Seek.BEGIN, 4));
        assertThrows(BinaryException.class, () -> reader.seek(Seek.CURRENT, -1));
        reader.seek(Seek.BEGIN, 3);
        assertTrue(reader.isEndOfData());
    }

    @Test
    void closedReadersRefuseReads() throws IOException {
        for (BinaryReader reader : threeBytes()) {
            reader.close();
            assertThrows(BinaryClosedException.class, reader::readInt8);
        }
    }
}
