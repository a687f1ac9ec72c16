/*
 * Holds one immutable snapshot of what a navigation card shows: its view state, destination names
 * from the app and the device, unit and format preferences, navigation data, tracking status and
 * the unit IDs queued.
 */
package app.navigation

import com.garmin.explore.devicedefs.smart.TrackingState
import app.device.UnitId
import navigation.NavigationData
import ui.navigationv2.model.NavigationItem
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem

/**
 * Every field has a default, so the no-argument form is an idle, metric, WGS84 state with nothing
 * queued; only the device destination name and navigation item start as null.
 */
data class NavigationCardViewModelState(
    val viewState: NavigationViewState = NavigationViewState.Idle,
    val appDestinationName: String = "",
    val distanceSystem: DistanceSystem = DistanceSystem.METRIC,
    val bearingReference: BearingReference = BearingReference.MAGNETIC_NORTH,
    val coordinateFormat: CoordinateFormat = CoordinateFormat.DEGREES,
    val datum: Datum = Datum.WGS84,
    val data: NavigationData = NavigationData(),
    val isAllowedToShowCoordinates: Boolean = true,
    val deviceDestinationName: String? = null,
    val navigationItem: NavigationItem? = null,
    val trackingState: TrackingState = TrackingState.Off,
    val invalidTrackingInterval: Boolean = false,
    val queuedUnitIds: List<UnitId> = listOf(),
    val handledAdditionalDevicesPrompt: Boolean = false,
    val showCategorySelect: Boolean = false,
)
