/*
 * Holds nullable unit, datum, coordinate-format and bearing settings, user location, declination
 * and device details, plus the page input, whose fields the class body re-exposes under its own
 * names.
 */
package ui.details.position

import geomath.GeoPoint2d
import rf.Angle
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem

data class PositionDetailsState(
    val distanceSystem: DistanceSystem?,
    val datum: Datum?,
    val coordinateSystem: CoordinateFormat?,
    val bearingReference: BearingReference?,
    val userLocation: GeoPoint2d?,
    val userDeclination: Angle?,
    val input: PositionDetailsInputParameters,
    val deviceName: String?,
    val deviceImageUrl: String?,
    val hasNavigationCapableDevices: Boolean
) {
    /**
     * Each is read from input once, at construction; being outside the primary constructor, none
     * takes part in equals, hashCode, copy or toString.
     */
    val location = input.position
    val label = input.pageTitle
    val index = input.pageTitleRes
    val showMap = input.saveAsWaypointVisible
    val timestamp = input.date
    val speed = input.speed
    val length = input.elevation
    val unitId = input.unitId
    val compassEnabled = input.showLibraryDataOnMap
}
