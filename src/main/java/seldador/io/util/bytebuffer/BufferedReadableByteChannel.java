/*
 * Declares an empty package-private class with no fields or methods.
 */
package seldador.io.util.bytebuffer;

class BufferedReadableByteChannel {
}
