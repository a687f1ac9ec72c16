/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

public interface EphemerisMarker {
}
