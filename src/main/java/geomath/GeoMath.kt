/*
 * Geodetic helpers for GeoPoint2d and GeoRect2: validity checks, distance-to-degree conversion,
 * rounding, great-circle destination and haversine distance, WGS84-to-GCJ02 shifting, and bounding
 * rects that may wrap across ±180°. Points in mixed systems are brought into one system before
 * they are measured or bounded, and a distance uses GCJ02 whenever either point does.
 * boundingRectOfPoints scans longitudes in list order. On a 360° step it falls back to mergeRects,
 * whose inverse flag reports a result whose left edge lies east of its right. The GeoMath object
 * exposes the point helpers as Java statics.
 */
package geomath

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import rf.Distance

// Point with NaN coordinates, never valid
val INVALID_POINT = GeoPoint2d(Double.NaN, Double.NaN, GeoCoordinateSystem.WGS84)

/**
 * The value from Distance.toMeters is taken as meters. Multiplying by 0.001 gives km, and dividing
 * by a 40040 km circumference then multiplying by 360 gives degrees, so 40040 m becomes 0.36°.
 */
fun distanceToLatDegrees(distance: Double): Double {
    return Distance.toMeters(distance) * 0.001 / 40040.0 * 360
}

/**
 * Divides by the cosine of the latitude because longitude degrees shrink toward the poles. At 60°
 * the result is twice the latitude-degree value, and near ±90° it grows without bound.
 */
fun distanceToLngDegrees(latitude: Double, distance: Double): Double {
    return distanceToLatDegrees(distance) / Math.cos(Math.toRadians(latitude))
}

/**
 * Builds the BigDecimal from the decimal string, so the printed digits are the ones cut. FLOOR
 * rounds toward negative infinity: at scale 5, 1.234567 becomes 1.23456 and -1.234567 becomes
 * -1.23457. A NaN or infinite value makes the BigDecimal constructor throw NumberFormatException.
 */
fun roundDown(value: Double, scale: Int): Double {
    return BigDecimal(value.toString()).setScale(scale, RoundingMode.FLOOR).toDouble()
}

fun GeoPoint2d.rounded(): GeoPoint2d {
    // The validity check also keeps NaN coordinates away from roundDown, whose BigDecimal parsing
    // would throw on them.
    return if (isValid()) {  // invalid points are returned unchanged
        GeoPoint2d(roundDown(latDegrees, 5), roundDown(lngDegrees, 5), coordinateSystem)
    } else {
        this
    }
}

/**
 * Bounds are inclusive, so exactly ±90 here and ±180 for longitude pass, while NaN fails.
 */
fun isValidLatitude(latitude: Double) =
    !latitude.isNaN() && (latitude >= -90.0 && latitude <= 90.0)

fun isValidLongitude(longitude: Double) =
    !longitude.isNaN() && (longitude >= -180.0 && longitude <= 180.0)

/**
 * Returns true if both lat and lng are valid
 */
fun GeoPoint2d.isValid(): Boolean =
    (isValidLatitude(latDegrees) && isValidLongitude(lngDegrees))



/**
 * The distance is added to the coordinates unchanged, so it is in degrees. For example, centre
 * (10, 20) with 1.0 gives top-left (11, 19) and bottom-right (9, 21) before clampToWorld.
 */
fun GeoPoint2d.boundingRect(distance: Double): GeoRect2 {
    // The rect fully contains the circle ranging from distance from the center
    return GeoRect2(
        GeoPoint2d(latDegrees + distance, lngDegrees - distance, coordinateSystem),
        GeoPoint2d(latDegrees - distance, lngDegrees + distance, coordinateSystem)).clampToWorld()
}
/**
 * Uses the spherical great-circle destination formula, with bearing in radians and distance in
 * kilometres. The result keeps the receiver's coordinate system, and its longitude is not brought
 * back into ±180.
 */
