/*
 * Checks that StructUtil rejects invalid struct classes and values. These cover a missing,
 * duplicate or negative Order, a declared type wider than the Java field, a missing type, a length
 * on a non-array field, an array of the wrong length, a class without a no-argument constructor
 * and a float written as 8 bits. It also pins how fields are ordered across inheritance.
 */
package seldador.reflection.struct;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import seldador.reflection.struct.exception.InvalidPropertyTypeException;
import seldador.reflection.struct.exception.InvalidStructInstanceException;
import seldador.reflection.struct.exception.PropertyOrderInvalid;
import seldador.reflection.struct.exception.PropertyOrderNotSetException;

class StructRulesTest {

    /**
     * Once one field has an Order, every annotated field must have one.
     */
    static class Unordered {
        @Order(0) @StructField(DataType.BIT_8) byte a;
        @StructField(DataType.BIT_8) byte b;
    }

    static class SameOrder {
        @Order(1) @StructField(DataType.BIT_8) byte a;
        @Order(1) @StructField(DataType.BIT_8) byte b;
    }

    static class NegativeOrder {
        @Order(-1) @StructField(DataType.BIT_8) byte a;
    }

    /**
     * A 32-bit type does not fit a short field.
     */
    static class TooSmall {
        @StructField(DataType.BIT_32) short a;
    }

    static class UnknownType {
        @StructField byte a;
    }

    /**
     * length is only accepted on array fields.
     */
    static class LengthWithoutArray {
        @StructField(value = DataType.BIT_8, length = 2) byte a;
    }

    static class Base {
        @Order(1) @StructField(DataType.BIT_8) byte a;
    }

    /**
     * b has the lower Order, yet the test below expects the superclass field a to be written
     * first.
     */
    static class Derived extends Base {
        @Order(0) @StructField(DataType.BIT_8) byte b;
    }

    static class Values {
        @Order(0) @StructField(value = DataType.BIT_8, length = 2) byte[] values;
    }

    static class NoDefault {
        @StructField(DataType.BIT_8) byte a;

        NoDefault(byte a) {
            this.a = a;
        }
    }

    static class ByteFloat {
        @StructField(DataType.BIT_8) float f;
    }

    @Test
    void fieldOrderRules() {
        assertThrows(PropertyOrderNotSetException.class, () -> StructUtil.analyzeStruct(Unordered.class, true));
        assertThrows(PropertyOrderInvalid.class, () -> StructUtil.sizeOf(SameOrder.class));
        assertThrows(PropertyOrderInvalid.class, () -> StructUtil.sizeOf(NegativeOrder.class));

        Derived d = new Derived();
        d.a = 1;
        d.b = 2;
        ByteBuffer buffer = ByteBuffer.allocate(2);
        StructUtil.writeStruct(d, buffer, true);
        assertArrayEquals(new byte[] { 1, 2 }, buffer.array());
    }

    @Test
    void fieldTypeRules() {
        assertThrows(InvalidPropertyTypeException.class, () -> StructUtil.sizeOf(TooSmall.class));
        assertThrows(InvalidPropertyTypeException.class, () -> StructUtil.sizeOf(UnknownType.class));
        assertThrows(InvalidPropertyTypeException.class, () -> StructUtil.sizeOf(LengthWithoutArray.class));
    }

    @Test
    void valueRules() {
        Values wrongLength = new Values();
        // The array holds 3 elements while length is 2, so reading into this existing instance is
        // rejected.
        wrongLength.values = new byte[3];
        assertThrows(InvalidPropertyTypeException.class,
                () -> StructUtil.readStruct(wrongLength, ByteBuffer.allocate(3), true));
        assertThrows(InvalidStructInstanceException.class, () -> StructUtil.buildStruct(NoDefault.class));
        // An 8-bit type cannot hold a float field, and the write is rejected.
        assertThrows(InvalidPropertyTypeException.class,
                () -> StructUtil.writeStruct(new ByteFloat(), ByteBuffer.allocate(1), false));
    }
}
