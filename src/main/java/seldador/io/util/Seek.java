package seldador.io.util;

/**
 * Origin of a seek: the start of the data or the current position.
 */
public enum Seek {
	BEGIN,
	CURRENT
}
