package com.garmin.android.ancs;

import java.util.Arrays;

/**
 * An attribute of an ANCS request or response: the limits that the request gives (maximum value
 * length, maximum actions, action flags) and the value that the response carries. A null value
 * counts as empty.
 */
public abstract class ANCSAttribute {
    public final int maxLength;
    public final int maxActions;
    public final int actionFlags;
    private byte[] value;

    protected ANCSAttribute(int maxLength, int maxActions, int actionFlags, byte[] value) {
        this.maxLength = maxLength;
        this.maxActions = maxActions;
        this.actionFlags = actionFlags;
        this.value = value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value != null ? value : new byte[0];
    }

    /**
     * With trim, a value longer than a positive maxLength is cut to maxLength bytes; a maxLength of
     * 0 sets no limit.
     */
    public byte[] getValue(boolean trim) {
        byte[] bytes = getValue();
        if (trim && maxLength > 0 && bytes.length > maxLength) {
            return Arrays.copyOf(bytes, maxLength);
        }
        return bytes;
    }

    public int getValueLength() {
        return getValue().length;
    }

    public int getValueLength(boolean trim) {
        return getValue(trim).length;
    }
}
