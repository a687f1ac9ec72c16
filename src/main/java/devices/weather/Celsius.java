/*
 * Boxed wrapper for a float Celsius reading, with static helpers for equality, hashing, text and
 * conversion to whole Fahrenheit degrees.
 */
package devices.weather;

import kotlin.math.MathKt;

public final class Celsius {
  public final float value;

  public Celsius(float value) {
    this.value = value;
  }

  public static final Celsius box(float value) {
    return new Celsius(value);
  }

  public static float constructorImpl(float value) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(value, other);
  }

  /**
   * Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart; other types, including a
   * plain Float, never match.
   */
  public static boolean equalsImpl(float value, Object other) {
    return (other instanceof Celsius) && Float.compare(value, ((Celsius) other).unbox()) == 0;
  }

  @Override
  public int hashCode() {
    return hashCodeImpl(value);
  }

  public static int hashCodeImpl(float value) {
    return Float.hashCode(value);
  }

  public final float unbox() {
    return value;
  }

  /**
   * Rounds c * 1.8 + 32 to the nearest int: 37.0 gives 98.6 and then 99, and -40 stays -40.
   */
  public static final int toFahrenheit(float celsius) {
    double factor = 1.8;
    return MathKt.roundToInt(((double) celsius) * factor + 32.0);
  }

  @Override
  public String toString() {
    return toStringImpl(value);
  }

  public static String toStringImpl(float value) {
        return ("Celsius(value=" + value) + ')';
    }

}
