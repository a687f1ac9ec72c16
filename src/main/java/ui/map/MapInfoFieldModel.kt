/*
 * Immutable, parcelable state for the map info fields: units, user position, elevation, speed,
 * bearing, field width and whether coordinates are hidden.
 */
package ui.map

import android.os.Parcelable
import geomath.GeoMath
import geomath.ParcelableCompassBearing
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelableSpeed
import geomath.toParcelable
import kotlinx.parcelize.Parcelize
import ui.settings.units.UnitSettings
import app.settings2.UnitPreferences

/**
 * Elevation, speed and bearing default to null, while location defaults to GeoMath's default point
 * and is never null.
 */
@Parcelize
data class MapInfoFieldModel(
    val unitSettings: UnitSettings = UnitPreferences.defaultUnitSettings,
    val userElevation: ParcelableLength? = null,
    val userLocation: ParcelableGeoPoint2d = GeoMath.defaultPoint().toParcelable(),
    val userSpeed: ParcelableSpeed? = null,
    val bearing: ParcelableCompassBearing? = null,
    val mapInfoFieldWidth: MapInfoFieldViewWidth = MapInfoFieldViewWidth.Thin,
    val shouldHideCoordinate: Boolean = false,
) : Parcelable
