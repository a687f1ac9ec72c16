package com.garmin.explore.deviceinteraction.ephemeris;

import java.util.List;

public interface EphemerisStateStore {
    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    boolean applyUpdates(List list);

    void reset();
}
