package com.garmin.mapengine;

public interface MapScaleProvider {
    double maxScale();

    double minScale();

    double scaleStep();

    /**
     * Defaults are max 16 and step 0.125, which gives eight steps per unit. minScale has no
     * default.
     */
    public static abstract class Defaults {
        public static double defaultMaxScale(MapScaleProvider $this) {
            return (double) 16;
        }

        public static double defaultScaleStep(MapScaleProvider $this) {
            return (double) 0.125d;
        }
    }
}
