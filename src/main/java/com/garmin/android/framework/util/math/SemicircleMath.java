package com.garmin.android.framework.util.math;

/**
 * Converts between degrees and semicircles, the units that device positions (ScPoint) carry:
 * 2^31 semicircles span 180 degrees.
 */
public final class SemicircleMath {
    private static final double SEMICIRCLES_PER_DEGREE = Math.pow(2.0, 31) / 180.0;

    private SemicircleMath() {
    }

    public static double semicircleToDecmal(int semicircles) {
        return semicircles / SEMICIRCLES_PER_DEGREE;
    }

    public static int decmalToSemicircle(double degrees) {
        return (int) Math.round(degrees * SEMICIRCLES_PER_DEGREE);
    }
}
