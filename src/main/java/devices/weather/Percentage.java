/*
 * Boxed wrapper for an int percentage, with value equality, hashing and a "Percentage(value=...)"
 * string.
 */
package devices.weather;

public final class Percentage {
  public final int value;

  public Percentage(int value) {
    this.value = value;
  }

  public static final Percentage box(int value) {
    return new Percentage(value);
  }

  /**
   * Returns its input unchanged, with no range check, so -5 or 250 are accepted as they are.
   */
  public static int constructorImpl(int value) {
    return value;
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(value, other);
  }

  /**
   * Only another Percentage holding the same int matches; a bare Integer does not.
   */
  public static boolean equalsImpl(int value, Object other) {
    return (other instanceof Percentage) && value == ((Percentage) other).unbox();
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
        return ("Percentage(value=" + value) + ')';
    }

}
