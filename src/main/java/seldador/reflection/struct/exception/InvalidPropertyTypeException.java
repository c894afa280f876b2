package seldador.reflection.struct.exception;

/**
 * <code>InvalidPropertyTypeException</code> thrown if the type of a field
 * does not match its {@link seldador.reflection.struct.StructField} description.
 */
public class InvalidPropertyTypeException extends StructParseException {

	private static final long serialVersionUID = 1893520469247370131L;
	
	public InvalidPropertyTypeException(String message) {
		super(message);
	}
}
