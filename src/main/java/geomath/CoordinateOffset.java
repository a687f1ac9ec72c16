/*
 * Shifts a latitude/longitude pair by a nonlinear offset: transformOffset centres the input on
 * longitude 105 and latitude 35, passes those offsets to transformLat and transformLng, then
 * scales the two results into degree corrections that depend on the latitude and adds them to the
 * input, returning latitude first and longitude second.
 */
package geomath;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import kotlin.Pair;

/**
 * Applies a datum offset formula to a latitude/longitude pair.
 */
public final class CoordinateOffset {
  public static final CoordinateOffset INSTANCE = new CoordinateOffset();

  public CoordinateOffset() {
  }

  public final double transformLat(double y, double x) {
    return -100.0d + (2.0d * x) + (3.0d * y) + (y * 0.2d * y) + (0.1d * x * y) + (0.2d * sqrt(abs(x))) + ((((sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (sin((2.0d * x) * 3.141592653589793d) * 20.0d)) * 2.0d) / 3.0d) + ((((sin(3.141592653589793d * y) * 20.0d) + (sin((y / 3.0d) * 3.141592653589793d) * 40.0d)) * 2.0d) / 3.0d) + (((sin((y / 12.0d) * 3.141592653589793d) * 160.0d) + (320 * sin((y * 3.141592653589793d) / 30.0d))) * 2.0d / 3.0d);
  }

  public final double transformLng(double y, double x) {
    return x + 300.0d + (2.0d * y) + (0.1d * x * x) + (0.1d * x * y) + (0.1d * sqrt(abs(x))) + ((((sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (sin((2.0d * x) * 3.141592653589793d) * 20.0d)) * 2.0d) / 3.0d) + ((((sin(3.141592653589793d * x) * 20.0d) + (sin((x / 3.0d) * 3.141592653589793d) * 40.0d)) * 2.0d) / 3.0d) + ((((sin((x / 12.0d) * 3.141592653589793d) * 150.0d) + (sin((x / 30.0d) * 3.141592653589793d) * 300.0d)) * 2.0d) / 3.0d);
  }

  public final Pair transformOffset(double latitude, double longitude) {
    double xOff = longitude - 105.0d;
    double yOff = latitude - 35.0d;

    // Arguments go as (latitude offset, longitude offset); at latitude 35 and longitude 105 both
    // offsets are 0, every sine and root term vanishes, and the deltas come out as -100 and 300.
    double latDelta = transformLat(yOff, xOff);
    double lngDelta = transformLng(yOff, xOff);

    double eeval = 0.006693421622965943d;
    double radLatitude = (latitude / 180.0d) * 3.141592653589793d;
    double mgc = sin(radLatitude);
    double magic = 1 - (mgc * eeval * mgc);
    double sqrtMagic = sqrt(magic);
    // Each delta is turned into degrees by dividing it by a latitude-dependent length built from
    // sin and cos of the latitude; near the poles cos approaches 0, so dLng becomes very large in
    // magnitude.
    double dLng = (lngDelta * 180.0d) / (((6378245.0d / sqrtMagic) * cos(radLatitude)) * 3.141592653589793d);
    double h = (latDelta * 180.0d) / ((6335552.717000426d / (sqrtMagic * magic)) * 3.141592653589793d);
    Double wgsLat = Double.valueOf(latitude + h);
    Double wgsLng = Double.valueOf(dLng + longitude);
    return new Pair(wgsLat, wgsLng);
  }
}
