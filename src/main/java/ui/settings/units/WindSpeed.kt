package ui.settings.units

/**
 * Unit that wind speeds are shown in. Settings list them in this order.
 */
enum class WindSpeed {
    MILES_PER_HOUR,
    KILOMETERS_PER_HOUR,
    KNOTS,
    METERS_PER_SECOND
}
