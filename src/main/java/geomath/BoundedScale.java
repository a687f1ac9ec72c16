/*
 * Immutable holder for a minimum, a maximum and a current float, with a copy helper that replaces
 * any subset of the three and value equality over all three.
 */
package geomath;

/**
 * A class describing a range of values and a current value.
 */
public final class BoundedScale {
  public final float minValue;
  public final float maxValue;
  public final float current;

  /**
   * Values are stored as given; nothing here checks that current lies between minValue and
   * maxValue.
   */
  public BoundedScale(float minValue, float maxValue, float current) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.current = current;
  }

  /**
   * Bit 1 keeps minValue, bit 2 keeps maxValue and bit 4 keeps current from the source, ignoring
   * the float passed for that slot; with mask 5 only f2 is used, so the copy gets a new max and
   * the old min and current.
   */
  public static BoundedScale copy$default(BoundedScale boundedScale, float f, float f2, float f3, int i, Object obj) {
    if ((i & 1) != 0) {
      f = boundedScale.minValue;
    }
    if ((i & 2) != 0) {
      f2 = boundedScale.maxValue;
    }
    if ((i & 4) != 0) {
      f3 = boundedScale.current;
    }
    return boundedScale.copy(f, f2, f3);
  }

  public final BoundedScale copy(float minValue, float maxValue, float current) {
    return new BoundedScale(minValue, maxValue, current);
  }

  public final float getCurrent() {
    return this.current;
  }

  public final float getMaxValue() {
    return this.maxValue;
  }

  public final float getMinValue() {
    return this.minValue;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof BoundedScale)) {
      return false;
    }
    BoundedScale that = (BoundedScale) other;
    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which agrees with
    // the floatToIntBits values used in hashCode.
    if (Float.compare(this.minValue, that.minValue) != 0) {
      return false;
    }
    if (Float.compare(this.maxValue, that.maxValue) != 0) {
      return false;
    }
    return Float.compare(this.current, that.current) == 0;
  }

  @Override
  public int hashCode() {
    return (((Integer.hashCode(Float.floatToIntBits(this.minValue)) * 31) + Integer.hashCode(Float.floatToIntBits(this.maxValue))) * 31) + Integer.hashCode(Float.floatToIntBits(this.current));
  }

  @Override
  public String toString() {
    return "BoundedScale(min=" + this.minValue + ", max=" + this.maxValue + ", current=" + this.current + ')';
  }
}
