package com.garmin.mapengine;

public interface MapScaleProvider {
    default double maxScale() {
        return Defaults.defaultMaxScale(this);
    }

    default double minScale() {
        return Defaults.defaultMinScale(this);
    }

    double scaleStep();

    /**
     * Defaults are max 16 and min 0.125 (an eighth of the memory class). scaleStep, the only member
     * that the implementation gives, has no default.
     */
    public static abstract class Defaults {
        public static double defaultMaxScale(MapScaleProvider $this) {
            return (double) 16;
        }

        public static double defaultMinScale(MapScaleProvider $this) {
            return 0.125d;
        }
    }
}
