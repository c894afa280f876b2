/*
 * Checks StructUtil and the builder, reader and writer behind it. The tests cover nested structs,
 * struct arrays, primitive arrays and boxed fields. Sample holds one field of every kind, and its
 * values sit beyond the signed range of their unsigned types. It is written to a ByteBuffer, to a
 * BinaryWriter and to a file, read back through each path, and compared by its toString text.
 * Other tests pin the size and layout text, the toString format, reuse of nested instances and a
 * caller-supplied StructFactory.
 */
package seldador.reflection.struct;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldador.io.util.ByteArrayBinaryReader;
import seldador.io.util.WritableByteChannelBinaryWriter;
import seldador.reflection.struct.reader.ByteBufferReader;
import seldador.reflection.struct.reader.SeekableByteChannelReader;
import seldador.reflection.struct.writer.ByteBufferWriter;

class StructUtilTest {

    /**
     * 2 + 1 = 3 bytes.
     */
    static class Inner {
        @Order(0) @StructField(DataType.BIT_16) short a;
        @Order(1) @StructField(DataType.UBIT_8) int b;
    }

    /**
     * 3 + 2 × 3 + 2 = 11 bytes, shown as 0xB in the layout.
     */
    static class Holder {
        @Order(0) @StructField(DataType.STRUCT) Inner inner;
        @Order(1) @StructField(value = DataType.STRUCT, length = 2) Inner[] pair;
        @Order(2) @StructField(value = DataType.BIT_8, length = 2) byte[] raw;
    }

    /**
     * The widths add up to 62 bytes: 1+1+2+2+3+3+4+4+8+1+2+4+8 for the scalars, plus 3 for inner,
     * 6 for inners, 6 for values and 4 for boxed.
     */
    static class Sample {
        @Order(0) @StructField(DataType.BIT_8) byte s8;
        @Order(1) @StructField(DataType.UBIT_8) int u8;
        @Order(2) @StructField(DataType.BIT_16) short s16;
        @Order(3) @StructField(DataType.UBIT_16) int u16;
        @Order(4) @StructField(DataType.BIT_24) int s24;
        @Order(5) @StructField(DataType.UBIT_24) int u24;
        @Order(6) @StructField(DataType.BIT_32) int s32;
        @Order(7) @StructField(DataType.UBIT_32) long u32;
        @Order(8) @StructField(DataType.BIT_64) long s64;
        @Order(9) @StructField(DataType.BIT_8) boolean flag;
        @Order(10) @StructField(DataType.BIT_16) float f16;
        @Order(11) @StructField(DataType.BIT_32) float f32;
        @Order(12) @StructField(DataType.BIT_64) double f64;
        @Order(13) @StructField(DataType.STRUCT) Inner inner;
        @Order(14) @StructField(value = DataType.STRUCT, length = 2) Inner[] inners;
        @Order(15) @StructField(value = DataType.BIT_16, length = 3) short[] values;
        @Order(16) @StructField(DataType.BIT_32) Integer boxed;
    }

    static class WithDouble {
        @Order(0) @StructField(DataType.BIT_64) Double d;
    }

    /**
     * The unsigned values exceed their signed ranges, for example 200 > 127 and 16000000 > 2^23,
     * so a sign error would change them. 300 in inners[1].a needs both bytes of the 16-bit field.
     */
    static Sample sample() {
        Sample s = StructUtil.buildStruct(Sample.class);
        s.s8 = -8;
        s.u8 = 200;
        s.s16 = -16;
        s.u16 = 65000;
        s.s24 = -24;
        s.u24 = 16000000;
        s.s32 = -32;
        s.u32 = 4000000000L;
        s.s64 = Long.MIN_VALUE;
        s.flag = true;
        s.f16 = -1.5f;
        s.f32 = 1.25e-3f;
        s.f64 = Math.E;
        s.inner.a = -1;
        s.inner.b = 255;
        s.inners[1].a = 300;
        s.values = new short[] { 1, -2, 3 };
        s.boxed = 9;
        return s;
    }

    /**
     * Both structs are compared by their toString text, so every field that the text shows must
     * match.
     */
    static void assertSample(Sample s) {
        assertEquals(StructUtil.toString(sample()), StructUtil.toString(s));
    }

    /**
     * The buffer is exactly sizeOf bytes, and the write must fill it completely.
     */
    static ByteBuffer written(Object struct) {
        ByteBuffer buffer = ByteBuffer.allocate(StructUtil.sizeOf(struct.getClass()));
        StructUtil.writeStruct(struct, buffer, true);
        assertFalse(buffer.hasRemaining());
        buffer.flip();
        return buffer;
    }

    @Test
    void buildCreatesNestedStructsAndArrays() {
        // buildStruct creates the nested struct, arrays of the declared length with their struct
        // elements, and boxed fields set to zero.
        Sample s = StructUtil.buildStruct(Sample.class);
        assertEquals(0, s.inner.a);
        assertEquals(2, s.inners.length);
        assertNotNull(s.inners[1]);
        assertEquals(3, s.values.length);
        assertEquals(Integer.valueOf(0), s.boxed);
    }

