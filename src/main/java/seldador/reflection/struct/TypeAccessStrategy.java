/*
 * Moves one value between a TypeAccess slot and a reader or writer.
 */
package seldador.reflection.struct;

interface TypeAccessStrategy {

	<T> void set(TypeAccess link, DataType type, DataReadDelegator<T> reader, T input);
	<T> void get(TypeAccess link, DataType type, DataWriteDelegator<T> writer, T output);

}
