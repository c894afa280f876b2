package seldador.io.util;

/**
 * Thrown when fewer bytes are left than a read needs.
 */
public class BinaryUnderflowException extends BinaryException {

	private static final long serialVersionUID = 7125263374151370415L;

	public BinaryUnderflowException(String message) {
		super(message);
	}
}
