/*
 * Writes binary values to a forward-only channel, relying on AbstByteChannelBinaryWriter for
 * buffering and writing, with no own positioning.
 */
package seldador.io.util;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public final class WritableByteChannelBinaryWriter
        extends AbstByteChannelBinaryWriter<WritableByteChannel>
        implements BinaryWriter {

    public WritableByteChannelBinaryWriter(WritableByteChannel destination, ByteBuffer buffer) {
        super(destination, buffer);
    }
}
