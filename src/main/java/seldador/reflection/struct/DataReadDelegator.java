/*
 * Turns a DataType tag into the matching call on a DataReader, so a caller that wants a given Java
 * type (boolean, byte, int, double and so on) can read a value stored in any supported binary
 * width from a source of type T. Each getter picks the reader method by width and, where the
 * result type has room, by signedness, then widens or narrows the result with a Java cast. UNK,
 * STRUCT and widths with no float encoding end in an exception instead of a value.
 */
package seldador.reflection.struct;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.UnknownDataTypeException;
import seldador.reflection.struct.reader.DataReader;

/**
 * Reads a property value from the binary directly according to the type.
 * @param <T>
 */
public final class DataReadDelegator<T>
{   
    /**
     * The constructor is protected on a final class, so code outside the package gets instances
     * only through this factory.
     */
    public static <T> DataReadDelegator<T> build(DataReader<? super T> reader)
    {
        return new DataReadDelegator<>(reader);
    }
    
    private final DataReader<? super T> reader;
    
    protected DataReadDelegator(DataReader<? super T> reader)
    {
        // Rejecting null here lets every getter call the reader without its own check.
        if(null == reader)
        {
            throw new IllegalArgumentException("'reader' must not be null");
        }
        this.reader = reader;
    }
    
    public boolean getBoolean(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:          
                // Any nonzero raw value reads as true; the sign of the tag does not change whether
                // a value is zero, so both tags share one read.
                return reader.getInt8(data) != 0;
            case BIT_16:
            case UBIT_16:
                return reader.getInt16(data) != 0;
            case BIT_24:
            case UBIT_24:
                return reader.getInt24(data) != 0;
            case BIT_32:
            case UBIT_32:
                return reader.getInt32(data) != 0;
            case BIT_64:
            case UBIT_64:
                return reader.getInt64(data) != 0;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public char getChar(DataType type, T binary)
    {
        // Reuses getShort, so the char gets the low 16 bits: a stored UBIT_16 of 0xFFFF comes back
        // as the short -1 and then as the char 65535.
        return (char) getShort(type, binary);
    }
    
    public byte getByte(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                return reader.getInt8(data);
            case BIT_16:
            case UBIT_16:
                // Narrowing casts keep only the low bits, so a decoded 0x12345678 becomes the byte
                // 0x78.
                return (byte) reader.getInt16(data);
            case BIT_24:
            case UBIT_24:
                return (byte) reader.getUInt24(data);
            case BIT_32:
            case UBIT_32:
                return (byte) reader.getInt32(data);
            case BIT_64:
            case UBIT_64:
                return (byte) reader.getInt64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public short getShort(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
                return reader.getInt8(data);
            case UBIT_8:
                // The unsigned result is cast down, so values above 32767 wrap to negative shorts.
                return (short) reader.getUInt8(data);
            case BIT_16:
            case UBIT_16:
                return reader.getInt16(data);
            case BIT_24:
            case UBIT_24:
                return (short) reader.getUInt24(data);
            case BIT_32:
            case UBIT_32:
                return (short) reader.getInt32(data);
            case BIT_64:
            case UBIT_64:
                return (short) reader.getInt64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public int getInteger(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
                return reader.getInt8(data);
            case UBIT_8:
                return reader.getUInt8(data);
            case BIT_16:
                return reader.getInt16(data);
            case UBIT_16:
                return reader.getUInt16(data);
            case BIT_24:
                return reader.getInt24(data);
            case UBIT_24:
                return reader.getUInt24(data);
            case BIT_32:
            case UBIT_32:
                // Both tags use the signed 32-bit read, since an int has no room for unsigned
                // values above Integer.MAX_VALUE.
                return reader.getInt32(data);
            case BIT_64:
            case UBIT_64:
                // The cast keeps only the low 32 bits of the 64-bit value.
                return (int) reader.getInt64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public long getLong(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
                return reader.getInt8(data);
            case UBIT_8:
                return reader.getUInt8(data);
            case BIT_16:
                return reader.getInt16(data);
            case UBIT_16:
                return reader.getUInt16(data);
            case BIT_24:
                return reader.getInt24(data);
            case UBIT_24:
                return reader.getUInt24(data);
            case BIT_32:
                return reader.getInt32(data);
            case UBIT_32:
                // UBIT_32 gets its own unsigned read here because a long can hold the whole range
                // 0 to 4294967295.
                return reader.getUInt32(data);
            case BIT_64:
            case UBIT_64:
                // UBIT_64 shares the signed read, as a long has no room above Long.MAX_VALUE.
                return reader.getInt64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public float getFloat(DataType type, T data)
    {
        switch(type)
        {
            // Floating point exists only in 16, 32 and 64-bit encodings, and the unsigned tags map
            // to the same float reads, so signedness is ignored here.
            case BIT_8:
            case UBIT_8:
                throw new InvalidPropertyTypeException("8 bit float not supported");
            case BIT_16:
            case UBIT_16:
                return reader.getFloat16(data);
            case BIT_24:
            case UBIT_24:
                throw new InvalidPropertyTypeException("24 bit float not supported");
            case BIT_32:
            case UBIT_32:
                return reader.getFloat32(data);
            case BIT_64:
            case UBIT_64:
                // Narrowing the double rounds to the nearest float and turns values beyond the
                // float range into infinity.
                return (float) reader.getFloat64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public double getDouble(DataType type, T data)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                throw new InvalidPropertyTypeException("8 bit float not supported");
            case BIT_16:
            case UBIT_16:
                return reader.getFloat16(data);
            case BIT_24:
            case UBIT_24:
                throw new InvalidPropertyTypeException("24 bit float not supported");
            case BIT_32:
            case UBIT_32:
                return reader.getFloat32(data);
            case BIT_64:
            case UBIT_64:
                return reader.getFloat64(data);
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
}
