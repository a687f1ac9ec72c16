package geomath

/**
 * What a compass angle measures: the way the device points, or the way it moves.
 */
enum class CompassReference {
    Heading,
    Course
}
