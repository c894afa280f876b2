/*
 * Builds a nested struct from field annotations, fills it, writes it into a buffer sized by the
 * struct's layout, and reads it back. It then prints the value text and the offset table. Each
 * field is placed by its Order value, its width comes from StructField, and Point is embedded
 * through the STRUCT type.
 */
import java.nio.ByteBuffer;

import seldador.reflection.struct.DataType;
import seldador.reflection.struct.Order;
import seldador.reflection.struct.StructField;
import seldador.reflection.struct.StructUtil;

/**
 * Writes a small struct into a ByteBuffer, reads it back and prints it and its layout.
 */
public class Example {

    static class Point {
        @Order(0) @StructField(DataType.BIT_16) short x;
        @Order(1) @StructField(DataType.BIT_16) short y;
    }

    static class Record {
        @Order(0) @StructField(DataType.BIT_32) int id;
        @Order(1) @StructField(value = DataType.BIT_8, length = 4) byte[] tag;
        @Order(2) @StructField(DataType.STRUCT) Point origin;
        @Order(3) @StructField(DataType.UBIT_8) int level;
    }

    public static void main(String[] args) {
        // buildStruct also creates the nested Point, so origin can be assigned right away without
        // a null check.
        Record record = StructUtil.buildStruct(Record.class);
        record.id = 42;
        record.tag = new byte[] { 'A', 'B', 'C', 'D' };
        record.origin.x = -3;
        record.origin.y = 7;
        record.level = 200;

        // The size is 4 + 4 + 4 + 1 = 13 bytes: the 4-byte id, the 4-byte tag, the two 16-bit
        // Point fields and the 8-bit level. The buffer is therefore filled exactly.
        ByteBuffer buffer = ByteBuffer.allocate(StructUtil.sizeOf(Record.class));
        StructUtil.writeStruct(record, buffer, true);
        // flip sets the limit to the 13 written bytes and the position back to 0, so the read
        // starts at id.
        buffer.flip();

        Record read = StructUtil.readStruct(Record.class, buffer, true);
        System.out.println(StructUtil.toString(read));
        System.out.print(StructUtil.analyzeStruct(Record.class, true));
    }
}
