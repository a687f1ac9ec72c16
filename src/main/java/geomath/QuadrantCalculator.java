package geomath;

import static java.lang.Math.abs;
import static java.lang.Math.ceil;
import static java.lang.Math.floor;

/**
 * Determine which quadrant the given angle (in radians) falls into
 *
 */
public final class QuadrantCalculator {
  public static final QuadrantCalculator INSTANCE = new QuadrantCalculator();

  public QuadrantCalculator() {
  }

  public final int getQuadrant(double r) {
    // angle expressed in quarter turns (2 / PI)
    double quarterTurns = r * 0.6366197723675814d;
    // Java's % keeps the sign of the dividend, so negative angles take their own path; e.g. -0.1
    // rad gives quadrant 3.
    if (quarterTurns < 0.0d) {
      int i = 4;
      return (i - (((int) ceil(abs(quarterTurns))) % 4)) % 4;
    }
    // NaN gives quadrant 0.
    return ((int) floor(quarterTurns)) % 4;
  }
}
