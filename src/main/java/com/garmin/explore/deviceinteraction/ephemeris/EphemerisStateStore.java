/*
 * Contract for ephemeris state: it applies a list of integer updates with a boolean result, and it
 * can be reset.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

import java.util.List;

public interface EphemerisStateStore {
    boolean applyUpdates(List<Integer> list);

    void reset();
}