fun GeoPoint2d.destination(bearing: Double, distance: Double): GeoPoint2d {
    val latRad = Math.toRadians(latDegrees)
    val lngRad = Math.toRadians(lngDegrees)
    // Angular distance in radians over a 6371 km Earth radius: 637.1 km gives 0.1 rad.
    val kAngularDistance = distance / 6371
    val lat2 = Math.asin(Math.sin(latRad) * Math.cos(kAngularDistance) +
            Math.cos(latRad) * Math.sin(kAngularDistance) * Math.cos(bearing))
    val lng2 = lngRad + Math.atan2(Math.sin(bearing) * Math.sin(kAngularDistance) * Math.cos(latRad),
            Math.cos(kAngularDistance) - Math.sin(latRad) * Math.sin(lat2))
    return GeoPoint2d(Math.toDegrees(lat2), Math.toDegrees(lng2), coordinateSystem)
}

/**
 * GCJ02 points come back as they are. Any other point is passed to
 * CoordinateOffset.transformOffset, and the returned pair is read as (latitude, longitude) and
 * tagged GCJ02.
 */
fun GeoPoint2d.toGcj02(): GeoPoint2d {
    val toSys = GeoCoordinateSystem.GCJ02
    return if (coordinateSystem == toSys) this else
        CoordinateOffset.INSTANCE.transformOffset(latDegrees, lngDegrees)
            .run { GeoPoint2d(first as Double, second as Double, toSys) }
}

/**
 * Returns null when needsConversion reports that no conversion to the target is needed. When one
 * is needed, only a GCJ02 target converts the point; any other target gets the receiver back in
 * its own system.
 */
fun GeoPoint2d.convertPoint(to: GeoCoordinateSystem): GeoPoint2d? {
    return when {
        coordinateSystem.needsConversion(to) ->
            when {
                to == GeoCoordinateSystem.GCJ02 -> toGcj02()
                else -> this
            }
        else -> null
    }
}

/**
 * Adds half the difference to the smaller value, which equals the plain average on each axis and
 * ignores wrapping. Longitudes 170 and -170 give 0, which rectCenter then corrects.
 */
fun midpoint(
    lat1: Double,
    lng1: Double,
    lat2: Double,
    lng2: Double,
    system: GeoCoordinateSystem
): GeoPoint2d =
    GeoPoint2d(
        if (lat1 > lat2) lat2 + (lat1 - lat2) / 2
        else lat1 + (lat2 - lat1) / 2,
        if (lng1 > lng2) lng2 + (lng1 - lng2) / 2
        else lng1 + (lng2 - lng1) / 2,
        system
    )

/**
 * Invalid rects yield INVALID_POINT. allowWrap defaults to true here, unlike in isValidRect, so a
 * wrapping rect passes. Its corners must still share a coordinate system, because the
 * coordinateSystem getter throws IllegalStateException otherwise.
 */
fun GeoRect2.rectCenter(allowWrap: Boolean = true): GeoPoint2d {
    if (!isValidRect(allowWrap))
        return GeoMath.INVALID_POINT
    var mid = midpoint(
        topLeftCopy.latDegrees, topLeftCopy.lngDegrees,
        bottomRightCopy.latDegrees, bottomRightCopy.lngDegrees,
        coordinateSystem
    )
    // For a wrapping rect the plain average lies on the far side of the globe, so it moves by
    // 180°. Left 160 and right -170 average to -5, which becomes 175, the centre of the 30° span
    // across ±180.
    if (topLeftCopy.lngDegrees > bottomRightCopy.lngDegrees) {
        mid = if (mid.lngDegrees >= 0)
            mid.copy(longitude = mid.lngDegrees - 180)
        else
            mid.copy(longitude = mid.lngDegrees + 180)
    }
    return mid
}

/**
 * Takes radians and returns the central angle in radians as 2·asin(√hav). For example, (0, 0) to
 * (0, π/2) gives sinLng² = 0.5 and an angle of π/2.
 */
fun haversineAngle(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val sinLat = sin((lat2 - lat1) / 2)
    val sinLng = sin((lng2 - lng1) / 2)
    return asin(sqrt(sinLat * sinLat + cos(lat1) * cos(lat2) * sinLng * sinLng)) * 2
}

/**
 * Returns false unless r1's latitude band covers r2's. It then returns true when r1 spans all
 * longitudes, or when r1's longitude range holds r2's. It also returns true when r1 wraps, r2 does
 * not, and r2 starts at or after r1's left edge or ends at or before r1's right edge. For example,
 * r1 from 170 to -170 and r2 from 175 to 179 give true.
 */
