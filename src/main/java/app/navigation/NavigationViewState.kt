/*
 * Models the navigation view as a state machine: each state's reduce maps a NavigationEvent to the
 * next state, or to null when that event has no transition from the current state. A session
 * typically starts from SelectDevices or Idle. It goes to InReachTracking or CheckDevice, reaches
 * NavigationStatus once navigation data is available, and falls back to Idle when navigation is
 * stopped or dismissed. Reset returns to SelectDevices from NavigationStatus or Idle. States are
 * immutable, so every change produces a new instance via copy or a constructor.
 */
package app.navigation

import android.bluetooth.BluetoothAdapter
import app.device.UnitId
import app.navigation.NavigationEvent.*
import navigation.NavigationData

/**
 * States that the navigation view can have depending on its navigation state
 */
sealed class NavigationViewState {

    /**
     * Returns the state that follows this one for the given event, or null when this state does
     * not accept the event, so callers must handle null separately from a real transition.
     */
    abstract fun reduce(action: NavigationEvent): NavigationViewState?

    /**
     * State with no active navigation session or tracking. Holds the devices the user can pick
     * and whether Bluetooth is on.
     */
    data class SelectDevices(
        val bluetoothEnabled: Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false,
        val devices: List<NavigationDevice> = emptyList()
    ) : NavigationViewState() {

        override fun reduce(action: NavigationEvent): NavigationViewState? = when (action) {
            is SetBluetoothState -> {
                // takeIf keeps the copy only when the flag actually changes. For example, with
                // bluetoothEnabled true and action.enabled true it yields null and the elvis
                // operator returns this unchanged.
                copy(bluetoothEnabled = action.enabled).takeIf { bluetoothEnabled != action.enabled }
                    ?: this
            }

            // Starts a new session with the given device, either in tracking or in device check
            is ContinueWithNewNavigationSession -> {
                // The new InReachTracking has an empty tracking set and trackingOn false, so its
                // first SkipTracking or matching TrackingStateChanged moves on to CheckDevice.
                if (action.showInReachTracking) InReachTracking(action.unitId)
                else CheckDevice(action.unitId)
            }

            is UpdateCompatibleDevicesList -> {
                // The comparison is element-wise list equality, so an equal list with different
                // identity still returns this.
                copy(devices = action.exploreDevices).takeIf { devices != action.exploreDevices }
                    ?: this
            }

            is NavigationStopped -> Idle
            is NavigationDismissed -> Idle

            else -> {
                "NavigationViewState: Can't process $action while in this state: $this "
                // null marks the event as unhandled in this state.
                null
            }
        }
    }

    /**
     * Tracking state for the lead device [leadDeviceUnitId]. [trackingUnitIds] holds the units
     * that are still tracking; once none are left, navigation starts on the lead device.
     */
    data class InReachTracking(
        val leadDeviceUnitId: UnitId,
        val trackingOn: Boolean = false,
        val trackingUnitIds: Set<UnitId> = emptySet(),
        val isCardExpanded: Boolean = false
    ) : NavigationViewState() {
        override fun reduce(action: NavigationEvent): NavigationViewState? {
            return when (action) {

                // Removes the unit from tracking
                is SkipTracking -> {
                    // An empty tracking set means no units are being waited on, so skipping moves
                    // straight to checking the lead device.
                    if (trackingUnitIds.isEmpty()) CheckDevice(leadDeviceUnitId)
                    else {
                        // Subtracting a unit that is not in the set leaves it unchanged. For
                        // example, {A, B} minus A gives {B} and stays here, then {B} minus B gives
                        // an empty set and switches to NavigationStatus.
                        val newTrackingUnitIds = trackingUnitIds - action.unitId
                        // Navigation begins with empty NavigationData, and the card expansion
                        // carries over from this state.
                        if (newTrackingUnitIds.isEmpty()) NavigationStatus(
                            leadDeviceUnitId,
                            navigationData = NavigationData(),
                            isCardExpanded = isCardExpanded
                        )
                        else copy(trackingUnitIds = newTrackingUnitIds)
                    }
                }

                //Tracking status changed
                is TrackingStateChanged -> {
                    // With nothing tracked, only the lead device turning tracking on leads to
                    // CheckDevice; every other change keeps this state.
                    if (trackingUnitIds.isEmpty()) {
                        if (action.trackingOn && action.unitId == leadDeviceUnitId)
                            CheckDevice(leadDeviceUnitId)
                        else {
                            this
                        }
                    } else {
                        // The unit is removed whether tracking turned on or off, because
                        // action.trackingOn is not checked in this branch.
                        val newTrackingUnitIds = trackingUnitIds - action.unitId
                        if (newTrackingUnitIds.isEmpty()) NavigationStatus(
                            leadDeviceUnitId,
                            navigationData = NavigationData(),
                            isCardExpanded = isCardExpanded
                        )
                        else copy(trackingUnitIds = newTrackingUnitIds)
                    }
                }

                is NavigationStopped -> Idle
                is NavigationDismissed -> Idle
                else -> {
                    "NavigationViewState: Can't process $action while in this state: $this "
                    null
                }
            }
        }
    }

