/*
 * Wraps one long as a value type, and equality, hashing and text all come from that long alone.
 * The static helpers work on raw longs, so callers can compare, hash or print a value without an
 * instance.
 */
package com.garmin.mapengine;

public final class AssetLabelsId {
    public final long value;

    public AssetLabelsId(long j) {
        this.value = j;
    }

    public static final AssetLabelsId of(long v) {
        return new AssetLabelsId(v);
    }

    public static long identity(long value) {
        return value;
    }

    public static boolean equalsImpl0(long value, Object obj) {
        if (!(obj instanceof AssetLabelsId)) {
            return false;
        }
        long j = value;
        // The three-way comparison is 0 only when both longs are equal, so of(5).equals(of(5)) is
        // true. A boxed Long 5 fails the instanceof check and gives false.
        return (j > ((AssetLabelsId) obj).unboxImpl() ? 1 : (j == ((AssetLabelsId) obj).unboxImpl() ? 0 : -1)) == 0;
    }

    public static final boolean equalsImpl(long arg0, long arg1) {
        return arg0 == arg1;
    }

    public static int hashCodeImpl(long value) {
        return Long.hashCode(value);
    }

    public static String toStringImpl(long j) {
        // For value 7 this gives "MapAssetLabelsId(value=7)".
        return "MapAssetLabelsId(value=" + j + ")";
    }

    public boolean equals(Object obj) {
        return equalsImpl0(this.value, obj);
    }

    public final long unboxImpl() {
        return this.value;
    }

    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    public String toString() {
        return toStringImpl(this.value);
    }
}
