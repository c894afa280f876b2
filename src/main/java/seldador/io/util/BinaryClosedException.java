package seldador.io.util;

/**
 * Thrown when the reader or writer, or its channel, is closed.
 */
public class BinaryClosedException extends BinaryException {

	private static final long serialVersionUID = -1529408133021754930L;

	public BinaryClosedException() {
		
	}
	public BinaryClosedException(Throwable cause) {
		super(cause);
	}
}
