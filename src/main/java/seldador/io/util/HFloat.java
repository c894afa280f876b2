package seldador.io.util;

/**
 * Converts between IEEE 754 half precision bits (2 bytes) and float.
 */
final class HFloat {

    private HFloat() {}

    /**
     * Exact for every half value, subnormals, signed zero, infinities and NaN included.
     */
    static float convertHFloatToFloat(short value) {
        final int sign = (value & 0x8000) << 16;
        final int exponent = (value >>> 10) & 0x1F;
        final int mantissa = value & 0x3FF;
        if (exponent == 0x1F) {
            // infinity, or NaN with its payload
            return Float.intBitsToFloat(sign | 0x7F800000 | mantissa << 13);
        }
        if (exponent == 0) {
            // zero or subnormal: mantissa * 2^-24
            final float magnitude = mantissa * 0x1p-24f;
            return sign == 0 ? magnitude : -magnitude;
        }
        // rebias the exponent from 15 to 127
        return Float.intBitsToFloat(sign | (exponent + 112) << 23 | mantissa << 13);
    }

    /**
     * Rounds to nearest even. Too large values become infinity, too small ones go through the
     * subnormals to signed zero, and a NaN stays a NaN.
     */
    static short convertFloatToHFloat(float value) {
        final int bits = Float.floatToRawIntBits(value);
        final int sign = (bits >>> 16) & 0x8000;
        final int exponent = (bits >>> 23) & 0xFF;
        final int mantissa = bits & 0x7FFFFF;
        if (exponent == 0xFF) {
            return (short) (sign | 0x7C00 | (mantissa != 0 ? 0x200 | mantissa >>> 13 : 0));
        }
        final int halfExponent = exponent - 112;
        if (halfExponent >= 0x1F) {
            return (short) (sign | 0x7C00);
        }
        if (halfExponent <= 0) {
            // subnormal half: the magnitude in units of 2^-24, rounded half to even. A result of
            // 0x400 is the smallest normal.
            return (short) (sign | (int) Math.rint(Math.abs(value) * 0x1p24f));
        }
        int half = halfExponent << 10 | mantissa >>> 13;
        final int rest = mantissa & 0x1FFF;
        if (rest > 0x1000 || (rest == 0x1000 && (half & 1) != 0)) {
            // a carry into the exponent is right, up to infinity
            half++;
        }
        return (short) (sign | half);
    }
}
