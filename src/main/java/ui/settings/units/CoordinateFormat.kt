package ui.settings.units

/**
 * How positions are written out. Settings list them in this order.
 */
enum class CoordinateFormat {
    DEGREES,
    DEGREES_MINUTES,
    DEGREES_MINUTES_SECONDS,
    UTM,
    MGRS
}
