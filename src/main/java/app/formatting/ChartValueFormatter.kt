package app.formatting

/**
 * Formats the values of the activity charts (pace, speed, distance, elevation, time and grade)
 * in the user's units.
 */
interface ChartValueFormatter {

    /** Scale factor from one meter into the axis display unit. */
    fun getUnitScale(): Float

    fun formatPace(value: Float): String

    /** Formats [value] in the unit that suits [rangeValue], so all ticks of an axis share one unit. */
    fun formatDistance(value: Float, rangeValue: Float): String

    fun formatElevation(value: Float): String

    fun formatPaceWithUnit(value: Float): String

    fun formatTime(value: Float): String

    fun formatSpeedWithUnit(value: Float): String

    fun formatGrade(value: Float): String
}
