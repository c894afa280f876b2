/*
 * Creates struct classes through their no-argument constructor, including non-public ones, by
 * opening access for the call and resetting it afterwards. Reflective failures are rethrown as
 * InvalidStructInstanceException. A missing constructor gets its own message, and so does a class
 * that cannot be instantiated, such as an abstract one.
 */
package seldador.reflection.struct;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import seldador.reflection.struct.exception.InvalidStructInstanceException;

final class SimpleStructFactory implements StructFactory {
	
	protected SimpleStructFactory() { }
	
	@Override
	public <T> T create(final Class<? extends T> structClass) throws InvalidStructInstanceException {
		final Constructor<? extends T> constructor;
		try {
			constructor = structClass.getDeclaredConstructor();
			boolean wasAccessible = constructor.isAccessible();
			constructor.setAccessible(true);
			T obj = constructor.newInstance();
			constructor.setAccessible(wasAccessible);
			return obj;
		} catch (NoSuchMethodException e) {
			throw new InvalidStructInstanceException("Unable to find an argumentless constructor", e);
		} catch (InstantiationException e) {
			throw new InvalidStructInstanceException("Unable to instantiate class. Check enclosed exception", e);
		} catch (IllegalAccessException | SecurityException | IllegalArgumentException | InvocationTargetException e) {
			throw new InvalidStructInstanceException(e);
		}
	}
}
