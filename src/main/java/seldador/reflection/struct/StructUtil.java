/*
 * Exposes the struct operations as static calls that each forward to one helper class: building,
 * sizing, reading, writing, printing and analyzing a struct class or instance. The ByteBuffer and
 * BinaryReader or BinaryWriter overloads supply a matching adapter from the reader or writer
 * packages, while the generic overloads take a caller-supplied DataReader or DataWriter for any
 * other input or output type. The enforceOrder flag is passed through unchanged on every read,
 * write and analyze call.
 */
package seldador.reflection.struct;

import java.nio.ByteBuffer;

import seldador.io.util.BinaryReader;
import seldador.io.util.BinaryWriter;
import seldador.reflection.struct.reader.ByteBufferReader;
import seldador.reflection.struct.reader.DataReader;
import seldador.reflection.struct.writer.ByteBufferWriter;
import seldador.reflection.struct.writer.DataWriter;

/** 
 * The utility façade for handling structs.
 */
public final class StructUtil {

	/**
	 * Private so the class is only used through its static methods.
	 */
	private StructUtil() {}
	
	public static <T> T buildStruct(Class<? extends T> structClass) {
		return ProcessBuildStruct.buildStruct(structClass);
	}
	
	public static int sizeOf(Class<?> structClass) {
		return ProcessSizeOf.sizeOf(structClass);
	}

	/**
	 * Class-based reads hand the helper the class rather than an instance, while the
	 * instance-based overloads below pass an existing object to be filled.
	 */
	public static <T> T readStruct(Class<? extends T> structClass, ByteBuffer input, boolean enforceOrder) {
		return ProcessReadStruct.readStruct(structClass, input, new ByteBufferReader(), enforceOrder);
	}
	
	public static <T> T readStruct(Class<? extends T> structClass, BinaryReader input, boolean enforceOrder) {
		// Fully qualified because the simple name BinaryReader is taken by the imported
		// seldador.io.util.BinaryReader.
		return ProcessReadStruct.readStruct(structClass, input, new seldador.reflection.struct.reader.BinaryReader(), enforceOrder);
	}

	public static <T> T readStruct(T struct, ByteBuffer input, boolean enforceOrder) {
		return ProcessReadStruct.readStruct(struct, input, new ByteBufferReader(), enforceOrder);
	}
	
	/**
	 * In this generic form the caller's DataReader decides how values are taken from an input of
	 * type I.
	 */
	public static <T, I> T readStruct(Class<? extends T> structClass, I input, DataReader<I> inputReader, boolean enforceOrder) {
		return ProcessReadStruct.readStruct(structClass, input, inputReader, enforceOrder);
	}
	
	public static <T, I> T readStruct(T struct, I input, DataReader<I> inputReader, boolean enforceOrder) {
		return ProcessReadStruct.readStruct(struct, input, inputReader, enforceOrder);
	}

	public static void writeStruct(Object struct, ByteBuffer output, boolean enforceOrder) {
		ProcessWriteStruct.writeStruct(struct, output, new ByteBufferWriter(), enforceOrder);
	}

	public static void writeStruct(Object struct, BinaryWriter output, boolean enforceOrder) {
		// Fully qualified because the simple name BinaryWriter is taken by the imported
		// seldador.io.util.BinaryWriter.
		ProcessWriteStruct.writeStruct(struct, output, new seldador.reflection.struct.writer.BinaryWriter(), enforceOrder);
	}

	public static <I> void writeStruct(Object struct, I output, DataWriter<I> outputWriter, boolean enforceOrder) {
		ProcessWriteStruct.writeStruct(struct, output, outputWriter, enforceOrder);
	}
	
	public static String toString(Object struct) {
		return ProcessString.toString(struct);
	}

	public static String analyzeStruct(Class<?> structClass, boolean enforceOrder) {
		return ProcessAnalyzer.analyzeStruct(structClass, enforceOrder);
	}
}