fun intersects(r1: GeoRect2, r2: GeoRect2): Boolean {
    if (r1.topLeftCopy.latDegrees < r2.topLeftCopy.latDegrees ||
        r1.bottomRightCopy.latDegrees > r2.bottomRightCopy.latDegrees
    )
        return false
    if (r1.topLeftCopy.lngDegrees == -180.0 && r1.bottomRightCopy.lngDegrees >= 180)
        return true
    if (r1.topLeftCopy.lngDegrees <= r2.topLeftCopy.lngDegrees &&
        r2.bottomRightCopy.lngDegrees <= r1.bottomRightCopy.lngDegrees
    )
        return true
    return r1.topLeftCopy.lngDegrees > r1.bottomRightCopy.lngDegrees &&
            r2.bottomRightCopy.lngDegrees > r2.topLeftCopy.lngDegrees &&
            (r1.topLeftCopy.lngDegrees <= r2.topLeftCopy.lngDegrees ||
                    r2.bottomRightCopy.lngDegrees <= r1.bottomRightCopy.lngDegrees)
}

/**
 * The kilometre result times 1000 is handed to Distance.fromMeters.
 */
fun GeoPoint2d.distanceMeters(loc1: GeoPoint2d):Double = Distance.fromMeters(geodesicDistanceKm(loc1) * 1000)

/**
 * Because toGcj02 returns GCJ02 points unchanged, only a point in another system actually moves.
 * Both points then end up in GCJ02, so their coordinates are compared in one system.
 */
fun GeoPoint2d.geodesicDistanceKm(loc1: GeoPoint2d): Double {
    // If either point is in GCJ02, both points are shifted before measuring.
    val (loc2: GeoPoint2d, loc3: GeoPoint2d) =
        if (coordinateSystem == GeoCoordinateSystem.GCJ02 || loc1.coordinateSystem == GeoCoordinateSystem.GCJ02)
            GeoMath.shiftCoordinate(this) to GeoMath.shiftCoordinate(loc1)
        else
            this to loc1
    return haversineDistanceKm(
        Math.toRadians(loc2.latDegrees), Math.toRadians(loc2.lngDegrees),
        Math.toRadians(loc3.latDegrees), Math.toRadians(loc3.lngDegrees)
    )
}

/**
 * 40040/(2π) ≈ 6372.6 km is the radius implied by a 40040 km circumference, so an angle of π/2
 * gives 10010 km.
 */
fun haversineDistanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double =
    haversineAngle(lat1, lng1, lat2, lng2) * 40040.0 / (2 * PI)

/**
 * Sums the distances between consecutive points in iteration order, so A, B, C gives AB + BC. An
 * empty or single-point iterable sums to 0, and the iterable is walked once.
 */
fun Iterable<GeoPoint2d>.pathLengthMeters(): Double {
    val distances = mutableListOf<Double>()
    val iterator = iterator()
    if (iterator.hasNext()) {
        var previous: GeoPoint2d = iterator.next()
        while (iterator.hasNext()) {
            val current: GeoPoint2d = iterator.next()
            distances.add(previous.geodesicDistanceKm(current))
            previous = current
        }
    }
    return Distance.fromMeters(distances.sum() * 1000)
}

/**
 * Both corners must be valid and the top latitude at least the bottom one. Without allowWrap, the
 * left longitude may not exceed the right and the corners must share a coordinate system. With
 * allowWrap, neither of those is checked.
 */
fun GeoRect2.isValidRect(allowWrap: Boolean = false): Boolean =
    GeoMath.isValidPoint(topLeftCopy) &&
            GeoMath.isValidPoint(bottomRightCopy) &&
            topLeftCopy.latDegrees >= bottomRightCopy.latDegrees &&
            (allowWrap ||
                    (topLeftCopy.lngDegrees <= bottomRightCopy.lngDegrees &&
                            topLeftCopy.coordinateSystem == bottomRightCopy.coordinateSystem
                            )
                    )

