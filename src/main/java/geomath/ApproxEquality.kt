package geomath

import java.util.concurrent.TimeUnit

/**
 * Compares two bounded values, each field within its own tolerance.
 */
fun BoundedValue.approxEquals(other: BoundedValue, minTolerance: Float = 0.1f,
                              maxTolerance: Float = 0.1f,
                              currentTolerance: Float = 1000.0f,
                              timeTolerance: Long = TimeUnit.HOURS.toMillis(1)): Boolean {
    // Comparisons are strict, so a difference equal to the tolerance fails. The default time
    // tolerance is one hour, 3,600,000 ms.
    return (Math.abs(minValue - other.minValue) < minTolerance &&
            Math.abs(maxValue - other.maxValue) < maxTolerance &&
            Math.abs(currentValue - other.currentValue) < currentTolerance &&
            Math.abs(timestamp - other.timestamp) < timeTolerance)
}

/**
 * Equality of two doubles as boxed Doubles compare, so NaN equals NaN and equal values hash alike.
 */
fun doublesEqual(a: Double?, b: Double?): Boolean =
    if (a == null || b == null) a == null && b == null else a.compareTo(b) == 0
