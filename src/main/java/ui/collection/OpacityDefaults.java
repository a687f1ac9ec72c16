/*
 * Two static helpers that ignore their OpacityDefaults argument and both return 255.
 */
package ui.collection;

public interface OpacityDefaults {
    public static abstract class DefaultAlphas {
        public static int getOpaqueAlpha(OpacityDefaults defaults) {
            return 255;
        }

        public static int getOpaqueOpacity(OpacityDefaults defaults) {
            return 255;
        }
    }
}
