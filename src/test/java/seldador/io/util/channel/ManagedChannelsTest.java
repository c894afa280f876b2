/*
 * Checks the managed channel wrappers. The readable wrapper reads from a non-seekable in-memory
 * stream and the seekable one from a temp file open for read and write. Typed reads, switching
 * byte order, partial array reads, position tracking, relative and absolute moves and an in-place
 * write are traced byte by byte. A typed read that lacks bytes is expected to throw
 * IllegalStateException.
 */
package seldador.io.util.channel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("deprecation")
class ManagedChannelsTest {

    @TempDir
    Path dir;

    private static ManagedReadableByteChannel readable(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return new ManagedReadableByteChannel(Channels.newChannel(new ByteArrayInputStream(bytes)), ByteBuffer.allocate(8));
    }

    /**
     * The file is opened for writing as well, so the test can patch a byte and then read it back
     * through the channel.
     */
    private ManagedSeekableByteChannel seekable(int... values) throws IOException {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        Path file = Files.write(dir.resolve("data.bin"), bytes);
        return new ManagedSeekableByteChannel(
                FileChannel.open(file, StandardOpenOption.READ, StandardOpenOption.WRITE), ByteBuffer.allocate(8));
    }

    @Test
    void readableChannelReadsValuesAndArrays() {
        ManagedReadableByteChannel channel = readable(0xFF, 0xFF, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,
                0x01, 0x00, 0x01, 0x02, 0x03, 0x04);
        // The 16 bytes are consumed as 1 + 1 + 2 + 4 + 2 bytes. The ushort FE FF is 65279 in the
        // default big-endian order.
        assertEquals(-1, channel.readByte());
        assertEquals(255, channel.readUByte());
        assertEquals(65279, channel.readUShort());
        assertEquals(4294967295L, channel.readUInt());
        assertEquals(-1, channel.readShort());
        channel.setByteOrder(ByteOrder.LITTLE_ENDIAN);
        // After the order switch, 01 00 reads as 1, leaving 4 bytes for the 6-byte array.
        assertEquals(1, channel.readShort());
        byte[] dst = new byte[6];
        // read returns the 4 bytes actually copied, and the last two slots of dst stay 0.
        assertEquals(4, channel.read(dst));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0 }, dst);
        assertTrue(channel.isEndOfData());
        channel.close();
        assertTrue(channel.isClosed());
    }

    @Test
    void readableChannelPositionFollowsEveryRead() {
        ManagedReadableByteChannel channel = readable(0, 0, 0, 5, 6, 7, 8, 9);
        // The position advances by 4, then by the 2 skipped bytes. readByte then returns the byte
        // at index 6, which is 8.
        assertEquals(5, channel.readInt());
        assertEquals(4, channel.getPosition());
        channel.skipBytes(2);
        assertEquals(6, channel.getPosition());
        assertEquals(8, channel.readByte());
        // Only byte 9 is left, so reading into a 4-byte array returns 1 and the position stops at
        // the end, 8.
        assertEquals(1, channel.read(new byte[4]));
        assertEquals(8, channel.getPosition());
    }

    @Test
    void seekableChannelReadsMovesAndWrites() throws IOException {
        ManagedSeekableByteChannel channel = seekable(0, 0, 0, 5, 0xFF, 0xFE, 1, 2, 3, 4);
        assertEquals(5, channel.readInt());
        assertEquals(65534, channel.readUShort());
        assertFalse(channel.isEndOfData());
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, channel.readBytes(4));
        assertTrue(channel.isEndOfData());
        // The trace: setPosition(2) reads 00 05, leaving the position at 4. Moving by 2 gives 6,
        // and writing 9 there leaves the position at 7. Moving by -2 goes back to 5, so bytes FE
        // and 09 read as 0xFE09.
        channel.setPosition(2);
        assertEquals(5, channel.readShort());
        channel.movePositionBy(2);
        assertEquals(6, channel.getPosition());
        channel.write(ByteBuffer.wrap(new byte[] { 9 }));
        channel.movePositionBy(-2);
        assertEquals(0xFE09, channel.readUShort());
        channel.close();
        assertArrayEquals(new byte[] { 0, 0, 0, 5, 0xFF - 256, 0xFE - 256, 9, 2, 3, 4 },
                Files.readAllBytes(dir.resolve("data.bin")));
    }

    @Test
    void typedReadPastTheEndFails() throws IOException {
        ManagedReadableByteChannel readable = readable(1, 2);
        // Each channel holds 2 bytes, which is fewer than the 4 or 8 the typed read needs.
        assertThrows(IllegalStateException.class, readable::readInt);
        ManagedSeekableByteChannel seekable = seekable(1, 2);
        assertThrows(IllegalStateException.class, seekable::readLong);
    }
}