/**
 * Picks the system held by more points, or the first point's system on a tie; first() throws
 * NoSuchElementException on an empty list. When GCJ02 wins, WGS84 points are shifted, and every
 * other point outside the chosen system is dropped. For example, two WGS84 points and one GCJ02
 * point bound only the two WGS84 points. At least one point of the chosen system is always kept.
 */
fun List<GeoPoint2d>.boundingRectOf(): GeoRect2 {
    val ncWgs84 = count { it.coordinateSystem == GeoCoordinateSystem.WGS84 }
    val ncGcj02 = count { it.coordinateSystem == GeoCoordinateSystem.GCJ02 }
    val system = when {
        ncWgs84 > ncGcj02 -> GeoCoordinateSystem.WGS84
        ncGcj02 > ncWgs84 -> GeoCoordinateSystem.GCJ02
        else -> first().coordinateSystem
    }
    val list = mapNotNull { pt ->
        when {
            pt.coordinateSystem == system -> pt
            system == GeoCoordinateSystem.GCJ02 && pt.coordinateSystem == GeoCoordinateSystem.WGS84 -> GeoMath.shiftCoordinate(pt)
            else ->
                null
        }
    }
    return boundingRectOfPoints(list, system)
}

/**
 * Bounds the point at index together with its direct neighbours, clamped to the list. With five
 * points, index 0 uses points 0–1, index 2 uses 1–3 and index 4 uses 3–4.
 */
fun List<GeoPoint2d>.localBoundingRect(index: Int): GeoRect2 =
    subList(max(0, index - 1), min(size, index + 2)).boundingRectOf()

/**
 * With assumeValid false, a rect failing isValidRect(allowWrap = true) is discarded and the other
 * is returned as it is, with rect1 tested first. Every later result spans both latitude bands, and
 * its inverse flag marks a result whose left longitude lies east of its right.
 */
