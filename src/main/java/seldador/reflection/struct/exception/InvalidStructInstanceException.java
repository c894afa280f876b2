package seldador.reflection.struct.exception;

/**
 * <code>InvalidStructInstanceException</code> thrown if struct or it's superclass
 * is an <code>interface</code>. Struct instances can be created only from regular
 * <code>class</code> or <code>enum</code>.
 */
public class InvalidStructInstanceException extends StructParseException {

	/**
	 * Extends StructParseException, so any handler for that unchecked base also catches this
	 * exception. The no-argument form leaves message and cause null.
	 */
	private static final long serialVersionUID = -5019429841988273011L;
	
	public InvalidStructInstanceException() {
		
	}
	public InvalidStructInstanceException(String message) {
		super(message);
	}
	public InvalidStructInstanceException(String message, Throwable cause) {
		super(message, cause);
	}
	public InvalidStructInstanceException(Throwable cause) {
		super(cause);
	}
}
