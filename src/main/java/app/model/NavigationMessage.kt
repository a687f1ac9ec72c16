/*
 * Defines navigation start and stop requests and their responses as a sealed hierarchy, so a when
 * over them can be exhaustive.
 */
package app.model

import com.garmin.explore.devicedefs.smart.NavigationResponseStatus

sealed class NavigationMessage : ContactImportEffect {
    data class StartNavigationRequest(val navigationItem: NavigationItemRef?) : NavigationMessage()

    /**
     * Payloads are nullable, so a missing status must be handled.
     */
    data class StartNavigationResponse(val navigationStatus: NavigationResponseStatus?) : NavigationMessage()

    object StopNavigationRequest : NavigationMessage()

    data class StopNavigationResponse(val navigationStopped: Boolean?) : NavigationMessage()
}
