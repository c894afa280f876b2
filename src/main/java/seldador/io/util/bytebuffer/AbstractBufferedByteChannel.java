/*
 * Validates and stores a caller-supplied buffer of at least eight bytes for subclasses to share.
 */
package seldador.io.util.bytebuffer;

import java.nio.ByteBuffer;

abstract class AbstractBufferedByteChannel implements AutoCloseable {

    protected AbstractBufferedByteChannel(ByteBuffer buffer) {
        super ();
        if (buffer == null) {
            throw new IllegalArgumentException("'buffer' must not be null");
        }
        if (buffer.capacity() < 8) {
            throw new IllegalArgumentException("'buffer' capacity must be at least 8");
        }
        this.buffer = buffer;
        // Rewind sets position to 0, so flip then sets limit to 0, leaving the buffer with no
        // remaining bytes.
        this.buffer.rewind().flip();
    }

    protected ByteBuffer buffer;
}
