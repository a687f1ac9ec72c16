/*
 * Animates a Length by interpolating linearly in meters, then rebuilds the result through the
 * supplied create function so it can serve as an Android TypeEvaluator.
 */
package com.garmin.mapengine

import android.animation.FloatEvaluator
import android.animation.TypeEvaluator
import measure.Length

class PointEvaluator(
  private val create: (altMeters: Double) -> Length,
) : TypeEvaluator<Length> {
  private val floatEvaluator = FloatEvaluator()

  /**
   * FloatEvaluator computes start + fraction × (end − start) in Float precision; for example,
   * fraction 0.5 between 0 and 10 meters gives 5.
   */
  fun interpolate(fraction: Float, startValue: Length, endValue: Length): Length =
    create(floatEvaluator.evaluate(fraction, startValue.meters, endValue.meters).toDouble())

  override fun evaluate(fraction: Float, startValue: Length, endValue: Length): Length =
    interpolate(fraction, startValue, endValue)
}
