/*
 * Returns the given PlaybackFragment itself as a MapViewConfigurationProvider, callable statically
 * from Java.
 */
package map

import ui.collection.playback.PlaybackFragment
import ui.map.MapViewConfigurationProvider

object PlaybackMapHostAdapter {
    @JvmStatic
    fun asMapHost(fragment: PlaybackFragment): MapViewConfigurationProvider = fragment
}
