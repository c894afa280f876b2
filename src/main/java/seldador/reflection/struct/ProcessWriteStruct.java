/*
 * Writes a struct instance to an output through a new StructWriter. The writer is built on the
 * default factory and the given writer, and the enforceOrder flag is passed on.
 */
package seldador.reflection.struct;

import seldador.reflection.struct.writer.DataWriter;

class ProcessWriteStruct {
	public static <O> void writeStruct(final Object struct, final O output, final DataWriter<O> dataWriter, final boolean enforceOrder) {
		final StructWriter<O> writer = StructWriter.build(StructFactory.build(), DataWriteDelegator.build(dataWriter), enforceOrder);
		writer.write(struct, output);
	}
}