    /**
     * Active navigation with [leadDevice] as the lead device.
     */
    data class NavigationStatus(
        val leadDevice: UnitId,
        val isSyncing: Boolean = false,
        val navigationData: NavigationData,
        val isCardExpanded: Boolean = false
    ) : NavigationViewState() {

        override fun reduce(action: NavigationEvent): NavigationViewState? {
            return when (action) {
                // Reset is matched by equality rather than with is, so it must be a singleton
                // object.
                Reset -> SelectDevices()
                is GoToTrackingPage -> InReachTracking(
                    leadDeviceUnitId = leadDevice,
                    trackingUnitIds = action.trackingUnitIds.toSet(),
                            isCardExpanded = isCardExpanded
                )

                is NavigationStartedFromDevice -> NavigationStatus(
                    leadDevice = action.unitId,
                    navigationData = action.navigationData
                )

                is CheckDeviceRequested -> CheckDevice(action.unitId)

                // Starts a new session with the given device, either in tracking or in device check
                is ContinueWithNewNavigationSession -> {
                    // Starting a new session discards the current navigation data and card state.
                    if (action.showInReachTracking) InReachTracking(action.unitId)
                    else CheckDevice(action.unitId)
                }

                is UpdateNavigationCardState -> copy(isCardExpanded = action.expanded)

                else -> {
                    // Every event not matched above must come from the lead device, and any event
                    // from another unit returns null.
                    if (action.unitId == leadDevice) {
                        // Stopping, sync flags and data updates apply only to the lead device, so
                        // a stop from another unit never ends this session.
                        when (action) {
                            is NavigationStopped -> Idle
                            is SyncingRouteFromDevice -> copy(isSyncing = true)
                            is SyncFinished -> copy(isSyncing = false)
                            is NavigationDataReceived -> copy(navigationData = action.navigationData)
                            else -> {
                                "NavigationViewState: Can't process $action while in this state: $this "
                                null
                            }
                        }
                    } else null
                }
            }
        }
    }

    /**
     * Checks the lead device and syncs items to it until its navigation data arrives.
     */
    data class CheckDevice(
        val leadDeviceUnitId: UnitId,
        val isSyncing: Boolean = false,
        val syncFailed: Boolean = false
    ) : NavigationViewState() {

        override fun reduce(action: NavigationEvent): NavigationViewState? {
            // The unit check runs before the type dispatch, so even a dismissal or stop from a
            // non-lead unit is rejected with null.
            if (action.unitId != leadDeviceUnitId) return null
            return when (action) {
                is NavigationDataReceived -> {
                    // Arriving navigation data ends the check, and the new NavigationStatus starts
                    // with isSyncing and isCardExpanded false.
                    NavigationStatus(
                        leadDevice = action.unitId,
                        navigationData = action.navigationData
                    )
                }

                is Syncing -> copy(isSyncing = true)
                is SyncItemToDeviceFinished -> copy(isSyncing = false, syncFailed = false)
                is NavigationDismissed -> Idle
                is NavigationStopped -> Idle
                is SyncItemToDeviceFailed -> copy(isSyncing = false, syncFailed = true)
                else -> {
                    "NavigationViewState: Can't process $action while in this state: $this "
                    null
                }
            }
        }
    }

    /**
     * Empty state with no navigation session.
     */
    object Idle : NavigationViewState() {

        /**
         * Unlike CheckDevice, Idle accepts navigation data from any unit and makes that unit the
         * lead device.
         */
        override fun reduce(action: NavigationEvent): NavigationViewState? {
            return when (action) {
                is ContinueWithNewNavigationSession -> {
                    if (action.showInReachTracking) InReachTracking(action.unitId)
                    else CheckDevice(action.unitId)
                }

                is NavigationDataReceived -> NavigationStatus(
                    leadDevice = action.unitId,
                    navigationData = action.navigationData
                )

                is Reset -> SelectDevices()
                else -> {
                    "NavigationViewState: Can't process $action while in this state: $this "
                    null
                }
            }
        }
    }
}
