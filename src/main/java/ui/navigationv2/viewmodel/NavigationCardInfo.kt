/*
 * Holds one immutable snapshot of what a navigation card shows: device name, destination, header
 * state, unit and format settings, and optional live readings such as distance, speed, bearing,
 * compass heading and elevation.
 */
package ui.navigationv2.viewmodel

import java.util.Date

import geomath.CompassHeading
import ui.navigationv2.adapter.NavigationHeaderState
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem

/**
 * Every field has a default, so NavigationCardInfo() builds a complete card with all readings
 * null, and currentDate is taken fresh each time an instance is constructed.
 */
data class NavigationCardInfo(
    val deviceName: String = "",
    val destination: String? = null,
    val navigationHeaderState: NavigationHeaderState = NavigationHeaderState.Navigating,
    val distanceSystem: DistanceSystem = DistanceSystem.METRIC,
    val coordinateFormat: CoordinateFormat = CoordinateFormat.DEGREES,
    val bearingReference: BearingReference = BearingReference.MAGNETIC_NORTH,
    val datum: Datum = Datum.WGS84,
    val distance: Int? = null,
    val timeToDestination: Int? = null,
    val bearing: Int? = null,
    val movingAvg: Float? = null,
    val speed: Float? = null,
    val movingTime: Int? = null,
    val compassBearing: CompassHeading? = null,
    val elevation: Double? = null,
    val currentDate: Date = Date(),
    val isDeviceConnected: Boolean = true
)
