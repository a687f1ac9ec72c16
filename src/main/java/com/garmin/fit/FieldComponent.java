package com.garmin.fit;

/**
 * A run of bits of a field that is read as the value of another field of the message.
 */
public class FieldComponent {
    public int fieldNum;
    public boolean accumulate;
    public int bits;
    public double scale;
    public double offset;

    public FieldComponent(int fieldNum, boolean accumulate, int bits, double scale, double offset) {
        this.fieldNum = fieldNum;
        this.accumulate = accumulate;
        this.bits = bits;
        this.scale = scale;
        this.offset = offset;
    }
}
