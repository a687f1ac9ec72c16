/*
 * Converts GPS fix types, coordinate systems and points between the generated GDI protobuf types
 * and the app's own models, in both directions. The conversions are member extension functions, so
 * callers need a GdiTypeConverter as receiver in scope, for example through with, to use them.
 * Enum mappings pair constants of the same name one to one. Points go through SemicircleMath,
 * which converts each coordinate between semicircles and decimal degrees.
 */
package com.garmin.explore.deviceinteraction.messages

import com.garmin.android.framework.util.math.SemicircleMath
import com.garmin.explore.devicedefs.smart.CoordinateSystem
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.proto.generated.GDIDataTypes
import app.model.LatLng

internal class GdiTypeConverter {

	fun GDIDataTypes.GPSFixType.toGpsFixType(): GpsFixType {
		// This when has no else branch, so a new constant in the proto enum stops compilation
		// until it is mapped here.
		return when (this) {
			GDIDataTypes.GPSFixType.DEAD_RECKONING -> GpsFixType.DEAD_RECKONING
			GDIDataTypes.GPSFixType.FORCE_NO_SOLUTION -> GpsFixType.FORCE_NO_SOLUTION
			GDIDataTypes.GPSFixType.NO_SOLUTION -> GpsFixType.NO_SOLUTION
			GDIDataTypes.GPSFixType.THREE_D -> GpsFixType.THREE_D
			GDIDataTypes.GPSFixType.THREE_D_DIFFERENTIAL -> GpsFixType.THREE_D_DIFFERENTIAL
			GDIDataTypes.GPSFixType.TWO_D -> GpsFixType.TWO_D
			GDIDataTypes.GPSFixType.TWO_D_DIFFERENTIAL -> GpsFixType.TWO_D_DIFFERENTIAL
		}
	}

	fun GDIDataTypes.ScPoint.toLatLon(): LatLng {
		return LatLng(
			latitude = SemicircleMath.semicircleToDecmal(this.lat),
			longitude = SemicircleMath.semicircleToDecmal(this.lon)
		)
	}

	fun GDIDataTypes.CoordinateSystem.toCoordinateSystem(): CoordinateSystem {
		return when (this) {
			GDIDataTypes.CoordinateSystem.GCJ02 -> CoordinateSystem.GCJ02
			GDIDataTypes.CoordinateSystem.WGS84 -> CoordinateSystem.WGS84
		}
	}

	/**
	 * Mirror of toGpsFixType. Both mappings must change together when a fix type is added.
	 */
	fun GpsFixType.toProtoGpsFixType(): GDIDataTypes.GPSFixType = when (this) {
		GpsFixType.DEAD_RECKONING -> GDIDataTypes.GPSFixType.DEAD_RECKONING
		GpsFixType.FORCE_NO_SOLUTION -> GDIDataTypes.GPSFixType.FORCE_NO_SOLUTION
		GpsFixType.NO_SOLUTION -> GDIDataTypes.GPSFixType.NO_SOLUTION
		GpsFixType.THREE_D -> GDIDataTypes.GPSFixType.THREE_D
		GpsFixType.THREE_D_DIFFERENTIAL -> GDIDataTypes.GPSFixType.THREE_D_DIFFERENTIAL
		GpsFixType.TWO_D -> GDIDataTypes.GPSFixType.TWO_D
		GpsFixType.TWO_D_DIFFERENTIAL -> GDIDataTypes.GPSFixType.TWO_D_DIFFERENTIAL
	}

	/**
	 * Inverse of toLatLon. It builds a new ScPoint with latitude and longitude each converted back
	 * to semicircles.
	 */
	fun LatLng.toProtoScPoint(): GDIDataTypes.ScPoint =
		GDIDataTypes.ScPoint.newBuilder()
			.setLat(SemicircleMath.decmalToSemicircle(this.latitude))
			.setLon(SemicircleMath.decmalToSemicircle(this.longitude))
			.build()

	fun CoordinateSystem.toProtoCoordinateSystem(): GDIDataTypes.CoordinateSystem {
		return when (this) {
			CoordinateSystem.GCJ02 -> GDIDataTypes.CoordinateSystem.GCJ02
			CoordinateSystem.WGS84 -> GDIDataTypes.CoordinateSystem.WGS84
		}
	}
}
