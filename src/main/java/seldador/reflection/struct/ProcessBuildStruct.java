/*
 * Entry points that put together the default factory and delegators. buildStruct creates an
 * instance and pre-fills it through StructBuilder. readStruct fills a new instance from input
 * through a StructReader that uses the given reader.
 */
package seldador.reflection.struct;

import seldador.reflection.struct.reader.DataReader;

final class ProcessBuildStruct {
	public static <T> T buildStruct(final Class<? extends T> structClass) {
		StructBuilder builder = StructBuilder.build(StructFactory.build());
		return builder.build(structClass);
	}

	public static <T, I> T readStruct(final Class<? extends T> structClass, final I input, final DataReader<I> dataReader, final boolean enforceOrder) {
		final StructReader<I> reader = StructReader.build(StructFactory.build(), DataReadDelegator.build(dataReader), enforceOrder);
		return reader.read(structClass, input);
	}
}
