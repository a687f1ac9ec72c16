package geomath;

/**
 * A set of values that are exclusively undefined
 *
 */
public abstract class Undefined {

  /**
   * NaN never equals itself; test it with Double.isNaN, not ==.
   */
  public final static double UNDEFINED = Double.NaN;

  public final static double getUndefined() {
    return UNDEFINED;
  }
};
