/*
 * Checks the BinaryWriter implementations. A writer over an in-memory stream must reproduce the
 * Samples bytes in both orders, fill a forward seek with zeros and count every byte of its bulk
 * writes. It must also refuse backward seeks and any use after close. A file writer is checked for
 * overwriting earlier bytes and for extending past the end with a zero gap.
 */
package seldador.io.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WritersTest {

    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty stream.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private WritableByteChannelBinaryWriter writer(ByteOrder order) {
        return new WritableByteChannelBinaryWriter(Channels.newChannel(out), ByteBuffer.allocate(8).order(order));
    }

    private static BinaryReader reader(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return new ByteArrayBinaryReader(bytes, ByteOrder.BIG_ENDIAN);
    }

    @Test
    void channelWriterWritesBothOrders() throws IOException {
        for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
            // Reset so that the second byte order's output also starts at index 0 of out.
            out.reset();
            WritableByteChannelBinaryWriter writer = writer(order);
            Samples.write(writer);
            // A forward seek of 3 on the non-seekable writer makes the size 32 + 3 + 1 = 36. The
            // skipped bytes read back as a zero int24.
            writer.seek(Seek.CURRENT, 3);
            writer.writeInt8(7);
            assertEquals(Samples.SIZE + 4, writer.size());
            writer.close();

            byte[] written = out.toByteArray();
            assertArrayEquals(Samples.bytes(order), Arrays.copyOf(written, Samples.SIZE));
            ByteArrayBinaryReader reader = new ByteArrayBinaryReader(written, order);
            Samples.read(reader);
            reader.seek(Seek.BEGIN, Samples.SIZE);
            assertEquals(0, reader.readInt24());
            assertEquals(7, reader.readInt8());
        }
    }

    @Test
    void bulkWritesReachTheChannelInOrderAndAreCounted() throws IOException {
        WritableByteChannelBinaryWriter writer = writer(ByteOrder.BIG_ENDIAN);
        writer.writeInt8(1);
        writer.write(ByteBuffer.wrap(new byte[] { 30, 31 }));
        // This copies 9 bytes from offset 1, that is 40 to 48, so the size is 1 + 2 + 9 = 12.
        writer.writeInt8From(new byte[] { 0, 40, 41, 42, 43, 44, 45, 46, 47, 48 }, 1, 9);
        assertEquals(12, writer.size());
        // The first write copies all 3 of the reader's bytes. The count-limited one copies only 60
        // and 61, which brings the position to 17.
        assertEquals(3, writer.write(reader(50, 51, 52)));
        assertEquals(2, writer.write(reader(60, 61, 62), 2));
        assertEquals(17, writer.getPosition());
        // out is checked only after close, and by then every byte must have reached the channel in
        // write order.
        writer.close();
        assertArrayEquals(new byte[] { 1, 30, 31, 40, 41, 42, 43, 44, 45, 46, 47, 48, 50, 51, 52, 60, 61 },
                out.toByteArray());
    }

    @Test
    void channelWriterRefusesBackwardSeeksAndUseAfterClose() throws IOException {
        WritableByteChannelBinaryWriter writer = writer(ByteOrder.BIG_ENDIAN);
        writer.writeInt32(1);
        // At position 4, both a negative relative seek and an absolute seek back to 0 are refused.
        assertThrows(BinaryOperationUnsupportedException.class, () -> writer.seek(Seek.CURRENT, -1));
        assertThrows(BinaryOperationUnsupportedException.class, () -> writer.seek(Seek.BEGIN, 0));
        writer.close();
        assertThrows(BinaryClosedException.class, () -> writer.writeInt8(1));
    }

    @Test
    void seekableWriterOverwritesAndExtends(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("out.bin");
        SeekableByteChannelBinaryWriter writer = new SeekableByteChannelBinaryWriter(
                FileChannel.open(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE), ByteBuffer.allocate(8));
        writer.writeInt32(0x01020304);
        writer.writeInt32(0x05060708);
        // The trace: bytes 1 to 8 are written, then 0A 0B overwrite offsets 2 and 3. 9 lands at
        // offset 6, 4 + 2. 12 lands at offset 10, past the old end of 8, which leaves offsets 8
        // and 9 zero and gives a size of 11.
        writer.seek(Seek.BEGIN, 2);
        writer.writeInt16(0x0A0B);
        writer.seek(Seek.CURRENT, 2);
        writer.writeInt8(9);
        writer.seek(Seek.BEGIN, 10);
        writer.writeInt8(12);
        assertEquals(11, writer.size());
        writer.close();
        assertArrayEquals(new byte[] { 1, 2, 10, 11, 5, 6, 9, 8, 0, 0, 12 }, Files.readAllBytes(file));
    }
}
