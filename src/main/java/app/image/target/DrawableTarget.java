/*
 * Adds a current drawable to the DrawableCallback hooks. DrawableTargetUtils maps load start,
 * error and success onto the onDrawableAdded, onDrawableRemoved and onDrawableChanged helpers.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import drawable.DrawableCallback;

public interface DrawableTarget extends DrawableCallback
{
	
	Drawable getDrawable();
	
    /**
     * Static forwarders to the DrawableCallback defaults.
     */
    abstract class DrawableTargetUtils
	{

		public static void onStart(DrawableTarget target, Drawable placeholder) {
			DrawableCallback.TargetHelper.onDrawableAdded(target, placeholder);
		}

		/**
		 * An error is passed on as removal of the given drawable, not as a change to it.
		 */
		public static void onError(DrawableTarget target, Drawable placeholder) {
			DrawableCallback.TargetHelper.onDrawableRemoved(target, placeholder);
		}

		public static void onSuccess(DrawableTarget target, Drawable result) {
			DrawableCallback.TargetHelper.onDrawableChanged(target, result);
		}
	}
}
