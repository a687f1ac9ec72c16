/*
 * Returns the given EditLineFragment itself as a MapViewConfigurationProvider, callable statically
 * from Java.
 */
package map

import ui.compose.saved.line.EditLineFragment
import ui.map.MapViewConfigurationProvider

object EditLineMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: EditLineFragment): MapViewConfigurationProvider = fragment
}
