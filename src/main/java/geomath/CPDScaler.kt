package geomath

/**
 * One state of the scale bisection that fits a rectangle in a viewport: the current scale tried
 * and the bounds that it moves between.
 */
data class CPDScaler(val min: Float, val max: Float, val current: Float)
