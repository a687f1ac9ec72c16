/*
 * Supplies navigation requests for the app's global actions that take no arguments. Each companion
 * factory wraps one fixed action id in an ActionOnlyNavDirections. The result can be handed
 * straight to navigation with no Bundle to fill.
 */
package com.garmin.android.apps.explore

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion factories as the only way in, and the class keeps
 * no state.
 */
class NavGraphDirections private constructor() {
  public companion object {
    /**
     * Each factory differs only in the action id it wraps.
     */
    public fun actionGlobalMessages(): NavDirections = ActionOnlyNavDirections(R.id.action_global_messages)

    public fun actionGlobalNavGraphAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_account)

    public fun actionGlobalNavGraphDevices(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_devices)

    public fun actionGlobalNavGraphElevationProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_elevation_profile)

    public fun actionGlobalNavGraphLibrary(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_library)

    public fun actionGlobalNavGraphMap(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_map)

    public fun actionGlobalNavGraphMapDownload(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_map_download)

    public fun actionGlobalNavGraphMapHelp(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_map_help)

    public fun actionGlobalNavGraphSaved(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_nav_graph_saved)
  }
}
