/*
 * Turns each China-maps-mode flag into a default map type and writes it into the listener's state
 * through a DefaultMapTypeUpdate.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import util.updateValue

class ChinaMapsModeCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onChinaMapsModeChanged(value)
    }

    private suspend fun onChinaMapsModeChanged(chinaMode: Boolean) {
        // True selects NAV and anything else selects OSM16, so emitting false sets the state's
        // defaultMapType to OSM16.
        val defaultMapType = when {
            chinaMode -> MapType.NAV
            else -> MapType.OSM16
        }
        val defaultMapTypeUpdate = DefaultMapTypeUpdate(defaultMapType)

        listener.state.updateValue(defaultMapTypeUpdate)
    }

}
