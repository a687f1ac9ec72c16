/*
 * Returns the given UnsavedPointDetailsFragment itself as a MapViewConfigurationProvider, callable
 * statically from Java.
 */
package map

import ui.details.unsavedpoint.UnsavedPointDetailsFragment
import ui.map.MapViewConfigurationProvider

object UnsavedPointDetailsMapHostAdapter {
    @JvmStatic
    fun asMapHost(activity: UnsavedPointDetailsFragment): MapViewConfigurationProvider = activity
}
