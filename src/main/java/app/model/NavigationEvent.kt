/*
 * Gives navigation events as a closed set: state details, plus stop and cancel requests with no
 * payload.
 */
package app.model

import com.garmin.explore.devicedefs.smart.NavigationState

sealed class NavigationEvent : ContactImportEffect {
    data class NavigationDetails(val state: NavigationState?) : NavigationEvent()

    object NavigationStopRequest : NavigationEvent()

    object NavigationCancelRequest : NavigationEvent()
}
