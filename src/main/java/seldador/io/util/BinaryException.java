package seldador.io.util;

/**
 * Base of the errors that occur during binary processing. Unchecked, so readers and writers
 * throw it without declaring it.
 */
public class BinaryException extends RuntimeException {

	private static final long serialVersionUID = 4286014921526911533L;

	public BinaryException() {
		
	}
	public BinaryException(String message) {
		super(message);
	}
	public BinaryException(String message, Throwable cause) {
		super(message, cause);
	}
	public BinaryException(Throwable cause) {
		super(cause);
	}
}
