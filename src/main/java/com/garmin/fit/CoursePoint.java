package com.garmin.fit;

/**
 * The FIT profile's course_point type: the kind of a named point on a course, stored as one
 * byte (enum base type). GENERIC is the profile's 0 and INVALID the enum's no-value, 255.
 * SHAPING (a point that only shapes the route) is not among the profile's public kinds and the
 * tree gives no number for it: it takes 254, the last value below INVALID, out of the way of the
 * public kinds. A value with no kind here reads as INVALID.
 */
public enum CoursePoint {
    GENERIC(0), SHAPING(254), INVALID(255);

    final short value;

    CoursePoint(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }

    public static CoursePoint getByValue(Short value) {
        for (CoursePoint type : values()) {
            if (value != null && type.value == value) {
                return type;
            }
        }
        return INVALID;
    }
}
