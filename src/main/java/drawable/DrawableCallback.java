/*
 * Callback for a drawable being added, removed or changed. The nested helper's static methods take
 * a target and a drawable but have empty bodies, so calling them has no effect.
 */
package drawable;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableAdded(Drawable drawable);

    void onDrawableRemoved(Drawable drawable);

    void onDrawableChanged(Drawable drawable);

    abstract class TargetHelper {
        public static void onDrawableAdded(DrawableCallback target, Drawable dr) {

        }

        public static void onDrawableRemoved(DrawableCallback target, Drawable dr) {

        }

        public static void onDrawableChanged(DrawableCallback target, Drawable dr) {

        }
    }
}
