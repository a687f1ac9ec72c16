package geomath

/**
 * A point in map pixels, with fractions. DoublePoint is the same point under the name the point
 * helpers use.
 */
data class PixelPoint(val x: Double, val y: Double)

typealias DoublePoint = PixelPoint
