package seldador.reflection.struct.writer;

/**
 * Interface to write particular data type without any knowledge about data itself.
 * Interface define methods to write signed and unsigned values of types
 * <code>Int8, Int16, Int24, Int32, Int64, Float16, Float32, Float64.</code>
 *
 * @param <T> Type of data to write to. Below is defined a few implementations for
 * <code>{@link java.nio.ByteBuffer}</code>, <code>{@link seldador.io.util.BinaryWriter}</code>.
 */
public interface DataWriter<T> {
	/**
	 * Write signed 8 bit integer (<code>Int8</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>1</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt8(T data, byte value);
	/**
	 * Write signed 8 bit integer (<code>Int8</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>1</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt8(T data, short value);
	/**
	 * Write signed 8 bit integer (<code>Int8</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>1</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt8(T data, int value);
	/**
	 * Write signed 8 bit integer (<code>Int8</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>1</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt8(T data, long value);
	
	/**
	 * Write signed 16 bit integer (<code>Int16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt16(T data, byte value);
	/**
	 * Write signed 16 bit integer (<code>Int16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt16(T data, short value);
	/**
	 * Write signed 16 bit integer (<code>Int16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt16(T data, int value);
	/**
	 * Write signed 16 bit integer (<code>Int16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt16(T data, long value);
	
	/**
	 * Write signed 24 bit integer (<code>Int24</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>3</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt24(T data, byte value);
	/**
	 * Write signed 24 bit integer (<code>Int24</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>3</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt24(T data, short value);
	/**
	 * Write signed 24 bit integer (<code>Int24</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>3</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt24(T data, int value);
	/**
	 * Write signed 24 bit integer (<code>Int24</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>3</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt24(T data, long value);
	
	/**
	 * Write signed 32 bit integer (<code>Int32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt32(T data, byte value);
	/**
	 * Write signed 32 bit integer (<code>Int32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt32(T data, short value);
	/**
	 * Write signed 32 bit integer (<code>Int32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt32(T data, int value);
	/**
	 * Write signed 32 bit integer (<code>Int32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt32(T data, long value);
	
	/**
	 * Write signed 64 bit integer (<code>Int64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt64(T data, byte value);
	/**
	 * Write signed 64 bit integer (<code>Int64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt64(T data, short value);
	/**
	 * Write signed 64 bit integer (<code>Int64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt64(T data, int value);
	/**
	 * Write signed 64 bit integer (<code>Int64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setInt64(T data, long value);
	
	/**
	 * Write signed 16 bit floating point (<code>Float16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat16(T data, float value);
	/**
	 * Write signed 32 bit floating point (<code>Float32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat32(T data, float value);
	/**
	 * Write signed 64 bit floating point (<code>Float64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat64(T data, float value);
	
	/**
	 * Write signed 16 bit floating point (<code>Float16</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>2</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat16(T data, double value);
	/**
	 * Write signed 32 bit floating point (<code>Float32</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>4</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat32(T data, double value);
	/**
	 * Write signed 64 bit floating point (<code>Float64</code>) to data of type <code>T</code> at current offset.<br>
	 * Offset increments by <code>8</code> after write operation.
	 * 
	 * @param data - data to write to.
	 * @param value to write.
	 */
	void setFloat64(T data, double value);
}
