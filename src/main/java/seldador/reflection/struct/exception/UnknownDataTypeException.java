package seldador.reflection.struct.exception;

/**
 * <code>UnknownDataTypeException</code> thrown by <code>{@link seldador.reflection.struct.reader.DataReader}</code>
 * or <code>{@link seldador.reflection.struct.writer.DataWriter}</code> if data type is not supported by implementation.
 */
public class UnknownDataTypeException extends RuntimeException {

	/**
	 * Extends RuntimeException directly rather than StructParseException. A catch for
	 * StructParseException therefore does not intercept this exception.
	 */
	private static final long serialVersionUID = -7474810138740401867L;
	
	public UnknownDataTypeException() {
		
	}
	public UnknownDataTypeException(String message) {
		super(message);
	}
	public UnknownDataTypeException(String message, Throwable cause) {
		super(message, cause);
	}
	public UnknownDataTypeException(Throwable cause) {
		super(cause);
	}
}
