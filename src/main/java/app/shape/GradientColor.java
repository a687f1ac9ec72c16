/*
 * Holds a gradient as parallel arrays of stop positions and colors, and can overwrite those arrays
 * in place with a blend of two other gradients.
 */
package app.shape;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.utils.MiscUtils;

public class GradientColor {
  public final float[] positions;
  public final int[] colors;

  public GradientColor(float[] positions, int[] colors) {
    this.positions = positions;
    this.colors = colors;
  }

  public int[] getColors() {
    return colors;
  }

  public float[] getPositions() {
    return positions;
  }

  /**
   * Stop count, taken from the colors array; positions is assumed to have the same length.
   */
  public int size() {
    return colors.length;
  }

  /**
   * Interpolates between the gradients {@code gc1} and {@code gc2} and stores the result in this GradientColor.
   */
  public void lerp(GradientColor gc1, GradientColor gc2, float progress) {
    if (gc1.colors.length != gc2.colors.length) {
      throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" +
          gc1.colors.length + " vs " + gc2.colors.length + ")");
    }

    // Positions blend linearly, so 0.2 and 0.6 at progress 0.5 give 0.4; colors blend through
    // GammaEvaluator. This instance's arrays and both input position arrays must be at least as
    // long as gc1's colors.
    for (int i = 0; i < gc1.colors.length; i++) {
      positions[i] = MiscUtils.lerp(gc1.positions[i], gc2.positions[i], progress);
      colors[i] = GammaEvaluator.evaluate(progress, gc1.colors[i], gc2.colors[i]);
    }
  }
}
