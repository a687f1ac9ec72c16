package geomath;

/**
 * An abstract class that groups together values for Earth
 *
 */
public abstract class Earth {

  /**
   * Change the radius only here; the accessor returns this constant.
   */
  public final static double EARTH_RADIUS = 6372563.921399489d;

  public final static double getEarthRadius() {
    return EARTH_RADIUS;
  }
};
