package ui.map

import rf.Angle

/**
 * These ids round-trip through MapViewControllerRestorableState, so renumbering changes how stored
 * state reads back.
 */
internal const val MAP_MODE_UNLOCKED = 0

/* Id for locked map mode. */
internal const val MAP_MODE_LOCKED = 1

/* Id for locked course up map mode. */
internal const val MAP_MODE_LOCKED_COURSE_UP = 2

/** The bearing of the map mode, or null when the map is locked. */
internal fun MapMode.bearingOf(): Angle? = bearingOfMode(this)

private fun modeTypeId(mapMode: MapMode): Int =
    when (mapMode) {
      is MapMode.Unlocked -> MAP_MODE_UNLOCKED
      MapMode.Locked -> MAP_MODE_LOCKED
      is MapMode.LockedCourseUp -> MAP_MODE_LOCKED_COURSE_UP
    }

/** ID for the current map mode */
internal fun MapMode.modeIdOf(): Int = modeTypeId(this)

private fun bearingOfMode(mapMode: MapMode): Angle? =
    when (mapMode) {
      is MapMode.Unlocked -> mapMode.bearing
      is MapMode.LockedCourseUp -> mapMode.bearing
      // Locked is the only mode without a bearing.
      MapMode.Locked -> null
    }
