package app.navigation

import app.device.UnitId
import navigation.NavigationData

/**
 * What NavigationViewState.reduce is handed: user actions and device reports. [unitId] names the
 * unit an event comes from, or null for events that concern no unit.
 */
sealed class NavigationEvent {
    open val unitId: UnitId? = null

    data class SetBluetoothState(val enabled: Boolean) : NavigationEvent()
    data class ContinueWithNewNavigationSession(
        override val unitId: UnitId,
        val showInReachTracking: Boolean,
    ) : NavigationEvent()
    data class UpdateCompatibleDevicesList(val exploreDevices: List<NavigationDevice>) : NavigationEvent()
    data class NavigationStopped(override val unitId: UnitId) : NavigationEvent()
    data class NavigationDismissed(override val unitId: UnitId) : NavigationEvent()
    data class SkipTracking(override val unitId: UnitId) : NavigationEvent()
    data class TrackingStateChanged(
        override val unitId: UnitId,
        val invalidTrackingInterval: Boolean,
        val trackingOn: Boolean,
    ) : NavigationEvent()
    object Reset : NavigationEvent()
    data class GoToTrackingPage(val trackingUnitIds: List<UnitId>) : NavigationEvent()
    data class NavigationStartedFromDevice(
        override val unitId: UnitId,
        val navigationData: NavigationData,
    ) : NavigationEvent()
    data class CheckDeviceRequested(override val unitId: UnitId) : NavigationEvent()
    data class UpdateNavigationCardState(val expanded: Boolean) : NavigationEvent()
    data class SyncingRouteFromDevice(override val unitId: UnitId) : NavigationEvent()
    data class SyncFinished(override val unitId: UnitId) : NavigationEvent()
    data class NavigationDataReceived(
        override val unitId: UnitId,
        val navigationData: NavigationData,
    ) : NavigationEvent()
    data class Syncing(override val unitId: UnitId) : NavigationEvent()
    data class SyncItemToDeviceFinished(override val unitId: UnitId) : NavigationEvent()
    data class SyncItemToDeviceFailed(override val unitId: UnitId) : NavigationEvent()
    /**
     * Sent by the navigation screens and the card's view model. No view state handles them: the view
     * model turns a selection of a unit that isn't navigating into ContinueWithNewNavigationSession.
     */
    data class DeviceSelected(override val unitId: UnitId) : NavigationEvent()
    data class OtherDeviceHasNavigation(override val unitId: UnitId) : NavigationEvent()
    data class OpenInReachTracking(override val unitId: UnitId) : NavigationEvent()
    /** Posted to the screen (not reduced): the user confirms moving navigation to a navigating unit. */
    data class ConfirmDeviceSelection(override val unitId: UnitId, val deviceName: String) : NavigationEvent()
    /** Posted to the screen (not reduced): navigation was started away from the map page. */
    object NavigateToMap : NavigationEvent()
}