fun mergeRects(rect1: GeoRect2, rect2: GeoRect2, assumeValid: Boolean): MergeMbrsResult {
    // Only tests whether a rect wraps, that is, whether its left longitude exceeds its right.
    fun invalid(rect: GeoRect2): Boolean = rect.topLeftCopy.lngDegrees > rect.bottomRightCopy.lngDegrees

    if (!assumeValid)
        if (!rect1.isValidRect(allowWrap = true)) return MergeMbrsResult(rect2, invalid(rect2))
        else if (!rect2.isValidRect(allowWrap = true)) return MergeMbrsResult(rect1, invalid(rect1))

    val newMaxLat: Double = max(rect1.topLeftCopy.latDegrees, rect2.topLeftCopy.latDegrees)
    val newMinLat: Double = min(rect1.bottomRightCopy.latDegrees, rect2.bottomRightCopy.latDegrees)
    // Merged results take rect1's top-left coordinate system.
    val instance = rect1.topLeft.coordinateSystem
    // newMaxLng and newMinLng are the larger and smaller left edges, and newInverseMinLng and
    // newInverseMaxLng are the larger and smaller right edges. The branches below build every
    // result from these values.
    val newMaxLng =
        if (rect1.topLeftCopy.lngDegrees < rect2.topLeftCopy.lngDegrees) {
            rect2.topLeftCopy.lngDegrees
        } else
            rect1.topLeftCopy.lngDegrees
    val newMinLng =
        if (rect1.topLeftCopy.lngDegrees < rect2.topLeftCopy.lngDegrees)
            rect1.topLeftCopy.lngDegrees
        else
            rect2.topLeftCopy.lngDegrees
    val newInverseMaxLng =
        if (rect1.bottomRightCopy.lngDegrees < rect2.bottomRightCopy.lngDegrees) {
            rect1.bottomRightCopy.lngDegrees
        } else
            rect2.bottomRightCopy.lngDegrees
    val newInverseMinLng =
        if (rect1.bottomRightCopy.lngDegrees < rect2.bottomRightCopy.lngDegrees) {
            rect2.bottomRightCopy.lngDegrees
        } else
            rect1.bottomRightCopy.lngDegrees
    // Both rects sit at one pole when the smallest bottom is 90 or the largest top is -90. If both
    // share that pole edge, the result spans all longitudes. Otherwise, if rect2 touches a pole,
    // rect1's longitudes are kept, else rect2's are.
    if (newMinLat == 90.toDouble() || newMaxLat == -90.toDouble()) {
        if ((rect1.topLeftCopy.latDegrees == rect2.topLeftCopy.latDegrees && rect1.topLeftCopy.latDegrees == 90.0) ||
            (rect1.bottomRightCopy.latDegrees == rect2.bottomRightCopy.latDegrees && rect1.bottomRightCopy.latDegrees == -90.0)
        ) {
            return MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = -180.0,
                    bottomLat = newMinLat,
                    rightLng = 180.0,
                    system = instance
                ),
                inverse = false
            )
        } else if (rect2.bottomRightCopy.latDegrees == -90.0 || rect2.topLeftCopy.latDegrees == 90.0) {
            return MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = rect1.topLeftCopy.lngDegrees,
                    bottomLat = newMinLat,
                    rightLng = rect1.bottomRightCopy.lngDegrees,
                    system = instance
                ),
                inverse = rect1.bottomRightCopy.lngDegrees < rect1.topLeftCopy.lngDegrees
            )
        } else if (rect1.bottomRightCopy.latDegrees == -90.0 || rect1.topLeftCopy.latDegrees == 90.0) {
            return MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = rect2.topLeftCopy.lngDegrees,
                    bottomLat = newMinLat,
                    rightLng = rect2.bottomRightCopy.lngDegrees,
                    system = instance
                ),
                inverse = rect2.bottomRightCopy.lngDegrees < rect2.topLeftCopy.lngDegrees
            )
        }
    }
    // Compares the gap between two separate rects (larger left minus smaller right) with the gap
    // running the other way through ±180. True means the direct span is no wider. For example,
    // [-170, -160] and [160, 170] give 320 against 20, so the result wraps from 160 to -160.
    fun nonInverse():Boolean =
        newMaxLng - newInverseMaxLng <= 180 - newInverseMinLng + newMinLng - -180
    // Neither rect wraps. Overlapping ranges, or a direct span no wider than the wrap, give
    // smallest left to largest right. Otherwise the result wraps from the larger left edge to the
    // smaller right edge.
    if (rect1.topLeftCopy.lngDegrees <= rect1.bottomRightCopy.lngDegrees && rect2.topLeftCopy.lngDegrees <= rect2.bottomRightCopy.lngDegrees) {
        val result: Boolean =
            if (rect1.bottomRightCopy.lngDegrees >= rect2.topLeftCopy.lngDegrees &&
                rect2.bottomRightCopy.lngDegrees >= rect1.topLeftCopy.lngDegrees
            )
                true
            else
                nonInverse()
        return if (result)
            MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = newMinLng,
                    bottomLat = newMinLat,
                    rightLng = newInverseMinLng,
                    system = instance
                ), inverse = false
            )
        else MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = newMaxLng,
                bottomLat = newMinLat,
                rightLng = newInverseMaxLng,
                system = instance
            ), inverse = true
        )
    }
    // Both rects wrap. When the smaller left edge is at or west of the larger right edge, each
    // rect covers the other's gap and the result spans all longitudes. For example, 170→-170 and
    // 160→-175 give 160 > -170, so the result wraps from 160 to -170.
    if (rect1.topLeftCopy.lngDegrees > rect1.bottomRightCopy.lngDegrees && rect2.topLeftCopy.lngDegrees > rect2.bottomRightCopy.lngDegrees) {
        return if (newMinLng <= newInverseMinLng)
            MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = -180.0,
                    bottomLat = newMinLat,
                    rightLng = 180.0,
                    system = instance
                ),
                inverse = false
            )
        else
            MergeMbrsResult(
                mbr = GeoRect2(
                    topLat = newMaxLat,
                    leftLng = newMinLng,
                    bottomLat = newMinLat,
                    rightLng = newInverseMinLng,
                    system = instance
                ), inverse = true
            )
    }
    // Mixed case: rectN is the rect that does not wrap and rectW is the one that does.
    val rectN: GeoRect2 =
        if (rect1.bottomRightCopy.lngDegrees < rect1.topLeftCopy.lngDegrees) rect2 else rect1
    val rectW: GeoRect2 = if (rectN === rect1) rect2 else rect1
    // rectN runs from rectW's right edge or further west to its left edge or further east, so it
    // fills rectW's gap and the result spans all longitudes. For example, rectW 100→-100 with
    // rectN -120..120.
    if (rectN.topLeftCopy.lngDegrees <= rectW.bottomRightCopy.lngDegrees && rectN.bottomRightCopy.lngDegrees >= rectW.topLeftCopy.lngDegrees) {
        return MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = -180.0,
                bottomLat = newMinLat,
                rightLng = 180.0,
                system = instance
            ),
            inverse = false
        )
    }
    // rectN lies entirely in one arm of rectW, west of its right edge or east of its left edge, so
    // rectW itself is the result.
    if (rectN.bottomRightCopy.lngDegrees <= rectW.bottomRightCopy.lngDegrees || rectN.topLeftCopy.lngDegrees >= rectW.topLeftCopy.lngDegrees)
        return MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = rectW.topLeftCopy.lngDegrees,
                bottomLat = newMinLat,
                rightLng = rectW.bottomRightCopy.lngDegrees,
                system = instance
            ),
            inverse = true
        )
    // rectN overlaps rectW's right edge, so that edge moves out to rectN's right. The next branch
    // does the same for the left edge.
    return if (rectN.topLeftCopy.lngDegrees < rectW.bottomRightCopy.lngDegrees)
        MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = rectW.topLeftCopy.lngDegrees,
                bottomLat = newMinLat,
                rightLng = rectN.bottomRightCopy.lngDegrees,
                system = instance
            ),
            inverse = true
        )
    else if (rectN.bottomRightCopy.lngDegrees > rectW.topLeftCopy.lngDegrees)
        MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = rectN.topLeftCopy.lngDegrees,
                bottomLat = newMinLat,
                rightLng = rectW.bottomRightCopy.lngDegrees,
                system = instance
            ),
            inverse = true
        )
    else if (newMinLng - newInverseMaxLng < newMaxLng - newInverseMinLng)
        // rectN lies wholly inside rectW's gap, so rectW grows toward the closer side. For
        // example, rectW 100→-100 and rectN -80..-70 give 20 against 170, so the result wraps from
        // 100 to -70.
        MergeMbrsResult(
            mbr = GeoRect2(
                topLat = newMaxLat,
                leftLng = newMaxLng,
                bottomLat = newMinLat,
                rightLng = newInverseMinLng,
                system = instance
            ), inverse = true
        )
    else MergeMbrsResult(
        mbr = GeoRect2(
            topLat = newMaxLat,
            leftLng = newMinLng,
            bottomLat = newMinLat,
            rightLng = newInverseMaxLng,
            system = instance
        ), inverse = true
    )
}

