package ui.map

import rf.Angle

/** Describes the map modes */
sealed class MapMode {
  /** The map rotation is unlocked; keeps its bearing and the saved map mode. */
  data class Unlocked(
      val bearing: Angle?,
      val savedMode: SavedMapMode
  ) : MapMode()

  /**
   * Locked carries no bearing and no saved mode, unlike the other two modes.
   */
  object Locked : MapMode()

  /** The map is locked with the course up; keeps its bearing. */
  data class LockedCourseUp(val bearing: Angle?) : MapMode()

  /**
   * True for both locked modes.
   */
  val isLocked: Boolean
    get() =
        when (this) {
          is Unlocked -> false
          Locked,
          is LockedCourseUp -> true
        }
}
