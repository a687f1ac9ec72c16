/*
 * Estimates the integral of getResolutionAt along a pixel line from start to end using Simpson's
 * rule, sampling both ends and the midpoint.
 */
package geomath

fun MapViewport.simpsonIntegrate(start: Int, end: Int, fixed: Int): Double {
    val startX = start.toDouble()
    val endX = end.toDouble()
    val fixedY = fixed.toDouble()
    // fixed goes into PixelPoint's first coordinate, which geoToPixel fills with x, so the samples
    // vary along the second coordinate.
    val a = toGeoPoint(PixelPoint(fixedY, startX))
    val m = toGeoPoint(PixelPoint(fixedY, startX + (endX - startX) / 2))
    val b = toGeoPoint(PixelPoint(fixedY, endX))
    val va = getResolutionAt(a)
    val vm = getResolutionAt(m)
    val vb = getResolutionAt(b)
    // Equals (end − start)·(f(a) + 4f(m) + f(b))/6.
    return (endX - startX) * (va / 6.0 + vb / 6.0 + vm * (2.0 / 3.0))
}
