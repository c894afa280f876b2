package seldador.reflection.struct.exception;

/**
 * <code>PropertyOrderNotSetException</code> thrown if at least one field
 * does not have specified order. Unless all fields has a specified order
 * struct cannot be processed correctly.
 */
public class PropertyOrderNotSetException extends StructParseException {

	/**
	 * Subclass of StructParseException, so callers catching the base type also receive this. The
	 * no-argument constructor leaves message and cause null.
	 */
	private static final long serialVersionUID = 2554088753316664818L;
	
	public PropertyOrderNotSetException() {
		
	}
	public PropertyOrderNotSetException(String message) {
		super(message);
	}
	public PropertyOrderNotSetException(String message, Throwable cause) {
		super(message, cause);
	}
	public PropertyOrderNotSetException(Throwable cause) {
		super(cause);
	}
}
