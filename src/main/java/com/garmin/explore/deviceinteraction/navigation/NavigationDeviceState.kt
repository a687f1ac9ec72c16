/*
 * Holds an immutable snapshot of one navigation session: its type, state, session status and
 * whether it is primary, plus optional destination, position, elevation and bearing details.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.model.LatLng
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import geomath.CompassHeading
import java.util.UUID

/**
 * Only the first four fields are required; the rest default to null, except isConnected, which
 * defaults to true.
 */
data class NavigationDeviceState(
    val destinationType: NavigationType,
    val navigationState: NavigationState,
    val sessionStatus: NavigationSessionStatus,
    val isPrimaryNavigation: Boolean,
    val navigationItemUuid: UUID? = null,
    val navigationPoint: LatLng? = null,
    val destinationName: String? = null,
    val deviceReturnedDestinationName: String? = null,
    val isConnected: Boolean = true,
    val elevation: Double? = null,
    val compassBearing: CompassHeading? = null,
)
