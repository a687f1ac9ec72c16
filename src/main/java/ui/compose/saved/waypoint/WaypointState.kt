/*
 * Holds a waypoint's stored data as raw values rather than formatted text, such as its creation
 * date and nullable elevation and depth. It keeps separate part histories for the waypoint data
 * and for the notes, plus a list of recent symbols.
 */
package ui.compose.saved.waypoint

import app.display.getSymbolIcon
import app.library.entity.PartHistory
import com.garmin.explore.assets.Symbol
import geomath.GeoMath
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID
import rf.Distance

data class WaypointState(
    val uuid: UUID = UUID.randomUUID(),
    val name: String = "",
    val creationDate: Date = Date(),
    val centerPoint: GeoPoint2d = GeoMath.invalidPoint,
    val elevation: Distance? = null,
    val depth: Distance? = null,
    val notes: String = "",
    val iconRes: Int = Symbol.defaultSymbol().getSymbolIcon(),
    val dataPartHistory: PartHistory = PartHistory(),
    val notePartHistory: PartHistory = PartHistory(),
    val recentSymbols: List<Symbol> = emptyList(),
)
