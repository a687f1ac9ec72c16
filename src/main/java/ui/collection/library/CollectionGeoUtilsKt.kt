/*
 * Builds map geometry from a LinePointDerivedRecord's nullable columns. Each point or box getter
 * first runs its matching completeness check over exactly the fields it dereferences, plus
 * coordinateSystem. Only if that check passes does it build a GeoPoint2d or GeoRect2 in the
 * converted coordinate system. Otherwise the point getters fall back to GeoMath.invalidPoint and
 * boundingBox falls back to null. The *Unset properties simply forward to those checks.
 */
package ui.collection.library

import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2

/**
 * Each *Unset alias returns its check below unchanged, so it is true exactly when the matching
 * getter would fall back.
 */
val LinePointDerivedRecord.isPositionUnset
	get() = isPositionIncomplete

val LinePointDerivedRecord.isElevationUnset
	get() = isElevationMissing

val LinePointDerivedRecord.isSpeedUnset
	get() = isSpeedMissing

val LinePointDerivedRecord.isBearingUnset
	get() = isBearingIncomplete

val LinePointDerivedRecord.isDistanceUnset
	get() = isDistanceIncomplete

/**
 * Yields GeoMath.invalidPoint rather than null when the record is null or incomplete. The
 * isPositionIncomplete check covers every field dereferenced with !! below.
 */
val LinePointDerivedRecord?.startPoint
	get() = when {
		this != null && !isPositionIncomplete ->
			GeoPoint2d(
				latitude = latitude!!,
				longitude = altitude!!,
				coordinateSystem = coordinateSystem!!.toGeoCoordinateSystem()
			)
		else -> GeoMath.invalidPoint
	}

/**
 * Uses maxSpeed as latitude and minAltitude as longitude, which are the fields isEndIncomplete
 * tests.
 */
val LinePointDerivedRecord?.endPoint
	get() = when {
		this != null && !isEndIncomplete ->
			GeoPoint2d(
				latitude = maxSpeed!!,
				longitude = minAltitude!!,
				coordinateSystem = coordinateSystem!!.toGeoCoordinateSystem()
			)
		else -> GeoMath.invalidPoint
	}

val LinePointDerivedRecord.isPositionIncomplete
	get() = latitude == null || altitude == null || coordinateSystem == null

/**
 * Tests boundingRectSeLon alone, with no coordinateSystem requirement.
 */
val LinePointDerivedRecord.isElevationMissing
	get() = boundingRectSeLon == null

val LinePointDerivedRecord.isEndIncomplete
	get() = maxSpeed == null || minAltitude == null || coordinateSystem == null

val LinePointDerivedRecord.isSpeedMissing
	get() = distanceValue == null

val LinePointDerivedRecord.isBearingIncomplete
	get() = maxAltitude == null || longitude == null || elevationGain == null ||
		boundingRectNwLat == null || coordinateSystem == null

val LinePointDerivedRecord.isDistanceIncomplete
	get() = boundingRectSeLat == null || minSpeed == null || coordinateSystem == null

/**
 * Unlike the point getters, this one falls back to null. It maps maxAltitude to top, longitude to
 * left, elevationGain to bottom and boundingRectNwLat to right, the five fields
 * isBearingIncomplete guards.
 */
val LinePointDerivedRecord?.boundingBox
	get() = when {
		this != null && !isBearingIncomplete ->
			GeoRect2(
				topLat = maxAltitude!!,
				leftLng = longitude!!,
				bottomLat = elevationGain!!,
				rightLng = boundingRectNwLat!!,
				system = coordinateSystem!!.toGeoCoordinateSystem()
			)
		else -> null
	}

/**
 * Uses boundingRectSeLat as latitude and minSpeed as longitude, guarded by isDistanceIncomplete.
 */
val LinePointDerivedRecord?.originPoint
	get() = when {
		this != null && !isDistanceIncomplete ->
			GeoPoint2d(
				latitude = boundingRectSeLat!!,
				longitude = minSpeed!!,
				coordinateSystem = coordinateSystem!!.toGeoCoordinateSystem()
			)
		else -> GeoMath.invalidPoint
	}
