package com.garmin.explore.gpx

import app.gpx.GpxModel
import app.gpx.GpxRte
import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import geomath.isValidLatitude
import geomath.isValidLongitude
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Validator tool used for validating a [GpxModel] extracted
 * from an imported GPX file.
 */
class GpxImportUtils {

    /**
     * A single simplifier instance serves every route and track call.
     */
    private val sanitizer = RouteSimplifier()

    /**
     * Returns `true` if this [GpxModel] has at least one
     * valid waypoint, track segments or route with at least
     * one valid segment.
     */
    fun GpxModel.isValidGpx() =
        ((wpts?.validateWaypoints() ?: false) ||
            (rtes?.validateRoutes() ?: false) ||
            (trks?.validateTracks() ?: false))

    /**
     * Returns true if [value] fits into a format with a specified [maxDigits] and
     * [digitsAfterDecimal].
     *
     * | number | maxDigits | digitsAfterDecimal | result |
     * |--------|-----------|--------------------|--------|
     * | 3      | 2         | 0                  | true   |
     * | 30     | 2         | 0                  | true   |
     * | 300    | 2         | 0                  | false  |
     * | 3.1415 | 5         | 3                  | true   |
     * | 31.4159| 5         | 3                  | true   |
     * | 314.159| 5         | 3                  | false  |
     *
     * The invariant that is at play here is
     *
     * `number of integer digits + digitsAfterDecimal <= maxDigits`
     */
    private fun Double.fitsPrecision(
        maxDigits: Int,
        digitsAfterDecimal: Int,
    ): Boolean {
        val format = DecimalFormat("#.${"0".repeat(digitsAfterDecimal)}")
        val res = format.format(this)
        // The minus one removes the decimal separator from the count. A leading minus sign counts
        // as a digit. Example: 314.159 with 3 decimals gives "314.159", 7 - 1 = 6 > 5, so it does
        // not fit.
        return res.length - 1 <= maxDigits
    }

    /**
     * Simplifies a GPX Route that has more than [maxPoints]
     *
     * @param gpxRte A GPX Route for simplification
     * @param maxPoints The max number points that we allow for the simplified Route
     * @param azimuthMapThreshold Angle in radians, PI/3 is 60 degrees in Azimuth.
     *
     * @returns The indices of the kept points, or null when [gpxRte] has no more than [maxPoints].
     */
    fun sanitizeRoute(
        gpxRte: GpxRte,
        maxPoints: Int,
        azimuthMapThreshold: Double = Math.toRadians(1.0),
    ): List<Int>? {
        return sanitizer.simplifyRoute(gpxRte, maxPoints, azimuthMapThreshold)
    }

    /**
     * Simplifies a GPX Track that has more than [maxPoints]
     *
     * @param gpxTrk The track to be trimmed
     * @param maxPoints The max number points that we allow for the simplified Track
     * @param azimuthMapThreshold Angle in radians, PI/3 is 60 degrees in Azimuth.
     *
     * @returns The result of trimming [gpxTrk].
     */
    fun sanitizeTrack(
        gpxTrk: GpxTrk,
        maxPoints: Int,
        azimuthMapThreshold: Double = Math.toRadians(1.0),
    ): Boolean {
        return sanitizer.trimTrack(gpxTrk, maxPoints, azimuthMapThreshold)
    }

    /**
     * Returns the double value of this Double if it fits into a
     *
     * [maxDigits] is the number of allowed digits of this.toInt()
     * [digitsAfterDecimal] is the number of allowed digits after this' decimal point
     *
     * If it does not fit, return null.
     */
    private fun Double.roundCoordinate(
        maxDigits: Int = 10,
        digitsAfterDecimal: Int = 3,
    ): Double? {
        // With the defaults, at most 7 integer digits are allowed, because 7 + 3 = 10.
        if (!fitsPrecision(maxDigits, digitsAfterDecimal)) return null

        val patternBuilder = StringBuilder("#.")
        repeat(digitsAfterDecimal) { patternBuilder.append("0") }

        // A fixed locale keeps '.' as separator so the result parses back.
        val df = DecimalFormat(patternBuilder.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT))
        // DecimalFormat rounds half-even by default. Example: 123.45678 becomes "123.457", which
        // parses to 123.457.
        return df.format(this).toDoubleOrNull()
    }

    /**
     * Validates that [GpxWaypoint] has proper Lat/Long values.
     */
    private fun GpxWaypoint.hasValidCoordinates(): Boolean {
        // Missing or non-numeric strings become null, so the waypoint is invalid.
        val lat = this.latitude?.toDoubleOrNull()
        val lng = this.longitude?.toDoubleOrNull()
        return (
            lat != null && lng != null &&
                isValidLatitude(lat) &&
                isValidLongitude(lng)
            )
    }

    /**
     * Returns true if the points of this [GpxRte] are not null and at least one
     * of them has valid Lat/Long.
     */
    private fun GpxRte.validateRoute(): Boolean {
        return this.points?.any { it.hasValidCoordinates() } ?: false
    }

    /**
     * @returns true if at least one route has a valid waypoint or is not empty.
     */
    private fun List<GpxRte>.validateRoutes(): Boolean {
        // The second check also accepts a route whose points all have bad coordinates, as long as
        // it has at least one point.
        return any { it.validateRoute() } || any { it.points?.isNotEmpty() ?: false }
    }

    /***
     * Validates that a [GpxTrk.TrackSegment] is valid, and returns `TRUE` if it is valid.
     */
    private fun GpxTrk.TrackSegment.validateSegment(): Boolean {
        return this.points?.any { it.hasValidCoordinates() } ?: false
    }

    /***
     * Validates the list of [GpxTrk.TrackSegment] to be valid if at least one of it's
     * TrackSegments is valid or not empty.
     */
    private fun List<GpxTrk.TrackSegment>.validateSegments(): Boolean {
        // As with routes, a segment counts if it has any points, even if none of their coordinates
        // are valid.
        return any { it.validateSegment() } ||
            any { !it.points.isNullOrEmpty() }
    }

    /**
     * Returns true if this track contains at least one segment that is valid
     * or not empty.
     */
    private fun GpxTrk.hasValidSegments(): Boolean {
        return this.segments?.validateSegments() ?: false
    }

    /**
     * A [GpxModel] track list is valid if at least one of it's [GpxTrk] is valid.
     * A [GpxTrk] is valid of at least one of it's segments is valid.
     */
    private fun List<GpxTrk>.validateTracks(): Boolean {
        return this.any { it.hasValidSegments() }
    }

    /**
     * Rounds `this.elevation` with [roundCoordinate] and makes that the new value
     * of `this.elevation`.
     * @return true if the elevation did not fit and was dropped.
     */
    private fun GpxWaypoint.normalizeElevation(): Boolean {
        val roundedEle = elevation?.roundCoordinate()
        // This is only true when an elevation existed and did not fit. A missing elevation stays
        // null and is not counted as lossy.
        val isLossy = (roundedEle == null) && (this.elevation != null)
        this.elevation = roundedEle
        return isLossy
    }

    /**
     * Normalizes the elevation of every [GpxWaypoint] and returns true if at least
     * one waypoint has valid coordinates or had its elevation dropped.
     */
    private fun List<GpxWaypoint>.validateWaypoints(): Boolean {
        var isValid = any { it.hasValidCoordinates() }
        forEach {
            // normalizeElevation comes first so it runs for every waypoint. With isValid first, ||
            // would skip it once a valid waypoint was seen. A dropped elevation also marks the
            // list valid.
            isValid = it.normalizeElevation() || isValid
        }
        return isValid
    }

    companion object
}
