/*
 * Writes binary values to a seekable channel through the buffer held by
 * AbstByteChannelBinaryWriter. The logical position is the channel position plus the bytes still
 * sitting in the buffer. Seeking flushes first, so buffered bytes land at the old location before
 * the channel moves.
 */
package seldador.io.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public final class SeekableByteChannelBinaryWriter
        extends AbstByteChannelBinaryWriter<SeekableByteChannel>
        implements BinaryWriter {

    public SeekableByteChannelBinaryWriter(SeekableByteChannel destination, ByteBuffer buffer) {
        super(destination, buffer);
    }

    @Override
    public long getPosition() {
        checkDestinationState();
        try {
            // Buffered bytes are not yet in the channel, so they are added to the channel
            // position.
            return destination.position() + buffer.position();
        } catch (IOException e) {
            throw new BinaryIOException(e);
        }
    }

    @Override
    protected void requestCapacityAndAdvancePosition(int bytes) {
        requestCapacity(bytes);
    }

    @Override
    public long size() {
        checkDestinationState();
        try {
            // Pending buffered bytes can extend past what the channel already holds, so the larger
            // of the two is reported.
            return Math.max(this.destination.size(), getPosition());
        } catch (IOException e) {
            throw new BinaryException(e);
        }
    }

    @Override
    public void seek(Seek origin, long bytes) {
        checkDestinationState();
        long requestedShift = 0;
        switch (origin) {
        case BEGIN:
            // BEGIN is converted into a shift relative to the current logical position.
            requestedShift = bytes-getPosition();
            break;
        case CURRENT:
            requestedShift = bytes;
            break;
        }

        if(requestedShift==0) {
            return;
        }

        // we need a seek on the underlying channel
        flush();
        try {
            // Recomputed after flush, so the buffer contents are accounted for; a negative result
            // makes the channel throw IllegalArgumentException, which is not caught here.
            long newPosition = getPosition() + requestedShift;
            destination.position(newPosition);
        } catch (IOException e) {
            throw new BinaryException(e);
        }
    }
}
