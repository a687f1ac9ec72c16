/*
 * For each waypoint state, finds the symbol whose icon matches the state's icon resource, then
 * adds a waypoint annotation with the state's uuid, that symbol and its center point.
 */
package ui.compose.saved.waypoint

import app.display.getSymbolIcon
import com.garmin.explore.assets.Symbol
import kotlinx.coroutines.flow.FlowCollector

internal class WaypointSymbolCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<WaypointState> {

    override suspend fun emit(value: WaypointState) {
        updateWaypointSymbol(value)
    }

    suspend fun updateWaypointSymbol(value: WaypointState) {
        // Falls back to the default symbol when no symbol matches the icon.
        val symbol: Symbol = Symbol.values().find {
            // If several symbols share the icon, the first one in declaration order wins.
            it.getSymbolIcon() == value.iconRes
        } ?: Symbol.defaultSymbol()

        fragment.mapAnnotationObserver.addWaypoint(
            uuid = value.uuid,
            symbol = symbol,
            position = value.centerPoint
        )
    }
}
