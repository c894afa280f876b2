/*
 * Read and write access to one value slot, as an Object or as any primitive; StructReader passes
 * both field links and array-index cursors through it.
 */
package seldador.reflection.struct;

interface TypeAccess {
	
	Object getObject();
	void setObject(Object value);
	
	void setBoolean(boolean value);
	boolean getBoolean();
	
	void setByte(byte value);
	byte getByte();
	
	void setChar(char value);
	char getChar();
	
	void setShort(short value);
	short getShort();
	
	void setInteger(int value);
	int getInteger();
	
	void setLong(long value);
	long getLong();
	
	void setFloat(float value);
	float getFloat();
	
	void setDouble(double value);
	double getDouble();
	
}
