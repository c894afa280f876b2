/*
 * Adapts one element of any Java array, primitive or reference, to the TypeAccess get and set
 * calls through java.lang.reflect.Array. The array is fixed at construction while the element is
 * chosen by a mutable index, so callers call setIndex before a group of typed get or set calls,
 * and one instance can walk every element in turn.
 */
package seldador.reflection.struct;

import java.lang.reflect.Array;

/**
 * Allows getting and setting array values by index. 
 */
final class ArrayIndexAccess implements TypeAccess
{
    private final Object array;
    
    /**
     * Position shared by every accessor; it starts at 0 until setIndex is called and is not
     * checked against the length here, so an out-of-range value surfaces as
     * ArrayIndexOutOfBoundsException on the next access.
     */
    private int idx;
    
    public ArrayIndexAccess(Object array)
    {
        this.array = array;
    }
    
    /**
     * Sets the index used by the get and set commands.
     * @param i array index
     */
    public void setIndex(int i)
    {
        this.idx = i;
    }
    
    @Override
    public Object getObject()
    {
        // Array.get boxes primitive elements, so an element of an int[] comes back as an Integer.
        return Array.get(array, idx);
    }
    
    @Override
    public void setObject(Object value)
    {
        Array.set(array, idx, value);
    }
    
    @Override
    public void setBoolean(boolean value)
    {
        Array.setBoolean(array, idx, value);
    }
    
    @Override
    public boolean getBoolean()
    {
        return Array.getBoolean(array, idx);
    }
    
    @Override
    public void setByte(byte value)
    {
        Array.setByte(array, idx, value);
    }
    
    @Override
    public byte getByte()
    {
        return Array.getByte(array, idx);
    }
    
    @Override
    public void setChar(char value)
    {
        Array.setChar(array, idx, value);
    }
    
    @Override
    public char getChar()
    {
        return Array.getChar(array, idx);
    }
    
    @Override
    public void setShort(short value)
    {
        Array.setShort(array, idx, value);
    }
    
    @Override
    public short getShort()
    {
        return Array.getShort(array, idx);
    }
    
    @Override
    public void setInteger(int value)
    {
        // Array.setInt allows widening targets, so this also works on a long[] or double[], but
        // throws IllegalArgumentException on a byte[] or short[].
        Array.setInt(array, idx, value);
    }
    
    @Override
    public int getInteger()
    {
        return Array.getInt(array, idx);
    }
    
    @Override
    public void setLong(long value)
    {
        Array.setLong(array, idx, value);
    }
    
    @Override
    public long getLong()
    {
        return Array.getLong(array, idx);
    }
    
    @Override
    public void setFloat(float value)
    {
        Array.setFloat(array, idx, value);
    }
    
    @Override
    public float getFloat()
    {
        return Array.getFloat(array, idx);
    }
    
    @Override
    public void setDouble(double value)
    {
        Array.setDouble(array, idx, value);
    }
    
    @Override
    public double getDouble()
    {
        return Array.getDouble(array, idx);
    }

}
