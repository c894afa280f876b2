/*
 * Mirrors the read delegator for output: each setter takes a DataType tag, a target of type T and
 * a Java value, and forwards the value to the DataWriter method for that width. Signed and
 * unsigned tags of one width call the same writer method, so signedness only matters when the
 * value is read back. The integer, char and boolean setters accept every width from 8 to 64 bits,
 * the floating-point setters only 16, 32 and 64, and UNK or STRUCT end in
 * UnknownDataTypeException; a null type throws NullPointerException from the enum switch.
 */
package seldador.reflection.struct;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.UnknownDataTypeException;
import seldador.reflection.struct.writer.DataWriter;

/**
 * Delegates a value to a writer according to the type.
 * @param <T>
 */
public final class DataWriteDelegator<T>
{
    /**
     * The constructor is protected on a final class, so code outside the package gets instances
     * only through this factory.
     */
    public static <T> DataWriteDelegator<T> build(DataWriter<? super T> writer)
    {
        return new DataWriteDelegator<>(writer);
    }
    
    private final DataWriter<? super T> writer;

    protected DataWriteDelegator(DataWriter<? super T> writer)
    {
        // Null is rejected up front so the setters can call the writer unchecked.
        if(null == writer)
        {
            throw new IllegalArgumentException("'writer' must not be null");
        }
        this.writer = writer;
    }
    
    public void setBoolean(DataType type, T output, boolean value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                // Booleans are stored as 1 or 0 at whatever width the tag names, which the nonzero
                // test in the read delegator turns back into true or false.
                writer.setInt8(output, (byte) (value ? 1 : 0));
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, (short) (value ? 1 : 0));
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, (value ? 1 : 0));
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, (value ? 1 : 0));
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, (long) (value ? 1 : 0));
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public void setChar(DataType type, T output, char value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                writer.setInt8(output, (byte) value);
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, (short) value);
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, value);
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public void setByte(DataType type, T output, byte value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                // Passed to the wider writer methods, a byte widens with sign extension, so the
                // byte -1 reaches setInt16 as -1 (all 16 bits set), not as 255.
                writer.setInt8(output, value);
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, value);
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public void setShort(DataType type, T output, short value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                // No cast is applied, so fitting the 16-bit value into 8 bits is left to setInt8.
                writer.setInt8(output, value);
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, value);
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    /**
     * The int goes unchanged to every width; at 8, 16 and 24 bits any narrowing is done by the
     * writer, and at 64 bits it widens with sign extension, so -1 stays -1.
     */
    public void setInt(DataType type, T output, int value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                writer.setInt8(output, value);
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, value);
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public void setLong(DataType type, T output, long value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                // The full long is forwarded even to the 8, 16, 24 and 32-bit methods, which
                // decide which bits are kept.
                writer.setInt8(output, value);
                break;
            case BIT_16:
            case UBIT_16:
                writer.setInt16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                writer.setInt24(output, value);
                break;
            case BIT_32:
            case UBIT_32:
                writer.setInt32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setInt64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }

    public void setFloat(DataType type, T output, float value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                // The 8 and 24-bit tags throw InvalidPropertyTypeException, so nothing is written
                // for them.
                throw new InvalidPropertyTypeException("8 bit float not supported");
            case BIT_16:
            case UBIT_16:
                writer.setFloat16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                throw new InvalidPropertyTypeException("24 bit float not supported");
            case BIT_32:
            case UBIT_32:
                writer.setFloat32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setFloat64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
    
    public void setDouble(DataType type, T output, double value)
    {
        switch(type)
        {
            case BIT_8:
            case UBIT_8:
                throw new InvalidPropertyTypeException("8 bit float not supported");
            case BIT_16:
            case UBIT_16:
                // The double is forwarded as is, so reducing it to 16 or 32-bit precision is up to
                // the writer method.
                writer.setFloat16(output, value);
                break;
            case BIT_24:
            case UBIT_24:
                throw new InvalidPropertyTypeException("24 bit float not supported");
            case BIT_32:
            case UBIT_32:
                writer.setFloat32(output, value);
                break;
            case BIT_64:
            case UBIT_64:
                writer.setFloat64(output, value);
                break;
            default:
                throw new UnknownDataTypeException("Unknown type: " + type);
        }
    }
}
