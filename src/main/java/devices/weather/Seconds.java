/*
 * Boxed wrapper for an int count of seconds, with value equality, hashing and a
 * "Seconds(value=...)" string.
 */
package devices.weather;

public final class Seconds {
  public final int value;

  public Seconds(int value) {
    this.value = value;
  }

  public static final Seconds box(int value) {
    return new Seconds(value);
  }

  /**
   * Returns its input unchanged, so negative counts pass through without any check.
   */
  public static int constructorImpl(int value) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(value, other);
  }

  /**
   * Only another Seconds holding the same int matches; a bare Integer does not.
   */
  public static boolean equalsImpl(int value, Object other) {
    return (other instanceof Seconds) && value == ((Seconds) other).unbox();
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
        return ("Seconds(value=" + value) + ')';
    }

}
