/*
 * Tags a property's binary encoding with its width in bits; signed and unsigned variants of a
 * width share one size.
 */
package seldador.reflection.struct;

/**
 * Data types for properties.
 */
public enum DataType
{
    /**
     * UNK and STRUCT hold 0 and -1, so neither is a positive bit width.
     */
    UNK(0),
    STRUCT(-1),
    BIT_8(8),
    UBIT_8(8),
    BIT_16(16),
    UBIT_16(16),
    BIT_24(24),
    UBIT_24(24),
    BIT_32(32),
    UBIT_32(32),
    BIT_64(64),
    UBIT_64(64);
    
    private final int sizeInBits;
    
    DataType(int sizeInBits)
    {
        this.sizeInBits = sizeInBits;
    }
    
    public int getSizeInBits()
    {
        return sizeInBits;
    }
}
