/*
 * Converts between doubles and 32-bit fixed-point ints at 2^23 steps per unit, reading each int as
 * unsigned so fromPixel covers [-256, 256) and the reversed pair mirrors that range.
 */
package geomath;

public final class TileMath {
  public static final TileMath INSTANCE = new TileMath();
  
  public TileMath() {
  }

  public final long unsigned (int value) {
    return value & 4294967295L;
  }

  public final double fromPixel(int pixel) {
    return ((double) unsigned(pixel)) / 8388608.0d - 256.0d;
  }

  public final double fromPixelReversed(int pixel) {
    return 256.0d - (((double) unsigned(pixel)) / 8388608.0d);
  }

  public final int toPixel(double value) {
    // Rounds to the nearest step and keeps the low 32 bits: value 0 gives 2^31, stored as
    // Integer.MIN_VALUE, which fromPixel maps back to 0.
    return (int) (long) Math.floor((value + 256.0d) * 8388608.0d + 0.5d);
  }

  public final int toPixelReversed(double value) {
    return (int) (long) Math.floor((256.0d - value) * 8388608.0d + 0.5d);
  }
}
