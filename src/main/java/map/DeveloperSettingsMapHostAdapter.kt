/*
 * Returns the given DeveloperSettingsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.accountdetails.DeveloperSettingsFragment
import ui.map.MapViewConfigurationProvider

object DeveloperSettingsMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: DeveloperSettingsFragment): MapViewConfigurationProvider = fragment
}
