/*
 * Converts points between double and integer coordinates.
 */
package geomath

fun DoublePoint.toIntPoint(): IntPoint {
    // Rounds halves up: 2.5 gives 3, and -2.5 gives -2.
    return IntPoint(Math.round(x).toInt(), Math.round(y).toInt())
}

fun IntPoint.toDoublePoint(): DoublePoint {
    return DoublePoint(x.toDouble(), y.toDouble())
}
