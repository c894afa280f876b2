package seldador.io.util.channel;

import java.io.IOException;

/**
 * Wraps an I/O failure of the underlying channel. Unchecked, see {@link ManagedByteChannel}.
 */
public class ChannelError extends RuntimeException {

	private static final long serialVersionUID = 3650851376398402158L;

	public ChannelError(IOException cause) {
		super(cause);
	}
}
