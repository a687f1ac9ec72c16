package ui.map

import android.view.View
import geomath.ScreenPoint
import rf.Distance
import ui.settings.units.DistanceSystem
import app.coordinates.DisplayUnits
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Computes the location of this view in window coordinates. The view must be attached to the view
 * hierarchy. (Not named locationOnScreen: View's own hidden getLocationOnScreen() would shadow it.)
 */
internal val View.windowLocation: ScreenPoint
  get() {
    // getLocationInWindow fills index 0 with x and index 1 with y.
    val locationOnScreen = IntArray(2)
    getLocationInWindow(locationOnScreen)
    return ScreenPoint(locationOnScreen[0], locationOnScreen[1])
  }

/** Computes the scale bar specification from a scale bar length in meters. */
internal fun createScaleBarSpec(
    barLengthApprox: Double,
    distanceSystem: DistanceSystem
): ScaleBarScale {
  val approxDistance = Distance(barLengthApprox)
  val displayLengthUnit = DisplayUnits.displayUnitFor(distanceSystem, approxDistance)
  val lengthInUnits = DisplayUnits.fromMeters(approxDistance, displayLengthUnit)
  val scale = lengthInUnits.floorToPowerOf10()
  // Rounds down to 1.5 times the power of ten or a whole multiple of it. For example, 1.7 gives
  // 1.5, 3.7 gives 3 and 170 gives 150.
  val barLength =
      if (lengthInUnits >= 1.5 * scale && lengthInUnits < 2 * scale) 1.5 * scale
      else scale * floor(lengthInUnits / scale)
  return ScaleBarScale(
      DisplayUnits.toMeters(barLength, displayLengthUnit), approxDistance, displayLengthUnit)
}

/**
 * An input of 0 returns 0, and a negative input returns NaN.
 */
private fun Double.floorToPowerOf10(): Double = 10.0.pow(floor(log10(this)))

/** Returns true if `scale` differs from `other` by at least 1 mm. */
internal fun scaleChanged(scale: ScaleBarScale, other: ScaleBarScale): Boolean {
  // Equal scales return early without converting to meters.
  if (scale == other) {
    return false
  }

  val distance = abs(scale.toMeters() - other.toMeters())
  return distance >= 0.001
}
