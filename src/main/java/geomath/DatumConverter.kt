/*
 * Shifts geodetic points between a local datum and WGS 84 with Molodensky-style formulas.
 * computeDatumOffset turns the datum's translations and the difference between its ellipsoid and
 * WGS 84 into latitude, longitude and height increments at a point given in radians. datumToWgs84
 * adds these increments. wgs84ToDatum subtracts increments evaluated at the WGS 84 point, so the
 * two are not exact inverses. The class holds no state.
 */
package geomath

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class DatumConverter {
	/**
	 * Returns increments, not shifted coordinates: a latitude and a longitude increment in radians
	 * and a height increment, tagged WGS84.
	 */
	fun computeDatumOffset(datum: GeoDatum, point: GeoPoint3dRadians): GeoPoint3dRadians {
		// Offsets of latitude, longitude and height between the datum and WGS 84.

		val xTranslation = datum.dx
		val yTranslation = datum.dy
		val zTranslation = datum.dz

		val sinLatitude = sin(point.latitude)
		val cosLatitude = cos(point.latitude)
		val sinLongitude = sin(point.longitude)
		val cosLongitude = cos(point.longitude)

		val datumEllipsoid = datum.ellipsoid
		val wgs84Ellipsoid = GeoDatumStandardEllipsoid.WGS_84
		val deltaA = wgs84Ellipsoid.semiMajorAxis - datumEllipsoid.semiMajorAxis
		val deltaF = (1.0 / wgs84Ellipsoid.inverseFlattening) - (1.0 / datumEllipsoid.inverseFlattening)

		// Since deltaA is WGS 84 minus the datum, a comes out as the datum's own semi-major axis
		// and f as its flattening, so the radii below belong to the datum ellipsoid.
		val a = wgs84Ellipsoid.semiMajorAxis - deltaA
		val f = (1.0 / wgs84Ellipsoid.inverseFlattening) - deltaF
		val b = (1 - f) * a

		val e = sqrt(f * (2 - f))

		// nu is the prime vertical radius of curvature and rho the meridian radius; at the equator
		// nu equals a and rho equals a(1 − e²).
		val nu = a / sqrt(1 - (e * sinLatitude).pow(2.0))
		val rho = (a * (1 - e * e)) / ((1 - (e * sinLatitude).pow(2.0))).pow(1.5)

		val latAltDelta = (-(xTranslation * sinLatitude * cosLongitude)
				+ (-(yTranslation * sinLatitude * sinLongitude) + zTranslation * cosLatitude)
				+ deltaA * nu * (e * e) * sinLatitude * cosLatitude / a
				+ ((a / b) * rho + nu * (b / a)) * deltaF * sinLatitude * cosLatitude) * (1.0 / (rho + point.altitude))

		// Keeps the longitude divisor away from zero near the poles: a cosine of 1e-9 is raised to
		// 1e-6.
		val cosLatitudeBounded = if (cosLatitude > 0 && cosLatitude < 0.000001) {
			0.000001
		} else if (cosLatitude < 0 && cosLatitude > -0.000001) {
			-0.000001
		} else {
			cosLatitude
		}
		var longitudeDelta = (-xTranslation * sinLongitude + yTranslation * cosLongitude) * (1.0 / ((nu + point.altitude) * cosLatitudeBounded))
		// Clamps the longitude shift to [−π, π].
		longitudeDelta = min(longitudeDelta, PI)
		longitudeDelta = max(longitudeDelta, -PI)

		return GeoPoint3dRadians(latAltDelta, longitudeDelta, (xTranslation * cosLatitude * cosLongitude
				+ (yTranslation * cosLatitude * sinLongitude + zTranslation * sinLatitude)
				- deltaA * (a / nu) + deltaF * (b / a) * nu * sinLatitude * sinLatitude), GeoCoordinateSystem.WGS84)
	}

	fun datumToWgs84(datum: GeoDatum, inPt: GeoPoint3dDegrees): GeoPoint3dDegrees {
		val datumRadians = inPt.toRadians()
		val datumOffset = computeDatumOffset(datum, datumRadians)
		val newHeight = inPt.altitude + datumOffset.altitude
		val newLat = (datumRadians.latitude + datumOffset.latitude) % (PI / 2)
		val newLon = (datumRadians.longitude + datumOffset.longitude) % PI
		// The result keeps the input's coordinate system tag, not the WGS84 tag of the offset.
		val newRadians = GeoPoint3dRadians(newLat, newLon, newHeight, inPt.point2d.coordinateSystem)
		return newRadians.toDegrees()
	}

	fun wgs84ToDatum(datum: GeoDatum, inPt: GeoPoint3dDegrees): GeoPoint3dDegrees {
		val wgs84Radians = inPt.toRadians()
		val datumOffset = computeDatumOffset(datum, wgs84Radians)
		val newHeight = inPt.altitude - datumOffset.altitude
		val newLat = (wgs84Radians.latitude - datumOffset.latitude) % (PI / 2)
		val newLon = (wgs84Radians.longitude - datumOffset.longitude) % PI
		val newRadians = GeoPoint3dRadians(newLat, newLon, newHeight, inPt.point2d.coordinateSystem)
		return newRadians.toDegrees()
	}
}
