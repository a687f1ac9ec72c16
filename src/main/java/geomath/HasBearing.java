package geomath;

/**
 * Implemented to allow exposing bearing (Compass heading)
 *
 */
public interface HasBearing {
  /**
   * Whether the result may be null is left to each implementation.
   */
  CompassHeading getBearing();
}
