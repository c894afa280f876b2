/*
 * Unchecked subtype of StructParseException, declared final so no further subclass exists; a
 * StructParseException handler also catches it.
 */
package seldador.reflection.struct.exception;

/**
 * <code>StructFieldException</code> thrown if specified field data
 * is unable to parse.
 */
public final class StructFieldException extends StructParseException {

	private static final long serialVersionUID = -8677587636964764945L;
	
	/**
	 * Message and cause stay null.
	 */
	public StructFieldException() {
		
	}
	public StructFieldException(String message) {
		super(message);
	}
	public StructFieldException(String message, Throwable cause) {
		super(message, cause);
	}
	public StructFieldException(Throwable cause) {
		super(cause);
	}
}
