package geomath;

/**
 * Interface to standardize classes that represent bounded values.
 */
public interface BoundedValue {
  /**
   * Get the minimum value for the type
   *
   * @return the minimum allowed value
   */
  public float getMinValue();

  /**
   * Get the maximum value for the type
   *
   * @return the maximum allowed value
   */
  public float getMaxValue();

  /**
   * Get the current value.
   *
   * @return the current value
   */
  public float getCurrentValue();

  /**
   * Get the timestamp of the value.
   *
   * @return the timestamp
   */
  public long getTimestamp();
}