/**
 * Latitude extremes come from all points, including for the rect built on a jump. Longitude is
 * tracked against the previous point: maxLng rises on steps east and minLng falls on steps west,
 * so 10, 20, 15 give 10 to 20. An empty list makes the !! after maxByOrNull throw.
 */
fun boundingRectOfPoints(list: List<GeoPoint2d>, system: GeoCoordinateSystem):GeoRect2 {
    val maxLat = list.maxByOrNull { it.latDegrees }!!.latDegrees
    val minLat = list.minByOrNull { it.latDegrees }!!.latDegrees
    var maxLng = list.get(0).lngDegrees
    var minLng = list.get(0).lngDegrees
    for (i in 1 until list.size) {
        val point = list.get(i)
        val lat: Double = point.latitude
        val lng: Double = point.longitude
        val lastLng: Double = list.get(i - 1).lngDegrees
        // True exactly when consecutive longitudes differ by 360 or more, which for valid
        // longitudes means a step between -180 and 180. The step becomes a zero-height rect whose
        // left edge is the larger longitude, so it counts as wrapping.
        if ((lng < lastLng || lng - lastLng >= 360) &&
            (lng >= lastLng || lastLng - lng >= 360)
        ) {
            // Longitude jump: merge the rect so far with this segment, then with the remaining points in two halves.
            var rect: GeoRect2 = mergeRects(
                GeoRect2(maxLat, minLng, minLat, maxLng, system),
                GeoRect2(
                    lat, Math.max(lng, lastLng),
                    lat, Math.min(lng, lastLng),
                    system
                ), true
            ).mbr
            // The points after i are split into the first n1 = floor(rest/2) and the last n2. Each
            // half is bounded by boundingRectOf and merged in, so 4 remaining points give 2 and 2,
            // and 5 give 2 and 3. Nothing is merged when i is the last index.
            if (list.size - (i + 1) >= 1) {
                val n1 = (list.size - (i + 1)) / 2
                val n2 = list.size - (i + 1) - n1
                if (n1 >= 1) {
                    val subRect: GeoRect2 =
                        list.slice(i + 1 until i + 1 + n1).boundingRectOf()
                    rect = mergeRects(rect, subRect, true).mbr
                }
                if (n2 >= 1) {
                    val s2: List<GeoPoint2d> =
                        list.takeLast(n2)
                    rect = mergeRects(rect, s2.boundingRectOf(), true).mbr
                }
            }
            return rect
        }
        if (lng >= lastLng) {
            maxLng = Math.max(lng, maxLng)
        }
        if (lng < lastLng) {
            minLng = Math.min(lng, minLng)
        }
    }
    // No 360° step was found, so the running extremes form the rect.
    return GeoRect2(maxLat, minLng, minLat, maxLng, system)
}

