package ui.stringformat

/** The unit a length is shown in (the formatters pick its label and scale). */
enum class DisplayLengthUnit {
    MILE,
    FOOT,
    NAUTICAL_MILE,
    METER,
    KILOMETER,
    INCHES,
    CENTIMETER,
    MILLIMETER,
}
