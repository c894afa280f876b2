package seldador.reflection.struct.reader;

/**
 * Interface to read particular data type without any knowledge on data itself.
 * Interface define methods to read signed and unsigned values of types
 * <code>Int8, Int16, Int24, Int32, Int64, Float16, Float32, Float64.</code>
 *
 * @param <T> Type of data to read from. Below is defined a few implementations for
 * <code>{@link java.nio.ByteBuffer}</code>, <code>{@link seldador.io.util.BinaryReader}</code>, 
 * <code>{@link java.nio.channels.SeekableByteChannel}</code>.
 */
public interface DataReader<T> {
	/**
	 * Read signed 8 bit integer (<code>Int8</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>1</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 8 bit integer value
	 */
	byte getInt8(T data);
	/**
	 * Read unsigned 8 bit integer value from data of type <code>T</code> at current offset.<br>
	 * Most of types does not have matched values, therefore values are always signed and larger
	 * than corresponding types.<br>
	 * Offset increments by <code>1</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 8 bit integer value
	 */
	int  getUInt8(T data);
	/**
	 * Read signed 16 bit integer (<code>Int16</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 16 bit integer value
	 */
	short getInt16(T data);
	/**
	 * Read unsigned 16 bit integer value from data of type <code>T</code> at current offset.<br>
	 * Most of types does not have matched values, therefore values are always signed and larger
	 * than corresponding types.<br>
	 * Offset increments by <code>2</code> after read operation.
	 * 
	 * @param data to read from.
	 * @return 16 bit integer value
	 */
	int  getUInt16(T data);
	/**
	 * Read signed 24 bit integer (<code>Int24</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>3</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 24 bit integer value
	 */
	int  getInt24(T data);
	/**
	 * Read unsigned 24 bit integer value from data of type <code>T</code> at current offset.<br>
	 * Most of types does not have matched values, therefore values are always signed and larger
	 * than corresponding types.<br>
	 * Offset increments by <code>3</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 24 bit integer value
	 */
	int  getUInt24(T data);
	/**
	 * Read signed 32 bit integer (<code>Int32</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 32 bit integer value
	 */
	int  getInt32(T data);
	/**
	 * Read unsigned 32 bit integer value from data of type <code>T</code> at current offset.<br>
	 * Most of types does not have matched values, therefore values are always signed and larger
	 * than corresponding types.<br>
	 * Offset increments by <code>4</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 32 bit integer value
	 */
	long getUInt32(T data);
	/**
	 * Read signed 64 bit integer (<code>Int64</code>, <code>long</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 64 bit integer value
	 */
	long getInt64(T data);
	/**
	 * Read unsigned 64 bit integer value from data of type <code>T</code> at current offset.<br>
	 * Java has no unsigned types, therefore the <code>long</code> value is only signed and
	 * cannot be larger than <code>long</code> type.<br>
	 * Offset increments by <code>8</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 64 bit integer value
	 */
	long getUInt64(T data);
	/**
	 * Read signed 16 bit floating point (<code>Float16</code>, <code>float</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 16 bit floating point value
	 */
	float getFloat16(T data);
	/**
	 * Read signed 32 bit floating point (<code>Float32</code>, <code>float</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 32 bit floating point value
	 */
	float getFloat32(T data);
	/**
	 * Read signed 64 bit floating point (<code>Float64</code>, <code>double</code>) from data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after read operation.
	 * 
	 * @param data - data to read from.
	 * @return 64 bit floating point value
	 */
	double getFloat64(T data);
}
