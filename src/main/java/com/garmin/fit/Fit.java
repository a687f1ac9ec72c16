package com.garmin.fit;

/**
 * Base type codes of FIT fields, as the message definitions pass them: the high bit marks a
 * multi-byte number, the low five bits the type. Each type has a size and a value that means
 * "no value" (invalid), from the FIT file format.
 */
public class Fit {
    public static final int BASE_TYPE_ENUM = 0;
    public static final int BASE_TYPE_SINT8 = 1;
    public static final int BASE_TYPE_UINT8 = 2;
    public static final int BASE_TYPE_STRING = 7;
    public static final int BASE_TYPE_BYTE = 13;
    public static final int BASE_TYPE_SINT16 = 131;
    public static final int BASE_TYPE_UINT16 = 132;
    public static final int BASE_TYPE_SINT32 = 133;
    public static final int BASE_TYPE_UINT32 = 134;

    // By the type's low five bits: enum, sint8, uint8, sint16, uint16, sint32, uint32, string,
    // float32, float64, uint8z, uint16z, uint32z, byte, sint64, uint64, uint64z.
    private static final int[] SIZES = {1, 1, 1, 2, 2, 4, 4, 1, 4, 8, 1, 2, 4, 1, 8, 8, 8};
    private static final long[] INVALID = {0xFFL, 0x7FL, 0xFFL, 0x7FFFL, 0xFFFFL, 0x7FFFFFFFL,
            0xFFFFFFFFL, 0L, 0xFFFFFFFFL, -1L, 0L, 0L, 0L, 0xFFL, Long.MAX_VALUE, -1L, 0L};

    /** Bytes of one value of the type, 0 for a code the format doesn't know. */
    static int baseTypeSize(int type) {
        int base = type & 0x1F;
        return base < SIZES.length ? SIZES[base] : 0;
    }

    /** The raw bits a value is written as; null writes the type's invalid value. */
    static long bits(int type, Object value) {
        int base = type & 0x1F;
        if (value == null) {
            return INVALID[base];
        }
        if (value instanceof Bool) {
            return ((Bool) value).value;
        }
        Number number = (Number) value;
        if (base == 8) {
            return Float.floatToIntBits(number.floatValue()) & 0xFFFFFFFFL;
        }
        return base == 9 ? Double.doubleToLongBits(number.doubleValue()) : number.longValue();
    }

    /** The value that raw bits read as: null for the invalid value, signed types sign-extended. */
    static Object value(int type, long bits) {
        int base = type & 0x1F;
        if (bits == INVALID[base]) {
            return null;
        }
        switch (base) {
            case 1: return (long) (byte) bits;
            case 3: return (long) (short) bits;
            case 5: return (long) (int) bits;
            case 8: return Float.intBitsToFloat((int) bits);
            case 9: return Double.longBitsToDouble(bits);
            default: return bits;
        }
    }
}
