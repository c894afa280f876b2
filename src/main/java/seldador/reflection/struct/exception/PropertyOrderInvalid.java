/*
 * Unchecked, because StructParseException extends RuntimeException, so methods need not declare it
 * and a handler for StructParseException also catches it.
 */
package seldador.reflection.struct.exception;

/**
 * <code>PropertyOrderInvalid</code> thrown if specified order of fields is incorrect.
 */
public class PropertyOrderInvalid extends StructParseException {

	private static final long serialVersionUID = -2439520723584478458L;
	
	/**
	 * Message and cause stay null.
	 */
	public PropertyOrderInvalid() {
		
	}
	public PropertyOrderInvalid(String message) {
		super(message);
	}
	public PropertyOrderInvalid(String message, Throwable cause) {
		super(message, cause);
	}
	public PropertyOrderInvalid(Throwable cause) {
		super(cause);
	}
}
