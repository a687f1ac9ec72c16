package geomath;

/**
 * Convert radian value to human readable string in degrees
 *
 */
public abstract class AngleFormatter  {
  public static final String formatDegrees(double angle) {
    final double radiansToDegrees = 57.29577951308232;
    // No rounding is done: the string shows the full double, then a degree sign.
    return radiansToDegrees * rf.Angle.normalize(angle) +"°";
  }
}
