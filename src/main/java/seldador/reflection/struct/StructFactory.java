package seldador.reflection.struct;

import seldador.reflection.struct.exception.InvalidStructInstanceException;

/**
 * Factory for Struct classes
 *
 */
public interface StructFactory {
	/**
	 * Each call returns a new SimpleStructFactory, which needs a no-argument constructor on the
	 * struct class.
	 */
	static StructFactory build() {
		return new SimpleStructFactory();
	}
	
	/**
	 * Create a new Struct.
	 * @param structClass
	 * 		Class to instantiate.
	 * @return
	 * 		instance of structClass.
	 */
	<T> T create(Class<? extends T> structClass) throws InvalidStructInstanceException;
}
