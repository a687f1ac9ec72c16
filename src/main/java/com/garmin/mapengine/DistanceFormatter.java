/*
 * Contract for turning a distance given as a double into display text.
 */
package com.garmin.mapengine;

public interface DistanceFormatter {
  String formatDistance(double d);
}
