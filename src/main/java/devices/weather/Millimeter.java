/*
 * Boxed wrapper for an int millimetre amount, with value equality and a conversion to meters
 * through Distance.
 */
package devices.weather;

import rf.Distance;

public final class Millimeter {
  public final int value;

  public Millimeter(int value) {
    this.value = value;
  }

  public static final Millimeter box(int value) {
    return new Millimeter(value);
  }

  public static int constructorImpl(int value) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(value, other);
  }

  public static boolean equalsImpl(int value, Object other) {
    return (other instanceof Millimeter) && value == ((Millimeter) other).unbox();
  }

  @Override
  public int hashCode() {
    return hashCodeImpl(value);
  }

  public static int hashCodeImpl(int value) {
    return Integer.hashCode(value);
  }

  public final int unbox() {
    return value;
  }

  /**
   * Divides in float, so 2500 becomes 2.5 exactly but 1 becomes 0.001f, which widens to
   * 0.0010000000474974513; the method returns whatever Distance.Companion.fromMeters gives for
   * that value.
   */
  public static final double toMeters(int millimeters) {
    return Distance.Companion.fromMeters(((float) millimeters) / 1000.0F * 1.0);
  }

  @Override
  public String toString() {
    return toStringImpl(value);
  }

  public static String toStringImpl(int value) {
        return ("Millimeter(value=" + value) + ')';
    }

}
