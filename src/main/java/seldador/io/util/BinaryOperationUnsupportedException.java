package seldador.io.util;

/**
 * Thrown when a reader or writer does not support the requested operation.
 */
public class BinaryOperationUnsupportedException extends BinaryException {

	private static final long serialVersionUID = -2316871904626735322L;

	public BinaryOperationUnsupportedException(String message) {
		super(message);
	}
}
