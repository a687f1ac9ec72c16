package geomath

/**
 * A point on the screen in whole pixels. IntPoint is the same point under the name the point
 * helpers use.
 */
data class ScreenPoint(val x: Int, val y: Int)

typealias IntPoint = ScreenPoint