    @Test
    void sizeAndLayout() {
        assertEquals(62, StructUtil.sizeOf(Sample.class));
        // Offsets in nested structs are absolute, for example pair[1].a at 0x6 = 3 + 3. Each
        // nesting level is indented by three spaces.
        assertEquals("Holder - 0xB\n"
                + "0x0 | inner (3 bytes) Inner\n"
                + "   Inner - 0x3\n"
                + "   0x0 | a (2 bytes) short\n"
                + "   0x2 | b (1 bytes) int\n"
                + "0x3 | pair (6 bytes) Inner[2]\n"
                + "   Inner - 0x3\n"
                + "   0x3 | a (2 bytes) short\n"
                + "   0x5 | b (1 bytes) int\n"
                + "   Inner - 0x3\n"
                + "   0x6 | a (2 bytes) short\n"
                + "   0x8 | b (1 bytes) int\n"
                + "0x9 | raw (2 bytes) byte[2]\n", StructUtil.analyzeStruct(Holder.class, true));
    }

    @Test
    void toStringShowsNestedValues() {
        Holder h = StructUtil.buildStruct(Holder.class);
        h.inner.a = 1;
        h.pair[1].b = 2;
        h.raw[0] = 3;
        // Each struct is shown as its name with (b size), and each array as its element count
        // followed by the elements.
        assertEquals("Holder(b11)[inner=Inner(b3)[a=1, b=0], pair=(2)[Inner(b3)[a=0, b=0], Inner(b3)[a=0, b=2]], raw=(2)[3, 0]]",
                StructUtil.toString(h));
    }

    @Test
    void byteBufferRoundTrip() {
        assertSample(StructUtil.readStruct(Sample.class, written(sample()), true));

        // inners and values start out null in a plain new Sample. The read must fill them in and
        // keep the Inner already set.
        Sample target = new Sample();
        Inner inner = new Inner();
        target.inner = inner;
        assertSame(target, StructUtil.readStruct(target, written(sample()), true));
        assertSame(inner, target.inner);
        assertSample(target);
    }

    @Test
    void binaryWriterAndReaderGiveTheByteBufferBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WritableByteChannelBinaryWriter writer = new WritableByteChannelBinaryWriter(Channels.newChannel(out), ByteBuffer.allocate(8));
        StructUtil.writeStruct(sample(), writer, true);
        writer.close();
        // The BinaryWriter path must produce the same bytes as the ByteBuffer path.
        assertArrayEquals(written(sample()).array(), out.toByteArray());

        assertSample(StructUtil.readStruct(Sample.class, new ByteArrayBinaryReader(out.toByteArray(), ByteOrder.BIG_ENDIAN), true));
    }

    @Test
    void callersReaderAndFactory(@TempDir Path dir) throws IOException {
        Path file = Files.write(dir.resolve("s.bin"), written(sample()).array());
        try (FileChannel channel = FileChannel.open(file)) {
            assertSample(StructUtil.readStruct(Sample.class, channel, new SeekableByteChannelReader(ByteOrder.BIG_ENDIAN), true));
        }

        List<Class<?>> created = new ArrayList<>();
        // The factory records every class it creates and delegates the creation to the default
        // factory.
        StructFactory factory = new StructFactory() {
            @Override
            public <T> T create(Class<? extends T> structClass) {
                created.add(structClass);
                return StructFactory.build().create(structClass);
            }
        };
        Holder built = StructBuilder.build(factory).build(Holder.class);
        // Holder, then inner, then the two pair elements, so Inner is created three times.
        assertEquals(Arrays.asList(Holder.class, Inner.class, Inner.class, Inner.class), created);

        built.pair[0].a = 7;
        // 11 bytes is sizeOf(Holder).
        ByteBuffer buffer = ByteBuffer.allocate(11);
        StructWriter.build(factory, DataWriteDelegator.build(new ByteBufferWriter()), true).write(built, buffer);
        buffer.flip();
        // Reading creates the same four instances through the factory.
        created.clear();
        Holder read = StructReader.build(factory, DataReadDelegator.build(new ByteBufferReader()), true).read(Holder.class, buffer);
        assertEquals(7, read.pair[0].a);
        assertEquals(Arrays.asList(Holder.class, Inner.class, Inner.class, Inner.class), created);

        ByteBuffer chars = ByteBuffer.allocate(4);
        // The char 0x8000 is widened without sign into 32 bits and written as 00 00 80 00.
        DataWriteDelegator.<ByteBuffer>build(new ByteBufferWriter()).setChar(DataType.BIT_32, chars, '\u8000');
        assertArrayEquals(new byte[] { 0, 0, (byte) 0x80, 0 }, chars.array());
    }

    @Test
    void doubleFieldBuildsAndRoundTrips() {
        WithDouble w = StructUtil.buildStruct(WithDouble.class);
        // A boxed Double field is built as 0.0 rather than null.
        assertEquals(Double.valueOf(0.0), w.d);
        w.d = -2.5;
        assertEquals(Double.valueOf(-2.5), StructUtil.readStruct(WithDouble.class, written(w), true).d);
    }
}
