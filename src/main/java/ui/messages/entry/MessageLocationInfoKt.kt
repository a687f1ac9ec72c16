/*
 * Exposes the stored location snapshot only while location is enabled. Also converts a
 * LocationInfo into a MessageLocationInfo: each present value goes through the geomath converters,
 * and absent values stay null.
 */
package ui.messages.entry

import com.garmin.explore.devicedefs.smart.GpsFixType
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import location.LocationInfo
import rf.Angle

fun MessageEntryState.locationInfoIfEnabled(): MessageLocationInfo? =
        if (locationEnabled) userLocationInfo else null

fun LocationInfo.fromLocationFix(): MessageLocationInfo =
        MessageLocationInfo(
                fixType = if (point != null) GpsFixType.THREE_D else null,
                point = point?.let { GeoPointConverter.toParcelable(it) },
                speed = speed?.let { ParcelableQuantityConverter.toParcelable(it) },
                elevation = elevation?.let { ParcelableQuantityConverter.toParcelable(it) },
                course = compassBearing?.let { ParcelableQuantityConverter.toParcelable(Angle(it.radians)) }
        )
