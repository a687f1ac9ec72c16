/*
 * Factory methods for Android PathInterpolator instances. The outer methods forward to the nested
 * PathInterpolators class.
 */
package interpolators;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class Interpolators
{
	public static Interpolator createCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2)
	{
		return PathInterpolators.createCubicInterpolator(controlX1, controlY1, controlX2, controlY2);
	}

	public static Interpolator createPathInterpolator(Path path)
	{
		return PathInterpolators.createPathInterpolator(path);
	}

	public static abstract class PathInterpolators
	{
		/**
		 * The one-point form draws a quadratic Bézier curve from (0,0) to (1,1) with (controlX,
		 * controlY) as its single control point.
		 */
		public static Interpolator createPointInterpolator(float controlX, float controlY)
		{
			return new PathInterpolator(controlX, controlY);
		}

		/**
		 * The cubic form uses two control points; the endpoints are fixed at (0,0) and (1,1).
		 */
		public static Interpolator createCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2)
		{
			return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
		}

		/**
		 * PathInterpolator throws IllegalArgumentException if the path does not start at (0,0) and
		 * end at (1,1), or if it loops back along x.
		 */
		public static Interpolator createPathInterpolator(Path path)
		{
			return new PathInterpolator(path);
		}
	}
}
