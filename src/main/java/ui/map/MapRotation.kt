package ui.map

import rf.Angle

/** Whether the map is rotated, and by which bearing */
sealed class MapRotation {
  /**
   * A rotated map may still carry a null bearing.
   */
  data class Rotated(val bearing: Angle?) : MapRotation()

  object Unrotated : MapRotation()
}
