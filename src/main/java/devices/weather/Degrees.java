/*
 * Boxed wrapper for an int degree value, with value equality, hashing and a "Degrees(value=...)"
 * string.
 */
package devices.weather;

public final class Degrees {
  public final int value;

  public Degrees(int value) {
    this.value = value;
  }

  public static final Degrees box(int value) {
    return new Degrees(value);
  }

  /**
   * Returns its input unchanged, so any int is accepted, including negatives and values above 360.
   */
  public static int constructorImpl(int value) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(value, other);
  }

  /**
   * Only another Degrees holding the same int matches; a bare Integer does not.
   */
  public static boolean equalsImpl(int value, Object other) {
    return (other instanceof Degrees) && value == ((Degrees) other).unbox();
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

  @Override
  public String toString() {
    return toStringImpl(value);
  }

  public static String toStringImpl(int value) {
        return ("Degrees(value=" + value) + ')';
    }

}
