package ui.compose.util;

import androidx.compose.ui.graphics.i1_2;
import androidx.compose.ui.graphics.k1_2;

import java.util.List;

import kotlin.collections.p_2;

/**
 * Color blending and linear ramp helpers.
 */
public final class ColorInterpolator {

    /**
     * Shared instance. The static ...WithDefault helpers take the instance as their first argument
     * and do not read this field.
     */
    public static final ColorInterpolator INSTANCE = new ColorInterpolator();

    /**
     * Blends start and end color with a fixed weight factor.
     *
     * @param start color to blend
     * @param end color to blend
     * @param d start color weight
     * @return Color in range [start;end]
     */
    public final long lerp(long start, long end, float d) {
        // d weights start and 1 - d weights end, so d = 0.3 gives 30% start and 70% end. A d
        // outside [0, 1] extrapolates past either color.
        return blend(start, end, d, 1 - d);
    }
    
    /**
     * Blends start and end color with weights.
     *
     * @param start color to blend
     * @param end color to blend
     * @param startWeight start color weight
     * @param endWeight end color weight
     * @return color in range [start;end]
     */
    public final long blend(long start, long end, float startWeight, float endWeight) {
        // The same two weights scale each of the three components. They are not normalized, so
        // weights whose sum is not 1 scale the result up or down.
        return k1_2.d(
                (i1_2.v(start) * startWeight) + (i1_2.v(end) * endWeight),
                (i1_2.u(start) * startWeight) + (i1_2.u(end) * endWeight),
                (i1_2.s(start) * startWeight) + (i1_2.s(end) * endWeight),
                0f, null, 24, null
        );
    }

    /**
     * Linear ramp up, using the default threshold when bit 4 of the mask is set.
     *
     * @param max value returned below the threshold
     * @param value to consider
     * @param threshold value at which ramp-up starts
     * @return see {@link #rampUp(float, float, float)}
     */
    public static float rampUpWithDefault(ColorInterpolator colorInterpolator, float max, float value, float threshold, int defaultsMask, Object obj) {
        // Only the mask bit with value 4 selects the default, and then the passed threshold is
        // ignored.
        if ((defaultsMask & 4) != 0) {
            threshold = 0.59f;
        }

        return colorInterpolator.rampUp(max, value, threshold);
    }

    /**
     * Linear ramp down, using the default threshold when bit 4 of the mask is set.
     *
     * @param max value returned below the threshold
     * @param value to consider
     * @param threshold value at which ramp-down starts
     * @return see {@link #rampDown(float, float, float)}
     */
    public static float rampDownWithDefault(ColorInterpolator colorInterpolator, float max, float value, float threshold, int defaultsMask, Object obj) {
        if ((defaultsMask & 4) != 0) {
            threshold = 0.75f;
        }

        return colorInterpolator.rampDown(max, value, threshold);
    }

    /**
     * Linear ramp up.
     *
     * @param max value returned below the threshold
     * @param value to consider
     * @param threshold value at which ramp-up starts
     * @return max below the threshold, else rising linearly from 0 at the threshold to 1 at value 1
     */
    public final float rampUp(float max, float value, float threshold) {
        // The result jumps from max to 0 at the threshold. With threshold 0.59, value 0.795 gives
        // 0.205 / 0.41 = 0.5. A threshold of 1 makes the float division return NaN or Infinity
        // instead of throwing.
        return (value < threshold) ? max : ((value - threshold) / (1 - threshold));
    }

    /**
     * Linear ramp down.
     *
     * @param max value returned below the threshold
     * @param value to consider
     * @param threshold value at which ramp-down starts
     * @return max below the threshold, else falling linearly from max at the threshold to 0 at value 1
     */
    public final float rampDown(float max, float value, float threshold) {
        // Unlike rampUp, this is continuous at the threshold. With threshold 0.75 and max 1, value
        // 0.875 gives 1 - 0.125 / 0.25 = 0.5.
        return (value < threshold) ? max : (max - ((value - threshold) * max) / (1 - threshold));
    }

    /**
     * Three entries in order: a blend of 30% source and 70% overlay, then the overlay color twice.
     */
    public final List createGradient(long sourceColor, long overlayGradientSourceColor) {
        return p_2.p(new i1_2[]{
                i1_2.g(lerp(sourceColor, overlayGradientSourceColor, 0.3f)),
                i1_2.g(overlayGradientSourceColor),
                i1_2.g(overlayGradientSourceColor)
        });
    }
}
