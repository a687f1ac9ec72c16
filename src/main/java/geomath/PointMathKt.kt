/*
 * Subtracts double or integer points and adds integer points, x with x and y with y.
 */
package geomath

operator fun DoublePoint.minus(decrement: DoublePoint): DoublePoint {
    return DoublePoint(x - decrement.x, y - decrement.y)
}

operator fun IntPoint.minus(decrement: IntPoint): IntPoint {
    // Int arithmetic wraps on overflow without raising an error.
    return IntPoint(x - decrement.x, y - decrement.y)
}


operator fun IntPoint.plus(increment: IntPoint): IntPoint {
    return IntPoint(x + increment.x, y + increment.y)
}
