package com.garmin.fit;

/**
 * A developer field's definition: the developer data index and field number that name it, its
 * base type code, and the scale, offset and units that its field description gives.
 */
public class k2_2 {
    private final short developerDataIndex;
    private final int num;
    private final int type;
    private final double scale;
    private final double offset;
    private final String units;

    public k2_2(short developerDataIndex, int num, int type, double scale, double offset, String units) {
        this.developerDataIndex = developerDataIndex;
        this.num = num;
        this.type = type;
        this.scale = scale;
        this.offset = offset;
        this.units = units;
    }

    /** The developer data index. */
    public short c() {
        return developerDataIndex;
    }

    public String d() {
        return units;
    }

    /** The field number. */
    public int e() {
        return num;
    }

    public double f() {
        return scale;
    }

    public double g() {
        return offset;
    }

    /** The base type code. */
    public int h() {
        return type;
    }
}
