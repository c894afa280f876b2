package seldador.reflection.struct.exception;

/**
 * <code>StructFieldAccessException</code> thrown if access to the
 * specified field is denied or impossible.
 */
public class StructFieldAccessException extends StructParseException {

	/**
	 * Unchecked subtype of StructParseException. A handler for the base type intercepts it along
	 * with the others.
	 */
	private static final long serialVersionUID = -5908422745445324687L;
	
	public StructFieldAccessException() {
		
	}
	public StructFieldAccessException(String message) {
		super(message);
	}
	public StructFieldAccessException(String message, Throwable cause) {
		super(message, cause);
	}
	public StructFieldAccessException(Throwable cause) {
		super(cause);
	}
}
