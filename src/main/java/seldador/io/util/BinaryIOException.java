/*
 * Error type for failed binary IO; the channel writer in this package throws it after 20
 * consecutive write attempts that transfer zero bytes.
 */
package seldador.io.util;

/**
 * Represents IO errors that occur during binary processing.
 * 
 *
 */
public class BinaryIOException extends BinaryException {			
	 
	private static final long serialVersionUID = -360478819304775745L;
	
	 public BinaryIOException(){}
	
	 public BinaryIOException(String message)
	 {
		 super(message);
	 }
	
	 public BinaryIOException(String message, Throwable cause)
	 {
		 super(message, cause);
	 }
	
	 public BinaryIOException(Throwable cause)
	 {
		 super(cause);
	 }
}
