/*
 * Reads struct data from an input through a new StructReader built on the default factory. One
 * overload first creates an instance of the given class, and the other fills an instance the
 * caller already has. The enforceOrder flag goes to the reader unchanged.
 */
package seldador.reflection.struct;

import seldador.reflection.struct.reader.DataReader;

final class ProcessReadStruct {
	public static <T, I> T readStruct(final Class<? extends T> structClass, final I input, final DataReader<I> dataReader, final boolean enforceOrder) {
		final StructReader<I> reader = StructReader.build(StructFactory.build(), DataReadDelegator.build(dataReader), enforceOrder);
		return reader.read(structClass, input);
	}

	public static <T, I> T readStruct(final T struct, final I input, final DataReader<I> dataReader, final boolean enforceOrder) {
		final StructReader<I> reader = StructReader.build(StructFactory.build(), DataReadDelegator.build(dataReader), enforceOrder);
		return reader.read(struct, input);
	}
}