/**
 * Static access to the point helpers of this file. toWgs84 undoes the GCJ02 offset by subtracting
 * the offset computed at the shifted point.
 */
object GeoMath {
    /**
     * The same instance as the top-level INVALID_POINT, exposed as a Java static field.
     */
    @JvmField
    val INVALID_POINT: GeoPoint2d = geomath.INVALID_POINT

    @JvmStatic
    val invalidPoint: GeoPoint2d get() = INVALID_POINT

    /** Latitude and longitude 0. */
    @JvmField
    val Geo000: GeoPoint2d = GeoPoint2d(0.0, 0.0)

    /** The point to show while no position is known ([defaultGeoPoint]). */
    @JvmStatic
    fun defaultPoint(): GeoPoint2d = defaultGeoPoint()

    /**
     * Both isValid and isValidPoint delegate to GeoPoint2d.isValid.
     */
    @JvmStatic
    fun isValid(point: GeoPoint2d): Boolean = point.isValid()

    @JvmStatic
    fun isValidPoint(point: GeoPoint2d): Boolean = point.isValid()

    /**
     * Delegates to toGcj02, so points already in GCJ02 come back unchanged.
     */
    @JvmStatic
    fun shiftCoordinate(point: GeoPoint2d): GeoPoint2d = point.toGcj02()

    /** [point] in the system [to]: the point itself when it is already there, else converted between WGS84 and GCJ02. */
    @JvmStatic
    fun transform(point: GeoPoint2d, to: GeoCoordinateSystem): GeoPoint2d? = when (to) {
        point.coordinateSystem -> point
        GeoCoordinateSystem.GCJ02 -> point.toGcj02()
        GeoCoordinateSystem.WGS84 -> toWgs84(point)
    }

    /**
     * Points not in GCJ02 are returned unchanged. A GCJ02 point is reinterpreted as WGS84, shifted
     * once, and reflected through the original. If (30.0, 120.0) shifts to (30.002, 120.005), the
     * result is (29.998, 119.995). It matches the source only where the offset at the shifted
     * point equals the offset at the source.
     */
    @JvmStatic
    fun toWgs84(point: GeoPoint2d): GeoPoint2d {
        if (point.coordinateSystem != GeoCoordinateSystem.GCJ02) return point
        val shifted = GeoPoint2d(point.latDegrees, point.lngDegrees, GeoCoordinateSystem.WGS84).toGcj02()
        return GeoPoint2d(
            2 * point.latDegrees - shifted.latDegrees,
            2 * point.lngDegrees - shifted.lngDegrees,
            GeoCoordinateSystem.WGS84
        )
    }
}

/** The geodesic distance between two points. */
fun distanceOf(from: GeoPoint2d, to: GeoPoint2d): Distance = Distance(from.distanceMeters(to))
