package seldador.reflection.struct.exception;

/**
 * <code>StructParseException</code> thrown if reading or parsing struct data
 * encounters an error.
 */
public class StructParseException extends RuntimeException {
	
	/**
	 * Unchecked base of the struct exceptions, so methods throwing it need no throws clause.
	 */
	private static final long serialVersionUID = -9117123780098341298L;

	public StructParseException() {
		
	}
	public StructParseException(String message) {
		super(message);
	}
	public StructParseException(String message, Throwable cause) {
		super(message, cause);
	}
	public StructParseException(Throwable cause) {
		super(cause);
	}
}
