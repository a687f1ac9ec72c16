package com.garmin.fit;

/** The FIT profile's bool type: 0 false, 1 true, 255 no value. */
public enum Bool {
    FALSE(0), TRUE(1), INVALID(255);

    final short value;

    Bool(int value) {
        this.value = (short) value;
    }
}
