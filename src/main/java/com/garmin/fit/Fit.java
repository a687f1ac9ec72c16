package com.garmin.fit;

/**
 * Base type codes of FIT fields, as the message definitions pass them: the high bit marks a
 * multi-byte number, the low bits the type.
 */
public class Fit {
    public static final int BASE_TYPE_STRING = 7;
    public static final int BASE_TYPE_BYTE = 13;
    public static final int BASE_TYPE_SINT16 = 131;
    public static final int BASE_TYPE_UINT16 = 132;
    public static final int BASE_TYPE_SINT32 = 133;
    public static final int BASE_TYPE_UINT32 = 134;
}
